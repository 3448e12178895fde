/*
 * Models a reference type. Its byte size is always the tree's pointer size, and it mangles as "(X)
 * &" for a referenced type mangled X. toPML emits a "modifier" element of kind "ref" before the
 * RANode and RNode steps add their attributes.
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public
class RefTypeNode extends RANode {
	public RefTypeNode(PMLTree tree, long offset) {
		super(tree, offset);
		nodeByteSize = Long.toString(tree.getPointerSize());
	}

	// User Level Functions
	public void debugPrintNode(PrintStream pr, String ident) {
		pr.println(ident + "ReferenceType");
		debugPrintAttrs(pr, ident + DwarfNode.addIdent);
	}

	// General Utility Functions
	protected String getMangledName(int level) {
		return "(" + getTypeRefMangledName(level) + ") &";
	}

	// PML Generation
	public void toPML(ElementImpl parentElem, String parentID, PMLTree tree) {
		nodeElem = DwarfSupport.BuildTypedef("modifier", "ref", tree);
		super.toPML(parentElem, parentID, tree);
	}
}
