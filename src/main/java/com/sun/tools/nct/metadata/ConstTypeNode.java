/*
 * Models a const-qualified C/C++ type as a tree node that wraps a reference to the type it
 * qualifies. The Factory builds each node and initializes it, which reads the element's typeRef
 * attribute into a RefNode that holds only an ID. postProcess then resolves that ID through the
 * work set's type map, post-processes the target first and refreshes this node's display name.
 * After that, most queries forward to the resolved target, adding " const" where a C++ spelling is
 * built, so postProcess must run before them.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;
import java.util.HashSet;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class ConstTypeNode extends TypeNode implements TypeRefEntry {

    /**
     * Attribute descriptors read from the DOM element; TYPEREF indexes the typeRef entry.
     */
    private static PropEntry[] entries = {
	new PropEntry("typeRef", "0", true)	/* typeref */
    };

    private static int TYPEREF		= 0;

    /**
     * Holds only the referenced type ID after initialize; postProcess stores the resolved node in
     * it.
     */
    private RefNode typeRef;

    public static final class Factory {
	public static ConstTypeNode create(WorkSet wset, Element elem) {
	    return create(wset, elem,false);
	}

	/**
	 * Construction and initialization happen together here, so a node from the Factory has already
	 * read its element.
	 */
	public static ConstTypeNode create(WorkSet wset, Element elem,
						boolean isSynthesized) {
	    ConstTypeNode d =
		new ConstTypeNode(wset, elem, isSynthesized);
	    d.initialize();
	    return d;
	}
    }

    protected ConstTypeNode(WorkSet wset, Element elem, boolean isSynthesized) {
	super(wset, elem, isSynthesized);
	typeRef = null;
    }

    protected void initialize() {
	initialize(elem);
    }

    /**
     * Does nothing when already initialized or when there is no element. The superclass is
     * initialized from the parent of the element, not the element itself. If the typeRef lookup
     * throws MetadataException, typeRef stays null from the constructor.
     */
    protected void initialize(Element elem) {
	if (isInitialized() || elem == null)
	    return;
	super.initialize(MetadataUtil.getInstance().getParent(elem));
	initialized = true;

	try {
	    typeRef =
		new RefNode(entries[TYPEREF].getValue(elem));
	} catch (MetadataException e) {
	}

	if (NCTMain.toInitIcon()) {	// init iconbases and text
	    setDefaultIconBase("com/sun/tools/nct/resources/Node");
	    setName(MetadataUtil.LBL_const);
	    setShortDescription(MetadataUtil.HINT_node);
	}
    }

    public void postProcess () {
	if (isPostProcessed())
	    return;
	// The target is looked up by ID and post-processed first, so its names exist when
	// updateDisplayName composes this node's name.
	TypeNode t = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
	typeRef.setRefNode(t);
	if (t != null)
	    t.postProcess();
	super.postProcess();
        updateDisplayName();
    }

    /**
     * Yields the target's simple name, a space, then MetadataUtil.LBL_const, e.g. "int" + " " +
     * LBL_const; with no resolved target only the label remains.
     */
    public String composeSimpleName(byte target) {
	TypeNode ref = (TypeNode)typeRef.getRefNode();
	StringBuffer buf = new StringBuffer();
	if (ref != null) {
	    buf.append(ref.composeSimpleName(target));
	    buf.append(' ');
	}
	buf.append(MetadataUtil.LBL_const);
	return buf.toString();
    }

    public String composeSimpleAliasName(boolean full) {
	return super.composeSimpleAliasName(typeRef,full);
    }

    /**
     * Alias qualification follows the underlying type when it is resolved.
     */
    public String aliasQualification(MetadataNode n) {
	TypeNode ref = (TypeNode) typeRef.getRefNode();
	if (ref != null)
	    return ref.aliasQualification(n);
	else
	    return super.aliasQualification(n);
    }

    public String composeQualifiedAliasName(MetadataNode n) {
		return super.composeQualifiedAliasName(n, typeRef);
    }

	public String composeQualifiedAliasArrayElementName(MetadataNode n) {
		return super.composeQualifiedAliasArrayElementName(n, typeRef);
	}


    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Appends the target's properties after this node's own, always requested as not editable
     * (true).
     */
    public ArrayList getNodeProperties(boolean notEditable) {
	ArrayList nodeProperties = new ArrayList();
	nodeProperties.addAll(super.getNodeProperties(notEditable));
	if (typeRef.getRefNode() != null)
	   nodeProperties.addAll(typeRef.getRefNode().getNodeProperties(true));
	return nodeProperties;
    }

    public ArrayList getReferencedNodes() {
	ArrayList children = new ArrayList();
	children.add(typeRef);
	return children;
    }

    public RefNode getRefID() {
	return typeRef;
    }

    public String refreshAliasName() {
		return refreshAliasName(typeRef);
    }

    /**
     * hasCheckedType makes this run once; whether the node can be wrapped is decided from the
     * target type.
     */
    public void checkUnsupportedTypes() {
		if (hasCheckedType)
		return;
	hasCheckedType = true;
	setCannotWrap(typeRefCannotWrap((TypeNode) typeRef.getRefNode()));
        updateDisplayName();
    }

    /**
     * isStruct, isStaticArray and isCharType report the target's answer and false while the target
     * is unresolved.
     */
    public boolean isStruct() {
		TypeNode ref = (TypeNode) typeRef.getRefNode();
		return (ref != null) ? ref.isStruct() : false;
    }

	public boolean isStaticArray() {
		TypeNode ref = (TypeNode)typeRef.getRefNode();
		return (ref != null)?ref.isStaticArray():false;
	}

	public void getArrayDimension(ArrayList arrayDim, ArrayList arrayAlias){
		TypeNode ref = (TypeNode)typeRef.getRefNode();
		if (ref != null)
			ref.getArrayDimension(arrayDim,arrayAlias);
	}

	public boolean isCharType() {
		TypeNode ref = (TypeNode)typeRef.getRefNode();
		return (ref != null)?ref.isCharType():false;
	}


	public boolean isConstType() {
		return true;
	}

    /**
     * Alias names are not stored on this node: the arguments are ignored and only this node is
     * returned.
     */
    public MetadataNode[] setUserAliasName(String s, boolean applyAll, boolean typedefName) {
	MetadataNode[] nodes = {this};
	return nodes;
    }

    protected void checkAndSetAutoSelected(boolean on) {
	if (needCheckAutoSelected(on)) {
	    super.checkAndSetAutoSelected(on);
	    checkMyTypeRefAutoSelected(typeRef);
	}
    }

    /**
     * Stops when already implied or not wrappable; otherwise marks this node and passes the flag
     * on to the target.
     */
    protected void setImpliedFlag(boolean on) {
	if (impliedItem || cannotWrap)	// already set-> stop
	    return;
	super.setImpliedFlag(on);
	setImpliedFlag(typeRef);
    }

	
    /**
     * Reads the type map directly rather than typeRef's resolved node, so it works before
     * postProcess; with no map entry this node itself is returned.
     */
    public TypeNode getCVTarget() {
	TypeNode ref =
	    (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
	return (ref != null)?ref.getCVTarget():this;
    }
    
    public TypeNode stripCVR() {
		TypeNode ref =
			(TypeNode)wset.getTypeMap().get(typeRef.getRefID());
		return (ref != null)?ref.stripCVR():this;
    }

    
   /**
    * genNodes acts as a visited set, so a type reached twice is processed once and the walk along
    * typeRef terminates.
    */
   protected void needDeclaration(HashSet genNodes) {
	if (genNodes.contains(this))
	    return;
	genNodes.add(this);
	needDeclaration(genNodes, typeRef);
	}

    public TypeNode getElementType() {
	TypeNode tn = (TypeNode)typeRef.getRefNode();
	return tn.getElementType();
	}


    /**
     * Only the form without a suffix is cached. With post null the target is asked for its name
     * with " const"; with post "*" the target receives "const *".
     */
    protected String getCplusName(String post) {
	if (cplusName != null && post == null)
	    return cplusName;
	TypeNode tn = (TypeNode)typeRef.getRefNode();
	if (post == null) {
	    cplusName = tn.getCplusName(" const");
	    return cplusName;
	}
	return tn.getCplusName("const " + post);
	}


    /**
     * This and the following generators forward to the resolved target.
     */
    public boolean isFuncPtr() {
		TypeNode t = (TypeNode)typeRef.getRefNode();
		return t.isFuncPtr();
    }
    public TypeNode stripCVT() {
	TypeNode t = (TypeNode)typeRef.getRefNode();
	return t.stripCVT();
    }
    public String genJniType() {
	TypeNode t = (TypeNode)typeRef.getRefNode();
	return t.genJniType();
    }
    public String genJniParamEncode() {
	TypeNode t = (TypeNode)typeRef.getRefNode();
	return t.genJniParamEncode();
    }
    public String genJniClassType (boolean jni) {
	TypeNode t = (TypeNode)typeRef.getRefNode();
	return t.genJniClassType(true);
    }
    /**
     * Builds " const" plus the target's own suffix, e.g. a const of a const whose target is
     * unresolved gives " const const".
     */
    public String genCVSuffix() {
	TypeNode t = (TypeNode)typeRef.getRefNode();
	String suf = " const";
	if (t != null)
		suf += t.genCVSuffix();
	return suf;
    }
    public String genFullPathStructName() {
	TypeNode t = (TypeNode)typeRef.getRefNode();
	return t.genFullPathStructName();
    }

}
