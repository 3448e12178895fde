/*
 * Models a template value parameter and reads its DW_AT_const_value attribute. It mangles as "TeVa
 * " followed by that value or, when the value is absent, by the referenced type's mangled name,
 * and emits a "value" element.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public
class TemplValueParmNode extends NRNode {
	private String nodeValue;

	public TemplValueParmNode(PMLTree tree, long offset) {
		super(tree, offset);

		try {
		    nodeValue = DwarfNode.Dwarf_read_bcs_attribute(tree.dwptr, offset, DWARF_H.DW_AT_const_value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// User Level Functions
	public void debugPrintNode(PrintStream pr, String ident) {
		pr.println(ident + "TemplateValueParameter");
		debugPrintAttrs(pr, ident + DwarfNode.addIdent);
	}

	public void debugPrintAttrs(PrintStream pr, String ident) {
		if (nodeValue != null)
			pr.println(ident + "ConstValue = " + nodeValue);
		super.debugPrintAttrs(pr, ident);
	}

	// General Utility Functions

	protected String getMangledName(int level) {
		String mangledName = null;

		if (nodeValue != null)
			mangledName = nodeValue;
		else 
			mangledName = getTypeRefMangledName(level);
		return "TeVa " + mangledName;
	}

	protected String getTemplateParmName(int level) {
		return getMangledName(level);
	}

	// Cleanup Functions:
	// Nothing to do at this level

	// PML Generation

	public void toPML(ElementImpl parentElem, String parentID, PMLTree tree) {
		nodeElem = new ElementImpl(tree.doc, "value");
		if (nodeValue != null) {
			String value = nodeValue;

			// For a boolean parameter type the stored constant is written as a word: "0" becomes
			// "false" and any other value, such as "1", becomes "true". Non-boolean values are
			// written unchanged.
			if (nodeTypeRef.isBoolean()) {
				if (nodeValue.compareTo("0") == 0)
					value = "false";
				else
					value = "true";
			}
			nodeElem.setAttribute("value", value);
		}
		super.toPML(parentElem, parentID, tree);
	}
}
