/*
 * Models a pointer to a class member: a pointer type that also refers to the containing class
 * through DW_AT_containing_type. That extra reference is kept in step with the node graph.
 * updateRef swaps it when a node is replaced, delete unregisters this node as its referer, and
 * toPML adds a containerRef attribute to the first child of the element PointerTypeNode built.
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public
class PtrToMemberTypeNode extends PointerTypeNode {
	protected DwarfNode nodeContainingType;

	protected PtrToMemberTypeNode(PMLTree tree, long offset) {
		super(tree, offset);

		nodeContainingType = buildRef(tree, offset, DWARF_H.DW_AT_containing_type);
	}

	// User Level Methods

	public void debugPrintNode(PrintStream pr, String ident) {
		pr.println(ident + "PtrToMember");
		debugPrintAttrs(pr, ident + DwarfNode.addIdent);
	}

	public void debugPrintAttrs(PrintStream pr, String ident) {
		if (nodeContainingType != null)
			pr.println(ident + "ContainingType = " + nodeContainingType.nodeOffset);
		super.debugPrintAttrs(pr, ident);

	}

	protected void updateRef(DwarfNode oldNode, DwarfNode newNode) {
		if (nodeContainingType == oldNode)
			nodeContainingType = newNode;
		super.updateRef(oldNode, newNode);
	}

	// General Utility Methods

	protected String getMangledName(int level) {
		String mangledName = "(";

		if (nodeContainingType != null)
			mangledName += nodeContainingType.getMangledName(level);

		// Example: container mangled "C" and member type "T" give "(C::T) *"; without a container
		// the result is "(::T) *".
		mangledName += ("::" + getTypeRefMangledName(level) + ") *");
		return mangledName;
	}

	// Cleanup Methods

	public DwarfNode delete() {
		if (nodeContainingType != null)
			nodeContainingType.deleteReferer(this);
		nodeContainingType = null;
		return super.delete();
	}

	// PML generation
	public void toPML(ElementImpl parentElem, String parentID, PMLTree tree) {
		super.toPML(parentElem, parentID, tree);

		if (nodeContainingType != null) {
			((ElementImpl)nodeElem.getFirstChild()).setAttribute("containerRef", nodeContainingType.getId());
		}
	}
}
