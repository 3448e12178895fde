/*
 * Represents a mappedEntry DOM element as a presentation node that carries a name, a type
 * reference ID and a completeness flag, and can be bound to a MetadataNode. The Factory constructs
 * a node with default values and then calls initialize, which reads the three attributes from the
 * element. postProcess later resolves the type ID through the work set's type map. While a bound
 * node is set, the name, display name, description, icons and help all come from that node instead
 * of from this one. createElement writes a new element and records it, and only after that can
 * updateElement rewrite the same attributes in place.
 */
package com.sun.tools.nct.cdf;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.WorkSetException;
import com.sun.tools.nct.metadata.MetadataException;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.metadata.MetadataUtil;
import com.sun.tools.nct.metadata.RefNode;
import com.sun.tools.nct.metadata.TypeNode;

import java.awt.Image;
import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MappedEntryNode extends CDFNode {
    
    // Properties and their default values
    private static MetadataNode.PropEntry[] entries = {
        new MetadataNode.PropEntry("name", "", true),
        new MetadataNode.PropEntry("typeRef", "0", true),
        new MetadataNode.PropEntry("complete", "true", false),
    };
    private static int ENTRYNAME = 0;
    private static int TYPEREF = 1;
    private static int COMPLETE = 2;
    // Properties for this class
    private String entryName = null;
    /**
     * Holds the type ID as read from the element; postProcess later attaches the resolved TypeNode
     * to this same object.
     */
    private RefNode typeRef = null;
    private Boolean complete = null;
    // Binding of MappedEntryNode with MetadataNode
    private MetadataNode boundNode = null;
    
    /** Creates CDF mapped entry */
    protected MappedEntryNode(WorkSet ws, Element elem, MetadataNode node) {
        super(ws, elem);
        // The node is bound before any attribute is read, so a null node here means the node shows
        // its own label until setBoundNode is called.
        setBoundNode(node);
        // Set default values
        this.entryName = entries[ENTRYNAME].getDefault();
        // With the table defaults, a fresh entry has an empty name, type ID "0" and complete set
        // to true until initialize overrides them.
        this.typeRef = new RefNode(entries[TYPEREF].getDefault());
        this.complete = new Boolean(entries[COMPLETE].getDefault());
    }
    
    /** Creates CDF mapped entry from DOM element */
    protected void initialize() {
        // Reads from the elem field inherited from the superclass.
        initialize(elem);
    }
    
    protected void initialize(Element elem) {
        // Repeated calls do nothing, and a null element leaves every field at its default.
        if (isInitialized() || elem == null) return;
        // The superclass is initialized with the element's parent, as MetadataUtil reports it, not
        // with the element itself.
        super.initialize(MetadataUtil.getInstance().getParent(elem));
        
        // Get value from DOM
        try {
            entryName = entries[ENTRYNAME].getValue(elem);
            typeRef = new RefNode(entries[TYPEREF].getValue(elem));
            // new Boolean(String) yields true only for "true" (ignoring case), so any other
            // attribute text becomes false.
            complete = new Boolean(entries[COMPLETE].getValue(elem));
        } catch (MetadataException m) {
            // If property missing, leave at default value
        }
        setDefaultIconBase("com/sun/tools/nct/resources/Node");
        // composeName gives the generic label here unless a bound node was passed to the
        // constructor.
        setDisplayName(composeName());
        setShortDescription(
            NbBundle.getMessage( 
            cdfNodeClass == null ?
            cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
            "HINT_MappedEntry"));
    }
    
    public void postProcess() {
        super.postProcess();
        // Looks up the type ID in the work set's type map. An unknown ID stores null in the
        // RefNode and skips post-processing the type.
        TypeNode type = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        typeRef.setRefNode(type);
        if(type != null)
            type.postProcess();
        // Reapplied after the superclass step so the stored display name matches whatever node is
        // bound by now.
        setDisplayName(composeName());
    }
    
    /**
     * Without a bound node, returns the localized LBL_MappedEntry label from CDFNode's bundle.
     * Otherwise returns the bound node's simple name in the form selected by
     * MetadataNode.nameForCxx.
     */
    public String composeName() {
        if(boundNode == null)
            return NbBundle.getMessage( 
                cdfNodeClass == null ?
                cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
                "LBL_MappedEntry");
        return boundNode.composeSimpleName(MetadataNode.nameForCxx);
    }

    /**
     * This getter and the ones below delegate to the bound node when one is set and fall back to
     * the superclass otherwise. Values stored with setDisplayName or setShortDescription are
     * therefore shown only while the node is unbound.
     */
    public Image getIcon(int type) { 
        if(boundNode == null)
            return super.getIcon(type);
        return boundNode.getIcon(type);
    }

    public String getName() {
        if(boundNode == null)
            return super.getName();
        return boundNode.getName();
    }
    
    public String getDisplayName() {
        if(boundNode == null)
            return super.getDisplayName();
        return boundNode.getDisplayName();
    }
    
    public String getShortDescription() {
        if(boundNode == null)
            return super.getShortDescription();
        return boundNode.getShortDescription();
    }
    
    public Image getOpenedIcon(int type) { 
        if(boundNode == null)
            return super.getOpenedIcon(type);
        return boundNode.getOpenedIcon(type);
    }

    /**
     * An unbound node reports the default help context rather than asking the superclass.
     */
    public HelpCtx getHelpCtx() {
        if(boundNode == null)
            return HelpCtx.DEFAULT_HELP;
        return boundNode.getHelpCtx();
    }

    /** Returns the properties of this node, those of the bound node first */
    public ArrayList getNodeProperties(boolean expert) {
        // The bound node's properties are always fetched with expert set to true, whatever the
        // argument. They come first, then this node's name, type ID and complete flag, and the
        // superclass's properties last.
        ArrayList props = new ArrayList();
        if(boundNode != null)
            props.addAll(boundNode.getNodeProperties(true));
        // entryName must not be null here, since toString is called on it. The type ID goes in the
        // internal properties category and complete in the expert one, both labels taken from
        // MetadataNode's bundle.
        props.add(new MetadataNode.PropertyReadOnly(
            NbBundle.getMessage( 
            cdfNodeClass == null ?
            cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
            "LBL_MappedEntryName"), entryName.toString(), 
            NbBundle.getMessage( 
            cdfNodeClass == null ?
            cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
            "HINT_MappedEntryName"), expert));
        props.add(new MetadataNode.PropertyReadOnly(
            NbBundle.getMessage( 
            cdfNodeClass == null ?
            cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
            "LBL_TypeRef"), typeRef.getRefID(), 
            NbBundle.getMessage( 
            cdfNodeClass == null ?
            cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
            "HINT_TypeRef"), 
            NbBundle.getMessage( 
            metadataNodeClass == null ?
            metadataNodeClass = loadClass("com.sun.tools.nct.metadata.MetadataNode") : metadataNodeClass, 
            "LBL_InternalProperties"), expert));
        props.add(new MetadataNode.PropertyReadOnly(
            NbBundle.getMessage( 
            cdfNodeClass == null ?
            cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
            "LBL_Complete"), this.complete.toString(), 
            NbBundle.getMessage( 
            cdfNodeClass == null ?
            cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
            "HINT_Complete"), 
            NbBundle.getMessage( 
            metadataNodeClass == null ?
            metadataNodeClass = loadClass("com.sun.tools.nct.metadata.MetadataNode") : metadataNodeClass, 
            "LBL_ExpertProperties"), expert));
        props.addAll(super.getNodeProperties(expert));
        return props;
    }

    /** Create DOM element for this node */
    public Element createElement(Document doc, Node parentNode) throws WorkSetException {
        // Uses the same element and attribute names that initialize reads, so a written entry
        // reads back with the same values.
        Element elem = doc.createElement("mappedEntry");

        elem.setAttribute("name", entryName);
        elem.setAttribute("typeRef", typeRef.getRefID());
        elem.setAttribute("complete", this.complete.toString());
        parentNode.appendChild(elem);
        // Recording the element is what lets updateElement work later; without it, updateElement
        // throws.
        super.setElement(elem);
        return elem;
    }

    /** Update DOM element of this node */
    public Element updateElement() throws WorkSetException {
        // Rewrites the three attributes on the element already recorded, leaving its place in the
        // tree unchanged.
        Element elem = super.getElement();
        if (elem == null) {
            throw new WorkSetException(NbBundle.getMessage( 
                cdfNodeClass == null ?
                cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode") : cdfNodeClass, 
                "TEXT_InternalError"));
        }
        elem.setAttribute("name", entryName);
        elem.setAttribute("typeRef", typeRef.getRefID());
        elem.setAttribute("complete", this.complete.toString());
        return elem;
    }

    public void setBoundNode(MetadataNode node) {
        this.boundNode = node;
    }

    public MetadataNode getBoundNode() {
        return boundNode;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public RefNode getTypeRef() {
        return typeRef;
    }

    public void setTypeRef(RefNode typeRef) {
        this.typeRef = typeRef;
    }

    /**
     * complete is never null, because every assignment to it creates a Boolean.
     */
    public boolean getComplete() {
        return complete.booleanValue();
    }

    public void setComplete(boolean complete) {
        this.complete = new Boolean(complete);
    }

    /** Cached class of MetadataNode, loaded by name */
    static Class metadataNodeClass;
    /** Cached class of CDFNode, loaded by name */
    static Class cdfNodeClass;
    
    /**
     * Resolves a class by name so NbBundle.getMessage can use it to find keys in that class's
     * package bundle. A missing class is rethrown as NoClassDefFoundError, and callers keep the
     * result in the static fields so later calls reuse it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /** Static Factory  of MappedEntryNode presentation class */
    public static final class Factory {
        
        /** Create new MappedEntryNode */
        public static MappedEntryNode create(WorkSet ws, Element elem) {
            // No bound node is given, so this node shows its own label until setBoundNode is
            // called.
            MappedEntryNode node = new MappedEntryNode(ws, elem, null);
            node.initialize();
            return node;
        }

        /** Create new MappedEntryNode */
        public static MappedEntryNode create(WorkSet ws, Element elem, MetadataNode client) {
            // The client is bound before initialize runs, so the display name set during
            // initialize is already the client's simple name.
            MappedEntryNode node = new MappedEntryNode(ws, elem, client);
            node.initialize();
            return node;
        }

    }
}
