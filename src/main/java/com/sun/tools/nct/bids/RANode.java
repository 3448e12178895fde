/*
 * Adds the alignment attribute to reference-like type nodes and writes the shared typeID, byteSize
 * and optional pack attributes during PML generation. Subclasses must create nodeElem before
 * calling this toPML. If nodeElem is still null, nothing from this level or from RNode is emitted.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

class RANode extends RNode {
	private String nodeAlignment;

	protected RANode(PMLTree tree, long offset) {
		super(tree, offset);

		try {
			// alignment attribute (0x2202)
		    	nodeAlignment = DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, offset, 8706);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// User Level Functions

	public void debugPrintAttrs(PrintStream pr, String ident) {
		if (nodeAlignment != null)
			pr.println(ident + "Alignment = " + nodeAlignment);
		super.debugPrintAttrs(pr, ident);
	}
	// Cleanup Functions
	// Nothing to do at this level

	// PML Generation ...
	public void toPML(ElementImpl parentElem, String parentID, PMLTree tree) {
		if (nodeElem == null)
			return;

		nodeElem.setAttribute("typeID", getId());

		nodeElem.setAttribute("byteSize", getByteSize());
		if (nodeAlignment != null)
			nodeElem.setAttribute("pack", nodeAlignment);
		
		super.toPML(parentElem, parentID, tree);
	}
}
