/*
 * Models an unspecified type. It mangles as its own name, or as "__unspecified_type_dummy__" when
 * unnamed. It emits an "unspecified" element with its typeID and a fixed byteSize of 0 before the
 * NamedNode step runs.
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public
class UnspecTypeNode extends NamedNode {

	public UnspecTypeNode(PMLTree tree, long offset)
	{
		super(tree, offset);
	}

	// User Level Functions

	public void debugPrintNode(PrintStream pr, String ident) {
		pr.println(ident + "UnspecifiedType");
		debugPrintAttrs(pr, ident + DwarfNode.addIdent);
        }

	// General Utility Functions
	
	protected String getMangledName(int level) {
		if (nodeName != null)
			return nodeName;
		else
			return "__unspecified_type_dummy__";
	}

	// PML Generation
	public void toPML(ElementImpl parentElem, String parentID, PMLTree tree) {
		nodeElem = DwarfSupport.BuildTypedef("unspecified", null, tree);
                nodeElem.setAttribute("typeID", getId());
		nodeElem.setAttribute("byteSize", "0");
		super.toPML(parentElem, parentID, tree);
	}
}
