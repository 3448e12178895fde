package com.sun.tools.nct;

import com.sun.tools.nct.bids.DOMWriter;
import com.sun.tools.nct.cdf.CDFDataObject;
import com.sun.tools.nct.cdf.ComponentNode;
import com.sun.tools.nct.cdf.MappedEntryNode;
import com.sun.tools.nct.cdf.ResourceNode;
import com.sun.tools.nct.metadata.ContainerNode;
import com.sun.tools.nct.metadata.InterfacesNode;
import com.sun.tools.nct.metadata.MappableEntry;
import com.sun.tools.nct.metadata.MetadataChildren;
import com.sun.tools.nct.metadata.MetadataFilterNode;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.metadata.ModuleTypeNode;
import com.sun.tools.nct.metadata.RefNode;
import com.sun.tools.nct.pmlIdx.PMLIndex;
import com.sun.tools.nct.utility.Checksum;
import com.sun.tools.nct.utility.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CDFData extends ComponentData {

  // ========
  // START: LOCAL variable definitions

  private Document mappedDoc = null;
  private PMLData pmlData = null;
  private ResourceNode mainResource = null;
  private Element componentElement = null; //in the DOM doc where new elements
                                         //shall be attched to
  private HashMap mappedEntries = null;


    public CDFData(WorkSet ws) {
        super(ws);
        mappedEntries = new HashMap();
    }
    
    public CDFData(WorkSet ws, PMLData pmlData) {
        super(ws);
        this. pmlData = pmlData;
        typeMap = this.pmlData.getTypeMap();
        mappedEntries = new HashMap();
    }
    
    /**
    * Initialize the workset.
    * post processing will be applied to the metadata information.
    */
    public void initialize() throws WorkSetException {
        //Create pmlData from the document if it hasn't been done yet
        if (pmlData == null && doc != null) {
            pmlData = new PMLData(wset);
            pmlData.setDocument(doc);
        }
        
	//Initialize ComponentNode and its children
	initializeNodes();

        //creates a primary ResourceNode
        ResourceNode primaryNode = getPrimaryResourceNode();

	//Call post processing on metadata information
	if (rootNode != null) {
	    wset.postProcess();
	}
    }

    /**
    * Returns the NCT metadata information extracted from
    * source code.
    * @return pmlData
    */
    public PMLData getPMLData() {
        return pmlData;
    }
    
    /**
    * Returns interfaces with all filterable data.
    * @return iNode
    * @throw WorkSetException
    */
    public InterfacesNode getAllInterfaces() throws WorkSetException {
        if (pmlData == null) {
            throw new WorkSetException (NbBundle.getMessage(WorkSet.class, "Text_NoMetaData"));
        } else {
            return getInterfaces();
        }
    }
    
    /**
    * Returns an unfiltered metadata node which represents
    * metadata information from information extracted from source code.
    * @return Metadata Node
    * @throw WorkSetException
    */
    public MetadataNode getAllMetaData() throws WorkSetException {
        if (pmlData == null) {
            throw new WorkSetException (NbBundle.getMessage(WorkSet.class, "Text_NoMetaData"));
        } else {
            return pmlData.getRootNode();
        }
    }
    
    /**
    * Returns false if all leaf nodes are not marked to be used in CDF.
    * @return boolean
    * @throw WorkSetException
    */
    public boolean anyInterfaceSelected() throws WorkSetException {
        return anyInterfaceSelectedHelper(getAllMetaData());
    }   

    private boolean anyInterfaceSelectedHelper(MetadataNode md) {
        if (md.hasBeenSelected())
            return true;
        else {
            MetadataChildren mc = (MetadataChildren) md.getChildren();
            Enumeration en = mc.nodes();
            while (en.hasMoreElements()) {
                Node node = (Node) en.nextElement();
                MetadataNode metaNode = null;
                if (node instanceof MetadataFilterNode) {
                    metaNode = ((MetadataFilterNode)node).getActual();
                } else {
                    metaNode = (MetadataNode)node;
                }
                if (anyInterfaceSelectedHelper(metaNode))
                    return true;
            }
            return false;
        }
    }
    
    /**
    * Calls post processing on every metadata node in the node set.
    */
    public void postProcess() {
        
        Iterator it = nodeSet.iterator();
        while (it.hasNext()) {
            MetadataNode md = (MetadataNode)it.next();
            md.postProcess();
        }
    }
    
    /**
    * Initializes the metadata nodes and returns the root node.
    * @return rootNode
    * @throw WorkSetException
    */
    public MetadataNode initializeNodes() throws WorkSetException {
        if (pmlData != null) {
            try {
                pmlData.initializeNodes();
            } catch (Exception e) {
                Debug.dump(e);
                throw new WorkSetException (NbBundle.getMessage(WorkSet.class, "Text_Error"));
            }
        } else {
            if (doc == null) {
                throw new WorkSetException (NbBundle.getMessage(WorkSet.class, "Text_NoMetaData"));
            }
        }

        //We want to be sure this is called only once, i.e., when initializing
        if (initialized) {
            return rootNode;
        }
        initialized = true;
        
        // takes the document from pmlData if there is none yet
        if (doc==null && pmlData!=null) {
            try {
                doc = pmlData.getDocument();
            } catch (Exception e) {
                Debug.dump(e);
            }
        }
        return rootNode;
    }
    
  /**
  * Set DOM document that represents CDF file
  * @param doc
  */
    public void setDocument(Document doc) {
        this.doc = doc;
        try {
            if (pmlData == null)
                pmlData = new PMLData(wset);
            pmlData.setDocument(this.doc);
            initialize();
        } catch (WorkSetException wse) {
            Debug.dump(wse);
        }
    }

  /**
  * Returns a DOM document that represents CDF file
  * @return document
  */
    public Document getDocument() throws WorkSetException {
        if (pmlData != null) {
            doc = pmlData.getDocument();
        }

        return doc;
    }

  /**
  * Returns a mapped document that contains only mapped Nodes
  * from wherever in the definition tree.
  * @return a PML Document
  */
    public Document getMappedDocument() throws WorkSetException {
        
        if (mappedDoc == null) {

            PMLIndex pmlIdx = new PMLIndex();
            mappedDoc = createMappedDocument();

            NCTMain nctMain = NCTMain.getInstance();
            
            if (wset != null && wset.getUserIncludeFileEnabled() || nctMain.getIncludeHeaderFile()) {
                pmlIdx.emptyPMLIndex(mappedDoc);
            } else {
                pmlIdx.appendPMLIndex(mappedDoc, nctMain.getDebug(), nctMain.getTdefTarg());
            }
            
        }
        
        return mappedDoc;
    }

    public Document createMappedDocument() {
        if (pmlData != null) {
            try {
                return pmlData.getDocument();
            } catch (Exception e) {
                Debug.dump(e);
            }
        }
        
        return createMappedDocument_old();
    }
    
  /**
  * Returns a mapped document that contains only mapped Nodes
  * from wherever in the definition tree.
  * @return a PML Document
  */
    public Document createMappedDocument_old() {

        Element el = null;

        mappedDoc = new DocumentImpl();

    //
    // <assembly>
    //

    Element assemEl = mappedDoc.createElement("assembly");

    // setting up header attributes
    assemEl.setAttribute("xmlns:xsi", "http://www.w3.org/2000/10/XMLSchema-instance");
    assemEl.setAttribute("xsi:noNamespaceSchemaLocation", "./PLanML.xsd");
    mappedDoc.appendChild(assemEl);

    if (pmlData == null) {
        el = mappedDoc.createElement("module");
        el.setAttribute("name", "invalid");
        el.setAttribute("language", "invalid");
        el.setAttribute("access", "invalid");
        assemEl.appendChild(el);
        return mappedDoc;
    }

    // <module>'s name, language & access
    Element moduleEl;
    try {
        pmlData.initializeNodes();
        ModuleTypeNode moduleNode =
            (ModuleTypeNode)pmlData.getInterfaces().getModules().getActualNodes()[0];
        el = mappedDoc.createElement("module");
        el.setAttribute("name", moduleNode.getModuleName());
        el.setAttribute("language", moduleNode.getModuleLanguage());
        el.setAttribute("access", moduleNode.getModuleAccess());
        assemEl.appendChild(el);
        moduleEl = el;
    } catch (WorkSetException wse) {
        Debug.dump(wse);
        return mappedDoc;
    }
        

    // What this method does, is to use mappedEntries hashmap to find
    // mapped entries. It then gets a metanode for each mapped entry stored in
    // MappedEntryNode and appends that node and its children to the
    // module element of the mappeddoc.
      
    HashSet refNodeSet = new HashSet(); //keep track of the refed nodes
    HashSet writtenNodes =  new HashSet();

    for (Iterator it = mappedEntries.values().iterator(); it.hasNext(); ) {
        MappedEntryNode mappedNode = (MappedEntryNode)it.next();
        MetadataNode mappedEntryNode = mappedNode.getBoundNode();
        if (mappedEntryNode != null && !writtenNodes.contains(mappedEntryNode)) {
            el = mappedEntryNode.getElement();
            el = (Element)mappedDoc.importNode(el, true);
            moduleEl.appendChild(el);
            writtenNodes.add(mappedEntryNode);
            //adds all nodes ref'ed by the current node into the set
            ArrayList nodes = mappedEntryNode.getReferencedNodes();
            if (nodes != null) {
                for (int i=0; i<nodes.size(); i++) {
                    MetadataNode refNode = ((RefNode)nodes.get(i)).getRefNode();
                    refNodeSet.add(refNode);
                }
            }
        }
    }

    //Go through all ref'ed nodes and add those to the cdf
    Iterator it = refNodeSet.iterator();
    while (it.hasNext()) {
        MetadataNode md = (MetadataNode)it.next();
        if (md != null && !writtenNodes.contains(md)) {
            el = md.getElement();
            el = (Element)mappedDoc.importNode(el, true);
            moduleEl.appendChild(el);
            writtenNodes.add(md);
        }
    }
      
    return mappedDoc;
  }

    public void mapInterface(Node componentEntry) {
    
    }

    public void unmapInterface(Node componentEntry) {

    }
  
    public void unmapAllInterfaces() {
        pmlData.resetUserMarks();
    }
    
  /**
  * Determines if given component entry node has been marked for mapping.
  * @param entryNode should be one of the filtered interface nodes
  */
    public boolean hasMappedInterface(Node entryNode) {
    
        Node entry = entryNode;
        if (entryNode instanceof MetadataFilterNode) {
            entry = ((MetadataFilterNode)entryNode).getActual();
        }
            
        if (!(entry instanceof MappableEntry))
            return false;
            
        return ((MappableEntry)entry).hasBeenSelected();
    }
  
    public void resolveMapped(Node node) throws WorkSetException {

    }
  
  /**
  * writeCDF is a helper that calls writeCDF(String) with the path
  * of the primary file of the data object.
  */
    public void writeCDF() throws WorkSetException {
    
    String rootPath = null;
    String absPath = null;
    DataObject dataObj = null;
    FileObject fileObj = null;
    String filename = null;

        try {

        getPrimaryResourceNode().setCurrentVersion();
            
        } catch (Exception e) {

        Debug.dump(e);

        }
  
        // File to save is attached to another node (e.g., -cpp)
        if (dataObject != null && dataObject instanceof CDFDataObject &&
        dataObject.getCookie(DataObject.class) != null) {

        dataObj = dataObject;

        fileObj = dataObj.getPrimaryFile();
        try {
            rootPath = fileObj.getFileSystem().getDisplayName();
            absPath = fileObj.getParent().getPath()+File.separator+fileObj.getName();
        } catch (Exception e) {
            //might be better to present an exception dialog and ask the user to do
            //something like go to save as dialog or something
            Debug.dump(e);
        }

        }

        //sanity check
        if (rootPath == null || rootPath.length()==0 || absPath == null ||
            absPath.length()==0) {
            if (dataObject != null) {
                dataObj = dataObject;
                fileObj = dataObj.getPrimaryFile();
                try {
                    rootPath = fileObj.getFileSystem().getDisplayName();
                    absPath = fileObj.getParent().getPath()+File.separator+fileObj.getName();
                } catch (Exception e) {
                    //might be better to present an exception dialog and ask the user to do
                    //something like go to save as dialog or something
                    Debug.dump(e);
                }
            }
        }

    filename = rootPath+File.separatorChar+absPath;
    
    writeCDF(filename);
  }

  /**
  * Writes out the CDF document to the given file name with a .cdf extension.
  */
    public void writeCDF(String name) throws WorkSetException {
    
        ResourceNode resNode = null;
        try {
            resNode = getPrimaryResourceNode();
        } catch (Exception e) {
            Debug.dump(e);
            throw new WorkSetException(e.toString());
        }
        long chksumVal = 0;
        if (resNode.getChecksum() == 0)
        try {
            chksumVal = Checksum.checksumFile(resNode.getResourcePath());
            resNode.setChecksum(chksumVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try (FileOutputStream outFile = new FileOutputStream(name+".cdf")) {
                DOMWriter w = new DOMWriter(outFile, "UTF8", false, true);
                if (pmlData!=null) {
                    pmlData.updateResource(getPrimaryResourceNode());
            }
            w.print(getDocument());
            } catch (Exception e) {
            Debug.dump(e);
            throw new WorkSetException(e.toString());
        }

    }

  /**
  * writeMappedCDF writes out a mapped document that contains
  * only
  * mapped nodes.
  */
    public void writeMappedCDF() {
        
        System.out.println("===== write mapped CDF ");

        DataObject dataObj = null;
        FileObject fileObj = null;
        String filename = null;
        String rootPath = null;
        String absPath = null;

        try {

            ResourceNode primaryNode = getPrimaryResourceNode();

        } catch (Exception e) {

            Debug.dump(e);

        }
    
    if (dataObject != null && dataObject instanceof CDFDataObject &&
        dataObject.getCookie(DataObject.class) != null) {
        
        dataObj = dataObject;
        fileObj = dataObj.getPrimaryFile();
        try {
            rootPath = fileObj.getFileSystem().getDisplayName();
            absPath = fileObj.getParent().getPath()+File.separator+fileObj.getName();
        } catch (Exception e) {
            //might be better to present an exception dialog and ask the user to do
            //something like go to save as dialog or something
            Debug.dump(e);
        }
    
    }
    
        if (rootPath == null || rootPath.length()==0 || absPath == null || absPath.length()==0) {
          if (dataObject == null) {
            return;
          }
        
          dataObj = dataObject;
          fileObj = dataObj.getPrimaryFile();
          try {
            rootPath = fileObj.getFileSystem().getDisplayName();
            absPath = fileObj.getParent().getPath()+File.separator+fileObj.getName();
          } catch (Exception e) {
            //might be better to present an exception dialog and ask the user to do
            //something like go to save as dialog or something
            Debug.dump(e);
          }
    
    }
    
    filename = rootPath+File.separatorChar+absPath;

    try (FileOutputStream out = new FileOutputStream(filename+".pml2")) {

        DOMWriter w = new DOMWriter(out, "UTF8", false, true);
        w.print(getMappedDocument());
        
    } catch (Exception e) {
        Debug.dump(e);
    }
        
    }
    
    public ComponentNode getComponentNode() {

        if (rootNode == null) {
            
            if (doc == null) {
                
                doc = new DocumentImpl();
                
            }
	    
            rootNode = ComponentNode.Factory.create(wset, null);

            try {
    
            componentElement = ((ComponentNode)rootNode).createElement(doc, doc);

            } catch (WorkSetException wse) {
        
                Debug.dump(wse);
    
            }
            
        }
        
        return (ComponentNode)rootNode;
    }
    
    public ResourceNode getPrimaryResourceNode() throws WorkSetException {

    if (mainResource == null) {

        ResourceNode temp = pmlData.getPrimaryResourceNode();
        if (temp.getResource().equals("")) {
                //If initializing from a .cpp file rather than a cdf file
                if (wset.getAttachedNode() != null) {
                FileObject fileObj = getDataObject().getPrimaryFile();
                temp.setResource(fileObj.getPath());
                    try {
                    temp.setPath(fileObj.getFileSystem().getDisplayName());
                    } catch (org.openide.filesystems.FileStateInvalidException fsie) {
                        throw new WorkSetException (NbBundle.getMessage(WorkSet.class, "Text_Error"));
                    }
                } else { //initialization fromm a file
                String newDir = null;
                String newFile = null;
                int index = wset.getAttachedFile().lastIndexOf(File.separator);
                newDir = index < 0 ? "." : wset.getAttachedFile().substring(0, index);
                newFile = wset.getAttachedFile().substring(index+1);
                temp.setResource(newFile);
                temp.setPath(newDir);
                }
        }
        temp.setPrimary(true);
	pmlData.updateResource(temp);
    mainResource = temp;
    }
      
    return mainResource;
    
    }
    
    public ResourceNode createResourceNode() throws WorkSetException {

	// add a Resource node to a components resource container
	
	ComponentNode compNode = getComponentNode();
	ContainerNode resNodes = compNode.getResourceContainer();
	
	Node[] nodes = resNodes.getActualNodes();
	ResourceNode res = ResourceNode.Factory.create(wset, null);
	
	if (nodes == null || nodes.length == 0) {
	    res.setPrimary(true);
	}
	
	Element newEl = res.createElement(doc, componentElement);
	resNodes.addChildNodeNow(res);
		
        return res;
    }
    
    public void removeResourceNode(ResourceNode rNode) throws WorkSetException {
    
        ComponentNode compNode = getComponentNode();
        ContainerNode containerNode = compNode.getResourceContainer();
        containerNode.removeChildNode(rNode);
        
    }
  
}
