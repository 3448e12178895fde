/*
 * Holds the function-level attributes of a DWARF debugging entry (artificial flag, specification
 * link, virtuality) and carries them through the node's lifecycle. Construction reads them from
 * tree.dwptr at the given offset. updateRef and delete keep the specification link and its referer
 * bookkeeping consistent. mergeNodes folds a duplicate node's values into this one, and toPML
 * writes them as XML attributes. FuncNode.toPML only decorates an element that a subclass has
 * already placed in nodeElem, then defers to the superclass.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

/*
 * class FuncNode
 */
class FuncNode extends FNode {

	/* protected String variables set in constructor */
	protected String nodeArtificial;

	/* private DwarfNode variables set in constructor */
	private DwarfNode nodeSpecRef;

	/* other public access String variables set in constructor*/
	public String nodeVirtuality;

	/* further public access variables */
	public boolean nodeIsOverloaded;

	/*
	 * Constructor
	 */
	protected FuncNode(PMLTree _tree, long _offset) {
		super(_tree, _offset);
		// If any read throws IOException, the trace is printed and every field after the failing
		// read stays null.
		try {
			nodeArtificial =
				DwarfNode.Dwarf_read_flag_attribute(_tree.dwptr,
			_offset,
			DWARF_H.DW_AT_artificial);
			nodeSpecRef = buildRef(_tree, _offset, DWARF_H.DW_AT_specification);
			nodeVirtuality =
				DwarfNode.Dwarf_read_constant_attribute(_tree.dwptr,
			_offset,
			DWARF_H.DW_AT_virtuality);

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Starts false, so toPML emits the overloaded attribute only when something later sets
		// this public field to true.
		nodeIsOverloaded = false;
	}
	/* public methods */

	/*
	 * debugPrintAttrs
	 */
	public void debugPrintAttrs(PrintStream out, String offset) {
		if (nodeArtificial != null)
		{
			out.println(offset + "Artificial = " + nodeArtificial);
		}
		if (nodeSpecRef != null)
		{
			out.println(offset + "Specification = " + nodeSpecRef.nodeOffset);
		}
		String s = DwarfSupport.translateVirtuality(this);
		if (s != null)
		{
			out.println(offset + "Virtuality = " + s);
		}
		// Call unique P-Method last
		super.debugPrintAttrs(out, offset);
	}

	/*
	 * updateRef
	 */
	protected void updateRef(DwarfNode oldNode, DwarfNode newNode)
	{
		// Identity comparison: only the exact replaced node is swapped, which lets a merge
		// redirect the specification link to the surviving node.
		if (nodeSpecRef == oldNode)
		{
			nodeSpecRef = newNode;
		}
		super.updateRef(oldNode, newNode);
	}

	/*
	 * handleSpecification : pure PML Method
	 */
	protected DwarfNode handleSpecification() {
		// Copies this node's declaration flag, line and file onto the node it specifies and
		// returns that node. It returns null when there is no specification link, and the cast
		// assumes the target is a FuncNode.
		FuncNode specNode = (FuncNode) nodeSpecRef;
		if (specNode == null)
			return null;

		specNode.nodeDeclaration = nodeDeclaration;
		specNode.nodeDeclLine    = nodeDeclLine;
		specNode.nodeDeclFile    = nodeDeclFile;

		return specNode;
	}

	/*
	 * delete
	 */
	public DwarfNode delete() {
		if (nodeSpecRef != null)
		{
			// Removes this node from the target's referer list before dropping the link, so the
			// target does not keep pointing back at a deleted node.
			nodeSpecRef.deleteReferer(this);
			nodeSpecRef = null;
		}
		return super.delete();
	}

	/*
	 * mergeNodes
	 */
	public void mergeNodes(DwarfNode oldNode) {
		FuncNode other = (FuncNode) oldNode;
		// The merged node keeps declaration "true" only when both nodes are declarations. Example:
		// this is "true" and other is null, so the result is null.
		if ((nodeDeclaration != null) && (nodeDeclaration.compareTo("true")==0))
		{
			if ((other.nodeDeclaration == null) || (other.nodeDeclaration.compareTo("true") != 0))
				nodeDeclaration = null;
		}
		// Each attribute missing here is taken from the duplicate and cleared there, so the value
		// ends up held by one node only.
		if ((nodeArtificial == null) && (other.nodeArtificial != null))
		{
			nodeArtificial = other.nodeArtificial;
			other.nodeArtificial = null;
		}
		if ((nodeVirtuality == null) && (other.nodeVirtuality != null))
		{
			nodeVirtuality = other.nodeVirtuality;
			other.nodeVirtuality = null;
		}
		// Call unique P-Method last
		super.mergeNodes(other);

	}

	/*
	 * isFunc
	 */
	protected boolean isFunc()	{ return true; }

	/*
	 * toPML : pure PML Method
	 */
	public void toPML(ElementImpl parent,
			  String scopeName,
			  PMLTree tree)
	{
		// Subclasses create nodeElem before calling this; with no element there is nothing to
		// decorate.
		if (nodeElem == null)
		{
			return;
		}
		// Set process-specific attributes

		// methodID
		// required
		nodeElem.setAttribute("methodID",
				  this.getId());

		// artificial
		if (nodeArtificial != null)
		{
			nodeElem.setAttribute("artificial", nodeArtificial);
		}

		// virtual
		String s = DwarfSupport.translateVirtuality(this);
		// Any non-null virtuality marks the method virtual, and "pure virtual" also marks it
		// abstract.
		if (s != null)
		{
			nodeElem.setAttribute("virtual", "true");
			if (s.compareTo("pure virtual") == 0)
			{
				nodeElem.setAttribute("abstract", "true");
			}
		}

		if (nodeIsOverloaded)
		{
			nodeElem.setAttribute("overloaded", "true");
		}

		// Call unique P-Method last
		super.toPML(parent, scopeName, tree);
	}
}
