package com.sun.tools.nct;

import com.sun.tools.nct.metadata.InterfacesNode;
import com.sun.tools.nct.metadata.MetadataNode;

import java.util.HashMap;
import java.util.HashSet;

import org.openide.loaders.DataObject;
import org.w3c.dom.Document;

/**
*DataSet provides basic interfaces to the underlaying
*module description data, allowing access to metadata that
*represent various aspects of a component.
*/
public interface DataSet {

    /**
    * Returns interfaces after filtering has been applied
    */
    public InterfacesNode  getInterfaces() throws WorkSetException;
    
    /**
    * Returns interfaces with all filterable data.
    */
    public InterfacesNode getAllInterfaces() throws WorkSetException;
    
    /**
    * Returns the root of the metadata tree.
    */
    public MetadataNode  getRootNode() throws WorkSetException;
    
    /**
    * Returns the data object this component data points to.
    */
    public DataObject  getDataObject();
    
    /**
    * Adds a metadata node to the tree.
    */
    public void addMetaDataNode(MetadataNode md);
    
    public void initialize() throws WorkSetException;
    
    public MetadataNode initializeNodes() throws WorkSetException;
    
    public void setDocument(Document document);
    public Document getDocument() throws WorkSetException;
    
    /**
    * Returns the type map for the dataSet. This will be called by
    * NameNode.
    */
    public HashMap getTypeMap();
    
    public void postProcess();

    public HashSet getNodeSet();

}
