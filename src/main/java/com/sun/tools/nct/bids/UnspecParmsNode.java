/*
 * Models an unspecified-parameters entry, the "..." of a variadic function. It reads the optional
 * DW_AT_artificial flag, uses "..." as both its mangled and parameter name, and emits a "parm"
 * element marked as varargs.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public
class UnspecParmsNode extends DwarfNode {
	private String nodeArtificial;

	public UnspecParmsNode(PMLTree tree, long offset) {
		super(tree, offset);

		try {
		    nodeArtificial = DwarfNode.Dwarf_read_flag_attribute(tree.dwptr, offset, DWARF_H.DW_AT_artificial);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// User Level Functions

	public void debugPrintNode(PrintStream pr, String ident) {
		pr.println(ident + "UnspecifiedParameter");
		debugPrintAttrs(pr, ident+DwarfNode.addIdent);
        }

	public void debugPrintAttrs(PrintStream pr, String ident) {
		if (nodeArtificial != null)
			pr.println(ident + "Artificial = " + nodeArtificial);
		super.debugPrintAttrs(pr, ident);
	}

	// General Utility Functions

	protected String getMangledName(int level) {
		return "...";
	}

	protected String getParmName(int level) {
		return getMangledName(level);
	}

	protected boolean isArtificial() {
		// Only the exact string "true" counts; null or any other flag text gives false.
		if (nodeArtificial != null && nodeArtificial.compareTo("true") == 0)
			return true;
		else
			return false;
	}

	// PML Generation
	public void toPML(ElementImpl parentElem, String parentID, PMLTree tree) {
		nodeElem = new ElementImpl(tree.doc, "parm");

		nodeElem.setAttribute("varargs", "true");
		if (nodeArtificial != null)
			nodeElem.setAttribute("artificial", nodeArtificial);

		// Passes a null parent ID to the superclass step instead of the caller's parentID.
		super.toPML(parentElem, null, tree);
	}
}
