/*
 * Models one array dimension. It reads the count and the lower and upper bounds, each of which may
 * be absent (null). These become either a bounds string or a "dimension" element appended directly
 * to the parent.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public
class SubrangeTypeNode extends CTRNode {
	private String nodeCount;
	protected String nodeLowerBound;
	protected String nodeUpperBound;

	public SubrangeTypeNode(PMLTree tree, long offset) {
		super(tree, offset);

		try {
		    nodeCount = DwarfNode.Dwarf_read_bcr_attribute(tree.dwptr, offset, DWARF_H.DW_AT_count);
		    nodeLowerBound = DwarfNode.Dwarf_read_bcr_attribute(tree.dwptr, offset, DWARF_H.DW_AT_lower_bound);
		    nodeUpperBound = DwarfNode.Dwarf_read_bcr_attribute(tree.dwptr, offset, DWARF_H.DW_AT_upper_bound);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// User Level Functions

	public void debugPrintNode(PrintStream pr, String ident) {
		pr.println(ident + "SubrangeType");
		debugPrintAttrs(pr, ident + DwarfNode.addIdent);
	}

	public void debugPrintAttrs(PrintStream pr, String ident) {
		if (nodeCount != null)
			pr.println(ident + "Count = " + nodeCount);
		pr.println(ident + "LowerBound = " + nodeLowerBound);
		pr.println(ident + "UpperBound = " + nodeUpperBound);
		super.debugPrintAttrs(pr, ident);

	}

        // General Utility Functions

	public String getBounds() {
		// No upper bound gives an empty string. A lower bound of null or "0" gives the element
		// count upper+1, so upper "9" gives "10". Any other lower bound gives "lower, upper", for
		// example "1, 5". The count attribute is not used here.
		if (nodeUpperBound == null) {
			return "";
		} else {
			if (nodeLowerBound == null || nodeLowerBound.compareTo("0") == 0)
				return Long.toString(Long.parseLong(nodeUpperBound) + 1);
			else
				return nodeLowerBound + ", " + nodeUpperBound;
		}
	}

	// PML Generation

	public void toPML(ElementImpl parentElem, String parentID, PMLTree tree) {
		nodeElem = new ElementImpl(tree.doc, "dimension");

	        if (nodeLowerBound != null) {
			nodeElem.setAttribute("lowerBound", nodeLowerBound);
		} else {
			nodeElem.setAttribute("lowerBound", "0");
		}
		if (nodeUpperBound != null) {
			nodeElem.setAttribute("upperBound", nodeUpperBound);
		} else {
			nodeElem.setAttribute("upperBound", "-1");
		}
		// Unlike the other nodes, this one appends its element itself and does not call
		// super.toPML.
		parentElem.appendChild(nodeElem);
	}
}
