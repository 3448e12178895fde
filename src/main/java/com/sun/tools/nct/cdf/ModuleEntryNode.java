/*
 * Represents a moduleEntry DOM element as a presentation node holding a module ID and a
 * configuration ID as strings. The Factory constructs a node with the default IDs and then calls
 * initialize, which reads both attributes from the element and sets a fixed localized label and
 * hint. createElement writes a new element and records it, and after that updateElement rewrites
 * the same attributes. Both IDs are shown as read-only internal properties.
 */
package com.sun.tools.nct.cdf;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.WorkSetException;
import com.sun.tools.nct.metadata.MetadataException;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.metadata.MetadataUtil;

import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ModuleEntryNode extends CDFNode {

    // Properties and their default values
    private static MetadataNode.PropEntry[] entries = {
        new MetadataNode.PropEntry("moduleID", "0", true),
        new MetadataNode.PropEntry("configurationID", "0", false),
    };
    private static int MODULEID = 0;
    private static int CONFIGURATIONID = 1;
    private String moduleID = null;
    private String configurationID = null;
    
    private MetadataNode configurationNode = null;
    private MetadataNode moduleNode = null;
    
    /** Creates CDF module entry */
    protected ModuleEntryNode(WorkSet ws, Element elem) {
        super(ws, elem);
        // Set default values
        this.moduleID = entries[MODULEID].getDefault();
        // Both IDs start as "0", the table defaults, and stay that way for any attribute
        // initialize cannot read.
        this.configurationID = entries[CONFIGURATIONID].getDefault();
    }

    /** Creates CDF module entry from DOM element */
    protected void initialize() {
        // Reads from the elem field inherited from the superclass.
        initialize(elem);
    }
    
    protected void initialize(Element elem) {
        // Does nothing if the node is already initialized or there is no element, keeping the
        // current values.
        if(isInitialized() || elem == null) return;
        // The superclass receives the element's parent from MetadataUtil, not the element itself.
        super.initialize(MetadataUtil.getInstance().getParent(elem));
        try {
            // moduleID is read first. If that lookup throws, configurationID is never attempted
            // and both stay "0". If only the configurationID lookup fails, the moduleID already
            // read is kept.
            moduleID = entries[MODULEID].getValue(elem);
            configurationID = entries[CONFIGURATIONID].getValue(elem);
        } catch(MetadataException m) {
            // If property missing, leave at default value
        }
        setDefaultIconBase("com/sun/tools/nct/resources/Node");
        // composeName does not depend on the IDs, so the label is the same before and after the
        // attributes are read.
        setDisplayName(composeName());
        setShortDescription(
            NbBundle.getMessage( 
            cdfNodeClass == null ?
            cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
            "HINT_ModuleEntry"));
    }

    public void postProcess() {
        super.postProcess();
        // Resets the display name to the fixed label after the superclass has post-processed.
        setDisplayName(composeName());
       
    }
    
    /**
     * Always returns the localized LBL_ModuleEntry label from CDFNode's bundle, whatever the IDs
     * are.
     */
    public String composeName() {
        return NbBundle.getMessage( 
                cdfNodeClass == null ?
                cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
                "LBL_ModuleEntry");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /** Returns the properties of this node */
    public ArrayList getNodeProperties(boolean expert) {
        // Both IDs are listed under the internal properties category, ahead of the superclass's
        // properties.
        ArrayList props = new ArrayList();
        props.add(new MetadataNode.PropertyReadOnly(
            NbBundle.getMessage( 
            cdfNodeClass == null ?
            cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
            "LBL_ModuleID"), moduleID, 
            NbBundle.getMessage( 
            cdfNodeClass == null ?
            cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
            "HINT_ModuleID"), 
            NbBundle.getMessage( 
            metadataNodeClass == null ?
            metadataNodeClass = loadClass("com.sun.tools.nct.metadata.MetadataNode") : metadataNodeClass, 
            "LBL_InternalProperties"), expert));
        props.add(new MetadataNode.PropertyReadOnly(
            NbBundle.getMessage( 
            cdfNodeClass == null ?
            cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
            "LBL_ConfigurationID"), configurationID, 
            NbBundle.getMessage( 
            cdfNodeClass == null ?
            cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
            "HINT_ConfigurationID"), 
            NbBundle.getMessage( 
            metadataNodeClass == null ?
            metadataNodeClass = loadClass("com.sun.tools.nct.metadata.MetadataNode") : metadataNodeClass, 
            "LBL_InternalProperties"), expert));
        props.addAll(super.getNodeProperties(expert));
        return props;
    }
    
    /** Create DOM element for this node */
    public Element createElement(Document doc, Node parentNode) throws WorkSetException {
        // Uses the same element and attribute names that initialize reads, so a written entry
        // reads back unchanged.
        Element elem = doc.createElement("moduleEntry");
        elem.setAttribute("moduleID", moduleID);
        elem.setAttribute("configurationID", configurationID);
        parentNode.appendChild(elem);
        // Recording the element is what enables updateElement; until then, updateElement throws
        // WorkSetException with the TEXT_InternalError message.
        super.setElement(elem);
        return elem;
    }

    /** Update DOM element of this node */
    public Element updateElement() throws WorkSetException {
        Element elem = super.getElement();
        if (elem == null) {
            throw new WorkSetException(NbBundle.getMessage( 
                cdfNodeClass == null ?
                cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
                "TEXT_InternalError"));
        }
        // Overwrites both attributes in place on the recorded element.
        elem.setAttribute("moduleID", moduleID);
        elem.setAttribute("configurationID", configurationID);
        return elem;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public String getConfigurationID() {
        return configurationID;
    }

    public void setConfigurationID(String configurationID) {
        this.configurationID = configurationID;
    }
    
    /** Cached class of MetadataNode, loaded by name */
    static Class metadataNodeClass;
    /** Cached class of CDFNode, loaded by name */
    static Class cdfNodeClass;
    
    /**
     * Returns the Class.forName result for NbBundle to use as its lookup anchor. A
     * ClassNotFoundException becomes NoClassDefFoundError, and callers keep the result in the
     * static fields for reuse.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /** Static Factory  of ModuleEntryNode presentation class */
    public static final class Factory {
        
        /** Create new ModuleEntryNode */
        public static ModuleEntryNode create(WorkSet ws, Element elem) {
            // Construction alone leaves the default IDs; initialize then replaces them with the
            // element's attributes.
            ModuleEntryNode node = new ModuleEntryNode(ws, elem);
            node.initialize();
            return node;
        }

    }
}
