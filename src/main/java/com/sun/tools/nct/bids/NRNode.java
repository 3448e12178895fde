package com.sun.tools.nct.bids;

import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

/*
 * class NRNode
 */
class NRNode extends NamedNode {

	/* protected DwarfNode variables set in constructor */
	protected DwarfNode nodeTypeRef;

	/*
	 * Constructor
	 */
	protected NRNode(PMLTree _tree, long _offset) {
		super(_tree, _offset);
		nodeTypeRef = buildRef(_tree, _offset, DWARF_H.DW_AT_type);
		if (nodeTypeRef == null)
		{
			nodeTypeRef = _tree.voidNode;
			_tree.voidNode.addReferer(this);
		}
	}


	/* public methods */

	/*
	 * debugPrintAttrs
	 */
	public void debugPrintAttrs(PrintStream out, String offset) {
		out.println(offset + "TypeRef = " + nodeTypeRef.nodeOffset);
		// Call unique P-Method last
		super.debugPrintAttrs(out, offset);
	}

	/*
	 * updateRef
	 */
	protected void updateRef(DwarfNode oldNode, DwarfNode newNode)
	{
		if (nodeTypeRef == oldNode)
		{
			nodeTypeRef = newNode;
		}
		super.updateRef(oldNode, newNode);
	}

	/*
	 * P-Method
	 */
	protected String getTypeRefMangledName(int minScopes)
	{
		return nodeTypeRef.getMangledName(minScopes);
	}

	/*
	 * delete
	 */
	public DwarfNode delete() {
		nodeTypeRef.deleteReferer(this);
		nodeTypeRef = null;

		return super.delete();
	}

	/*
	 * toPML : pure PML Method
	 */
	public void toPML(ElementImpl parent,
			  String scopeName,
			  PMLTree tree)
	{
		if (nodeElem == null)
		{
			return;
		}
		ElementImpl typeRef;

		// Set process-specific attributes

		// typeRef
		// required
		typeRef = (ElementImpl) nodeElem.getFirstChild();
		nodeElem.setAttribute("typeRef",
							  nodeTypeRef.getId());

		// Call unique P-Method last
		super.toPML(parent, scopeName, tree);
	}
}
