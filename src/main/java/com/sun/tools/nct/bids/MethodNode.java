/*
 * Adds method-specific data to FuncNode: external and visibility attributes, plus an optional
 * template link read through a vendor attribute. mergeNodes and delete keep the template link's
 * referer bookkeeping consistent as duplicates collapse. toPML first decides whether the method
 * appears at all. If it does, it builds a method element, lets the superclass chain add its
 * attributes, then adds visibility, a templateArgument child and the parameters.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public class MethodNode extends FuncNode
{

    private String nodeExternal;
	public String nodeVisibility;
	private DwarfNode nodeTemplateRef;

    /*
     * Constructor
     */
    public MethodNode(final PMLTree tree, final long offset)
    {
        super(tree, offset);
        // A failed read prints the trace and leaves the later fields null; an absent template link
        // also stays null.
        try {
			nodeVisibility = 
				DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, 
														offset,
														DWARF_H.DW_AT_visibility);
			nodeExternal = 
				DwarfNode.Dwarf_read_flag_attribute(tree.dwptr, 
													offset,
													DWARF_H.DW_AT_external);
			// vendor-specific template reference attribute
			nodeTemplateRef = 
				buildRef(tree, offset, 8705);
        } catch (IOException e) {
			e.printStackTrace();
		}
    }

    /*
     * debugPrintNode : P-Method
     */
    public void debugPrintNode(PrintStream out, String offset)
    {
        out.println(offset + "Method");
        debugPrintAttrs(out, offset + DwarfNode.addIdent);
    }

    /*
     * debugPrintAttrs
     */
    public void debugPrintAttrs(PrintStream out, String offset)
    {
		if (nodeExternal != null)
		{
			out.println(offset + "External = " + nodeExternal);
		}
		if (nodeVisibility != null)
		{
			out.println(offset + "visibiility = " +
						DwarfSupport.translateVisibility(this));
		}
		if (nodeTemplateRef != null)
		{
			out.println(offset + "TemplateRef = " + nodeTemplateRef.nodeOffset);
		}

        // Call unique P-Method last
        super.debugPrintAttrs(out, offset);
    }

    /*
     * updateRef
     */
    protected void updateRef(DwarfNode oldNode, DwarfNode newNode)
    {
        if (nodeTemplateRef == oldNode)
        {
            nodeTemplateRef = newNode;
        }
        super.updateRef(oldNode, newNode);
    }

	protected String getMemberName(int minScopes)
	{
		return getMangledName(minScopes);
	}

	/*
	 * delete
	 */
	public DwarfNode delete() {

		if (nodeTemplateRef != null)
		{
			nodeTemplateRef.deleteReferer(this);
			nodeTemplateRef = null;
		}

		return super.delete();
	}

	/*
	 * mergeNodes
	 */
	public void mergeNodes(DwarfNode oldNode) {
		MethodNode other = (MethodNode) oldNode;
		// Each attribute missing here is taken from the duplicate and cleared there.
		if ((nodeAccess == null) && (other.nodeAccess != null))
		{
			nodeAccess = other.nodeAccess;
 			other.nodeAccess = null;
		}
		if ((nodeExternal == null) && (other.nodeExternal != null))
		{
			nodeExternal = other.nodeExternal;
			other.nodeExternal = null;
		}
		if ((nodeTemplateRef == null) && (other.nodeTemplateRef != null))
		{
			// The template node first swaps its referer from other to this, then the link moves.
			// Clearing other's field keeps other's delete from deregistering the link this node
			// now holds.
			other.nodeTemplateRef.updateReferer(other, this);
			nodeTemplateRef = other.nodeTemplateRef;
			other.nodeTemplateRef = null;
		}
		super.mergeNodes(other);

	}

    /*
     * toPML : P-Method
     */
    public void toPML(ElementImpl parent,
						 String scopeName,
						 PMLTree tree)
    {
		// When the parent's isCSU() is false, only methods flagged external are emitted; a missing
		// or "false" flag skips output.
		if (!nodeParent.isCSU() &&
			((nodeExternal == null) || (nodeExternal.compareTo("false")==0)))
		{
			return;
		}
        // Declaration-only methods are emitted only under a parent whose isCSU() is true, and
        // artificial methods are never emitted.
        if ((nodeDeclaration != null) &&
			(nodeDeclaration.compareTo("true") == 0) &&
			!nodeParent.isCSU())
		{
			return;
		}
		if ((nodeArtificial != null) && (nodeArtificial.compareTo("true") == 0))
		{
			return;
		}

        // Created before super.toPML, because FuncNode.toPML does nothing without nodeElem.
        nodeElem = new ElementImpl(tree.doc, "method");

		ElementImpl templateArg = null;

		super.toPML(parent, scopeName, tree);

		// visibility
		if (nodeVisibility != null)
		{
			nodeElem.setAttribute("visibility", nodeVisibility);
		}

		if (nodeTemplateRef != null)
		{
			// template args
			// templateBase required
			templateArg = new ElementImpl(tree.doc, "templateArgument");
			templateArg.setAttribute("templateBase",
									 nodeTemplateRef.getId());
			nodeElem.appendChild(templateArg);
		}

		// templateArg is null when there is no template link.
		handleParams(nodeElem, templateArg, tree);
    }
}
