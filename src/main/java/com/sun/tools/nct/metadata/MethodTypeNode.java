/*
 * Models one C++ function, operator or constructor, or, when isType is set, a function type, as a
 * node built from an XML DOM element. The constructor reads only mapType, and Factory.create then
 * runs initialize. initialize reads the attributes through the positional entries table, collects
 * parm, thrown and templateArgument children, and registers named functions in the work set's type
 * map by methodID. postProcess later resolves each RefNode through that same map, and most naming
 * and property methods expect it to have run. The rest composes C++ display names, Java alias
 * names for operators, JNI signatures and C++ glue snippets, and decides whether the function can
 * be wrapped.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.utility.Debug;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;

import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

/**
 * Named functions and function types share this class, so many methods test isType first and take
 * a separate path for function types.
 */
public class MethodTypeNode extends TypeNode
		implements MappableEntry, TypeRefEntry {

    /**
     * Read only in checkUnsupportedTypes; while it is true, function types are not rejected by the
     * first test of that chain.
     */
    private static boolean USE_Address = true;

    /**
     * One shared instance is assigned as the access of every function type in initialize.
     */
    private final static AccessAttribute PUBLIC = new AccessAttribute("public");

    /**
     * When true, artificial parameters are skipped in the Java-facing lists and parentType is
     * passed when composing names; initialize overwrites the default.
     */
    protected boolean classMethod = true;

    protected boolean isType = false;
    /**
     * Set when a templateFormal child is found; it adds a "template <...>" prefix to display names
     * and makes the node unwrappable.
     */
    private boolean isTemplate = false;
    /**
     * Set by a templateArgument child or by a name ending in '>'; templateBaseID is resolved into
     * templateBase during postProcess.
     */
    private boolean isTemplateInstance = false;
    private String templateBaseID = null;
    private MetadataNode templateBase = null;

    /**
     * Mirrors methodOverloaded; setOverloadedAttribute updates both, plus the element attribute,
     * together.
     */
    protected boolean overloaded = false;
    /**
     * Read directly from the element's "abstract" attribute, separately from methodAbstract, which
     * comes from the entries table.
     */
    protected boolean isAbstract = false;

    public boolean isAbstractMethod() {
	return isAbstract;
    }

    protected boolean catchException = true;
    protected String[] catchExceptionTypes = null;

    /**
     * Each list is created when the first matching child is seen, so null means the element had no
     * child of that kind; parmList holds ParameterTypeNode, thrownList RefNode and
     * templateArgumentList TemplateArgumentNode.
     */
    private ArrayList parmList = null;
    private ArrayList thrownList = null;
    private ArrayList templateArgumentList = null;

    /**
     * The index constants below address this array by position, so inserting or moving an entry
     * changes which attribute every lookup in initialize reads.
     */
    private static PropEntry[] entries = { // DO NOT REORDER!
	new PropEntry("name", "", true),
	new PropEntry("methodID", "", true),
	new PropEntry("typeRef", "0", true),
	new PropEntry("export", "true", false),
	new PropEntry("access", AccessAttribute.toString(
		    AccessAttribute.getDefault()), false),
	new PropEntry("special", "false", false),
	new PropEntry("virtual", "false", false),
	new PropEntry("abstract", "false", false),
	new PropEntry("inline", "false", false),
	new PropEntry("explicit", "false", false),
	new PropEntry("static", "false", false),
	new PropEntry("overloaded", "false", false),
	new PropEntry("calltype", "standard", false)
    };

    /**
     * Each value is the position of the matching PropEntry in entries.
     */
    private static int METHODNAME = 0;
    private static int METHODID = 1;
    private static int TYPEREF = 2;
    private static int METHODEXPORT = 3;
    private static int METHODACCESS = 4;
    private static int METHODSPECIAL = 5;
    private static int METHODVIRTUAL = 6;
    private static int METHODABSTRACT = 7;
    private static int METHODINLINE = 8;
    private static int METHODEXPLICIT = 9;
    private static int METHODSTATIC = 10;
    private static int METHODOVERLOADED = 11;
    private static int METHODCALLTYPE = 12;

    /**
     * Filled only by initialize; a field stays null if initialize returned early or a
     * MetadataException stopped it partway.
     */
    private String methodName = null;
    private String methodID = null;
    private RefNode typeRef = null;
    private Boolean methodExport = null;
    private AccessAttribute methodAccess = null;
    private Boolean methodSpecial = null;
    private Boolean methodVirtual = null;
    private Boolean methodAbstract = null;
    private Boolean methodInline = null;
    private Boolean methodExplicit = null;
    private Boolean methodStatic = null;
    private Boolean methodOverloaded = null;
    private String methodCalltype = null;

    /**
     * A user-chosen Java return type; null means the mapping is derived from the resolved return
     * type.
     */
    private String mapType = null;

    /**
     * Null-safe: an unset flag reads as false.
     */
    public boolean isStatic() {
	return ((methodStatic != null) && methodStatic);
    }

    public boolean isVirtual() {
	return ((methodVirtual != null) && methodVirtual);
    }

    public boolean isExportedMethod() {
	return ((methodExport != null) && methodExport);
    }

    public boolean isPublicMethod() {
	return ((methodAccess != null) && methodAccess.isPublic());
    }

    public String getMapType() {
	return mapType;
    }

    /**
     * Passes isAlias true and fullPath false, so this is the return type's simple alias name, or
     * "void" when typeRef is not yet resolved; typeRef itself must exist, which initialize
     * ensures.
     */
    public String getDefaultMapType() {
	return composeReturnType((TypeNode)typeRef.getRefNode(), true,
				 false, this.parentType, false);
    }

    public void setMapType(String mapType) {
	setMapType(mapType, true);
    }

    /**
     * The test compares references, not contents, so an equal but distinct string still counts as
     * a change and triggers updateAttributes when update is true.
     */
    public void setMapType(String mapType, boolean update) {
	if (this.mapType != mapType) {
	    this.mapType = mapType;
	    if (update)
		updateAttributes();
	}
    }

    public void setReturnTypeMapping(String map) {
	setMapType(map, true);
    }

    public String getReturnTypeMapping() {
	// Same fallback as getDefaultMapType when no mapping was set.
	return (mapType != null ? mapType :
		composeReturnType((TypeNode)typeRef.getRefNode(), true,
				  false, this.parentType, false));
    }

    public String[] getReturnTypeMappings() {
	return ParameterTypeNode.getAlternativeMapTypes(
		(mapType != null ? mapType : getReturnTypeMapping()));
    }

    /**
     * Constructors are encoded with the name "{" and destructors with "}" throughout this class.
     */
    public boolean isCtor() {
	return methodName.equals("{");
    }

    /**
     * A lone artificial parameter counts as empty, so a member function whose only parameter is
     * artificial returns true, while any list of two or more returns false even if the first is
     * artificial.
     */
    public boolean hasEmptyParmList() {
	if (parmList != null) {
	    int count = parmList.size();
	    if (count == 0) {
		return true;
	    } else if (count > 1) {
		return false;
	    } else { // count == 1
		return ((ParameterTypeNode)(parmList.get(0))).isArtificial();
	    }
	} else {
	    return true;
	}
    }

    /**
     * An unresolved return type, before postProcess or with an unknown ID, counts as no return
     * value, as does an alias name of "void".
     */
    public boolean hasReturnValue() {
	TypeNode tr = (TypeNode)typeRef.getRefNode();
	if (tr != null) {
	    String trName = tr.getAliasName();
	    return (trName != null && !trName.equals("void"));
	} else {
	    return false;
	}
    }

    public RefNode getReturnTypeRef() {
	return typeRef;
    }

    public boolean isCompilerGenerated() {
	// DOM getAttribute returns an empty string for a missing attribute, so only an explicit "true"
	// matches.
	String str = elem.getAttribute("defaultConstructor");
	return (str != null && str.equals("true"));
    }

    public boolean isFunctionType() {
	return isType;
    }

    public boolean isFunctionTemplate() {
	return isTemplate;
    }

    public boolean isOverloaded() {
	return overloaded;
    }

    public boolean isCtorDtor() {
	return (methodName.equals("{") ||
		methodName.equals("}"));
    }

    public boolean toCatchException() {
	return catchException;
    }

    public String[] getCatchExceptionTypes() {
	return catchExceptionTypes;
    }

    /**
     * Only mapType is read here; every other field waits for initialize, which Factory.create
     * calls next.
     */
    protected MethodTypeNode(WorkSet work, Element el,
			     boolean needsDefaultProperties) {
	super(work, el, needsDefaultProperties);

	String mapType = el.getAttribute("mapType");
	// An empty string is how DOM reports an absent attribute, so it leaves mapType null; update is
	// false so no attribute write happens before initialization.
	if (mapType != null && !mapType.equals(""))
	    setMapType(mapType, false);
    }

    protected void initialize(boolean classMethod, boolean isType) {
	initialize(this.elem, classMethod, isType);
    }

    protected void initialize(Element el,
			      boolean classMethod, boolean isType) {

	// Repeated calls do nothing once initialized, which makes initialize idempotent.
	if (isInitialized() || (el == null ))
	    return;

	this.classMethod = classMethod;
	this.isType = isType;

	// The superclass is initialized from the parent element, and initialized is set right after,
	// so the guard above holds even if later steps throw.
	super.initialize(MetadataUtil.getInstance().getParent(el));
	initialized = true;

	String aa = el.getAttribute("abstract");
	isAbstract = (aa != null && aa.equals("true"));

	// A MetadataException from any getValue skips the rest of this block, leaving later fields
	// null and overloaded at its default.
	try {
	    typeRef = new RefNode(entries[TYPEREF].getValue(el));
	    methodName = entries[METHODNAME].getValue(el);
	    methodID = entries[METHODID].getValue(el);
	    // Function types get fixed flags: not exported, public, static and not virtual or
	    // overloaded; only the calltype is read from the element.
	    if (this.isType) {
		methodExport = Boolean.FALSE;
		methodAccess = PUBLIC;
		methodSpecial = Boolean.FALSE;
		methodVirtual = Boolean.FALSE;
		methodAbstract = Boolean.FALSE;
		methodInline = Boolean.FALSE;
		methodExplicit = Boolean.FALSE;
		methodStatic = Boolean.TRUE;
		methodOverloaded = Boolean.FALSE;
		methodCalltype = entries[METHODCALLTYPE].getValue(el);
	    } else {
		methodExport = entries[METHODEXPORT].getBooleanValue(el);
		methodAccess = new AccessAttribute(
			entries[METHODACCESS].getValue(el));
		methodSpecial = entries[METHODSPECIAL].getBooleanValue(el);
		methodVirtual = entries[METHODVIRTUAL].getBooleanValue(el);
		methodAbstract = entries[METHODABSTRACT].getBooleanValue(el);
		methodInline = entries[METHODINLINE].getBooleanValue(el);
		methodExplicit = entries[METHODEXPLICIT].getBooleanValue(el);
		methodStatic = entries[METHODSTATIC].getBooleanValue(el);
		methodOverloaded = entries[METHODOVERLOADED].getBooleanValue(el);
		methodCalltype = entries[METHODCALLTYPE].getValue(el);
	    }
	    // Unboxing assumes getBooleanValue returned a non-null Boolean.
	    overloaded = methodOverloaded;
	} catch (MetadataException e) {
	}

	// Only named functions are registered by methodID, so function types cannot be found through
	// the type map.
	if (!this.isType)
	    wset.getTypeMap().put(methodID, this);

	// Children are examined in document order; an exception on one child is logged by Debug.dump
	// and the loop moves on to the next.
	ArrayList list = MetadataUtil.getInstance().getChildren(el);

	if (list.size() > 0) {
	    for (int i = 0; i < list.size(); i++) {
		Element tmp = (Element)list.get(i);
		try {
		    String tag = tmp.getTagName();
		    if (tag.equals("parm")) {
			if (parmList == null)
			    parmList = new ArrayList(1);
			parmList.add(ParameterTypeNode.Factory.create(wset, tmp));
		    } else if (tag.equals("thrown")) {
			if (thrownList == null)
			    thrownList = new ArrayList(1);

			RefNode ref = new RefNode(tmp.getAttribute("typeRef"));
			thrownList.add(ref);
		    } else if (tag.equals("templateArgument")) {
			// A later templateArgument child replaces templateArgumentList and templateBaseID
			// rather than adding to them.
			isTemplateInstance = true;
			ArrayList argList =
				MetadataUtil.getInstance().getChildren(tmp);
			templateBaseID = tmp.getAttribute("templateBase");
			templateArgumentList = new ArrayList(1);
			for (int j = 0; j < argList.size(); j++) {
			    Element r = (Element)argList.get(j);
			    TemplateArgumentNode argNode =
				TemplateArgumentNode.Factory.create(wset, r);
			    templateArgumentList.add(argNode);
			}
		    } else if (tag.equals("templateFormal")) {
			isTemplate = true;
		    }
		} catch (Exception e) {
		    Debug.dump(e);
		}
	    }
	}

	// Names such as "max<int>" mark a template instance; the operators ">>", ">" and "->" also end
	// in '>' and are excluded by name.
	if (methodName.endsWith(">") && !methodName.equals(">>") &&
	    !methodName.equals(">") && !methodName.equals("->"))
	    isTemplateInstance = true;

	if (NCTMain.toInitIcon())
	    setDefaultIconBase("com/sun/tools/nct/resources/Node");

	// Constructors and destructors keep their fixed names; every other function may be renamed by
	// the user.
	if (!methodName.equals("{") &&
	    !methodName.equals("}"))
	    setUserCanRename(true);
    }

    /**
     * The leading space is part of the description text.
     */
    public String getShortDescription() {
	return " " + composeDisplayName(true);
    }

    public String getMethodID() {
	return methodID;
    }

    /**
     * Runs once per node; the return type is resolved and post-processed before the superclass
     * step, and a missing ID leaves the reference null.
     */
    public void postProcess() {
	if (isPostProcessed())
	    return;

	TypeNode t = (TypeNode)(wset.getTypeMap().get(
		    typeRef.getRefID()));
	typeRef.setRefNode(t);
	if (t != null)
	    t.postProcess();

	super.postProcess();

	if (templateArgumentList != null) {
	    for (int i = 0; i < templateArgumentList.size(); i++) {
		TemplateArgumentNode argNode =
		    (TemplateArgumentNode)templateArgumentList.get(i);
		argNode.postProcess();
	    }
	}
	// The template base is looked up by ID only; it is not post-processed here.
	if (templateBaseID != null) {
	    templateBase = (TypeNode)wset.getTypeMap().get(templateBaseID);
	}

	// Each thrown type ID is expected to resolve, because postProcess is called on the result
	// directly.
	if (thrownList != null) {
	    for (int i = 0; i < thrownList.size(); i++) {
		RefNode ref = (RefNode)thrownList.get(i);
		ref.setRefNode((TypeNode)(wset.getTypeMap().get(
			    ref.getRefID())));
		ref.getRefNode().postProcess();
	    }
	}
	if (parmList != null) {
	    for (int i = 0; i < parmList.size(); i++) {
		((ParameterTypeNode)parmList.get(i)).postProcess();
	    }
	}

	// The display name is refreshed last, once all references are resolved.
	updateDisplayName();
    }

    /**
     * A user or automatic alias wins unless ignoreUserAliasFlag is set or no alias exists;
     * otherwise the Java name is derived, for example "+=" gives "op_plus_assign" and a
     * constructor gives its parent's alias name.
     */
    public String composeSimpleAliasName(boolean ignoreUserAliasFlag) {
	if (ignoreUserAliasFlag || (!userAliasName && !hasBeenAutoRenamed())
		|| (getAliasName() == null)) {
	    if (isType) {
		return MetadataUtil.LBL_FunctionType;
	    }

	    TypeNode retType = (TypeNode)typeRef.getRefNode();

	    return defaultJavaFunctionName(methodName, (classMethod ? parentType
						    : null), retType);
	}

	return getAliasName();
    }

    /**
     * Builds the Java-facing signature, for instance R Global.add(A, B) for a module-level
     * function, or R Pkg.Cls.name(A) for a member, with alias names for every part.
     */
    public String composeAliasDisplayName(boolean fullPath) {
	if (isType) {
	    return MetadataUtil.LBL_FunctionType;
	}
	TypeNode retType = (TypeNode)typeRef.getRefNode();
	StringBuffer strbuf = new StringBuffer();
	// A user mapping replaces the computed return type; note it is followed by a space just like
	// the computed form.
	if (mapType != null) {
	    strbuf.append(mapType + " ");
	} else {
	    strbuf.append(returnTypeNameAndSpace(methodName, retType,
		true, true, this.parentType, false));
	}
	if (fullPath) {
	    if (parentType == null || parentType instanceof ModuleTypeNode) {
		strbuf.append("Global" + ".");
	    } else {
		strbuf.append(parentType.composeQualifiedAliasName(null)
		    + ".");
	    }
	}
	strbuf.append(composeSimpleAliasName(false));
	strbuf.append("(");

	// Without a parameter list the output ends in "()".
	if (parmList == null) {
	    strbuf.append(')');
	} else {
	    int parmCount = parmList.size();
	    boolean first = true;
	    for (int i = 0; i < parmCount; i++) {
		ParameterTypeNode parm = (ParameterTypeNode)parmList.get(i);
		// Each parameter is post-processed first so its type reference is resolved before its name
		// is composed.
		parm.postProcess();
		// A varargs parameter ends the list, so it and anything after it are left out.
		if (parm.isVarArgs()) {
		    break;
		}
		// Artificial parameters are hidden only for class methods; for other functions they are
		// printed like any parameter.
		if (parm.isArtificial() && classMethod)
		    continue; // internal param, don't include
		if (first)
		    first = false;
		else
		    strbuf.append(", ");
		strbuf.append(parm.composeQualifiedAliasName(this.parentType));
	    }
	    strbuf.append(')');
	}

	return strbuf.toString();
    }

    /**
     * Artificial parameters are always skipped here, whatever classMethod is; cplusFlag selects
     * the plain C++ type name, otherwise names are qualified, relative to parentType unless
     * fullPath is set.
     */
    private void appendParameterTypes(StringBuffer strbuf,
	boolean fullPath, boolean cplusFlag) {

	strbuf.append("(");

	if (parmList != null) {
	    for (int i = 0; i < parmList.size(); i++) {
		ParameterTypeNode parm = (ParameterTypeNode)parmList.get(i);
		parm.postProcess();
		if (parm.isArtificial())
		    continue; // internal param, don't include

		if (cplusFlag) {
		    strbuf.append(parm.getCplusTypeName());
		} else {
		    strbuf.append(parm.composeQualifiedName(nameForCxx,
			fullPath ? null : this.parentType, ""));
		}
		if (i + 1 < parmList.size())
		    strbuf.append(", ");
	    }
	}

	strbuf.append(')');
    }

    /**
     * Pointer and reference declarators are parenthesized so they bind to the function, for
     * instance "*" becomes "(*)" in "R (*)(A)"; other declarators pass through and null or empty
     * yields "".
     */
    private static String makeFunctionDeclarator(String declarator) {
	if (declarator == null || declarator.equals(""))
	    return "";
	else if (declarator.endsWith("*") || declarator.endsWith("&")) {
	    return ("(" + declarator + ")");
	} else {
	    return declarator;
	}
    }

    /**
     * The const or volatile qualifier of a member function is taken from the type of its
     * artificial first parameter; with no parameters or a non-artificial first one the suffix is
     * empty.
     */
    private String composeCVSuffix() {
	if (parmList == null)
	    return "";
	ParameterTypeNode parm = (ParameterTypeNode)parmList.get(0);
	parm.postProcess();
	if (!parm.isArtificial())
	    return "";
	TypeNode parmType = parm.getNodeType();
	if (parmType != null)
	    parmType.postProcess();
	return parmType.genCVSuffix();
    }

    /**
     * Assembles return type, declarator, full-path parameter list and cv suffix; typeKind 1
     * switches return and parameter types to their C++ names.
     */
    private String composeFunctionType(byte typeKind,
	String declarator) {
	TypeNode retType = (TypeNode)typeRef.getRefNode();
	if (retType != null)
	    retType.postProcess();

	StringBuffer strbuf = new StringBuffer();
	strbuf.append(returnTypeNameAndSpace(methodName, retType,
	    false, true, this.parentType, typeKind == 1));
	strbuf.append(makeFunctionDeclarator(declarator));
	appendParameterTypes(strbuf, true,
	    typeKind == 1);
	strbuf.append(composeCVSuffix());

	return strbuf.toString();
    }

    /**
     * For named functions only the C++ function name is returned, such as "operator += " or
     * "~Name", without return type or parameters; function types get the whole composed type.
     */
    public String composeSimpleName(byte typeKind, String declarator) {

	if (isType)
	    return composeFunctionType(typeKind, declarator);

	TypeNode retType = (TypeNode)typeRef.getRefNode();
	if (retType != null)
	    retType.postProcess();

	if (isType) {
	    StringBuffer strbuf = new StringBuffer();
	    strbuf.append(returnTypeNameAndSpace(methodName, retType,
          				   false, true, this.parentType,
          			typeKind == 1));
	    strbuf.append(makeFunctionDeclarator(declarator));

	    appendParameterTypes(strbuf, false,
          			    typeKind == 1);
	    strbuf.append(composeCVSuffix());
	    return strbuf.toString();
	} else {
	    return standardCplusFunctionName(methodName,
		this.parentType, retType,
		typeKind == 1,
		/*genJniName*/ false);
	}
    }

    /**
     * Produces text such as "protected: template <...> R Cls::name(A, B)", with the access prefix
     * only when it is not public.
     */
    public String composeDisplayName(boolean fullPath) {
	TypeNode retType = (TypeNode)typeRef.getRefNode();
	if (retType != null)
	    retType.postProcess();

	standardCplusFunctionName(methodName,
	    (classMethod ? parentType : null), retType, false, false);

	StringBuffer strbuf = new StringBuffer();
	if (methodAccess != null && !methodAccess.isPublic())
	    strbuf.append(methodAccess.toString() + ": ");

	if (isTemplate) {
	    strbuf.append("template <...> ");
	}
	strbuf.append(returnTypeNameAndSpace(methodName, retType,
	    false, true, this.parentType, false));

	// The qualifier is added only with fullPath and a non-module parent, so module-level functions
	// appear unqualified.
	if (fullPath && (parentType != null &&
	    !(parentType instanceof ModuleTypeNode))) {
	    strbuf.append(parentType.composeQualifiedName(nameForCxx, "")
		+ "::");
	}
	strbuf.append(standardCplusFunctionName(methodName,
	    (classMethod ? parentType : null), retType, false, false));
	appendParameterTypes(strbuf, fullPath, false);
	return strbuf.toString();
    }

    /**
     * For function types the parent argument is ignored and the result matches composeSimpleName.
     */
    public String composeQualifiedName(byte typeKind,
	MetadataNode parent, String declarator) {
	if (isType)
	    return composeFunctionType(typeKind, declarator);
	return super.composeQualifiedName(typeKind, parent, declarator);
    }

    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }

    /**
     * The copy's icon is chosen in order: constructor or destructor, then any function whose
     * parent is null or not a ClassTypeNode, then ordinary methods.
     */
    public MetadataNode copyNode() {
	MetadataNode tmp = super.copyNode();
	tmp.setShortDescription(
		" " + composeAliasDisplayName(true));
	if (isCtorDtor()) {
	    tmp.setDefaultIconBase("com/sun/tools/nct/resources/constructorPublic");
	} else if (parentType == null || !(parentType instanceof ClassTypeNode)) {
	    tmp.setDefaultIconBase("com/sun/tools/nct/resources/methodStPublic");
	} else {
	    tmp.setDefaultIconBase("com/sun/tools/nct/resources/methodPublic");
	}
	return tmp;
    }

    /**
     * Adds the editable return-type mapping first, then one editable entry per listed parameter,
     * numbered from 1.
     */
    public void addNodePropertiesForTargetNode(ArrayList list,
	boolean copyMode) {

	list.add(new PropertyReadWrite(this,
	    MetadataUtil.LBL_ReturnType, getReturnTypeMapping(),
        MetadataUtil.HINT_ReturnType, copyMode));

	if (parmList != null) {
	    int parmCount = 1;
	    for (int i = 0; i < parmList.size(); i++) {
		ParameterTypeNode parm = (ParameterTypeNode)parmList.get(i);
		if (parm.isVarArgs()) {
		    break;
		}
		if (parm.isArtificial() && classMethod)
		    continue; // internal param, don't include

		String tmpTxt = MetadataUtil.LBL_Parameter + " " + parmCount;

		list.add(new PropertyReadWrite(parm,
			    tmpTxt, parm.getTypeMapping(),
			    MetadataUtil.HINT_ParameterType, copyMode));

		// The counter advances only for non-artificial parameters, so when classMethod is false an
		// artificial first parameter and the next one both get number 1.
		if (!parm.isArtificial())
		    parmCount++;
	    }
	}
    }

    /**
     * Read-only counterpart of the parameter part above, showing composed C++ names and using the
     * same skipping and numbering rules.
     */
    void addParameterProps(ArrayList list, boolean copyMode) {
	if (parmList != null) {
	    int parmCount = 1;
	    for (int i = 0; i < parmList.size(); i++) {
		ParameterTypeNode parm = (ParameterTypeNode)parmList.get(i);
		if (parm.isVarArgs()) {
		    break;
		}
		if (parm.isArtificial() && classMethod)
		    continue; // internal param, don't include

		String tmpTxt = MetadataUtil.LBL_Parameter + " " + parmCount;

		list.add(new PropertyReadOnly(tmpTxt,
			    parm.composeSimpleName(nameForCxx),
			    MetadataUtil.HINT_ParameterType, copyMode));

		if (!parm.isArtificial())
		    parmCount++;
	    }
	}
    }

    /**
     * Rows come in a fixed order: name, parameters, return type (left out for constructors and
     * destructors), access, then the Boolean flags; the flag fields must be non-null, which needs
     * initialize to have finished without an exception.
     */
    public ArrayList getNodeProperties(boolean copyMode) {

	String returnType = (typeRef.getRefNode() == null) ? "void" :
	(typeRef.getRefNode()).composeDisplayName();

	ArrayList list = new ArrayList();

	String tmpTxt;

	// Constructors and destructors show composeSimpleName(nameForCxx) instead of the raw "{" or
	// "}" marker.
	if (isCtorDtor()) {
	    tmpTxt = composeSimpleName(nameForCxx);
	} else {
	    tmpTxt = methodName;
	}
	list.add(new PropertyReadOnly(
		MetadataUtil.LBL_MethodName, tmpTxt,
		MetadataUtil.HINT_MethodName, copyMode));
	// parameters
	addParameterProps(list, copyMode);
	// returnType
	if (!isCtorDtor())
	    list.add(new PropertyReadOnly(
		    MetadataUtil.LBL_ReturnType, returnType,
		    MetadataUtil.HINT_ReturnType, copyMode));
	// access
	list.add(new PropertyReadOnly(
		MetadataUtil.LBL_MethodAccess, methodAccess.toString(),
		MetadataUtil.HINT_MethodAccess, copyMode));
	// abstract ......................................
	list.add(new PropertyReadOnly(
		MetadataUtil.LBL_MethodAbstract, methodAbstract.toString(),
		MetadataUtil.HINT_MethodAbstract, copyMode));
	// static ...............................
	list.add(new PropertyReadOnly(
		MetadataUtil.LBL_MethodStatic, methodStatic.toString(),
		MetadataUtil.HINT_MethodStatic, copyMode));
	// overloaded ............................
	list.add(new PropertyReadOnly(
		MetadataUtil.LBL_MethodOverloaded,
		methodOverloaded.toString(),
		MetadataUtil.HINT_MethodOverloaded, copyMode));
	// virtual .........................
	list.add(new PropertyReadOnly(
		MetadataUtil.LBL_MethodVirtual, methodVirtual.toString(),
		MetadataUtil.HINT_MethodVirtual, copyMode));
	// inline ...............................
	list.add(new PropertyReadOnly(
		MetadataUtil.LBL_MethodInline, methodInline.toString(),
		MetadataUtil.HINT_MethodInline, copyMode));
	// explicit ...........................
	list.add(new PropertyReadOnly(
		MetadataUtil.LBL_MethodExplicit, methodExplicit.toString(),
		MetadataUtil.HINT_MethodExplicit, copyMode));
	// special ................................
	list.add(new PropertyReadOnly(
		MetadataUtil.LBL_MethodSpecial, methodSpecial.toString(),
		MetadataUtil.HINT_MethodSpecial, copyMode));

	return list;
    }

    protected Sheet createSheet() {
	return Property.createSheet(getNodeProperties(false));
    }

    public String getName() {
	return methodName;
    }

    public String getID() {
	return methodID;
    }

    public boolean isComplete() {
	return true;
    }

    /**
     * Gathers referenced nodes from template arguments, parameters and thrown types, then adds the
     * return RefNode itself rather than its target; duplicates are kept and thrown references must
     * already be resolved.
     */
    public ArrayList getReferencedNodes() {
	ArrayList list = new ArrayList();

	if (templateArgumentList != null) {
	    for (int i = 0; i < templateArgumentList.size(); i++) {
		MetadataNode tmp = (MetadataNode)templateArgumentList.get(i);
		ArrayList l = tmp.getReferencedNodes();
		if (l != null)
		    list.addAll(l);
	    }
	}

	if (parmList != null) {
	    for (int i = 0; i < parmList.size(); i++) {
		MetadataNode tmp = (MetadataNode)parmList.get(i);
		ArrayList l = tmp.getReferencedNodes();
		if (l != null)
		    list.addAll(l);
	    }
	}

	if (thrownList != null) {
	    for (int i = 0; i < thrownList.size(); i++) {
		RefNode tmp = (RefNode)thrownList.get(i);
                        MetadataNode mn = tmp.getRefNode();
		ArrayList l = mn.getReferencedNodes();
		if (l != null)
		    list.addAll(l);
	    }
	}

	list.add(typeRef);
	return list;
    }

    public RefNode getRefID() {
	return typeRef;
    }

    /**
     * The constructor is protected, so creation goes through create, which always pairs
     * construction with initialize; the four-argument form passes false for
     * needsDefaultProperties.
     */
    public static final class Factory {
	public static MethodTypeNode create(WorkSet work, Element el,
		boolean classMethod, boolean isType) {
	    return Factory.create(work, el, classMethod, isType, false);
	}
	public static MethodTypeNode create(WorkSet work, Element el,
	    boolean classMethod, boolean isType,
	    boolean needsDefaultProperties) {
	    MethodTypeNode node =
		new MethodTypeNode(work, el, needsDefaultProperties);
	    node.initialize(classMethod, isType);
	    return node;
	}
    };

    /**
     * Evaluated once per node through hasCheckedType; an ordered chain sets the initial verdict
     * and later steps can only add unwrappable reasons, each guarded so it runs only while the
     * node is still wrappable.
     */
    public void checkUnsupportedTypes() {
	if (hasCheckedType) {
	    return;
	}
	hasCheckedType = true;

	// function types are unsupported unless USE_Address is set
	if (isType && !USE_Address) {
	    setCannotWrap(true);
	} else if (methodName.equals("}")) {
	    // Destructors are never wrapped.
	    setCannotWrap(true);
	// parent class is not supported
	} else if (parentType != null && parentType.notSupported()) {
	    setCannotWrap(true);
	} else if (methodName.equals("{")
	    && ((StructTypeNode)parentType).getIsAbstract()) {
	    setCannotWrap(true);
	} else {
	    // templates and unwrappable return types
	    setCannotWrap(isTemplate || typeRefCannotWrap((TypeNode)typeRef.getRefNode()));
	}

	// go through arguments--can't wrap if any of the arguments can't be
	if (!notSupported() && parmList != null) {
	    // Each parameter runs its own check first; the first unsupported one marks this function
	    // and stops the loop.
	    for (int i = 0; i < parmList.size(); i++) {
		MetadataNode node = (MetadataNode)parmList.get(i);

		node.checkUnsupportedTypes();

		if (node.notSupported()) {
		    setCannotWrap(true);
		    break;
		}
	    }
	}

	// see if can't wrap any exceptions, if so, can't wrap yourself
	if (!notSupported() && thrownList != null) {
	    // Thrown types get the same treatment, so they must already be resolved by postProcess.
	    for (int i = 0; i < thrownList.size(); i++) {
		RefNode refNode = (RefNode)thrownList.get(i);
		TypeNode node = (TypeNode)refNode.getRefNode();

		node.checkUnsupportedTypes();

		if (node.notSupported()) {
		    setCannotWrap(true);
		    break;
		}
	    }
	}

	// non-public members are unsupported
	if (!cannotWrap && methodAccess != null && !methodAccess.isPublic()) {
	    // Any access other than public makes the function unwrappable.
	    setCannotWrap(true);
	}

	// a template instance without template arguments can only be wrapped
	// when a header file or a user include file is used
	if (!cannotWrap && isTemplateInstance && (templateArgumentList == null)) {
	    // The function stays wrappable only if a header file is included or the user include file
	    // is enabled.
	    if (! NCTMain.getInstance().getIncludeHeaderFile()) {
		if (! wset.getUserIncludeFileEnabled())
		     setCannotWrap(true);
	    }
		
	}

	// a global main() cannot be wrapped
	if (!cannotWrap && methodName.equals("main") &&
        (parentType == null || parentType instanceof ModuleTypeNode)) {
           // Only a main at module level or without a parent is rejected; a member named main is
           // unaffected.
           setCannotWrap(true);
        }

	// The display name is refreshed only when the verdict is unwrappable.
	if (cannotWrap) {
	    updateDisplayName();
	}
    }

    private static final String composeReturnType(TypeNode t,
	boolean isAlias,
	boolean fullPath, MetadataNode parent, boolean isCplus) {
	// Precedence: a null type gives "void", isCplus wins over isAlias, and fullPath picks the
	// qualified form of either naming scheme.
	if (t == null) {
	    return "void";
	} else if (isCplus) {
	    return t.getCplusName();
	} else if (isAlias) {
	    return (fullPath ? t.composeQualifiedAliasName(parent)
						: t.composeSimpleAliasName());
	} else {
	    return (fullPath ? t.composeQualifiedName(nameForCxx, parent, "")
					: t.composeSimpleName(nameForCxx));
	}
    }

    public static final String returnTypeNameAndSpace(
	    String methodName, TypeNode retType,
	    boolean isAlias, boolean fullPath,
	    MetadataNode parent, boolean isCplus) {
	// Constructors, destructors and conversion operators named "typedef" get no return type; every
	// other name, operators included, gets the return type followed by one space.
	if ((methodName != null) && !methodName.equals("")) {
	    switch (methodName.charAt(0)) {
		case '{':
		case '}':
		    return "";

		case '+':
		case '-':
		case ',':
		case '*':
		case '/':
		case '%':
		case '^':
		case '&':
		case '|':
		case '~':
		case '!':
		case '=':
		case '<':
		case '>':
		case '(':
		case '[':
		     return composeReturnType(retType, isAlias,
					    fullPath, parent, isCplus) + " ";
		default:
		    if (methodName.equals("typedef") ) {
			return "";
		    }
	    }
	}
	return composeReturnType(retType,
	    isAlias, fullPath, parent, isCplus) + " ";
    }

    // true if the name starts with an operator character
    private final boolean isOperatorName(String name) {
	// Only the first character is tested, so "new", "delete" and "typedef" do not count, and
	// neither do the constructor and destructor markers.
	if ((name != null) && !name.equals(""))  {
	    switch (name.charAt(0)) {
		case '+':
		case '-':
		case ',':
		case '*':
		case '/':
		case '%':
		case '^':
		case '&':
		case '|':
		case '~':
		case '!':
		case '=':
		case '<':
		case '>':
		case '(':
		case '[':
		    return true;
	    }
	}
	return false;
    }

    // special case handling for c++ special-named methods
    public final String standardCplusFunctionName(String name,
	MetadataNode parent, TypeNode retType,
	boolean noJniName,  boolean genJniName) {

	// Template arguments follow the base name after a space for template instances that have them,
	// except for operators when genJniName is set.
	String suffix = cplusFunctionBaseName(name,
						parent, retType, noJniName);

	if (isTemplateInstance && (templateArgumentList != null) &&
		(!isOperatorName(name) || !genJniName)) {
		suffix += " " +
		StructTypeNode.generateCplusTemplateArguments(
		    templateArgumentList, parent, genJniName || noJniName);
	}
	return suffix;
    }


    /**
     * Maps the encoded name to C++ spelling: operators carry a trailing space, as in "+=" to
     * "operator += ", a constructor becomes the parent type name and a destructor "~" plus it, or
     * "_ctor_" and "_dtor_" without a parent; null or empty gives "".
     */
    public final String cplusFunctionBaseName(String name,
	MetadataNode parent, TypeNode retType, boolean noJniName) {
	if ((name != null) && !name.equals("")) {
	    switch (name.charAt(0)) {
		case '{':
		    return (parent == null ? "_ctor_" : parent.getTypeName());
		case '}':
		    return (parent == null ? "_dtor_" : "~" + parent.getTypeName());

		case '+':
		    if (name.equals("++"))
			return "operator ++ ";
		    if (name.equals("+="))
			return "operator += ";
		    return "operator + ";

		case '-':
		    if (name.equals("--"))
			return "operator -- ";
		    if (name.equals("-="))
			return "operator -= ";
		    if (name.equals("->"))
			return "operator -> ";
		    return "operator - ";

		case ',':
		    return "operator , ";
		case '*':
		    if (name.equals("*="))
			return "operator *= ";
		    return "operator * ";
		case '/':
		    if (name.equals("/="))
			return "operator /= ";
		    return "operator / ";
		case '%':
		    if (name.equals("%="))
			return "operator %= ";
		    return "operator % ";
		case '^':
		    if (name.equals("^="))
			return "operator ^= ";
		    return "operator ^ ";
		case '&':
		    if (name.equals("&&"))
			return "operator && ";
		    if (name.equals("&="))
			return "operator &= ";
		    return "operator & ";
		case '|':
		    if (name.equals("||"))
			return "operator || ";
		    if (name.equals("|="))
			return "operator |= ";
		    return "operator | ";
		case '~':
		    return "operator ~ ";
		case '!':
		    if (name.equals("!=")) {
			// With noJniName the '!' in these operators is written as the character reference
			// &#x21; instead.
			return noJniName ? "operator &#x21;= " :
			    "operator != ";
		    }
		    return noJniName ? "operator &#x21; " :
					"operator ! ";
		case '=':
		    if (name.equals("==")) {
			return "operator == ";
		    }
		    return "operator = ";
		case '<':
		    if (name.equals("<<"))
			return "operator << ";
		    if (name.equals("<="))
			return "operator <= ";
		    if (name.equals("<<="))
			return "operator <<= ";
		    return "operator < ";
		case '>':
		    if (name.equals(">>"))
			return "operator >> ";
		    if (name.equals(">="))
			return "operator >= ";
		    if (name.equals(">>="))
			return "operator >>= ";
		    return "operator > ";
		case '(':
		    return "operator () ";
		case '[':
		    return "operator [] ";

		default:
		    if (name.equals("new[]"))
			return "operator new[] ";
		    if (name.equals("delete[]"))
			return "operator delete[] ";
		    if (name.equals("new"))
			return "operator new ";
		    if (name.equals("delete"))
			return "operator delete ";
		    // A conversion operator is spelled from its return type, using nameForJavaDoc when
		    // noJniName is set; any other name is returned unchanged.
		    if (retType != null && name.equals("typedef")) {
			return "operator " +
				retType.composeSimpleName((noJniName ? nameForJavaDoc : nameForCxx)) + " ";
		    }
		    return name;
	    }
	} else {
	    return "";
	}
    }

    public final String defaultJavaFunctionName(String methodName,
	MetadataNode parent, TypeNode retType) {
	// Java template arguments are appended directly after the base name with no separating space.
	String suffix = javaFunctionBaseName(methodName, parent, retType);
	if (isTemplateInstance && (templateArgumentList != null)) {
	    suffix += StructTypeNode.generateJavaTemplateArguments(
				templateArgumentList, parent);
	}
	return suffix;
    }

    /**
     * Java-safe counterpart of cplusFunctionBaseName: "*=" gives "op_time_assign", "[" gives
     * "op_ref", and a destructor under a parent becomes "finalize".
     */
    public final String javaFunctionBaseName(String methodName,
	MetadataNode parent, TypeNode retType) {
	if (methodName == null)
	    return "";
	switch (methodName.charAt(0)) {
	    case '{':
		return (parent == null ?
		    "_ctor_" : parent.getAliasName());
	    case '}':
		return (parent == null ?
			"_dtor_" :
			"finalize");

	    case '+':
		if (methodName.equals("++"))
		    return "op_plus_plus";
		if (methodName.equals("+="))
		    return "op_plus_assign";
		return "op_plus";

	    case '-':
		if (methodName.equals("--"))
		    return "op_minus_minus";
		if (methodName.equals("-="))
		    return "op_minus_assign";
		if (methodName.equals("->"))
		    return "op_pointer";
		return "op_minus";

	    case ',':
		return "op_comma";
	    case '*':
		if (methodName.equals("*="))
		    return "op_time_assign";
		return "op_star";
	    case '/':
		if (methodName.equals("/="))
		    return "op_div_assign";
		return "op_divide";
	    case '%':
		if (methodName.equals("%="))
		    return "op_mod_assign";
		return "op_modulo";
	    case '^':
		if (methodName.equals("^="))
		    return "op_xor_assign";
		return "op_xor";
	    case '&':
		if (methodName.equals("&&"))
		    return "op_and";
		if (methodName.equals("&="))
		    return "op_and_assign";
		return "op_amp";
	    case '|':
		if (methodName.equals("||"))
		    return "op_or";
		if (methodName.equals("|="))
		    return "op_or_assign";
		return "op_bitor";
	    case '~':
		return "op_negate";
	    case '!':
		if (methodName.equals("!=")) {
		    return "op_neq";
		}
		return "op_not";
	    case '=':
		if (methodName.equals("==")) {
		    return "op_equal";
		}
		return "op_assign";
	    case '<':
		if (methodName.equals("<<"))
		    return "op_shl";
		if (methodName.equals("<="))
		    return "op_lte";
		if (methodName.equals("<<="))
		    return "op_shl_assign";
		return "op_lt";
	    case '>':
		if (methodName.equals(">>"))
		    return "op_shr";
		if (methodName.equals(">="))
		    return "op_gte";
		if (methodName.equals(">>="))
		    return "op_shr_assign";
		return "op_gt";
	    case '(':
		return "op_call";
	    case '[':
		return "op_ref";

	    default:
		if (methodName.equals("new[]"))
		    return "op_array_new";
		if (methodName.equals("delete[]"))
		    return "op_array_delete";
		if (methodName.equals("new"))
		    return "op_new";
		if (methodName.equals("delete"))
		    return "op_delete";
		// A conversion operator uses its return type's alias with dots turned into underscores, so
		// an alias "a.b.C" yields "op_a_b_C"; ordinary names go through cppToJavaFilter.
		if (retType != null && methodName.equals("typedef")) {
		    return ("op_" +
			retType.composeSimpleAliasName().replace('.', '_'));
		}
		return cppToJavaFilter(methodName);
	}
    }

    /**
     * True only for a non-static, non-public operator= with exactly two parameters whose second
     * parameter's type, after stripCVR(), is the given node itself by identity.
     */
    public boolean isNonPublicAssignment(TypeNode typeNode) {
	if ((methodName != null) && methodName.equals("=") &&
	    (methodAccess != null) && !methodAccess.isPublic() &&
	    (methodStatic == null || !methodStatic.booleanValue()) &&
	    (parmList != null) && (parmList.size() == 2)) {
	    ParameterTypeNode parameter =
		(ParameterTypeNode)parmList.get(1);
	    return (parameter.getType().stripCVR() == typeNode);
	}
	return false;
    }

    public boolean isFunction() {
	return true;
    }

    public int javaParameterCount() {
	return javaParameterCount(this.parmList);
    }

    /**
     * Drops a trailing varargs and a leading artificial parameter, so [artificial, int, double,
     * varargs] counts 4 - 1 - 1 = 2; null gives 0.
     */
    private static int javaParameterCount(ArrayList parmList) {
	if (parmList == null)
	    return 0;
	int count = parmList.size();
	if (count > 0 &&
	    ((ParameterTypeNode)parmList.get(count - 1)).isVarArgs())
		count--;
	if (count > 0 &&
	    ((ParameterTypeNode)parmList.get(0)).isArtificial())
		count--;
	return count;
    }

    /**
     * Returns true when Java parameter counts differ, when checkParms is set, staticness matches
     * and every compared parameter has the same type, or when any compared pair differs in parent
     * or alias name; otherwise false.
     */
    public boolean overloadFunction(MetadataNode node, boolean checkParms) {
	if (!(node instanceof MethodTypeNode))
	    return false;
	MethodTypeNode method2 = (MethodTypeNode)node;
	int count1 = javaParameterCount(parmList);
	int count2 = javaParameterCount(method2.parmList);
	if (count1 != count2)
	    return true;
	// For two non-static class methods the comparison starts at index 1, past the artificial
	// object parameter; methodStatic is unboxed, so both must have been initialized.
	int start = ((classMethod && !methodStatic &&
			!method2.methodStatic) ? 1 : 0);
	int end = start + count1 - 1;
	if (checkParms && methodStatic.equals(method2.methodStatic)) {
	    boolean match = true;
	    for (int i = start; i <= end; i++) {
		ParameterTypeNode parm1 =
		    (ParameterTypeNode)parmList.get(i);
		ParameterTypeNode parm2 =
		    (ParameterTypeNode)method2.parmList.get(i);
		if (!parm1.sameParameterType(parm2)) {
		    match = false;
		    break;
		}
	    }
	    if (match)
		return true;
	}
	for (int i = start; i <= end; i++) {
	    ParameterTypeNode parm1 = (ParameterTypeNode)parmList.get(i);
	    ParameterTypeNode parm2 =
		(ParameterTypeNode)method2.parmList.get(i);
	    if (parm1 != null && parm2 != null &&
	      (parm1.parentType != parm2.parentType ||
		!parm1.sameAliasName(parm2)))
	    {
		return true;
	    }
	}
	return false;
    }

    /**
     * After the superclass step the return type is checked, and only a selected node pushes
     * selection to its parameters and thrown types.
     */
    protected void checkAndSetAutoSelected(boolean value) {
	if (!needCheckAutoSelected(value))
	    return;
	super.checkAndSetAutoSelected(value);

	checkMyTypeRefAutoSelected(typeRef);
	if (hasBeenSelected()) {
	    if (parmList != null) {
		for (int i = 0; i < parmList.size(); i++) {
		    ParameterTypeNode parm =
			(ParameterTypeNode)parmList.get(i);
		    parm.checkAndSetAutoSelected(true);
		}
	    }
	    if (thrownList != null) {
		for (int i = 0; i < thrownList.size(); i++) {
		    RefNode ref = (RefNode)thrownList.get(i);
		    TypeNode exception = (TypeNode)ref.getRefNode();
		    exception.checkAndSetAutoSelected(true);
		}
	    }
	}
    }

    /**
     * Nothing propagates from an already implied or unwrappable node; otherwise the flag is pushed
     * to the return type, every parameter and every thrown type.
     */
    protected void setImpliedFlag(boolean value) {
	if (impliedItem || cannotWrap)
	    return;

	super.setImpliedFlag(value);
	setImpliedFlag(typeRef);
	if (parmList != null) {
	    for (int i = 0; i < parmList.size(); i++) {
		ParameterTypeNode parm =
		    (ParameterTypeNode)parmList.get(i);
		parm.setImpliedFlag(true);
	    }
	}

	if (thrownList != null) {
	    for (int i = 0; i < thrownList.size(); i++) {
		RefNode ref = (RefNode)thrownList.get(i);
		TypeNode exception = (TypeNode)ref.getRefNode();
		exception.setImpliedFlag(true);
	    }
	}
    }

    /**
     * The set records visited nodes, and this node is added before its references are visited, so
     * cyclic references end instead of recursing forever.
     */
    protected void needDeclaration(HashSet set) {

	if (set.contains(this)) {
	    return;
	} else {
	    set.add(this);
	}

	needDeclaration(set, typeRef);
	if (parmList != null) {
	    for (int i = 0; i < parmList.size(); i++) {
		ParameterTypeNode parm =
		    (ParameterTypeNode)parmList.get(i);
		parm.needDeclaration(set);
	    }
	}
	if (thrownList != null) {
	    for (int i = 0; i < thrownList.size(); i++) {
		RefNode ref = (RefNode)thrownList.get(i);
		TypeNode exception = (TypeNode)ref.getRefNode();
		exception.needDeclaration(set);
	    }
	}

	if (templateArgumentList != null) {
	    for (int i = 0; i < templateArgumentList.size(); i++) {
		TemplateArgumentNode arg =
		    (TemplateArgumentNode)templateArgumentList.get(i);
		arg.needDeclaration(set);
	    }
	}
	if (templateBase != null) {
	    templateBase.needDeclaration(set);
	}
    }

    /**
     * Keeps overloaded, methodOverloaded and the element attribute in step; a false value removes
     * the attribute instead of writing "false".
     */
    public void setOverloadedAttribute(boolean value) {
	if (overloaded != value) {
	    this.overloaded = value;

	    methodOverloaded = new Boolean(value);

	    elem.removeAttribute("overloaded");
	    if (this.overloaded) {
		elem.setAttribute("overloaded", "true");
	    }
	}
    }

    /**
     * A user mapping is printed as is; otherwise the Java type of the return reference is emitted.
     */
    public void emitReturnType(PrintStream stream) {
	if (mapType != null) {
	    stream.print(mapType);
	} else {
	    emitJavaType(stream, typeRef, false);
	}
    }

    /**
     * Prints "T1 arg1, T2 arg2" from qualified Java names, skipping a trailing varargs and a
     * leading artificial parameter; [artificial, int, varargs] yields one formal named arg1.
     */
    public void emitFormalList(PrintStream stream) {
	if (parmList != null) {
	    int count = parmList.size();
	    if (count > 0 && ((ParameterTypeNode)
	    	parmList.get(count - 1)).isVarArgs())
		count--;
	    int index = 0;
	    if (count > 0 && ((ParameterTypeNode)
	    	parmList.get(0)).isArtificial())
		index = 1;
	    int argNum = 1;
	    while (index < count) {
		if (argNum > 1)
		    stream.print(", ");
		stream.print(
		    ((ParameterTypeNode)parmList.get(index))
		    .getJavaNameQualified());
		stream.print(" arg" + argNum);
		index++;
		argNum++;
	    }
	}
    }

    /**
     * True for a constructor with exactly one parameter, or with two whose second is varargs; the
     * first parameter itself is not inspected.
     */
    public boolean isDefaultJavaConstructor() {
	if (parmList == null || !methodName.equals("{"))
	    return false;
	int count = parmList.size();
	if (count == 1) {
	    return true;
	} else if (count == 2) {
	    ParameterTypeNode vaParm =
		(ParameterTypeNode)parmList.get(count - 1);
	    return vaParm.isVarArgs();
	} else {
	    return false;
	}
    }

    /**
     * Names match emitFormalList: the same count, numbered arg1 upward.
     */
    public void emitArgumentList(PrintStream stream) {
	if (parmList != null) {
	    int count = javaParameterCount(parmList);
	    for (int i = 1; i <= count; i++) {
		if (i > 1)
		    stream.print(", ");
		stream.print("arg" + i);
	    }
	}
    }

    /**
     * Cached after the first call, so later changes such as resolved references or a new access
     * value are not shown unless cplusDisplayName is cleared; output ends with ";" and
     * specializations get "template <> ".
     */
    protected String getCplusDisplayName() {
	if (cplusDisplayName == null) {
	    TypeNode retType = (TypeNode)typeRef.getRefNode();
	    StringBuffer strbuf = new StringBuffer();
	    if (methodAccess != null && !methodAccess.isPublic()) {
		strbuf.append(methodAccess.toString() + ": ");
	    }
	    if (isTemplate) {
		strbuf.append("template <...> ");
	    }
	    if (isTemplateInstance) {
		strbuf.append("template <> ");
	    }
	    strbuf.append(returnTypeNameAndSpace(methodName, retType,
		false, true, parentType, true));
	    strbuf.append(standardCplusFunctionName(methodName,
		(classMethod ? parentType : null), retType, true, false));

	    appendParameterTypes(strbuf, true, true);
	    strbuf.append(";");
	    cplusDisplayName = strbuf.toString();
	}
	return cplusDisplayName;
    }

    /**
     * Every function is represented on the JNI side as a jobject.
     */
    public String genJniType() {
	return "jobject";
    }

    /**
     * Null until postProcess has resolved the return type.
     */
    public TypeNode getNodeType() {
	RefNode ref = getReturnTypeRef();
	return (TypeNode)ref.getRefNode();
    }

    public String genJniClassType(boolean c) {
	return "void *";
    }

    /**
     * genJniName is true, so operators are named without template arguments here.
     */
    public String genJniNativeName() {
	return standardCplusFunctionName(getName(), parentType,
	    /*retType*/ getNodeType(), false, true);
    }

    /**
     * Follows JNI symbol mangling, where "_1" stands for an underscore: package "p", class "C" and
     * alias "get_x" give "Java_p_C__1get_1x".
     */
    protected String genJniSignature(String pkgName, String className,
	boolean container, boolean isConstRef, boolean useJ, Node[] nodes) {

	StringBuffer out = new StringBuffer();
	out.append("Java_");
	out.append(pkgName + "_");
	out.append(className + "__1");
	out.append(
	    replaceString(getAliasName(), "_", "_1"));
	if (container)
	    out.append("Container");

	// Overloaded functions get the long form: "__" then "J", a second "J" when useJ is set or
	// container is not, then one encoding per non-artificial parameter, with mapped parameters
	// encoded as the NCTString class.
	if ((overloaded) ||
	    ((nodes != null) && (findOverloadedMethod(nodes) != null))) {
	    out.append("__J");
	    if (useJ || !container)
		out.append("J");
	    for (int i = 0;
		(parmList != null) && (i < parmList.size()); i++) {
		ParameterTypeNode parmNode =
		    (ParameterTypeNode)parmList.get(i);
		if (parmNode.isArtificial())
		    continue;
		if (parmNode.getMapType() != null) {
		    out.append("Lcom_sun_nc_NCTString_2");
		} else {
		    TypeNode tNode = (TypeNode)parmNode.getTypeRef().getRefNode();
		    out.append(tNode.genJniParamEncode());
		}
	    }
	}
	return out.toString();
    }

    /**
     * Parameters are named by their index in parmList, so with an artificial first parameter they
     * start at arg1; these names must match those used by genJniObjArgAccess, genJniArgList and
     * genJniEpilog.
     */
    protected String genJniParamList(boolean staticFlag,
	boolean c, boolean isConstRef) {
	StringBuffer out = new StringBuffer();
	if (!staticFlag)
	    out.append(", jlong container");
	if (parmList != null) {
	    for (int i = 0; i < parmList.size(); i++) {
		ParameterTypeNode parmNode =
		    (ParameterTypeNode)parmList.get(i);
		if (parmNode.isArtificial() ||
		    parmNode.isVarArgs())
		    continue;
		TypeNode tNode = (TypeNode)parmNode.getTypeRef().getRefNode();
		// A mapped parameter arrives as a jobject whatever its own JNI type.
		String paramType = (parmNode.getMapType() != null) ?
		    "jobject" : tNode.genJniType();
		out.append(", " + paramType);
		out.append(" arg" + i);
	    }
	}
	return out.toString();
    }

    /**
     * Emits C++ that unwraps each jobject or mapped argument into a container pointer named
     * newArgI and converts each unmapped jstring into a native string named newArgI.
     */
    protected String genJniObjArgAccess() {
	StringBuffer out = new StringBuffer();
	if (parmList != null) {
	    for (int i = 0; i < parmList.size(); i++) {
		ParameterTypeNode parmNode =
		    (ParameterTypeNode)parmList.get(i);
		if (parmNode.isArtificial() ||
		    parmNode.isVarArgs())
		    continue;
		TypeNode tNode = (TypeNode)parmNode.getTypeRef().getRefNode();
		String parmType = tNode.genJniType();
		boolean stringArg =
			(parmType.equals("jstring") &&
			(parmNode.getMapType() == null));
		if (parmType.equals("jobject")
		    || (parmNode.getMapType() != null)) {
		    TypeNode baseNode = tNode.stripCVT();
		    String containerType;
		    // A base type with a container reference uses NcMemPtrContainer over its C++ name;
		    // otherwise NcContainer over "const char *" for mapped arguments or the JNI class
		    // type.
		    if (baseNode.getContainerRef() != null) {
	    		parmType = baseNode.getCplusName();
	    		containerType = "Nc::NcMemPtrContainer";
		    } else {
			parmType = ((parmNode.getMapType() != null) ?
	    		     "const char *" : tNode.genJniClassType(false));
	    		containerType = "Nc::NcContainer";
		    }
		    out.append("\t\t\t" + containerType + "< " +
			parmType + " > *newArg" + i + " = ");
		    // Pointer parameters are guarded so a null Java argument yields a null container
		    // pointer instead of a cast.
		    if (baseNode instanceof PtrTypeNode) {
			out.append("(arg" + i + " == NULL) ? NULL :");
		    }
		    out.append("\n\t\t\t\tCONTAINER_CAST(env, arg" + i +
			", (" + containerType + "< " +
			parmType + " >*)0);\n\n");
		} else if (stringArg) {
		    String castType = tNode.getCplusName();
		    out.append(
			"\t\t\t" + castType + " newArg" + i + " = (arg" + i + " == NULL) ? NULL :\n");
		    out.append("\t\t\t\t\t(" + castType +
			")Nc::NcRuntime::GetStringNative(env, arg" + i + ");\n\n");
		}
	    }
	}
	return out.toString();
    }

    /**
     * The "first" flag really means an argument has already been written, so a comma goes before
     * every argument after the first emitted one; each argument comes from genJniArgAccess.
     */
    protected String genJniArgList() {
	StringBuffer out = new StringBuffer();
	boolean first = false;
	out.append("(");
	if (parmList != null) {
	    for (int i = 0; i < parmList.size(); i++) {
		ParameterTypeNode parmNode =
		    (ParameterTypeNode)parmList.get(i);
		if (parmNode.isArtificial() ||
		    parmNode.isVarArgs())
		    continue;
		TypeNode tNode = (TypeNode)parmNode.getTypeRef().getRefNode();
		if (first)
		    out.append(", ");
		out.append(genJniArgAccess(tNode, i,
		    parmNode.getMapType()));
		first = true;
	    }
	}
	out.append(")");
	return out.toString();
    }

    /**
     * Each non-void thrown type gets a catch block that raises a Java exception named after the
     * C++ type and returns early.
     */
    protected String genJniCatchThrows(boolean sFlag) {
	StringBuffer out = new StringBuffer();
	if (thrownList != null) {
	    for (int i = 0; i < thrownList.size(); i++) {
		RefNode ref = (RefNode)thrownList.get(i);
		TypeNode tNode = (TypeNode)ref.getRefNode();
		String tName = tNode.getCplusName();
		// A bare return is used only when there is no return value and sFlag is false, matching
		// the "return ret;" rule in genJniEpilog.
		String rMsg = (!hasReturnValue() && !sFlag)
		    ? "" : " (jlong)0";
		if (!tName.equals("void")) {
		    out.append("\t\t\tcatch ( " +
			tName + " ) {\n");
		    out.append("\t\t\t\tNc::JNI::NcException excpt = " +
			"Nc::JNI::NcException(env, \"" + tName + "\");\n");
		    out.append(
			"\t\t\t\texcpt.doThrow();\n");
		    out.append("\t\t\t\treturn" + rMsg + ";\n\t\t\t\t}\n");
		}
	    }
	}
	return out.toString();
    }

    /**
     * Deletes only the converted string arguments created in genJniObjArgAccess, so the two must
     * agree on which parameters are unmapped jstrings.
     */
    protected String genJniEpilog(boolean sFlag) {
	StringBuffer out = new StringBuffer();
	if (parmList != null) {
	    for (int i = 0; i < parmList.size(); i++) {
		ParameterTypeNode parmNode =
		    (ParameterTypeNode)parmList.get(i);
		if (parmNode.isArtificial() ||
		    parmNode.isVarArgs())
		    continue;
		TypeNode tNode = (TypeNode)parmNode.getTypeRef().getRefNode();
		String parmType = tNode.genJniType();
		if (!parmType.equals("jstring")
		    || (parmNode.getMapType() != null))
		    continue;
		out.append("\t\t\tdelete newArg" + i + ";\n");
	    }
	}
	if (hasReturnValue() || sFlag) {
	    out.append("\t\t\treturn ret;\n");
	}
	return out.toString();
    }

}
