package com.sun.tools.nct.bids;

import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public
class ThrownTypeNode extends RNode {
	public ThrownTypeNode(PMLTree tree, long offset) {
		super(tree, offset);
	}

	// User Level Functions
	public void debugPrintNode(PrintStream pr, String ident) {
		pr.println(ident + "ThrownType");
		debugPrintAttrs(pr, ident +  DwarfNode.addIdent);
	}

	// General Functions:
	// Nothing to do at this level
	// Cleanup Functions:
	// Nothing to do at this level

        // PML generation
	public void toPML(ElementImpl parentElem, String parentID, PMLTree tree) {
		if (nodeTypeRef.nodeOffset == 0) {
			parentElem.setAttribute("neverThrow", "true");
		} else {
			nodeElem = new ElementImpl(tree.doc, "thrown");
			super.toPML(parentElem, null, tree);
		}
	}
}
