/*
 * Wraps one MEMBER_TYPE element of a metadata document for display and for code generation.
 * Factory.create builds the node and runs initialize, which reads the element's attributes through
 * the entries table into fields. postProcess then looks up the member's type ID in the workset's
 * type map, sets readOnly and isBitField, and refreshes the display name. Display names, property
 * sheets, the wrap-support checks and the JNI name, parameter list and argument-conversion code
 * all read that resolved type, so postProcess must run before methods such as genJniSignature that
 * dereference it without a null check.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

/**
 * Class contains methods for creation and fetching information from the
 * metadata of a MEMBER_TYPE element.
 *
 */
public class MemberTypeNode extends MetadataNode implements TypeRefEntry {
    /**
     * Each entry gives an attribute name, a default string and a flag that is true only for name,
     * memberID and typeRef; initialize reads them by the index constants below.
     */
    private static PropEntry[] entries = {
        new PropEntry("name",       "", true),
        new PropEntry("memberID",   "", true),
        new PropEntry("access",     "public", false),
	new PropEntry("byteOffset", "0", false),
	new PropEntry("bitSize",    "-1", false),
	new PropEntry("bitOffset",  "0", false),
        new PropEntry("static",     "false", false),
        new PropEntry("mutable",    "false", false),
        new PropEntry("typeRef",    "0", true),
    };
    /**
     * Each index must equal its entry's position in entries, or initialize reads the wrong
     * attribute into a field.
     */
    private static int MEMBERNAME       = 0;
    private static int MEMBERID         = 1;
    private static int MEMBERACCESS     = 2;
    private static int MEMBERBYTEOFFSET = 3;
    private static int MEMBERBITSIZE    = 4;
    private static int MEMBERBITOFFSET  = 5;
    private static int MEMBERSTATIC     = 6;
    private static int MEMBERMUTABLE    = 7;
    private static int TYPEREF          = 8;
    private String memberName = null;
    private String memberID = null;				      
    private String memberAccess = null;
    private Integer memberByteOffset = null;
    private Integer memberBitSize = null;
    /**
     * Set only in postProcess, from whether the element carries a non-empty bitSize attribute, not
     * from the parsed memberBitSize value.
     */
    private boolean isBitField    = false;
    private Integer memberBitOffset = null;
    private Boolean memberStatic = null;
    private Boolean memberMutable = null;
    private RefNode typeRef = null;
    private boolean readOnly = false;

    public boolean getIsBitField() {
        return isBitField;
    }

    /**
     * Unboxes memberBitSize, so this throws NullPointerException when initialize returned early or
     * a MetadataException stopped it before that field was set.
     */
    public int getBitFieldSize() {
        return memberBitSize.intValue();
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Constructor creates member associated with a member type element with
     * the specified parent.
     *
     * @param wset a workset object containing this element's collaboration
     *	      graph
     * @param elem this node's representative element from the metadata document
     * @param inclusive flag for whether this node's collaboration graph rooted
     *                  at this node or if it is a top-level inclusive node with
     *                  a graph of its own
     */
    protected MemberTypeNode(WorkSet wset, Element elem, boolean inclusive) {
        super(wset, elem, inclusive);
    }

    protected void initialize() {
        initialize(elem);
    }

    protected void initialize(Element elem) {
        // Initialization runs at most once, and a null element leaves the node uninitialized.
        if (isInitialized() || elem == null)
            return;

        // The superclass is initialized with the parent of elem as found by MetadataUtil, not with
        // elem itself.
        super.initialize(MetadataUtil.getInstance().getParent(elem));

        // The flag is set before parsing, so a failed parse still counts as initialized and leaves
        // the later fields null.
        initialized = true;

        // A MetadataException from any read skips the remaining assignments, while a
        // NumberFormatException from non-numeric offset or size text is not caught here.
        try {
            memberName = entries[MEMBERNAME].getValue(elem);
            memberID = entries[MEMBERID].getValue(elem);
            memberAccess = entries[MEMBERACCESS].getValue(elem);
            memberByteOffset =
                new Integer(entries[MEMBERBYTEOFFSET].getValue(elem));
            memberBitSize = new Integer(entries[MEMBERBITSIZE].getValue(elem));
            memberBitOffset =
		new Integer(entries[MEMBERBITOFFSET].getValue(elem));
            memberStatic = entries[MEMBERSTATIC].getBooleanValue(elem);
            memberMutable = entries[MEMBERMUTABLE].getBooleanValue(elem);

            // Only the referenced type's ID is stored here; postProcess attaches the actual
            // TypeNode.
            typeRef = new RefNode(entries[TYPEREF].getValue(elem));
        } catch (MetadataException e) { }

        if (NCTMain.toInitIcon()) {
            setDefaultIconBase(
                "com/sun/tools/nct/resources/Node");
        }

        setUserCanRename(true);
    }

    public String getShortDescription() {
        return " " + composeDisplayName(true);
    }

    /**
     * Runs once; resolves the type before calling super.postProcess and updateDisplayName so both
     * see the resolved type and the bit-field flag.
     */
    public void postProcess() {
        if (isPostProcessed())
            return;

        TypeNode refType = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        typeRef.setRefNode(refType);

        if (refType != null) {
            // The referenced type is post-processed first so that isConstType reflects its
            // finished state.
            refType.postProcess();

            readOnly = refType.isConstType();
            // The readOnly attribute on the element mirrors the flag; if the type ID is not in the
            // map, neither the flag nor the attribute is touched.
            if (readOnly)
                elem.setAttribute("readOnly", "true");
            else
                elem.removeAttribute("readOnly");
        }

        // DOM getAttribute returns an empty string for an absent attribute, so only an explicit
        // bitSize marks a bit field.
        String bitSize = elem.getAttribute("bitSize");
        if (!bitSize.equals("")) 
	    isBitField = true;

        super.postProcess();
	updateDisplayName();
    }

    /**
     * Public access adds no prefix, and other access values add a "value: " prefix; for example, a
     * private member "count" whose type is unresolved gives "private: ??? count". When qualify is
     * false, the type builds the name relative to parentType.
     */
    public String composeDisplayName(boolean qualify) {
        TypeNode type = (TypeNode)typeRef.getRefNode();
        String name = qualify ? composeQualifiedName(nameForCxx, "") : memberName;
        String access = "";
        if ((memberAccess != null) && (!memberAccess.equals("public")))
            access = memberAccess + ": ";
        if (type == null)
            return (access + "??? " + name);
        else {
            return (access + type.composeQualifiedName(nameForCxx,
                        qualify ? null : parentType, name));
        }
    }

    public String composeAliasDisplayName(boolean qualify) {
        return VariableTypeNode.composeAliasAccessorNames((TypeNode)
			typeRef.getRefNode(), getAliasName(), parentType, qualify);
    }

    /**
     * Returns the plain member name whatever anonFlag is.
     */
    public String composeSimpleName(byte anonFlag) {
        return memberName;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * The copy gets its own icon and a tooltip built from the alias display name instead of the
     * member name.
     */
    public MetadataNode copyNode() {
        MetadataNode outputNode = super.copyNode();
	outputNode.setDefaultIconBase(
            "com/sun/tools/nct/resources/methodPublic");

        outputNode.setShortDescription(" " + composeAliasDisplayName(true));
        return outputNode;
    }

    protected MetadataChildren getMetadataChildren() {
        return (MetadataChildren)getChildren();
    }

    /**
     * Properties are listed as name, type (only when resolved), access, static and mutable,
     * followed by the superclass's properties; a null name, access, static or mutable field throws
     * NullPointerException here.
     */
    public ArrayList getNodeProperties(boolean advanced) {
        ArrayList propList = new ArrayList();

        // name
        propList.add(new PropertyReadOnly(
                    MetadataUtil.LBL_MemberName, memberName.toString(),
                    MetadataUtil.HINT_MemberName, advanced));

        // type
        if (typeRef.getRefNode() != null) {
            propList.add(new PropertyReadOnly(
                        MetadataUtil.LBL_type,
                        typeRef.getRefNode().getDisplayName(),
                        MetadataUtil.HINT_type, advanced));
        }

        // access
        propList.add(new PropertyReadOnly(
                    MetadataUtil.LBL_MemberAccess, memberAccess.toString(),
                    MetadataUtil.HINT_MemberAccess, advanced));

        // static
        propList.add(new PropertyReadOnly(
                    MetadataUtil.LBL_MemberStatic, memberStatic.toString(),
                    MetadataUtil.HINT_MemberStatic, advanced));

        // mutable
        propList.add(new PropertyReadOnly(
                    MetadataUtil.LBL_MemberMutable, memberMutable.toString(),
                    MetadataUtil.HINT_MemberMutable, advanced));

        propList.addAll(super.getNodeProperties(advanced));
        return(propList);
    }

    /**
     * Adds only the type's alias name, and only when the type reference has been resolved.
     */
    public void addNodePropertiesForTargetNode(ArrayList propList,
					       boolean advanced) {
        if (typeRef.getRefNode() != null) {
            propList.add(new PropertyReadOnly(
		    MetadataUtil.LBL_type,
		    typeRef.getRefNode().composeAliasDisplayName(),
		    MetadataUtil.HINT_type, advanced));
        }
    }

    /**
     * Returns a new one-element list holding the type reference on every call.
     */
    public ArrayList getReferencedNodes() {
        ArrayList typeRefs = new ArrayList();
        typeRefs.add(typeRef);
        return(typeRefs);
    }

    public RefNode getRefID() {
	return(typeRef);
    }

    /**
     * Public factory methods for the MemberTypeNode class.
     */

    public static final class Factory {

	/**
	 * The two-argument form always creates a non-inclusive node.
	 */
	public static MemberTypeNode create(WorkSet wset, Element elem) {
	    return(MemberTypeNode.Factory.create(wset, elem, false));
	}

	public static MemberTypeNode create(WorkSet wset, Element elem,
	                                    boolean inclusive) {
	    MemberTypeNode node = new MemberTypeNode(wset, elem, inclusive);
	    // Initialization happens here rather than in the constructor, so nodes built through the
	    // factory are ready to use.
	    node.initialize();
	    return(node);
	}
    }

    /**
     * Marks the member as not wrappable when its type cannot be wrapped, its name is null or
     * empty, its access is not public, or its name starts with "_vptr." or "_vb."; the check runs
     * only once per node.
     */
    public void checkUnsupportedTypes() {
	if (hasCheckedType)
	    return;
	hasCheckedType = true;
	boolean unsupported = false;
	TypeNode type = (TypeNode)typeRef.getRefNode();

	unsupported |= typeRefCannotWrap(type);
	// The |= keeps a true result from the type check.
	unsupported |= ((memberName == null) || memberName.equals(""));

        if (!unsupported) {
            if ((memberAccess != null) && !memberAccess.equals("public")) {
	        unsupported = true;
            }
        }

        // Skip compiler-generated virtual table and virtual base pointers

        if (!unsupported) {
	    if ((memberName != null) &&
	        (memberName.startsWith("_vptr.") || 
		memberName.startsWith("_vb."))) {

		unsupported = true;
	    }
        }

	// The display name is refreshed only when the member is marked unsupported.
	setCannotWrap(unsupported);
	if (unsupported)
	    updateDisplayName();
    }
    /**
     * When a check is needed, the auto-select state also passes to the member's type reference.
     */
    protected void checkAndSetAutoSelected(boolean autoSelect) {
        if (needCheckAutoSelected(autoSelect)) {
            super.checkAndSetAutoSelected(autoSelect);
	    checkMyTypeRefAutoSelected(typeRef);
        }
    }

    /**
     * Members already implied or marked unwrappable stop the spread; otherwise the flag is set
     * here and passed on to the type reference.
     */
    protected void setImpliedFlag(boolean implied) {
        if (impliedItem || cannotWrap)
            return;
        super.setImpliedFlag(implied);
	setImpliedFlag(typeRef);
    }

    /**
     * True only for non-static members whose type is a reference type or is const; the type is
     * read from the map directly, so this also works before postProcess, and a null static flag
     * counts as non-static.
     */
    public boolean isConstOrRefNonStaticMember() {
	if (memberStatic != null && memberStatic.booleanValue())
	    return(false);

	if (typeRef == null)
	    return(false);
	
        TypeNode refType = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
	return(refType instanceof RefTypeNode)
	    || (refType != null && refType.isConstType());
    }

    protected void needDeclaration(HashSet needSet) {
        // Adding this node before following typeRef stops endless recursion through cyclic type
        // references.
        if (needSet.contains(this))
            return;

        needSet.add(this);
	needDeclaration(needSet, typeRef);
    }

    public void emitVarType(PrintStream out) {
	emitJavaType(out, typeRef, true);
    }

    protected String getCplusTypeName() {
	return(getCplusTypeName(typeRef));
    }

    public boolean isStatic() {
	return(memberStatic.booleanValue());
    }

    protected TypeNode getVarType() {
	return((TypeNode)typeRef.getRefNode());
    }

    /**
     * Always null, so no C++-level type info is emitted for members.
     */
    public String getMaptype() {
	// Type info for struct/union members should be stored
	// in the Java container class, so there is not need
	// for type info at the C++ level.
	return(null);
    }

    public TypeNode getNodeType() {
	return(getVarType());
    }

    public String genJniNativeName() {
	return(getAliasName());
    }

    /**
     * Builds the JNI function name: for example, prefix "pkg", class "Foo", alias "my_var" and
     * getter true give "Java_pkg_Foo__1getmy_1var", plus "At" when the member's type is a static
     * array. Each underscore in the alias becomes "_1" per JNI name mangling.
     */
    protected String genJniSignature(String prefix, String classname,
	boolean inArg, boolean getter, boolean customizer, Node[] array) {

	StringBuffer output = new StringBuffer();
	output.append("Java_");
	output.append(prefix + "_");
	output.append(classname + "__1");
	output.append((getter ? "get" : "set"));
	output.append(replaceString(getAliasName(), "_", "_1"));
	TypeNode varType = getVarType();
	if (varType.isStaticArray())
	    output.append("At");

	return(output.toString());
    }

    /**
     * Every list starts with the jlong container; a setter adds arg1 of the target's JNI type, and
     * a static-array target adds one int per dimension, so a 2-D array setter gives ", jlong
     * container, <jnitype> arg1, int p1, int p2".
     */
    protected String genJniParamList(boolean inArg, boolean getter,
	boolean customizer) {

	TypeNode targetType = getVarType().targetRef();
	String output = ", jlong container";
	if (!getter)
	    output += ", " + targetType.genJniType() +  " arg1";

	// For static arrays, add integer args for index into each
	// dimension of the array
	if (targetType.isStaticArray()) {
	    ArrayList sizeList = new ArrayList();
	    ArrayList dimList = new ArrayList();
	    targetType.getArrayDimension(sizeList, dimList);
	    int numElem = sizeList.size();

	    for (int i = 1; i <= numElem; i++) 
		output += ", int p" + i;
	}

	return(output);
    }

    /**
     * Emits C++ code that turns arg1 into newArg1: a jobject is cast through CONTAINER_CAST, and a
     * jstring goes through GetStringNative with a NULL check. Any other JNI type yields an empty
     * string.
     */
    protected String genJniObjArgAccess() {
	StringBuffer output = new StringBuffer();
	TypeNode varType = getNodeType();
	TypeNode targetType = varType.targetRef();
	String targetTypeStr = targetType.genJniType();

	if (targetTypeStr.equals("jobject")) { 
	    TypeNode stripType = targetType.stripCVT();
	    String containerObj;
	    String ptrObj;
	    // Types with a container reference use the member-pointer container over their C++ name;
	    // otherwise a plain container over either const char * (when a map type exists) or the JNI
	    // class type.
	    if (stripType.getContainerRef() != null) {
		containerObj = stripType.getCplusName();
		ptrObj = "Nc::NcMemPtrContainer";
	    } else {
		containerObj = (getMapType() != null) ?
				"const char *" : targetType.genJniClassType(false);
		ptrObj = "Nc::NcContainer";
	    }
	    output.append("\t\t\t" + ptrObj + "< " + containerObj + " > *" +
			    "newArg1 = ");
	    // Only pointer types get the NULL guard, since arg1 may then be a null Java reference.
	    if (stripType instanceof PtrTypeNode) {
		output.append("(arg1 == NULL) ? NULL :");
	    }
	    output.append("\n\t\t\t\tCONTAINER_CAST(env, arg1, " + 
		"(" + ptrObj + "< " + containerObj + " >*)0);\n\n");
	} else if (targetTypeStr.equals("jstring")) {
	    String stringObj;
	    if (targetType.isStaticArray()) {
		// Const static arrays keep a const prefix on the stripped element name.
		stringObj = (targetType.isConstType() ? "const " : "") +
		            targetType.stripCVT().getCplusName();
	    } else {
	        stringObj = targetType.getCplusName();
	    }
	    output.append("\t\t\t" + stringObj + " newArg1" + 
			" = (arg1 == NULL) ? NULL :\n");
	    output.append("\t\t\t\t(" + stringObj + ")" + 
		"Nc::NcRuntime::GetStringNative(env, arg1" +
		");\n\n");
	}

	return(output.toString());
    }
}
