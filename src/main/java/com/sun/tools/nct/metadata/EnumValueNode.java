/*
 * Represents one enumerator of an enum, holding its name and integer value read from a DOM
 * element. The Factory creates and initializes each node, and EnumTypeNode builds one per child
 * element and reads getEnumName and getEnumValue for its property list. setEnumValue can later
 * overwrite the value read from the element.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class EnumValueNode extends MetadataNode  {

    private static PropEntry[] entries = {
	new PropEntry("name", "foobar", true),		/* enumvalue name */
	new PropEntry("value", "", false)
    };

    private static int NAME		= 0;
    private static int VALUE		= 1;

    private String name;
    private Integer value;

    public static final class Factory {
	public static EnumValueNode create(WorkSet wset, Element elem) {
	    return create(wset, elem, false);
	}

	public static EnumValueNode create(WorkSet wset, Element elem,
								boolean isSythesized) {
	    EnumValueNode d =
		new EnumValueNode(wset, elem, isSythesized);
	    d.initialize();
	    return d;
	}
    }

    protected EnumValueNode(WorkSet wset, Element elem,
						    boolean isSynthesized ) {
	super(wset, elem, isSynthesized);
    }

    protected void initialize() {
	initialize(elem);
    }

    /**
     * The superclass is initialized from the parent element. If the name lookup throws, both
     * fields stay null; if only the value lookup throws, the name is kept and the value stays
     * null. Value text that is not a decimal integer makes new Integer throw
     * NumberFormatException, which this catch does not handle.
     */
    protected void initialize(Element elem) {
	if (isInitialized())
		return;
	super.initialize(MetadataUtil.getInstance().getParent(elem));
	initialized = true;
	try {
	     name = entries[NAME].getValue(elem);
	     value = new Integer (entries[VALUE].getValue(elem));
	} catch (MetadataException e) {
	}

	if (NCTMain.toInitIcon()) {
	    setDefaultIconBase("com/sun/tools/nct/resources/Node");
	    setShortDescription(MetadataUtil.HINT_EnumValue);
	}
    }

    public void setEnumValue (int i)
    { value = new Integer (i); }

    public String getEnumName ()
    { return name; }

    public Integer getEnumValue ()
    { return value; }

    public void postProcess () {
	if (isPostProcessed())
	    return;
	super.postProcess();
        updateDisplayName();
    }

    /**
     * The node's simple name is the enumerator name.
     */
    public String composeSimpleName(byte target) {
	return name;
    }

    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Name and value come first, then the inherited properties.
     */
    public ArrayList getNodeProperties(boolean notEditable) {
	ArrayList nodeProperties = new ArrayList();
	nodeProperties.add(new PropertyReadOnly(MetadataUtil.LBL_EnumName,name.toString(),
				MetadataUtil.HINT_EnumName, notEditable));
	nodeProperties.add(new PropertyReadOnly(MetadataUtil.LBL_EnumValue, value.toString(),
				MetadataUtil.HINT_EnumValue, notEditable));
	nodeProperties.addAll(super.getNodeProperties(notEditable));
	return nodeProperties;
    }

}
