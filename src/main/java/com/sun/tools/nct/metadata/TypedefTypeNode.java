/*
 * Represents a typedef, a type node that names another type through a typeRef ID and forwards
 * naming and type queries to it. initialize reads the reference ID from the inner typedef element
 * after the base reads the common attributes from its parent. postProcess resolves the ID through
 * the work set's type map, post-processes the target and passes it this typedef's name, so the
 * methods that delegate through the RefNode must run after postProcess. getTypedefTarget and
 * stripCVR look the ID up in the map directly and follow typedef chains to their end.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;
import java.util.HashSet;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class TypedefTypeNode extends TypeNode implements TypeRefEntry {

    /**
     * Single descriptor for the referenced type's ID attribute, read from the inner element.
     */
    private static MetadataNode.PropEntry entries [] = {
        new MetadataNode.PropEntry("typeRef", "0", true),
    };
    private static int
        TYPEREF = 0;

    // member
    private RefNode typeRef = null;

    //check feature
    public boolean showInJavaTree(){
        return false;
    }



    protected TypedefTypeNode(WorkSet wset, Element elem, boolean createAlias) {
        super(wset, elem, createAlias);
    }

    protected void initialize() {
        initialize(elem);
    }

    /**
     * The wrapping type element is passed up so TypeNode reads ID, name and access from it; the
     * RefNode holds only the ID until postProcess resolves it.
     */
    protected void initialize(Element elem) {
        if (isInitialized() || elem == null) return;
        Element parent = MetadataUtil.getInstance().getParent(elem);
        super.initialize(parent);
        initialized = true;
        try {
            typeRef = new RefNode(entries[ TYPEREF ].getValue(elem));
        } catch (MetadataException e) {}

        //enhanced icon for typedef
        if (NCTMain.toInitIcon())
            setDefaultIconBase("com/sun/tools/nct/resources/Node");

    }

    @Override
	public String getShortDescription() {
        StringBuffer desc = new StringBuffer();
        desc.append(" ").append(composeDisplayName(true));
        return desc.toString();
    }

    /**
     * The target is post-processed before this node so its names are settled when
     * updateDisplayName composes this label; an ID missing from the map leaves the reference
     * unresolved, and the label shows ???.
     */
    public void postProcess() {
        if (isPostProcessed()) return;
        TypeNode typeNode = (TypeNode) wset.getTypeMap().get(typeRef.getRefID());
        typeRef.setRefNode(typeNode);
        if (typeNode != null)
            typeNode.postProcess();

        super.postProcess();

        // After the base post-processing, this typedef's name is passed to the resolved target.
        if (typeNode != null)
            typeNode.injectTypedefName(typeName);
        updateDisplayName();
    }

    /**
     * Qualification comes from the resolved target, so the typedef takes on the target's scope
     * prefix.
     */
    public String aliasQualification(MetadataNode parentTypeNode) {
        TypeNode targetNode = (TypeNode) typeRef.getRefNode();
        if (targetNode != null)
            return targetNode.aliasQualification(parentTypeNode);
        return super.aliasQualification(parentTypeNode);
    }

    public String composeQualifiedAliasName(MetadataNode parentTypeNode) {
        return super.composeQualifiedAliasName(parentTypeNode, typeRef);
    }

    public String composeQualifiedAliasArrayElementName(MetadataNode parentTypeNode) {
        return super.composeQualifiedAliasArrayElementName(parentTypeNode, typeRef);
    }

    public String composeSimpleAliasName(boolean refresh) {
        return super.composeSimpleAliasName(typeRef, refresh);
    }

    /**
     * realname is the fully qualified typedef name or the bare typeName; with qualify true, null
     * is passed as the scope so the target qualifies fully, otherwise it is named relative to
     * parentType.
     */
    public String composeDisplayName(boolean qualify) {
        TypeNode targetNode = (TypeNode) typeRef.getRefNode();
        String realname = qualify ? composeQualifiedName(nameForCxx, "") : typeName;
        return (targetNode == null) ?
                MetadataUtil.LBL_Typedef + " ??? " + realname :
                MetadataUtil.LBL_Typedef + " " + targetNode.composeQualifiedName(
                    nameForCxx, qualify ? null : parentType, realname);
    }

    public String composeSimpleName(byte stripScope) {
        return typeName;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Lists only the target's properties, in expert form; an unresolved typedef has none.
     */
    public ArrayList getNodeProperties(boolean expert) {
        ArrayList list = new ArrayList();
        if (typeRef.getRefNode() != null)
            list.addAll(typeRef.getRefNode().getNodeProperties(true));
        return list;
    }

    public ArrayList getReferencedNodes() {
        ArrayList list = new ArrayList();
        list.add(typeRef);
        return list;
    }

    public RefNode getRefID() {
        return typeRef;
    }

    public String refreshAliasName() {
        return refreshAliasName(typeRef);
    }

    public static final class Factory {
        public static TypedefTypeNode create(WorkSet wset, Element elem) {
            return create(wset, elem, false);
        }
        public static TypedefTypeNode create(WorkSet wset, Element elem, boolean createAlias) {
            TypedefTypeNode type = new TypedefTypeNode(wset, elem, createAlias);
            type.initialize();
            return type;
        }
    }

    /**
     * The flag is set before the target is examined, so repeated or cyclic calls return at once;
     * wrappability is taken from the target.
     */
    public void checkUnsupportedTypes() {
        if (hasCheckedType) return;
        hasCheckedType = true;
        setCannotWrap(typeRefCannotWrap( (TypeNode) typeRef.getRefNode()));
        updateDisplayName();
    }

    public boolean isStruct() {
        TypeNode targetNode = (TypeNode) typeRef.getRefNode();
        return targetNode != null ? targetNode.isStruct() : false;
    }

    public boolean isStaticArray() {
        TypeNode targetNode = (TypeNode) typeRef.getRefNode();
        return targetNode != null ? targetNode.isStaticArray() : false;
    }

    public void getArrayDimension(ArrayList s, ArrayList e) {
        TypeNode targetNode = (TypeNode) typeRef.getRefNode();
        if (targetNode != null)
            targetNode.getArrayDimension(s, e);
        return;
    }

    public boolean isCharType() {
        TypeNode targetNode = (TypeNode) typeRef.getRefNode();
        return targetNode != null ? targetNode.isCharType() : false;
    }

    public boolean isConstType() {
        TypeNode targetNode = (TypeNode) typeRef.getRefNode();
        return targetNode != null ? targetNode.isConstType() : false;
    }

    /**
     * Ignores every argument: no alias is stored and only this node is reported back.
     */
    public MetadataNode[] setUserAliasName(String newAliasName, boolean declAsParam, boolean apply) {
        MetadataNode[] nodelist = new MetadataNode[1];
        nodelist[0] = this;
        return nodelist;
    }

    /**
     * When a check is needed, the referenced type is checked after this node.
     */
    protected void checkAndSetAutoSelected(boolean origItem) {
        if (needCheckAutoSelected(origItem)) {
            super.checkAndSetAutoSelected(origItem);
            checkMyTypeRefAutoSelected(typeRef);
        }
    }

    /**
     * Nodes already implied or marked unwrappable are skipped; otherwise the flag is also applied
     * through the reference.
     */
    protected void setImpliedFlag(boolean select) {
        if (impliedItem || cannotWrap) return;
        super.setImpliedFlag(select);
        setImpliedFlag(typeRef);
    }


    /**
     * Adds this node, then the referenced type's declarations; the contains check stops repeats
     * and cycles.
     */
    protected void needDeclaration(HashSet decl) {
        if (decl.contains(this)) return;
        decl.add(this);
        needDeclaration(decl, typeRef);
        return;
    }

    /**
     * The map lookup by ID works before postProcess. Example: typedef A refers to typedef B, which
     * refers to a const node; B returns that const node as its typedef target, and A returns the
     * const node's stripCVR result.
     */
    public TypeNode stripCVR() {
        TypeNode targetNode = (TypeNode) wset.getTypeMap().get(typeRef.getRefID());
        if (targetNode != null)
            return targetNode.getTypedefTarget().stripCVR();
        return this;
    }

    /**
     * Follows a typedef chain through the type map to the first node that returns itself, or
     * returns this when the ID is not in the map.
     */
    public TypeNode getTypedefTarget() {
        TypeNode targetNode = (TypeNode) wset.getTypeMap().get(typeRef.getRefID());
        if (targetNode != null)
            return targetNode.getTypedefTarget();
        return this;
    }

    public boolean isUserDefinedType() {
        return true;
    }

    /**
     * This and the delegations below go through the resolved RefNode, so postProcess must already
     * have found a target.
     */
    public TypeNode getElementType() {
        return ((TypeNode)typeRef.getRefNode()).getElementType();
    }

    public TypeNode stripCVT() {
        return ((TypeNode)typeRef.getRefNode()).stripCVT();
    }

	public boolean isFuncPtr() {
		return ((TypeNode)typeRef.getRefNode()).isFuncPtr();
	}
	
	public String genJniType() {
		return ((TypeNode)typeRef.getRefNode()).genJniType();
	}
	
	public String genJniParamEncode() {
		return ((TypeNode)typeRef.getRefNode()).genJniParamEncode();
	}
	
	public String genJniClassType(boolean isCVR) {
		return ((TypeNode)typeRef.getRefNode()).genJniClassType(isCVR);
	}
	
	public String genFullPathStructName() {
		return ((TypeNode)typeRef.getRefNode()).genFullPathStructName();
	}
}
