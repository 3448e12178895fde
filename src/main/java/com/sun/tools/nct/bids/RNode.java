/*
 * Base for nodes that refer to one other type through DW_AT_type. A missing reference is replaced
 * by the tree's shared void node, so nodeTypeRef is set after construction, and later code
 * dereferences it without checks. updateRef and delete keep the referer bookkeeping on the target
 * in step.
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

class RNode extends DwarfNode {
	protected DwarfNode nodeTypeRef;

	protected RNode(PMLTree tree, long offset)
	{
		super(tree, offset);

		nodeTypeRef = buildRef(tree, offset, DWARF_H.DW_AT_type);

		if (nodeTypeRef == null) {
			// Precondition: tree.voidNode must be set before any RNode without a type reference is
			// built.
			nodeTypeRef = tree.voidNode;
			tree.voidNode.addReferer(this);
		}
	}

	public void debugPrintAttrs(PrintStream pr, String ident) {
		pr.println(ident + "TypeRef = " + nodeTypeRef.nodeOffset);
		super.debugPrintAttrs(pr, ident);
	}

	// General Utility Functions

	protected void updateRef(DwarfNode oldNode, DwarfNode newNode) {
		if (nodeTypeRef == oldNode)
			nodeTypeRef = newNode;
		super.updateRef(oldNode, newNode);
	}

	protected String getTypeRefMangledName(int level) {
		return nodeTypeRef.getMangledName(level);
	}

	public DwarfNode delete() {
		nodeTypeRef.deleteReferer(this);
		nodeTypeRef = null;
		return super.delete();
	}

        // PML generation

	public void toPML(ElementImpl parentElem, String parentID, PMLTree tree) {
		if (nodeElem == null)
			return;

		/* the type reference goes on the first child, or on nodeElem itself */
		ElementImpl lastElemTTree = (ElementImpl)nodeElem.getFirstChild();
		if (lastElemTTree == null)
			lastElemTTree = nodeElem;
		lastElemTTree.setAttribute("typeRef", nodeTypeRef.getId());
		super.toPML(parentElem, parentID, tree);
	}

}
