/*
 * Wraps one input, either an IDE node or a file path, together with a data set that holds its
 * parsed document: a PMLData for shared objects and .pml/.pmlx files, or a CDFData for .cdf files.
 * The getInstance factories choose the data set kind and call initialize, which reads the input
 * into a DOM Document and passes it to the data set. They then call checkVersion, which rejects
 * CDF files newer than the current format. Most accessors forward to the data set and run
 * initialize first if it has not run yet.
 */
package com.sun.tools.nct;

import com.sun.tools.nct.bids.DwarfReader;
import com.sun.tools.nct.cdf.CDFDataNode;
import com.sun.tools.nct.cdf.CDFDataObject;
import com.sun.tools.nct.cdf.ResourceNode;
import com.sun.tools.nct.metadata.InterfacesNode;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.utility.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.dom.DocumentImpl;
import org.netbeans.modules.cpp.loaders.ExeElfObject;
import org.netbeans.modules.cpp.loaders.ShobjElfObject;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataNode;
import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.w3c.dom.Document;

public class WorkSet implements DataSet {

    /**
     * Returns null when the file cannot be opened or parsed, printing the stack trace instead of
     * throwing. The stream overload catches its own exceptions, so close is still reached after a
     * parse failure.
     */
    public static Document getDocumentFromFile(String fileName) {
        Document d = null;
        try {
            InputStream in = new FileInputStream(fileName);
            d = getDocumentFromFile(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Parses with a fresh JAXP builder that has external general and parameter entities turned
     * off. Any failure, including a parser that rejects one of these features, yields null.
     */
    public static Document getDocumentFromFile(InputStream in) {
        Document d = null;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // external entities are not resolved
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = f.newDocumentBuilder();
            d = db.parse(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Builds a file-backed set and picks its data set by suffix: .cdf gives CDFData; .so, .pml and
     * .pmlx give PMLData; any other suffix leaves dataSet null. A non-null header overrides the
     * include-file setting stored in a CDF file, while null keeps the file's value.
     */
    public static WorkSet getInstance(String path, Boolean header) throws WorkSetException {
        NCTMain.printCurrentTime("Before WorkSet.getInstance");
        WorkSet newSet = new WorkSet(path);
        newSet.customHeader = header;
        NCTMain.printCurrentTime("After new WorkSet");
        if (path.endsWith(".cdf")) {
            newSet.dataSet = new CDFData(newSet);
            try {
                NCTMain.printCurrentTime("Before parse .cdf file");
                // The CDF file is parsed here and cached in theCDFDocument, so initialize reuses
                // it instead of reading the file again. Errors are only printed and leave the
                // cache empty, in which case initialize parses the file itself and throws if that
                // fails.
                Document inDoc = getDocumentFromFile(path);
                ResourceNode resNode = PMLData.getResourceNode(null, inDoc);
                if (header != null) {
                    // For example, Boolean.FALSE disables user include files even when the
                    // resource node has them enabled.
                    newSet.setUserIncludeFileEnabled(header.booleanValue());
                } else {
                    newSet.setUserIncludeFileEnabled(resNode.getUserIncludeFileEnabled());
                }
                NCTMain.printCurrentTime("After parse .cdf file");
                NCTMain.printCurrentTime("After check sum .cdf file");
                newSet.theCDFDocument = inDoc;
                newSet.dataSet.setDocument(inDoc);
                NCTMain.printCurrentTime("After parse and set .cdf file");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (path.endsWith(".so")) {
            newSet.dataSet = new PMLData(newSet);
        } else if (path.endsWith(".pml") || path.endsWith(".pmlx")) {
            newSet.dataSet = new PMLData(newSet);
        }
        NCTMain.printCurrentTime("Before newSet.initialize");
        // checkVersion runs after initialize, so it sees the data set with its document already
        // set.
        newSet.initialize();
        NCTMain.printCurrentTime("After newSet.initialize");
        newSet.checkVersion();
        NCTMain.printCurrentTime("After newSet.checkVersion");
        return newSet;
    }

    public static WorkSet getInstance(Node node) throws WorkSetException {
        return getInstance(node, false, null);
    }

    /**
     * Builds a node-backed set from the node's DataObject cookie. It returns null when the node
     * has no cookie, when the chosen root or delegate node is null, or when that node is not an
     * AbstractNode. For a CDF object the set is attached to the object's root node rather than its
     * node delegate. askForMerge selects which checksum check initialize runs on a CDF file.
     */
    public static WorkSet getInstance(Node node, boolean askForMerge, Boolean header) throws WorkSetException {
        Node.Cookie cookie = (Node.Cookie)node.getCookie(dataObjectClass == null? dataObjectClass = loadClass("org.openide.loaders.DataObject") : dataObjectClass);
        Node aNode = null;
        if (cookie == null) {
            return null;
        }
        if (cookie instanceof CDFDataObject) {
            aNode = ((CDFDataObject)cookie).getRootNode();
        }
        else {
            aNode = ((DataObject)cookie).getNodeDelegate();
        }
        if (aNode == null) {
            return null;
        }
        if (!(aNode instanceof AbstractNode)) {
            return null;
        }

        DataObject dataObject = (DataObject) cookie;

        WorkSet newSet = new WorkSet((AbstractNode)aNode);
        if (dataObject instanceof CDFDataObject) {
            newSet.dataSet = new CDFData(newSet);
        } else {
            newSet.dataSet = new PMLData(newSet);
        }
        newSet.customHeader = header;
        newSet.askForMerge = askForMerge;
        newSet.initialize();
        newSet.checkVersion();
        return newSet;
    }

    /**
     * Only CDF sets are checked. A file whose version is above ResourceNode.getCurrentVersion() is
     * refused: the set is marked as cancelled by the user, and a localized VERSION_ERROR carrying
     * both numbers is thrown. For example, a file at 3.0 fails against a current 2.0, while a file
     * at 2.0 passes.
     */
    private void checkVersion() throws WorkSetException {
        if (!isCDF()) {
            return;
        }
        ResourceNode node = getCDF().getPrimaryResourceNode();
        float v = node.getVersion();
        if (v > ResourceNode.getCurrentVersion()) {
            String s = NbBundle.getMessage(workSetClass == null ? workSetClass = loadClass("com.sun.tools.nct.WorkSet") : workSetClass, "VERSION_ERROR", "" + v, "" + ResourceNode.getCurrentVersion());
            setUserCancelled(true);
            throw new WorkSetException(s);
        }
    }

    /**
     * Exactly one of attachedNode and attachedFile is non-null, and initialize chooses its branch
     * by which one is set.
     */
    private WorkSet(Node node) {
        super();
        attachedNode = node;
        attachedFile = null;
    }

    private WorkSet(String inputFS) {
        super();
        attachedNode = null;
        attachedFile = inputFS;
    }

    public Node getAttachedNode() {
        return attachedNode;
    }

    public String getAttachedFile() {
        return attachedFile;
    }

    /**
     * These forwarders assume a data set exists, and unlike the later accessors they do not run
     * initialize first.
     */
    public HashMap getTypeMap() {
        return dataSet.getTypeMap();
    }

    public HashSet getNodeSet() {
        return dataSet.getNodeSet();
    }

    /**
     * Returns the live set held by this object, so additions made by one caller are seen by later
     * callers.
     */
    public HashSet getTemplateSet() {
        return templateSet;
    }

    public void addMetaDataNode(MetadataNode mNode) {
        dataSet.addMetaDataNode(mNode);
    }

    public boolean isCDF() {
        return dataSet instanceof CDFData? true : false;
    }

    public CDFData getCDF() throws WorkSetException {
        if (dataSet instanceof CDFData) {
            return (CDFData) dataSet;
        }
        String s = NbBundle.getMessage(workSetClass == null ? workSetClass = loadClass("com.sun.tools.nct.WorkSet") : workSetClass, "Text_NoCDF");
        throw new WorkSetException(s);
    }

    public boolean isPML() {
        return dataSet instanceof PMLData? true : false;
    }

    /**
     * Falls back to the PMLData held inside a CDF data set, so a CDF set can answer PML requests
     * when that inner data exists. Otherwise a localized Text_NoPML error is thrown.
     */
    public PMLData getPML() throws WorkSetException {
        if (dataSet instanceof PMLData) {
            return (PMLData) dataSet;
        }
        if (dataSet instanceof CDFData) {
            PMLData pmlData = ((CDFData) dataSet).getPMLData();
            if (pmlData != null) {
                return pmlData;
            }
        }
        String s = NbBundle.getMessage(workSetClass == null ? workSetClass = loadClass("com.sun.tools.nct.WorkSet") : workSetClass, "Text_NoPML");
        throw new WorkSetException(s);
    }

    /**
     * Turns the current data set into a CDF one: a PML data set is wrapped in a new CDFData, while
     * an existing CDF data set is replaced by a fresh CDFData. If the new data set fails to
     * initialize, the error is logged, not thrown.
     */
    public void createCDF() {
        if (dataSet instanceof PMLData) {
            dataSet = new CDFData(this, (PMLData) dataSet);
        } else if (dataSet instanceof CDFData) {
            dataSet = new CDFData(this);
        }
        try {
            dataSet.initialize();
        } catch (WorkSetException ex) {
            Debug.dump(ex);
        }
    }

    public void postProcess() {
        dataSet.postProcess();
    }

    /**
     * Runs at most once per set. The flag is set before any work, so if this method throws, later
     * calls and the lazy accessors skip it and use whatever the data set already holds.
     */
    public void initialize() throws WorkSetException {
        if (initialized) {
            return;
        }
        initialized = true;
        NCTMain.printCurrentTime("Before WorkSet.initialize");
        Document inDoc = null;
        String inputFS = null;
        // Only FilterNode and DataNode instances are read. A node of any other class skips both
        // branches, because attachedFile is null for node-backed sets, and the data set is left
        // without a document.
        if (attachedNode != null && (attachedNode instanceof FilterNode || attachedNode instanceof DataNode)) {
            Node.Cookie cookie = (Node.Cookie)attachedNode.getCookie(dataObjectClass == null? dataObjectClass = loadClass("org.openide.loaders.DataObject") : dataObjectClass);
            if (cookie != null && cookie instanceof DataObject) {
                DataObject dataObject = (DataObject) cookie;
                dataObject.getNodeDelegate();
                FileObject fo = dataObject.getPrimaryFile();
                // ELF shared objects and executables are read for DWARF data. The path joins the
                // filesystem display name, a separator and the file's path inside that filesystem;
                // for example, /home/u and lib/libx.so give /home/u/lib/libx.so on Unix. Read
                // failures are logged and leave the document unset.
                if (dataObject instanceof ShobjElfObject || dataObject instanceof ExeElfObject) {
                    String displayName = null;
                    try {
                        FileSystem fs = fo.getFileSystem();
                        displayName = fs.getDisplayName();
                    } catch (Exception e) {
                        Debug.dump(e);
                    }
                    inputFS = displayName+File.separatorChar+fo.getPath();
                    try {
                        DwarfReader db = new DwarfReader();
                        DocumentImpl inputDoc = db.Read(inputFS);
                        if (inputDoc != null) {
                            dataSet.setDocument(inputDoc);
                        }
                    } catch (Exception e) {
                        Debug.dump(e);
                    }
                } else if (dataObject instanceof CDFDataObject) {
                    try {
                        NCTMain.printCurrentTime("Before parse .cdf file");
                        InputStream in = fo.getInputStream();
                        inDoc = WorkSet.getDocumentFromFile(in);
                        in.close();
                        ResourceNode resNode = PMLData.getResourceNode(null, inDoc);
                        if (customHeader != null) {
                            setUserIncludeFileEnabled(customHeader.booleanValue());
                        } else {
                            setUserIncludeFileEnabled(resNode.getUserIncludeFileEnabled());
                        }
                        // askForMerge chooses verifyCheckSumMerge over verifyCheckSumFail. Either
                        // may return a replacement document, and a null result means the document
                        // parsed above is kept.
                        if (askForMerge) {
                            Document checkedDoc = PMLData.verifyCheckSumMerge(resNode, inDoc, this, (CDFDataObject) dataObject);
                            NCTMain.printCurrentTime("After parse .cdf file");
                            if (checkedDoc != null) {
                                dataSet.setDocument(checkedDoc);
                            } else {
                                dataSet.setDocument(inDoc);
                            }
                        } else {
                            Document checkedDoc = PMLData.verifyCheckSumFail(resNode, inDoc, this, (CDFDataObject) dataObject);
                            if (checkedDoc != null) {
                                dataSet.setDocument(checkedDoc);
                            } else {
                                dataSet.setDocument(inDoc);
                            }
                        }
                    } catch (Exception e) {
                        Debug.dump(e);
                        throw new WorkSetException(e.getMessage());
                    }
                } else {
                    // The node is detached before throwing, so getTargetDir and the other
                    // node-based getters afterwards return their placeholders.
                    attachedNode = null;
                    String s = NbBundle.getMessage(workSetClass == null ? workSetClass = loadClass("com.sun.tools.nct.WorkSet") : workSetClass, "Text_UnknownType");
                    throw new WorkSetException(s);
                }
            }
        } else if (attachedFile != null) {
            if (attachedFile.endsWith(".cdf")) {
                // Reuses the document already parsed by getInstance(String). Otherwise the file is
                // parsed here with the same entity settings, and the try block closes the stream.
                if (theCDFDocument != null) {
                    inDoc = theCDFDocument;
                    ResourceNode resNode = PMLData.getResourceNode(null, inDoc);
                    if (customHeader != null) {
                        setUserIncludeFileEnabled(customHeader.booleanValue());
                    } else {
                        setUserIncludeFileEnabled(resNode.getUserIncludeFileEnabled());
                    }
                    dataSet.setDocument(inDoc);
                } else {
                    NCTMain.printCurrentTime("Before parse attached .cdf file");
                    try (InputStream in = new FileInputStream(attachedFile)) {
                        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                        // external entities are not resolved
                        f.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        DocumentBuilder db = f.newDocumentBuilder();
                        inDoc = db.parse(in);
                        ResourceNode resNode = PMLData.getResourceNode(null, inDoc);
                        if (customHeader != null) {
                            setUserIncludeFileEnabled(customHeader.booleanValue());
                        } else {
                            setUserIncludeFileEnabled(resNode.getUserIncludeFileEnabled());
                        }
                        NCTMain.printCurrentTime("After parse attached .cdf file");
                        if (inDoc != null) {
                            dataSet.setDocument(inDoc);
                        }
                    } catch (Exception e) {
                        // Unlike the .so and .pml branches below, a CDF parse failure is rethrown
                        // rather than only logged.
                        e.printStackTrace();
                        throw new WorkSetException(e.getMessage());
                    }
                }
            } else if (attachedFile.endsWith(".so")) {
                // A null document from the reader, or any exception, leaves the data set without a
                // document.
                try {
                    NCTMain.printCurrentTime("Before parse attached .so file");
                    DwarfReader db = new DwarfReader();
                    inDoc = db.Read(attachedFile);
                    NCTMain.printCurrentTime("After parse attached .so file");
                    if (inDoc != null) {
                        dataSet.setDocument(inDoc);
                    }
                } catch (Exception e) {
                    Debug.dump(e);
                }
            } else if (attachedFile.endsWith(".pml") || attachedFile.endsWith(".pmlx")) {
                try {
                    inDoc = getDocumentFromFile(attachedFile);
                    if (inDoc != null) {
                        dataSet.setDocument(inDoc);
                    }
                } catch (Exception e) {
                    Debug.dump(e);
                }
            }
        }
        NCTMain.printCurrentTime("After WorkSet.initialize");
    }

    /**
     * This and the following accessors run initialize on first use, so callers do not have to call
     * it themselves.
     */
    public InterfacesNode getInterfaces() throws WorkSetException {
        if (!initialized) {
            initialize();
        }
        return dataSet.getInterfaces();
    }

    public DataObject getDataObject() {
        return dataSet.getDataObject();
    }

    public InterfacesNode getAllInterfaces() throws WorkSetException {
        if (!initialized) {
            initialize();
        }
        return dataSet.getAllInterfaces();
    }

    public MetadataNode getRootNode() throws WorkSetException {
        if (!initialized) {
            initialize();
        }
        return dataSet.getRootNode();
    }

    public MetadataNode initializeNodes() throws WorkSetException {
        if (!initialized) {
            initialize();
        }
        return dataSet.initializeNodes();
    }

    public void setDocument(Document document) {
        dataSet.setDocument(document);
    }

    public Document getDocument() throws WorkSetException {
        if (!initialized) {
            initialize();
        }
        return dataSet.getDocument();
    }

    /**
     * Plain flags; within this class only checkVersion writes one of them, setting userCancelled.
     */
    public void setUserCancelled(boolean b) {
        userCancelled = b;
    }

    public boolean getUserCancelled() {
        return userCancelled;
    }

    public void setNeedMerge(boolean b) {
        needMerge = b;
    }

    public boolean getNeedMerge() {
        return needMerge;
    }

    public void setNoResource(boolean b) {
        noResource = b;
    }

    public boolean getNoResource() {
        return noResource;
    }

    /**
     * Available only for CDF sets. Initialization runs first, so a file-backed set parses its
     * input before the type check.
     */
    public Document getMappedDocument() throws WorkSetException {
        if (!initialized) {
            initialize();
        }
        if (dataSet instanceof CDFData) {
            return ((CDFData) dataSet).getMappedDocument();
        }
        String s = NbBundle.getMessage(workSetClass == null ? workSetClass = loadClass("com.sun.tools.nct.WorkSet") : workSetClass, "Text_NoCDF");
        throw new WorkSetException(s);
    }

    /**
     * Values come only from a CDFDataNode. File-backed sets and sets on other nodes get the
     * placeholder string; the same rule holds for the three getters below.
     */
    public String getTargetDir() {
        String targetDir = "noTargetDir";

        if ((getAttachedNode() != null) && (getAttachedNode() instanceof CDFDataNode))
            targetDir = ((CDFDataNode)getAttachedNode()).getTargetDir();
        return targetDir;
    }

    public String getConnectorName() {
        String connectorName = "NoConnectorName";

        if ((getAttachedNode() != null) && (getAttachedNode() instanceof CDFDataNode))
            connectorName = ((CDFDataNode)getAttachedNode()).getConnectorName();
        return connectorName;
    }

    public String getComponentConnectorName() {
        String componentConnectorName = "NoComponentConnectorName";

        if ((getAttachedNode() != null) && (getAttachedNode() instanceof CDFDataNode))
            componentConnectorName = ((CDFDataNode)getAttachedNode()).getComponentConnectorName();
        return componentConnectorName;
    }

    public String getConnectorTargetDir() {
        String connectorTargetDir = "NoConnectorTargetDir";

        if ((getAttachedNode() != null) && (getAttachedNode() instanceof CDFDataNode))
            connectorTargetDir = ((CDFDataNode)getAttachedNode()).getConnectorTargetDir();

        return connectorTargetDir;
    }

    public void setUserIncludeFileEnabled(boolean b) {
        userIncludeFileEnabled = b;
    }

    public boolean getUserIncludeFileEnabled() {
        return userIncludeFileEnabled;
    }

    /**
     * Filled only by getInstance(String) for .cdf paths and read by initialize.
     */
    private Document theCDFDocument = null;
    private Node attachedNode;
    private String attachedFile;
    private boolean userIncludeFileEnabled = false;
    private boolean initialized = false;
    private DataSet dataSet = null;
    private boolean userCancelled = false;
    /**
     * Set by getInstance(Node, boolean, Boolean); it chooses which checksum check initialize runs.
     */
    private boolean askForMerge = false;
    private boolean needMerge = false;
    private boolean noResource = false;
    /**
     * Null means the include-file setting is taken from the CDF resource node; TRUE or FALSE
     * overrides it.
     */
    private Boolean customHeader = null;
    HashSet templateSet = new HashSet();

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so the lazy ternaries can call it
     * without handling a checked exception.
     */
    private static Class loadClass (String s) {
        try {
            return Class.forName (s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }

    /**
     * Caches for class lookups used by getCookie and NbBundle.getMessage, filled on first use.
     */
    static Class dataObjectClass;
    static Class workSetClass;

}
