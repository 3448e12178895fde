/*
 * Wraps a "configuration" XML element as an IDE node. The factory builds the node and then calls
 * initialize, which reads the configurationID attribute. For each "resource" child element,
 * initialize also creates a ResourceNode under a single resources container. createElement writes
 * a new "configuration" element with the ID, then has each contained ResourceNode append its own
 * element beneath it. updateElement later rewrites that stored element and its resources in place.
 * The configurationID field is shared by the property sheet, the getter and setter, and both XML
 * writers.
 */
package com.sun.tools.nct.cdf;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.WorkSetException;
import com.sun.tools.nct.metadata.ContainerNode;
import com.sun.tools.nct.metadata.MetadataException;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.metadata.MetadataUtil;
import com.sun.tools.nct.utility.Debug;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConfigurationNode extends CDFNode {

    
    /**
     * Filled by initialize with one entry per "flags" child element and kept out of the property
     * sheet. It stays null if initialize returns early at either guard, and neither XML writer
     * writes it back.
     */
    private java.util.ArrayList flags = null;

    
    /**
     * Holds the ResourceNode children built by initialize. It is the same object stored in
     * containers, and both XML writers cast it to ContainerNode to reach the actual nodes.
     */
    private MetadataNode resourceContainer = null;
    
    
    private static final int RESOURCECONTAINERINDEX = 0;
    
    
    /**
     * One-slot array whose only entry, at RESOURCECONTAINERINDEX, is resourceContainer.
     */
    private Node [] containers = null;
    
    
    /**
     * Attribute descriptors indexed by CONFIGURATIONID and FLAGS. The configurationID entry
     * carries "0" as its default and the flags entry carries an empty default.
     */
    private static MetadataNode.PropEntry [] entries = {
        new MetadataNode.PropEntry("configurationID", "0", true),
        new MetadataNode.PropEntry("flags", "", false),
    };
    
    private static int CONFIGURATIONID = 0, FLAGS = 1;

    /**
     * Starts as the descriptor default and keeps that value when the element lacks a readable
     * attribute, so the ID is never left null by initialize.
     */
    private String configurationID = null;
        
    /**
     * ConfigurationNode instance creation and initialization
     */
    public static final class Factory  {
        
        public static ConfigurationNode create(WorkSet wset, Element elem) {   
            // The constructor must run before initialize, because initialize adds resource nodes
            // to the container that the constructor creates.
            ConfigurationNode bv = new ConfigurationNode(wset, elem);
            bv.initialize();
            return bv;
        }    
    }// End Factory

    /** 
     * Creates a new instance
     * @param wset
     * @param elem
     */
    protected ConfigurationNode(WorkSet wset, Element elem) {
         super(wset, elem);
         
         // Set here so a node whose initialize exits early, on a null element, still reports the
         // default ID.
         configurationID = ConfigurationNode.entries[CONFIGURATIONID].getDefault();
         
         // Created in the constructor rather than in initialize so the container exists even when
         // initialize returns early.
         containers = new Node[1];
         containers[RESOURCECONTAINERINDEX] = resourceContainer =
         ContainerNode.Factory.create(
            NbBundle.getMessage(CDFNode.class, "LBL_Resources"), 
            NbBundle.getMessage(CDFNode.class, "LBL_Resources"), 
            NbBundle.getMessage(CDFNode.class, "LBL_Resources"),
            NbBundle.getMessage(CDFNode.class, "HINT_Resources")    
         ); 
      
    }// End ConfigurationNode

    /**
     * Method init
     *
     */
    protected void initialize() {
        initialize(this.elem);
    }// End initialize

    /**
     * Method init
     *
     * @param elem 
     *
     */
    protected void initialize(Element elem) {
        // Makes initialize idempotent. With a null element the node keeps the default ID, the
        // flags list stays null and no resources are loaded.
        if(isInitialized()) return;
        if(elem == null) return;
        // The base class is initialized with the element's parent as returned by MetadataUtil, not
        // with the configuration element itself.
        super.initialize(MetadataUtil.getInstance().getParent(elem)); 
        
        // Get the attributes for the ConfigurationNode (which is an Element)...        
        try {
            // A MetadataException is swallowed, leaving the default set in the constructor.
            configurationID = entries[CONFIGURATIONID].getValue(elem);
        } catch (MetadataException ex) {
            // Do nothing
        }
        
        // The following internal properties are not shown in the property sheet
        // associated with this node...
        flags = new java.util.ArrayList();

        // Holds one node at a time, because the container's children are added as an array.
        Node[] res = new Node[1];
        Element kid = null;
        java.util.ArrayList kids = MetadataUtil.getInstance().getChildren(elem);
        if(kids.size()  > 0) {
            // Internalize flags and Resources belonging to Configuration...
            for(int i = 0; i < kids.size(); i++) {
                kid = (Element) kids.get(i);
                // An exception for one child is dumped and the loop moves on, so one bad resource
                // does not stop the rest from loading.
                try {
                    // Children with any other tag name are ignored.
                    if(kid.getTagName().equals("resource")) {
                        res[0] = ResourceNode.Factory.create(wset, kid);
                        resourceContainer.getChildren().add(res);
                    } else if (kid.getTagName().equals("flags")) {
                        flags.add(entries[FLAGS].getValue(kid));
                    }
                
                } catch(Exception ex) {
                    Debug.dump(ex);
                }
            }
        }
        
        // General Node display name stuff...
        setDefaultIconBase("com/sun/tools/nct/resources/Node");
        // composeName returns the same fixed label for every configuration, whatever its ID, and
        // postProcess sets it again after the base class has run.
        setDisplayName(composeName());
        setShortDescription(
          NbBundle.getMessage(CDFNode.class, "HINT_Configuration")   );
    }// End init

    
    
    /**
     * Method postProcess
     */
    public void postProcess() {
        // Guard so repeated calls do not redo the base post-processing.
        if(isPostProcessed()) return;
        super.postProcess();
        // Put any node customization post-processing here...
        setDisplayName(composeName());
    }// End postProcess
    
    
    
    
    /**
     * Composes the localized user visible text which identifies the node
     *
     * @return Returns the node's name.
     */
    public String composeName() {
        return NbBundle.getMessage(CDFNode.class, "LBL_Configuration");
    }// End composeName
    
    /**
    * Gets help context for this node.
    * @return The default help context.
    */
    public HelpCtx getHelpCtx () {
        return HelpCtx.DEFAULT_HELP;
    }    // End getHelpCtx

    /**
     * Method getNodeProperties
     *
     * @param formNodeShortForm 
     *
     * @return An array of node attributes which constitute the property sheet information.
     */
    public java.util.ArrayList getNodeProperties(boolean formNodeShortForm) {
         java.util.ArrayList listOfProperties = new  java.util.ArrayList();
         // The ID is listed first, read-only, in the internal-properties group, ahead of whatever
         // the base class contributes.
         listOfProperties.add(
             new MetadataNode.PropertyReadOnly(
                NbBundle.getMessage(CDFNode.class, "LBL_ConfigurationID"),
                configurationID, 
                NbBundle.getMessage(CDFNode.class, "HINT_ConfigurationID"),
                NbBundle.getMessage(MetadataNode.class, "LBL_InternalProperties"),
                formNodeShortForm));          
        listOfProperties.addAll (super.getNodeProperties(formNodeShortForm));  // Get Sheet properties...
        return listOfProperties;
    }// End getNodeProperties

    /**
     * Method createElement
     *
     * @param dom 
     * @param parent 
     *
     * @return the element created by this method.
     *
     * @throws WorkSetException 
     */
    public Element createElement(Document dom, org.w3c.dom.Node parent) 
    throws WorkSetException {
        // A new element is built each call, and setElement records it so that updateElement can
        // find it later. updateElement therefore needs createElement, or an initialized element,
        // first.
        Element child = dom.createElement("configuration");
        child.setAttribute("configurationID", configurationID);
        parent.appendChild(child);
        super.setElement(child);
        
        // Create Configuration-associated Resource elements
        org.openide.nodes.Node [] srcNodes = 
        ((ContainerNode)resourceContainer).getActualNodes();
        
        // A null array means there are no resources to write. Otherwise resources are written in
        // container order as children of the new element.
        if(srcNodes != null ) {
            // The cast requires every node in the container to be a ResourceNode, or a
            // ClassCastException stops the write part-way.
            for(int i = 0; i < srcNodes.length; i++) 
              ((ResourceNode)srcNodes[i]).createElement(dom, child);
        }
        
        return child;
    }// End createElement

    /**
     * Updates the current element for this node, using the values stored
     * in the node.
     * It is assumed that a valid element exists at this point.
     */
    public Element updateElement() throws WorkSetException {
        Element elem = super.getElement();
        // Raised when no element has been recorded yet, for example if updateElement runs before
        // createElement.
        if(elem == null) 
            throw new WorkSetException(
                NbBundle.getMessage(CDFNode.class, "TEXT_InternalError"));
        // Only the ID attribute is rewritten here. Each resource then updates its own recorded
        // element.
        elem.setAttribute("configurationID", configurationID);

        // Update Configuration-associated Resource Nodes 
        org.openide.nodes.Node [] srcNodes = 
            ((ContainerNode)resourceContainer).getActualNodes();
        if(srcNodes != null ) {
            for(int i = 0; i < srcNodes.length; i++) 
              ((ResourceNode)srcNodes[i]).updateElement();
        }
        return elem;
    }// End updateElement

    /** Getter for property configurationID.
     * @return Value of property configurationID.
     */
    public String getConfigurationID() {
        return configurationID;
    }    
   
    /** Setter for property configurationID.
     * @param configurationID New value of property configurationID.
     */
    public void setConfigurationID(String configurationID) {
        // The new value reaches the XML only on the next createElement or updateElement call.
        this.configurationID = configurationID;
    }    
    

    /** Getter for property resourceContainer.
     * @return Value of property resourceContainer.
     */
    public ContainerNode getResourceContainer() {
        // Relies on the container created in the constructor being a ContainerNode.
        return (ContainerNode) this.resourceContainer;
    }    

    /** Setter for property flags.
     * @param flags New value of property flags.
     */
    public void setFlags(java.util.ArrayList flags) {
        // Replaces the list loaded by initialize. Neither XML writer persists it.
        this.flags = flags;
    }    
    
    /** Getter for property flags.
     * @return Value of property flags.
     */
    public java.util.ArrayList getFlags() {
        return flags;
    }    
    
}// End ConfigurationNode
