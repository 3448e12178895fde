/*
 * Models a C++ reference type that points to another type by ID. initialize stores only the raw ID
 * in a RefNode. postProcess looks that ID up in the WorkSet type map and post-processes the
 * target, and most other methods then delegate to the target. Names add "&" to the target's name.
 * A reference to a struct takes the struct's alias, while any other target aliases to
 * com.sun.nc.Address when USE_Address is true. The JNI generators rely on that alias to choose
 * jobject and the Address descriptor.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;
import java.util.HashSet;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class RefTypeNode extends TypeNode implements TypeRefEntry
{
    /**
     * When true, a reference to a non-struct type is aliased as com.sun.nc.Address and is not
     * given a derived ref_of_ name.
     */
    private static boolean USE_Address = true;

    private static PropEntry[] entries = {
        new PropEntry("typeRef", "0", true),
    };
    private static int TYPEREF = 0;

    /**
     * Holds only the ID after initialize; the target node is filled in during postProcess.
     */
    private RefNode typeRef = null;

    protected RefTypeNode(WorkSet wset, Element elem, boolean isDefined)
    {
        super(wset, elem, isDefined);
    }

    protected void initialize()
    {
        // We always initialize the same element.
        initialize(elem);
    }

    protected void initialize(Element elem)
    {
        if (isInitialized()) {    // prevent re-entry
            return;
        }
        if (elem == null) {
            return;
        }

        super.initialize(MetadataUtil.getInstance().getParent(elem));

        this.initialized = true;

        try {
            typeRef = new RefNode(entries[TYPEREF].getValue(elem));
        } catch (MetadataException ex) {}

        if (NCTMain.toInitIcon()) {
            setDefaultIconBase("com/sun/tools/nct/resources/Node"); // NOI18N
            setShortDescription(MetadataUtil.HINT_node);
        }
    }

    public void postProcess()
    {
        if (isPostProcessed()) {    // prevent re-entry
            return;
        }

        // The ID is resolved through the WorkSet type map, and an unknown ID leaves the target
        // null. The target is post-processed before this node's own post-processing and its
        // display name update, so its names are ready when they are built here.
        TypeNode node = (TypeNode) wset.getTypeMap().get(typeRef.getRefID());
        typeRef.setRefNode(node);
        if (node != null) {
            node.postProcess();
        }

        super.postProcess();

        updateDisplayName();
    }

    public String composeSimpleName(byte destination)
    {
        TypeNode node = (TypeNode) typeRef.getRefNode();
		StringBuffer  buffer = new StringBuffer();

        if (node != null) {
            // The target is post-processed on demand, so a name can be asked for before this
            // node's own postProcess has run.
            node.postProcess();
            buffer.append(node.composeSimpleName(destination));
        }
        // The "&" is always appended: a target named int gives "int&", and an unresolved target
        // gives "&" alone.
        buffer.append("&"); // NOI18N

        return buffer.toString();
    }

    public String composeQualifiedName(byte destination, MetadataNode parent, String name)
    {
        TypeNode node = (TypeNode) typeRef.getRefNode();

        if (node != null) {
            node.postProcess();
            // The "&" is passed to the target as part of the declarator, so name "x" reaches it as
            // "&x"; an unresolved target gives "??? &x".
            return node.composeQualifiedName(destination, parent, "&" + name); // NOI18N
        }
        return "??? &" + name; // NOI18N;
    }

    public String aliasQualification(MetadataNode parent)
    {
        TypeNode node = (TypeNode) typeRef.getRefNode();

        if (node != null) {
            return node.aliasQualification(parent);
        } 

        return super.aliasQualification(parent);
    }

    public String composeSimpleAliasName(boolean inInterface)
    {
        if ((!inInterface) && userAliasName && (getAliasName() != null)) {
            return getAliasName();
        }
        TypeNode node = (TypeNode) typeRef.getRefNode();
        if (node != null) {
            node.postProcess();
            // A reference to a struct reuses the struct's own alias. Any other target gets the
            // Address class, and an unresolved target gets "ref_".
            if (node.isStruct()) {
                return node.composeSimpleAliasName(inInterface);
            } else {
                if (USE_Address) {
                    return "com.sun.nc.Address"; // NOI18N
                } else {
                    return "ref_of_" + node.composeSimpleAliasName(inInterface);
                }
            }
        }
        return "ref_";
    }

    public String composeQualifiedAliasArrayElementName(MetadataNode parent)
    {
        return super.composeQualifiedAliasArrayElementName(parent, typeRef);
    }

    public org.openide.util.HelpCtx getHelpCtx()
    {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
      *   Returns MetadataNode specific properties.
      *
      *   @param expert if true return expert properties
      *   @return list of non-expert/expert properties
      */
    public ArrayList getNodeProperties(boolean expert)
    {
        ArrayList  propList = new ArrayList();

	    Node.Property prop = new MetadataNode.PropertyReadOnly(MetadataUtil.LBL_TypeName,
                                                               getDisplayName(),
                                                               MetadataUtil.HINT_TypeName,
                                                               expert);
	    propList.add(prop);

        propList.addAll(super.getNodeProperties(expert));

        // Adding properties of its type reference.
        if (typeRef.getRefNode() != null) {
            // The target's properties are appended with expert set to true, after this node's own
            // properties.
            propList.addAll(typeRef.getRefNode().getNodeProperties(true));
        }

        return propList;
    }

    public ArrayList getReferencedNodes()
    {
        ArrayList attributes = new ArrayList();

        // The type reference is the only node this type depends on.
        attributes.add(typeRef);

        return attributes;
    }

    /**
      *   Get the type reference.
      *   @return   the type reference.
      */
    public RefNode getRefID()
    {
        return typeRef;
    }

    /**
      *   refresh the AliasName because of changes to itself or children.
      *   @return   the refreshed  AliasName.
      */
    public String refreshAliasName()
    {
        TypeNode node = (TypeNode) typeRef.getRefNode();
        if (node != null) {
            if (node.isStruct()) {
                // The refresh mirrors composeSimpleAliasName. Struct targets have their alias
                // refreshed first. With USE_Address, the current alias is returned unchanged.
                return refreshAliasName(node.refreshAliasName());
            } else {
                if (USE_Address) {
                    return getAliasName();
                } else {
                    return refreshAliasName("ref_of_" + node.refreshAliasName());
                }
            }
        }
        return refreshAliasName("ref_");
    }

    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    /**
      *   RefTypeNode factory.  Creates and initializes a RefTypeNode.
      *
      *   @param  wset   the WorkSet associated with these nodes
      *   @param  elem   the DOM element used to initialize this RefTypeNode
      */
    public static final class Factory
    {
        public static RefTypeNode create(WorkSet wset, Element elem)
        {
            return create(wset, elem, false);
        }

        public static RefTypeNode create(WorkSet wset, Element elem, boolean isDefined)
        {
            RefTypeNode reftypeNode = new RefTypeNode(wset, elem, isDefined);

            reftypeNode.initialize();

            return reftypeNode;
        }
    }

    public boolean isStaticArray()
    {
        TypeNode node = (TypeNode) typeRef.getRefNode();
        if (node != null) {
            return node.isStaticArray();
        }
        return false;
    }

    public void getArrayDimension(ArrayList dimensions, ArrayList indices)
    {
        TypeNode node = (TypeNode) typeRef.getRefNode();
        if (node != null) {
            node.getArrayDimension(dimensions, indices);
        }
    }

    public void checkUnsupportedTypes()
    {
        if (hasCheckedType) // prevent re-entry
            return;

        // The flag is set before the target is examined, so a cycle that leads back here returns
        // at the guard.
        hasCheckedType = true;

        this.setCannotWrap(typeRefCannotWrap((TypeNode) typeRef.getRefNode()));

        // A wrappability already derived from the target is changed only when the node is still
        // supported and USE_Address is false; then only struct targets can be wrapped.
        if (!notSupported()) {
            if (!USE_Address) {
                TypeNode node = (TypeNode) typeRef.getRefNode();
                if (node != null) {
                    this.setCannotWrap(!node.isStruct());
                }
            }
        }

        updateDisplayName();
    }

    public boolean isConstType()
    {
        TypeNode node = (TypeNode) typeRef.getRefNode();
        if (node != null) {
            return node.isConstType();
        }
        return false;
    }

    // Not allowed to rename AliasName.
    public MetadataNode[] setUserAliasName(String name, boolean modifyAliasName, boolean addChange)
    {
        MetadataNode[] changedNodes = new MetadataNode[1];
        changedNodes[0] = this;
        return changedNodes;
    }

    protected void checkAndSetAutoSelected(boolean parentCannotWrap)
    {
        if (!needCheckAutoSelected(parentCannotWrap)) {
            return;
        }

        super.checkAndSetAutoSelected(parentCannotWrap);

        checkMyTypeRefAutoSelected(typeRef);
    }

    protected void setImpliedFlag(boolean implied)
    {
        // Nodes already marked implied, and nodes that cannot be wrapped, stop the propagation
        // here; otherwise the flag passes on to the target.
        if (impliedItem || cannotWrap) {
            return;
        }

        super.setImpliedFlag(implied);

        setImpliedFlag(typeRef);
    }

    protected void needDeclaration(HashSet typeSet)
    {
        // typeSet serves as a visited set, so each node is added once and reference cycles end.
        if (typeSet.contains(this)) {
            return;
        }
        typeSet.add(this);
        needDeclaration(typeSet, typeRef);
    }

    public TypeNode stripCVR()
    {
        // This reads the type map directly and does not use the resolved node, so it also works
        // before postProcess; with an unknown ID the node returns itself.
        TypeNode type = (TypeNode) wset.getTypeMap().get(typeRef.getRefID());
        if (type != null) {
            return type.stripCVR();
        }
        return this;
    }

    protected String getCplusName(String name)
    {
        // The unqualified name is cached in cplusName and reused only when name is null; a named
        // call is always recomputed, for example name "x" asks the target for "&x".
        if ((cplusName != null) && (name == null)) {
            return cplusName;
        }

        TypeNode node = (TypeNode) typeRef.getRefNode();
        if (name == null) {
            cplusName = node.getCplusName("&");
            return cplusName;
        }
        return node.getCplusName("&" + name);
    }

    public TypeNode getElementType()
    {
        TypeNode node = (TypeNode) typeRef.getRefNode();
        return node.getElementType();
    }

    public TypeNode targetRef()
    {
        return (TypeNode) typeRef.getRefNode();
    }

    public boolean isFuncPtr()
    {
		return ((TypeNode) typeRef.getRefNode()).isFuncPtr();
    }

    // For code generation
    public String genJniType()
    {
        // The Address alias is passed across JNI as an object; otherwise the target's JNI type is
        // used.
        if (getAliasName().equals("com.sun.nc.Address")) { // NOI18N
            return "jobject"; // NOI18N;
        }
        return ((TypeNode) typeRef.getRefNode()).genJniType();
    }

    public String genJniParamEncode()
    {
        String aliasName = getAliasName();
        // These are the mangled JNI descriptors for String and Address; any other alias uses the
        // target's encoding.
        if (aliasName.equals("java.lang.String")) { // NOI18N
            return "Ljava_lang_String_2"; // NOI18N
        } else if (aliasName.equals("com.sun.nc.Address")) { // NOI18N
            return "Lcom_sun_nc_Address_2"; // NOI18N
        }
		return ((TypeNode) typeRef.getRefNode()).genJniParamEncode();
    }

    public String genJniClassType(boolean isTarget)
    {
        // When not the target itself, the node asks the referenced type for its target form and
        // appends " &". For example, an 8-byte real gives "double &", while a "void *" result is
        // left as it is.
        if (!isTarget) {
			String targetip = ((TypeNode) typeRef.getRefNode()).genJniClassType(true);
            if (!targetip.equals("void *")) {
                targetip += " &"; // NOI18N
            }
			return targetip;
        }
		return "void *"; // NOI18N
    }

    public String genFullPathStructName()
    {
        return ((TypeNode) typeRef.getRefNode()).genFullPathStructName();
    }
}
