package com.sun.tools.nct;

import com.sun.tools.nct.metadata.InterfacesNode;
import com.sun.tools.nct.metadata.MetadataNode;

import java.util.HashMap;
import java.util.HashSet;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.w3c.dom.Document;

/**
*ComponentData provides basic interfaces to the underlaying
*module description data, allowing access to metadata that
*represent various aspects of a component.
*/
public abstract class ComponentData implements DataSet {

    protected boolean initialized = false;
    protected Document doc = null;
    protected InterfacesNode interfaces = null;
    protected MetadataNode rootNode = null; //the root of the metadata tree
    protected WorkSet wset = null;
    protected HashSet nodeSet = null;
    protected HashMap typeMap = null;
    protected DataObject dataObject = null;
    
    protected ComponentData(WorkSet aws) {
	wset = aws;
	NCTMain.printCurrentTime("Before ComponentData(ws)");
	typeMap = new HashMap();
	nodeSet = new HashSet();
	NCTMain.printCurrentTime("After new HashMap/HashSet");
	interfaces = InterfacesNode.Factory.create();
	NCTMain.printCurrentTime("After InterfacesNode.Factory.create");
	if (wset.getAttachedNode() != null) {
	    NCTMain.printCurrentTime("Before getCookie");
	    Node.Cookie dobj = wset.getAttachedNode().getCookie(DataObject.class);
	    NCTMain.printCurrentTime("After getCookie");
	    dataObject = (DataObject)dobj;
	}
	NCTMain.printCurrentTime("After ComponentData(ws)");
    }
    
    /**
    * Returns the type map for the dataSet. This will be called by
    * NameNode.
    */
    public HashMap getTypeMap() {
        return typeMap;
    }
    
    public HashSet getNodeSet() {
        return nodeSet;
    }
    
    /**
    * Returns the root of the metadata tree.
    */
    public MetadataNode getRootNode() throws WorkSetException {

        if (!initialized) {
            initializeNodes();
        }
        
        return rootNode;
            
    }
    
    /**
    * Returbs the data object this component data points to.
    */
    public DataObject getDataObject() {
        return dataObject;
    }
    
    /**
    * Adds a metadata node to the set of metadata nodes.
    */
    public void addMetaDataNode(MetadataNode md) {
	nodeSet.add(md);
    }
    
    /**
    * Returns interfaces with both filterable and non-filterable
    * data. This method initializes all nodes.
    */
    public InterfacesNode getInterfaces() throws WorkSetException {
        //Produces the interfaces information
        if (!initialized) {
            initializeNodes();
        }
        
        return interfaces;
    }
    
    /**
    * Returns interfaces with all filterable data.
    */
    public abstract InterfacesNode getAllInterfaces() throws WorkSetException;
    public abstract void initialize() throws WorkSetException;
    public abstract MetadataNode initializeNodes() throws WorkSetException;
    public abstract void setDocument(Document document);
    public abstract Document getDocument() throws WorkSetException;
    public abstract void postProcess();
}
