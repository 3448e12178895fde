/*
 * Represents one inheritance link read from an XMI metadata element: the access keyword, whether
 * the inheritance is virtual, and the ID of the inherited type held in a RefNode. Factory.create
 * builds the node and calls initialize at once, which reads those three attributes. postProcess
 * later resolves the ID through the work set's type map, post-processes the target type, and then
 * updates the display name. Naming, alias, const and default-constructor queries are forwarded to
 * the referenced type, so they depend on that resolution. The node is hidden from the Java tree
 * and ignores user alias names.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;
import java.util.HashSet;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class InheritTypeNode
    extends MetadataNode
    implements TypeRefEntry
{
    /**
     * Attribute descriptors read by initialize, indexed by ACCESS, VIRTUAL and TYPEREF. The
     * boolean flag is set only for typeRef.
     */
    private static PropEntry[] entries = new PropEntry[] {
        new PropEntry("access", "public", false),
        new PropEntry("virtual", "false", false),
        new PropEntry("typeRef", "0", true),
    };

    /**
     * Positions into entries; these three must match the array order above.
     */
    private static int ACCESS = 0;
    private static int VIRTUAL = 1;
    private static int TYPEREF = 2;

    // XMI model:

    protected String access = null;
    /**
     * Stays null until initialize reads it. isVirtual and getNodeProperties call methods on it, so
     * they rely on a successful initialize.
     */
    protected Boolean virtual = null;
    /**
     * Holds the referenced type's ID from the element. Its target node is filled in by
     * postProcess.
     */
    protected RefNode typeRef = null;


    // Model manipulation methods:

    // Nodes should NEVER instantiate themself with a public constructor!!!
    // They should always use their inner Factor class.
    // Otherwise changes are fired before the node is actually initialized,
    // which can cause severe inconsistency issues. The best solutions is for
    // all constructors for MetadataNodes to be protected.
    protected InheritTypeNode(WorkSet wset, Element metaNode, boolean inner) {
        // Pass additional args to prevent use of flyweight constructor.
        super(wset, metaNode, inner);
    }

    @Override
    public boolean showInJavaTree() {
        // Keeps inheritance entries out of the Java tree view.
        return false;
    }

    public boolean isVirtual() {
        return virtual.booleanValue();
    }

    public boolean isPublic() {
        // A null access yields false instead of throwing.
        return (access != null) && access.equals("public");
    }

    // Initializers:

    protected void initialize() {
        initialize(elem);
    }

    protected void initialize(Element elem) {
        // Repeated calls do nothing. A null element leaves the node uninitialized.
        if (isInitialized() || (elem == null)) {
            return;
        }
        
        // The superclass is initialized from the parent element, not from this element. The flag
        // is then set so that later calls return early.
        super.initialize(MetadataUtil.getInstance().getParent(elem));
        initialized = true;

        // A MetadataException from any read is swallowed, so the field being read and every field
        // after it stay null.
        try {
            access = entries[ACCESS].getValue(elem);
            virtual = entries[VIRTUAL].getBooleanValue(elem);
            typeRef =
                new RefNode(entries[TYPEREF].getValue(elem));
        }
        catch (MetadataException ex) {};

        // The icon and tooltip are set only when NCTMain.toInitIcon() is true.
        if ( NCTMain.toInitIcon() ) {
            setDefaultIconBase("com/sun/tools/nct/resources/Node");
            setShortDescription(MetadataUtil.HINT_InheritName);
        }
    }

    public void postProcess()
    {
        if (isPostProcessed())
            return;

        // Looks up the ID in the work set's type map. A missing entry stores null in the RefNode
        // and skips the nested postProcess, but the superclass step and display-name update still
        // run.
        TypeNode typeNode = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        typeRef.setRefNode(typeNode);

        if (typeNode != null) {
            // Post-processes the inherited type before this node's display name, which is composed
            // from that type, is updated.
            typeNode.postProcess();
        }

        super.postProcess();
        updateDisplayName();
    }

    // 'Complete' name as described in the XMI model.

    public String composeSimpleName(byte compMask) {
        // Delegates to the resolved type, so this needs postProcess to have stored a non-null node
        // in typeRef.
        return (typeRef.getRefNode()).composeSimpleName(compMask);
    }

    public String composeDisplayName(boolean parentExcl) {
        // Uses the referenced type's qualified name. When parentExcl is true, null is passed
        // instead of parentType.
        return ((typeRef.getRefNode()).composeQualifiedName(nameForCxx,
                                              (parentExcl ? null : parentType),
                                              ""));
    }

    public String composeAliasDisplayName(boolean recalculate)
    {
        return (typeRef.getRefNode()).composeAliasDisplayName(recalculate);
    }

    public String composeSimpleAliasName(boolean recalculate)
    {
        return (typeRef.getRefNode()).composeSimpleAliasName(recalculate);
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public ArrayList getNodeProperties(boolean expert) {
        // Properties are added in this order: name, virtual flag, access, the superclass
        // properties, then the referenced type's properties.
        ArrayList nodeProps = new ArrayList();

        nodeProps.add
            (new PropertyReadOnly(MetadataUtil.LBL_InheritName,
                                  getDisplayName(), 
                                  MetadataUtil.HINT_InheritName,
                                  expert));
        nodeProps.add
            (new PropertyReadOnly(MetadataUtil.LBL_InheritVirtual,
                                  virtual.toString(), 
                                  MetadataUtil.HINT_InheritVirtual,
                                  expert));
        nodeProps.add
            (new PropertyReadOnly(MetadataUtil.LBL_TypeAccess,
                                  access, 
                                  MetadataUtil.HINT_TypeAccess,
                                  expert));

        // Super call:
        nodeProps.addAll(super.getNodeProperties(expert));

        MetadataNode refNode = typeRef.getRefNode();
        if (refNode != null) {
            // The referenced type's properties are always requested with expert set to true,
            // whatever the argument is.
            nodeProps.addAll(refNode.getNodeProperties(true));
        }

        return nodeProps;
    }

    @Override
    public ArrayList getReferencedNodes() {
        // Reports only typeRef, whether or not it has been resolved.
        ArrayList refNodes = new ArrayList();
        refNodes.add(typeRef);
        return refNodes;
    }

    public RefNode getRefID() {
        return typeRef;
    }

    public TypeNode getTypeNode() {
        // Reads the type map on each call rather than the node stored in typeRef, so it works
        // before postProcess. It returns null for an unmapped ID.
        return (TypeNode) wset.getTypeMap().get(typeRef.getRefID());
    }

    public static final class Factory {
        
        // Main factory method.
        public static InheritTypeNode create(WorkSet wset, Element metaNode)
        {
            return Factory.create(wset, metaNode, false);
        }

        public static InheritTypeNode create
            (WorkSet wset, Element metaNode, boolean inner)
        {
            // Initializing right after construction means no caller sees the node before its
            // fields are read.
            InheritTypeNode node = new InheritTypeNode(wset, metaNode, inner);
            node.initialize();
            return node;
        }
    }


    /*
     * We dont use aliasName mechanism in inherit_type because it can
     * be confused and caused show the undesired alias name when the
     * user clicking on the icon.
     */
    public MetadataNode[] setUserAliasName
        (String uAliasName, boolean isDuplicated, boolean autoRename)
    {
        // Rename requests are ignored. The result holds only this node, and the arguments are
        // unused.
        MetadataNode[] alteredNodes = new MetadataNode[1];

        alteredNodes[0] = this;
        return alteredNodes;
    }

    protected void checkAndSetAutoSelected(boolean caller)
    {
        // After the superclass check, the referenced type's auto-selection is checked too.
        if (needCheckAutoSelected(caller)) {

            // Super call.
            super.checkAndSetAutoSelected(caller);

            checkMyTypeRefAutoSelected(typeRef);
        }
    } 

    protected void setImpliedFlag(boolean caller)
    {
        // A node that is already implied or cannot be wrapped stops here, which ends the
        // recursion. Otherwise the flag goes to the superclass, then to the referenced type.
        if (impliedItem || cannotWrap) {
            // Do nothing, prevent the infinite loop everywhere.
        } else {
            // Super call.
            super.setImpliedFlag(caller);
            setImpliedFlag(typeRef);
        }
    }

    protected MetadataNode[] checkChildAliasName(MetadataNode rawNode,
                                                 boolean autoMangle)
    {
        // The collision check is delegated to the referenced type with autoMangle forced to true.
        // The result is null when the ID is unmapped.
        TypeNode typeRefNode = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        if (typeRefNode == null)
            return null;
        else
            return typeRefNode.checkChildAliasName(rawNode, true);
    }

    public boolean isConstType() {
        TypeNode typeRefNode = 
            (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        // An unmapped ID is treated as not const.
        if (typeRefNode != null)
            return typeRefNode.isConstType();
        else
            return false;
    }

    public boolean getHasDefaultConstructor() {
        TypeNode typeRefNode = 
            (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        // An unmapped ID is treated as having no default constructor.
        if (typeRefNode != null)
            return typeRefNode.getHasDefaultConstructor();
        else
            return false;
    }

    protected void needDeclaration(HashSet hFileTypes) {
        // hFileTypes acts as a visited set, so each node adds itself and follows typeRef at most
        // once per set.
        if (hFileTypes.contains(this))
            return;
        hFileTypes.add(this);
        needDeclaration(hFileTypes, typeRef);
    }
}
