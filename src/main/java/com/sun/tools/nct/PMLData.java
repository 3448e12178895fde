package com.sun.tools.nct;

import com.sun.tools.nct.bids.DOMWriter;
import com.sun.tools.nct.bids.DwarfReader;
import com.sun.tools.nct.cdf.CDFDataObject;
import com.sun.tools.nct.cdf.ResourceNode;
import com.sun.tools.nct.metadata.AssemblyTypeNode;
import com.sun.tools.nct.metadata.InterfacesNode;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.pmlIdx.PMLIndex;
import com.sun.tools.nct.processor.CPP2JEnvironment;
import com.sun.tools.nct.utility.Checksum;
import com.sun.tools.nct.utility.Debug;
import com.sun.tools.nct.utility.Platform;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * PMLData is responsible for maintaining the data from
 * various different sources:  loading PML and other metadata sources,
 * transforming them into internal metadata nodes,
 * creating new metadata source files, such an XML.
 *
 */

public class PMLData extends ComponentData {
    static final String selectionElementKinds[] = {
        "namespace", "struct",  "typeDef",  "variable",
        "method",    "member",  "union",    "array",
        "ptr",       "ref",     "const",    "volatile",   "typedef",
        "void",      "boolean", "int",      "real",       "enum"
    };

    static final String hasTIDElementKinds[] = {
        "namespace", "typeDef"
    };

    //  Selection processing resets all of the selection attributes.
    //  They may be selectively restored in preserving existing user selections.
    static final String selectionAttributeKinds[] = {
        "export", "aliasName", "userAliasName", "mapType", "userSelected", "autoSelected", "autoDelete"
    };

    /**
     *  Construct a PML data for a workset with no
     *  document associated.
     */
    public PMLData(WorkSet wset)  {
        super(wset);
    }

    /**
     * Construct a pml data for a workset populated with
     * a specific documet and associate a data object.
     */
    public PMLData(DataObject dobj, Document doc, WorkSet wset)  {
        super(wset);
        this.doc = doc;
        dataObject = dobj;
    }

    //  Initialize the PML data so that it is ready for use by the rest of the system.
    //
    public void initialize() throws WorkSetException {
        initializeNodes();
    }

    public InterfacesNode getAllInterfaces() throws WorkSetException {
        return getInterfaces();
    }

    /**
     *  Run the post-processing step on every node of the node set.
     */
    public void postProcess()  {
        NCTMain.printCurrentTime("Before PMLData.postProcess");
        for (MetadataNode mn : (HashSet<MetadataNode>) nodeSet) {
            mn.postProcess();
        }
        NCTMain.printCurrentTime("After PMLData.postProcess");
    }

    private void removeAllUserSelectionAttributes() {
        NodeList nodes = doc.getElementsByTagName("*");
        for (int j = 0; j < nodes.getLength(); j++) {
            Element cand = (Element) nodes.item(j);
            for (int k = 0; k < selectionAttributeKinds.length; k++) {
                cand.removeAttribute(selectionAttributeKinds[k]);
            }
        }
    }

    /**
     * Reset all user selection and re-apply constraint checks.
     */
    public void resetUserMarks() {
        NCTMain.printCurrentTime("Before resetUserMarks");
        removeAllUserSelectionAttributes();
        NCTMain.printCurrentTime("Before resetAllMarks");
        rootNode.resetAllMarks();
        NCTMain.printCurrentTime("After resetAllMarks");
        rootNode.checkTypes();
        NCTMain.printCurrentTime("After checkTypes");
    }

        /**
     * Clear all selections, run checkTypes() to apply export constraints,
     * then select all nodes from the root.
     */
    public void selectAll() {
        NCTMain.printCurrentTime("Before PMLData.selectAll");
        // Run a clean pass.
        removeAllUserSelectionAttributes();
        NCTMain.printCurrentTime("Before resetAllMarks");
        rootNode.resetAllMarks();
        NCTMain.printCurrentTime("After resetAllMarks");

        // Run a constraints pass.
        rootNode.checkTypes();
        NCTMain.printCurrentTime("After checkTypes");

        // Finally...
        rootNode.selectAll();

        for (MetadataNode tMetaNode : (HashSet<MetadataNode>) wset.getTemplateSet()) {
            tMetaNode.updateAttributes();
        }
        NCTMain.printCurrentTime("After selectAll");
    }

    /**
     *  Create the nodes based upon current document.
     *  The nodes are stored in the workset.
     */
    public MetadataNode initializeNodes() throws WorkSetException {
        if (initialized) {
            return rootNode;
        }
        if (doc == null) {
            throw new WorkSetException(NbBundle.getMessage(WorkSet.class,
                "Text_NoSource"));
        }

        initialized = true;
        NCTMain.printCurrentTime("Before initializeNodes");

        //  Create metadata nodes for the assembly.
        //  This works recursively to create metadata nodes for the entire document.
        //  On exit, rootNode points to the root assembly metadata node.
        try {
            Element docElem = doc.getDocumentElement();

            NCTMain.printCurrentTime("Before getChildNodes");
            if (docElem.getChildNodes().getLength() == 0) {
                NCTMain.printCurrentTime("Before create rootNode");
                rootNode = AssemblyTypeNode.Factory.create(wset, docElem);
                rootNode.setName("Empty Assembly");
                NCTMain.printCurrentTime("After create rootNode");
            } else {
                //  Create mid-level rootNodes.
                //  This will recursively create metadata node children.
                NCTMain.printCurrentTime("Before create rootNode");
                rootNode = AssemblyTypeNode.Factory.create(wset, docElem);
                NCTMain.printCurrentTime("After create rootNode");
                rootNode.setName(docElem.getTagName());
                if (wset != null) {
                    NCTMain.printCurrentTime("Before postProcess");
                    wset.postProcess();
                    NCTMain.printCurrentTime("After postProcess");
                }
            }
        } catch (Exception e) {
            Debug.dump(e);
            initialized = false;
            throw new WorkSetException(String.valueOf(e));
        }

        // With user include files enabled the PML index is emptied,
        // otherwise a PML index is appended to the document.
        PMLIndex ns = new PMLIndex();
        NCTMain nc = NCTMain.getInstance();
        if (wset.getUserIncludeFileEnabled()) {
            NCTMain.printCurrentTime("Before create empty PMLIndex");
            ns.emptyPMLIndex(doc);
            NCTMain.printCurrentTime("After create empty PMLIndex");
        } else {
            NCTMain.printCurrentTime("Before appendPMLIndex");
            ns.appendPMLIndex(doc, nc.getDebug(), nc.getTdefTarg());
            NCTMain.printCurrentTime("After appendPMLIndex");
        }

        NCTMain.printCurrentTime("Before checkTypes");
        rootNode.checkTypes();
        NCTMain.printCurrentTime("After checkTypes");

        return rootNode;
    }

    public void setDocument(Document newDoc) {
        doc = newDoc;
        try {
            initialize();
        } catch (WorkSetException wex) {
            Debug.dump(wex);
        }
    }

    public Document getDocument() throws WorkSetException {
        if (doc == null) {
            throw new WorkSetException(NbBundle.getMessage(WorkSet.class,
                "Text_NoSource"));
        }
        return doc;
    }

 	//  A utility for debugging that is used to dump internal structure of a dom tree.
	//
	public static void dumpTree(Document docu, String msg) {
		System.out.println("====== Start dump tree: " + msg);
		try {
			DOMWriter domWriter = new DOMWriter(System.out, "UTF8", false, true);
			domWriter.print(docu);
		} catch (Exception ex) {
			;
		}
		System.out.println("====== End dump tree: " + msg);
	}

    /**
     *  Transfer the attributes of a ResourceNode to the associated Document.
     */
    public void updateResource(ResourceNode resNode) {
        updateResource(doc, resNode);
    }

    /**
     * Transfer the attributes of a ResourceNode to a specified Document.
     */
    public static void updateResource(Document targetDoc, ResourceNode resNode) {
        //  Remove any old resource.
        NodeList nl = targetDoc.getElementsByTagName("resources");
        for (int i = nl.getLength() - 1; i >= 0; i--) {
            Node cand = nl.item(i);
            Node parentNode = cand.getParentNode();
            parentNode.removeChild(cand);
        }

        //  Create a new resource within the assembly.
        NodeList nlass = targetDoc.getElementsByTagName("assembly");
        try {
            resNode.createElement(targetDoc, nlass.item(0));
        } catch (Exception e) {
            //  Ignored.
        }
    }

    /**
     * Construct a resource node for a document and add it to a workset.
     */
    public static ResourceNode getResourceNode(WorkSet tmpWset, Document targetDoc) {
        NodeList nl = targetDoc.getElementsByTagName("resources");
        Element elem = null;
        if (nl.getLength() > 0) {
            elem = (Element) nl.item(0);
        }
        return ResourceNode.Factory.create(tmpWset, elem);
    }

    public ResourceNode getPrimaryResourceNode() throws WorkSetException {
        return getResourceNode(wset, doc);
    }

    //  Regenerate the PML from the shared library and carry the old selections over.
    //  Return the regenerated PML, or the old PML if reading fails.
    private static Document updateOldPML(Document oldPMLDoc, ResourceNode primaryResNode) {
        //  Read the PML from the shared library of the resource.
        String dotsoPathname = primaryResNode.getResourcePath();
        try {
            DwarfReader dwarfReader = new DwarfReader();
            Document updatedDoc = dwarfReader.Read(dotsoPathname);
            if (updatedDoc != null) {
                //  Transfer information about the dll to the new document.
                NodeList nlass = updatedDoc.getElementsByTagName("assembly");
				try {
					primaryResNode.createElement(updatedDoc, nlass.item(0));
				} catch (Exception e) {
					//  Ignored.
				}

                //  Add the old selection attributes to the updated PML.
                addOldSelection(oldPMLDoc, updatedDoc, primaryResNode);
            }
            return (updatedDoc != null) ? updatedDoc : oldPMLDoc;
        } catch (Exception e) {
            Debug.dump(e);
            return oldPMLDoc;
        }
    }

    //  Copy the selection attributes from an old PML assembly to a new PML assembly.
	// 	On regeneration of the PML assembly, the selection information is lost.
	//
	//	The algorithm creates its own maps from both documents rather than relying on
	// 	the maps in the wset.
	//
    private static void addOldSelection(Document oldDoc, Document newDoc, ResourceNode resNode) {
        NCTMain.printCurrentTime("Begin addOldSelection");

        // Create maps of type elements for old and new PML
        HashMap typeIdMapOld = createTIDMap(oldDoc);
        HashMap typeIdMapCurrent = createTIDMap(newDoc);
        HashMap lookupMapOld = createTIDNameMap(typeIdMapOld);
        HashMap lookupMapCurrent = createTIDNameMap(typeIdMapCurrent);

        for (int i = 0; i < selectionElementKinds.length; i++) {
            HashMap xmlMapOld = new HashMap();
            String kind = selectionElementKinds[i];
            NodeList nlOld = oldDoc.getElementsByTagName(kind);

            //  Add attributes from old PML for qualified names of old PML nodes to map in order to look up.
            //  Build lookup map for old PML qualified names
            addAttributesForNodes(nlOld, xmlMapOld, lookupMapOld, typeIdMapOld);

            //  Look up the new PML nodes by qualified name in the old map.
            NodeList nlcur = newDoc.getElementsByTagName(kind);
            //  Finally, copy the attributes to the new PML nodes.
            copyAttributesForNodes(nlcur, xmlMapOld, lookupMapCurrent, typeIdMapCurrent);
       }
       NCTMain.printCurrentTime("End addOldSelection");
   }

    private static HashMap createTIDMap(Document doc) {
        HashMap typeIdMap = new HashMap();
        for (int i = 0; i < hasTIDElementKinds.length; i++) {
            NodeList nlcur = doc.getElementsByTagName(hasTIDElementKinds[i]);
            int nbcur = nlcur.getLength();
            for (int j = 0; j < nbcur; j++) {
                Element curElement = (Element) nlcur.item(j);
                String tid = curElement.getAttribute("typeID");
                typeIdMap.put(tid, curElement);
            }
        }
        return typeIdMap;
    }

    private static HashMap createTIDNameMap(HashMap typeIdMap) {
        HashMap nameMap = new HashMap();
        Set<String> keys = typeIdMap.keySet();
        for (String key : keys) {
            nameMap.put(key, composeQualifiedName(nameMap, typeIdMap,(Element)typeIdMap.get(key)));
        }
        return nameMap;
    }

    private static String composeQualifiedName(HashMap lookupMap, HashMap typeIdMap, Element elementScoped) {
        String retName = composeElementName(lookupMap, typeIdMap, elementScoped);
        if ((retName == null) || (retName.equals(""))) {
            return "";
        }

        //  Get optional scopeRef attribute value if present.
        String scopeRef = elementScoped.getAttribute("scopeRef");
        String scopeName = null;
        if ((scopeRef == null) || (scopeRef.equals(""))) {
            //  No scopeRef present in XML.
            //  Find one from the PML hierachy.
            Node curNode;
            for (curNode = elementScoped.getParentNode(); curNode != null;
                    curNode = curNode.getParentNode()) {
                if (curNode.getNodeType() != Node.ELEMENT_NODE) {
                    break;
                }
                String nodeName = ((Element) curNode).getTagName();
                if ((nodeName.equals("struct")) || (nodeName.equals("namespace"))) {
                    break;
                }
            }
            if (curNode == null || curNode.getNodeType() != Node.ELEMENT_NODE) {
                return retName;
            }

            // Recursively compose qualified scope name for parent.
            scopeName = composeQualifiedName(lookupMap, typeIdMap, (Element) curNode);
        } else {
            //  Compose qualified scope name given scopeRef.
            scopeName = composeQualifiedName(lookupMap, typeIdMap, scopeRef);
        }

        if ((scopeName == null) || (scopeName.equals(""))) {
            scopeName = "???";
        }
        retName = scopeName + "." + retName;

        return retName;
    }

    private static String composeQualifiedName(HashMap lookupMap, HashMap typeIdMap, String typeId) {
        String name = (String) lookupMap.get(typeId);
        if (name != null) {
            return name;
        }

        //  Not yet in hashmap.
        //  Allocate and insert.
        Object o = typeIdMap.get(typeId);
        name = "???";
        if (o != null) {
            String qname = composeQualifiedName(lookupMap, typeIdMap, (Element) o);
            lookupMap.put(typeId, qname);
            return qname;
        }

        return name;
    }

    private static String getElementName(Element cand) {
        String candName = cand.getAttribute("name");
        if (candName == null) {
            candName = "?";
        }
        return candName;
    }

    private static String composeElementName(HashMap lookupMap, HashMap typeIdMap, Element elementScoped) {
        if (elementScoped == null) {
            return "??";
        }

        //  Get name attribute for this element.
        //  This is optional for struct and union.
        //  It is required for at least namespace, method, and typedef... maybe variable/parm.
        String elementName = null;
        String eltag = elementScoped.getTagName();
        if (eltag.equals("int") || eltag.equals("boolean") || eltag.equals("real")
                || eltag.equals("typedef") || eltag.equals("enum")) {
            //  For qualified names, return the name of the parent.
            elementName = (getElementName((Element) elementScoped.getParentNode()));
        } else if (eltag.equals("ptr") || eltag.equals("ref") || eltag.equals("const")
                || eltag.equals("volatile")) {
            //  Lookup selement modify typeRef attribute value.
			String typeName = getTypeRefQualifiedName(lookupMap, typeIdMap, elementScoped);
			elementName = eltag + " " + typeName;
        } else if (eltag.equals("struct") || eltag.equals("union")) {
            //  For qualified names, return the name of the parent typedef or namespace.
            return composeElementName(lookupMap, typeIdMap, (Element) elementScoped.getParentNode());

        } else if (eltag.equals("array")) {
            //  Lookup the typeRef to find its name.
            NodeList nl = elementScoped.getElementsByTagName("dimension");
            int nb = nl.getLength();
            String name = eltag + "[";
            for (int i = 0; i < nb; i++) {
                if (i > 0) {
                    name += ",";
                }
                Element dim = (Element) (nl.item(i));
                String lowerBound = getOptAttribute(dim, "lowerBound", "0");
                String upperBound = getOptAttribute(dim, "upperBound", "?");
                name += lowerBound + ":" + upperBound;
            }
            name += "]";
            String typeName = getTypeRefQualifiedName(lookupMap, typeIdMap, elementScoped);
            name += " " + typeName;
            return name;
        } else if (eltag.equals("void")) {
            return "void";
        } else {
            boolean isTypeDef = false;

            //  Get the name value.
            elementName = elementScoped.getAttribute("name");
            if (eltag.equals("typeDef")) {
                //  If is typeDef, get name of subordinate struct or union.
                Element struct = getOptElementByTag(elementScoped, "struct");
                if (struct != null) {
                    isTypeDef = true;
                    elementScoped = struct;
                } else {
                    Element union = getOptElementByTag(elementScoped, "union");
                    if (union != null) {
                        isTypeDef = true;
                        elementScoped = union;
                    }
                }
            }

            boolean isMethod = !isTypeDef && eltag.equals("method");
            if (isMethod && ((Element) elementScoped.getParentNode()).getTagName().equals("typeDef")) {
                elementName = "_?method?_";
            } else {
                if (isTypeDef) {
                    if ((elementName == null) || elementName.equals("")) {
                        elementName = "_?struct?_";
                    }
                }
            }
            if (elementName == null || elementName.equals("")) {
                //  Name may not be provided for some types.
                //  Extract name from elementScoped based on information in attributes.
                Element arrayElem = getTypeModifier(elementScoped);
                if (arrayElem != null) {
                    return composeElementName(lookupMap, typeIdMap, arrayElem);
                }
                return "??";
            }

            // For a typedef or a method, append template arguments to the name.
            // For a method, append parameter types to the name.
            if (isTypeDef || isMethod) {
                elementName += getOptTemplateArgumentName(lookupMap, typeIdMap, elementScoped);
            }
            if (isMethod) {
                elementName += getOptParameterName(lookupMap, typeIdMap, elementScoped);
            }
        }

        return elementName;
    }

    private static Element getOptElementByTag(Element elem, String tag) {
        NodeList nl = elem.getElementsByTagName(tag);
        if (nl.getLength() <= 0) {
            return null;
        }
        return (Element) nl.item(0);
    }

    private static String getOptAttribute(Element nd, String nm, String optValue) {
        String attr = nd.getAttribute(nm);
        if ((attr == null) || attr.equals("")) {
            attr = optValue;
        }

        return attr;
    }

    private static String getTypeRefQualifiedName(HashMap lookupMap, HashMap typeIdMap, Element curNode) {
        String typeRef = curNode.getAttribute("typeRef");
        if ((typeRef == null) || typeRef.equals("")) {
            return "?";
        }

        String typeName = null;
        typeName = composeQualifiedName(lookupMap, typeIdMap, typeRef);
        return typeName;
    }

    private static Element getTypeModifier(Element elem) {
        String category = elem.getAttribute("category");
        if (category.equals("modifier") || category.equals("array")) {
            String search[] = {"ptr", "ref", "const", "volatile", "array", "typedef"};
            for (int i = 0; i < search.length; i++) {
                Element found = getOptElementByTag(elem, search[i]);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        if (category.equals("method")) {
            return getOptElementByTag(elem, "method");
        }
        return null;
    }

    private static String getOptParameterName(HashMap lookupMap, HashMap typeIdMap, Element parentNode) {
        //  Add parameter list for method.
        NodeList nl = parentNode.getElementsByTagName("parm");
        int nb = nl.getLength();
        String sep = "";
        String ret = "";
        for (int i = 0; i < nb; i++) {
            if (i > 0) {
                sep = ",";
            }
            Element parm = (Element) (nl.item(i));
            ret += sep;
            ret += getTypeRefQualifiedName(lookupMap, typeIdMap, parm);
        }
        ret = "(" + ret + ")";
        return ret;
    }

    private static String getOptTemplateArgumentName(HashMap lookupMap, HashMap typeIdMap, Element parentNode) {
        //  Add template argument list.
        Element targ = getOptElementByTag(parentNode, "templateArgument");
        if (targ == null) {
            return "";
        }

        //  Process each child node.
        NodeList nl = targ.getChildNodes();
        String sep = "";
        int cnt = 0;
        int nb = nl.getLength();
        String name = "<";
        for (int i = 0; i < nb; i++) {
            Node n = nl.item(i);
            int nt = n.getNodeType();
            if (nt == Node.ELEMENT_NODE) {
                Element teachang = (Element) n;
                if (cnt++ > 0) {
                    sep = ",";
                }
                name += sep;
                if (teachang.getTagName().equals("type")) {
                    name += getTypeRefQualifiedName(lookupMap, typeIdMap, teachang);
                } else {
                    name += "V:" + getOptAttribute(teachang, "value", "?");
                }
            }
        }

        name += ">";
        return name;
    }

    private static void copyAttributeForNode(Element cand, Element eltmp) {
        for (int j = 0; j < selectionAttributeKinds.length; j++) {
            String attrName = selectionAttributeKinds[j];
            String attrVal = eltmp.getAttribute(attrName);
            if ((attrVal != null) && (attrVal.length() != 0)) {
                cand.setAttribute(attrName, attrVal);
            }
        }
    }

    private static void addAttributesForNodes(NodeList nl, HashMap xmlMap, HashMap lookupMap, HashMap typeIdMap) {
        int nb = nl.getLength();
        for (int j = 0; j < nb; j++) {
            Element cand = (Element) nl.item(j);
            String qualifiedName = composeQualifiedName(lookupMap, typeIdMap, cand);

            if (qualifiedName == null) {
                continue;
            } else {
                xmlMap.put(qualifiedName, cand);
            }
        }
    }

    private static Element getOptParentElement(Element cand) {
        Element parentElement = null;
        Node parentNode = cand.getParentNode();
        if (parentNode != null) {
            if (parentNode.getNodeType() == Node.ELEMENT_NODE) {
                parentElement = (Element)parentNode;
            }
        }
        return parentElement;
    }
    private static void copyAttributesForNodes(NodeList nl, HashMap xmlMap, HashMap lookupMap, HashMap typeIdMap) {
        int nb = nl.getLength();
        HashSet hs = new HashSet(); // Prevent duplicate cand elements.
        for (int j = 0; j < nb; j++) {
            Element cand = (Element) nl.item(j);
            if (cand == null) {
                continue;
            }

            if (!hs.add(cand)) {
                continue; // Skip this node; it has already been processed.
            }

            String qualifiedName = composeQualifiedName(lookupMap, typeIdMap, cand);

            if ((qualifiedName == null) || qualifiedName.equals("")) {
                continue;
            }

            Element eltmp = (Element) xmlMap.get(qualifiedName);

            if (eltmp != null) {
                copyAttributeForNode(cand, eltmp);

                //  Collect elements from the path.
                for (;;) {
                    cand = getOptParentElement(cand);
                    if (cand == null) {
                        break;
                    }

                    eltmp = getOptParentElement(eltmp);
                    if (eltmp == null) {
                        break;
                    }
                    copyAttributeForNode(cand, eltmp);
                }
            }
        }
    }

    /**
     * Return true if the OS and architecture of the resource match
     * the current platform.
     */
    public static boolean verifyPlatform(ResourceNode resNode) {
        //  Sanity checks.  Make sure that we are back in Java land with compatible platform.
        boolean res = true;
        String resOS = resNode.getOS();
        String resArch = resNode.getArch();

        if (Platform.isCurrentOS(resOS) == false || Platform.isCurrentArch(resArch) == false) {
            res = false;
        }
        return res;
    }

    //  Verify the platform and the checksum of a shared library for merges and regenerations.
    //  Return null if the platform does not match or the user cancelled.
    public static Document verifyCheckSumMerge(ResourceNode resNode, Document doc,
            WorkSet workset, CDFDataObject dataObject) {
        //  Sanity checks.  Make sure that we are back in Java land with compatible platform.
        String os, arch;

        if (verifyPlatform(resNode) == false) {
            os = resNode.getOS();
            arch = resNode.getArch();

			String errmsg = NbBundle.getMessage(PMLData.class,
				"PLATFORM_MISMATCH_OPEN", Platform.platform(os, arch));
            NotifyDescriptor msg = new NotifyDescriptor.Message(errmsg, NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(msg);
            workset.setUserCancelled(true);
            return (null);
        }

        long recordedChecksum = resNode.getChecksum();
        long checksum = 0;

        try {
            checksum = Checksum.checksumFile(resNode.getResourcePath());
        } catch (IOException e) {
            if (NCTOptions.getInstance().getShowCannotFindDialog()) {
				String errmsg = NbBundle.getMessage(PMLData.class, "DIALOG_DOTSO_MISSING_WARNING", resNode.getResourcePath());
                CannotFindDialog dialog = new CannotFindDialog(errmsg, NotifyDescriptor.INFORMATION_MESSAGE);
                DialogDisplayer.getDefault().notify(dialog);
                workset.setNoResource(true);
            }
        }

        if (recordedChecksum > 0 && checksum > 0 && recordedChecksum != checksum) {

            NotifyDescriptor msg = null;

            //  prompt the user that the checksum is different
            String errmsg = NbBundle.getMessage(PMLData.class, "DIALOG_DOTSO_CHANGED", resNode.getResourcePath());
            msg = new NotifyDescriptor.Confirmation(errmsg,
                    NotifyDescriptor.YES_NO_CANCEL_OPTION);
            DialogDisplayer.getDefault().notify(msg);

            Object ret = msg.getValue();
            if (ret == NotifyDescriptor.Confirmation.YES_OPTION) {
                resNode.setChecksum(checksum);
                doc = updateOldPML(doc, resNode);
                updateResource(doc, resNode);
                dataObject.getRootNode().addSaveCookie();
            } else if (ret == NotifyDescriptor.Confirmation.NO_OPTION) {
                workset.setNeedMerge(true);
            } else {
                workset.setUserCancelled(true);
                return (null);
            }
        }
        return doc;
    }

    public static Document verifyCheckSumFail(ResourceNode resNode, Document doc,
            WorkSet workset, CDFDataObject dataObject) {
        //  Sanity checks.  Make sure that we are back in Java land with compatible platform.
        String os, arch;

        if (verifyPlatform(resNode) == false) {
            os = resNode.getOS();
            arch = resNode.getArch();

			String errmsg = NbBundle.getMessage(PMLData.class,
				"PLATFORM_MISMATCH_GEN", Platform.platform(os, arch));
            NotifyDescriptor msg = new NotifyDescriptor.Message(errmsg, NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(msg);
            workset.setUserCancelled(true);
            return (null);
        }

        long recordedChecksum = resNode.getChecksum();
        long checksum = 0;

        try {
            checksum = Checksum.checksumFile(resNode.getResourcePath());
        } catch (IOException e) {
            String errmsg = NbBundle.getMessage(PMLData.class, "DIALOG_DOTSO_MISSING_ERROR",
							resNode.getResourcePath());
            NotifyDescriptor msg = new NotifyDescriptor.Message(errmsg,
                    NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(msg);
            workset.setUserCancelled(true);
            return (null);
        }

        if (recordedChecksum > 0 && checksum > 0 && recordedChecksum != checksum) {
            String errmsg = NbBundle.getMessage(PMLData.class, "DIALOG_DOTSO_CHANGED_ERROR",
					new Object[] { resNode.getResourcePath(), dataObject.getName()});
            NotifyDescriptor msg = new NotifyDescriptor.Message(errmsg,
                    NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(msg);
            workset.setUserCancelled(true);
            return (null);
        }
        return doc;
    }

    //  Return the set of declarations collected from the root node.
    public HashSet getUsedDeclaration() {
        return rootNode.collectAllDeclaration();
    }

    public void setupOverloadedAttributes() {
        rootNode.setupOverloadedAttributes();
    }

    // Refresh the alias names of all nodes in the type map.
    public void refreshAllAliasNames_old() {
        HashMap tm = wset.getTypeMap();
        Set<String> keys = tm.keySet();
        for (String k : keys) {
            MetadataNode mn = (MetadataNode) tm.get(k);
            mn.refreshAliasName();
        }
    }

    // Refresh the alias names of all nodes in the node set.
    public void refreshAllAliasNames() {
        for (MetadataNode mn : (HashSet<MetadataNode>) wset.getNodeSet()) {
            mn.refreshAliasName();
        }
    }

    public void emitWrapperCode(CPP2JEnvironment nEnv) {
        HashSet hs = wset.getNodeSet();

        for (MetadataNode mn : (HashSet<MetadataNode>) hs) {
            mn.initForCodeGen(nEnv);
        }

        for (MetadataNode mn : (HashSet<MetadataNode>) hs) {
            mn.emitWrapperCode(nEnv);
        }
    }
}
