/*
 * Models a C/C++ enum type whose enumerators become child EnumValueNode objects built while
 * initializing. initialize reads the optional start attribute and creates one EnumValueNode per
 * child element of the enum's DOM element. C++ names use "enum" plus the type name or an anonymous
 * label, while alias and Java-facing names are "int" unless the user set an alias, and JNI uses
 * jint and "I". An anonymous enum can gain a name through injectTypedefName; one left unnamed is
 * marked as not wrappable.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class EnumTypeNode extends TypeNode  {

    public boolean showInJavaTree() {
	 return false;
	}

    private static PropEntry[] entries = {
	new PropEntry("start", "0", false),	/* start */
    };

    private static int START		= 0;
 
    private Integer start;
    /**
     * One EnumValueNode per child element, in document order; null until initialize runs.
     */
    ArrayList enumList = null;


    public static final class Factory {
	public static EnumTypeNode create(WorkSet wset, Element elem) {
	    return create(wset, elem, false);
	}

	public static EnumTypeNode create(WorkSet wset, Element elem,
								boolean isSythesized) {
	    EnumTypeNode d =
		new EnumTypeNode(wset, elem, isSythesized);
	    d.initialize();
	    return d;
	}
    }

    public EnumTypeNode(WorkSet wset, Element elem, boolean isSynthesized) {
	super(wset, elem, isSynthesized);
    }

    /**
     * If the start lookup throws MetadataException, start stays null.
     */
    protected void initialize(Element elem) {
	if (isInitialized() || elem == null)
		return;
	super.initialize(MetadataUtil.getInstance().getParent(elem));
	initialized = true;

	try {
	     start = new Integer (entries[START].getValue(elem));
	} catch (MetadataException e) {
	}

	enumList = new ArrayList();
	ArrayList children = MetadataUtil.getInstance().getChildren(elem);
	for (int j=0; j < children.size(); j++) {
	    Element e = (Element) children.get(j);
	    EnumValueNode n  = EnumValueNode.Factory.create(wset, e);
	    enumList.add(n);
	}

	if (NCTMain.toInitIcon()) {	// init iconbases and text
	    setDefaultIconBase("com/sun/tools/nct/resources/Node");
	    setShortDescription(MetadataUtil.HINT_enum);
	}
    }

    public void postProcess () {
	if (isPostProcessed())
	    return;
	super.postProcess();
	updateDisplayName();
    }

    /**
     * For typeName "Color" this gives LBL_enum + " Color"; an empty typeName gives the anonymous
     * label instead.
     */
    public String composeSimpleName(byte target) {
	StringBuffer buf = new StringBuffer();
	buf.append(MetadataUtil.LBL_enum);
	buf.append(' ');
	if (super.typeName.equals(""))
	    buf.append(MetadataUtil.LBL_anonymous);
	else
	    buf.append(super.typeName);
	return buf.toString();
    }

    /**
     * Anonymous enums skip qualification; userSuffix is appended after a space only when
     * non-empty.
     */
    public String composeQualifiedName(byte target, MetadataNode n, String userSuffix) {
	StringBuffer buf = new StringBuffer();
	buf.append(MetadataUtil.LBL_enum);
	buf.append(' ');
	if (super.typeName.equals(""))
		buf.append(MetadataUtil.LBL_anonymous);
	else
	    buf.append(qualification(target, n) + typeName);
	if (userSuffix != null && !userSuffix.equals(""))
	    buf.append(" " + userSuffix);
	return buf.toString();
    }

    /**
     * The user's alias is used only when full is false, userAliasName is set and an alias exists;
     * otherwise "int".
     */
    public String composeSimpleAliasName(boolean full) {
	if (!full && userAliasName && getAliasName() != null)
	    return getAliasName();
	else
	    return "int";
    }

    public String composeQualifiedAliasName(MetadataNode n) {
	return "int";
    }

    public String composeAliasDisplayName(boolean full) {
	return "int";
    }


    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Start value first, then one read-only entry per enumerator grouped under LBL_Enumerations,
     * then the inherited properties.
     */
    public ArrayList getNodeProperties(boolean notEditable) {
	ArrayList nodeProperties = new ArrayList();
	nodeProperties.add(new PropertyReadOnly(MetadataUtil.LBL_StartValue,start.toString(),
				MetadataUtil.HINT_StartValue, notEditable));
	for (int i=0; i<enumList.size(); i++)
	{
		EnumValueNode n = (EnumValueNode) enumList.get(i);
	    nodeProperties.add(new PropertyReadOnly(n.getEnumName(),
				n.getEnumValue().toString(),
				MetadataUtil.HINT_EnumValue, MetadataUtil.LBL_Enumerations, notEditable));
	}
	nodeProperties.addAll(super.getNodeProperties(notEditable));
	return nodeProperties;
    }

    /**
     * Only an anonymous enum takes the name; it is also written to the parent DOM element, and
     * both elements are tagged wasAnonymous so the DOM records the change.
     */
    protected void injectTypedefName(String name) {
        if (super.typeName.equals("")) { 	/* anonymous */
	    super.typeName = name;

	Element e = (Element) elem.getParentNode();
	e.setAttribute("name", name);
	elem.setAttribute("wasAnonymous", "true");
	e.setAttribute("wasAnonymous", "true");

	}
    }

    /**
     * Not wrappable exactly when the enum has no name; the display name is refreshed only in that
     * case.
     */
    public void checkUnsupportedTypes() {
		if (hasCheckedType)
			return;
    	hasCheckedType = true;

		setCannotWrap(super.typeName.equals(""));
    	if (cannotWrap)
    		updateDisplayName();
    }

	protected String getCplusName(String post) {
		if (cplusName != null && post == null)
			return cplusName;
		// Builds "enum ::" + qualification + typeName; with post "*" the result gains " *".
		String pre = "enum ::" + qualification(nameForJavaDoc, null) + typeName;
		if (post == null) {
			cplusName = pre;
			return cplusName;
		}
		return pre + " " + post;
	}

	public boolean isUserDefinedType(){
		return true;
		}

	public String genJniType() {
		return "jint";
		}

	public String genJniParamEncode() {
		return "I";
		}

	/**
	 * An alias of "int" yields "int"; any other alias yields the qualified C++ enum name.
	 */
	public String genJniClassType (boolean jni) {
		if (getAliasName().equals("int"))
			return "int";
		else
			return getCplusName();
		}

}
