/*
 * Represents a method type whose size is the target's pointer size, carrying an optional template
 * link and an alignment value read from two vendor attributes. toPML wraps it in a typedef element
 * built by DwarfSupport.BuildTypedef. It then works on that element's first child as the method
 * element: it sets its id, attaches a templateArgument when a template link exists, and adds the
 * parameters. mergeNodes and delete keep the template link's referer bookkeeping consistent.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public class MethodTypeNode extends FNode
{
	private DwarfNode nodeTemplateRef;
	private String nodeAlignment;

    /*
     * Constructor
     */
    public MethodTypeNode(final PMLTree tree, final long offset)
    {
        super(tree, offset);
        try {
			// vendor-specific template reference and alignment attributes
			nodeTemplateRef = 
				buildRef(tree, offset, 8705);
			nodeAlignment =
				DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, 
														offset,
														8706);
        } catch (IOException e) {
			e.printStackTrace();
		}

		// Assigned unconditionally, so the emitted byteSize is always the pointer size.
		nodeByteSize = Long.toString(tree.getPointerSize());
    }

    /*
     * debugPrintNode : P-Method
     */
    public void debugPrintNode(PrintStream out, String offset)
    {
        out.println(offset + "FunctionType");
        debugPrintAttrs(out, offset + DwarfNode.addIdent);
    }

    /*
     * debugPrintAttrs
     */
    public void debugPrintAttrs(PrintStream out, String offset)
    {
		if (nodeTemplateRef != null)
		{
			out.println(offset + "TemplateRef = " +
						nodeTemplateRef.nodeOffset);
		}
		if (nodeAlignment != null)
		{
			out.println(offset + "Alignment = " + nodeAlignment);
		}

        // Call unique P-Method last
        super.debugPrintAttrs(out, offset);
    }

	/*
     * getMangledName
     */	
    protected String getMangledName(int minScopes)
	{
		return "MethodType: " + super.getMangledName(minScopes);
	}

	/*
	 * mergeNodes
	 */
	public void mergeNodes(DwarfNode oldNode) {
		MethodTypeNode other = (MethodTypeNode) oldNode;
		if ((nodeAlignment == null) && (other.nodeAlignment != null))
		{
			nodeAlignment = other.nodeAlignment;
			other.nodeAlignment = null;
		}
		if ((nodeTemplateRef == null) && (other.nodeTemplateRef != null))
		{
			// The template node swaps its referer from other to this before the link moves, and
			// clearing other's field keeps other's delete from deregistering it.
			other.nodeTemplateRef.updateReferer(other, this);
			nodeTemplateRef = other.nodeTemplateRef;
			other.nodeTemplateRef = null;
		}
		super.mergeNodes(other);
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
     * toPML : P-Method
     */
    public void toPML(ElementImpl parent,
						 String scopeName,
						 PMLTree tree)
    {
		// we build this node as a typedef
		// and add the function node as a child to it
        nodeElem = DwarfSupport.BuildTypedef("method", "method", tree);

        // Set process-specific attributes
        // required
        nodeElem.setAttribute("typeID", getId());

		// optional
		if (nodeAlignment != null)
		{
			// The alignment value is emitted as the pack attribute.
			nodeElem.setAttribute("pack", nodeAlignment);
		}
        nodeElem.setAttribute("byteSize", nodeByteSize);

        super.toPML(parent, scopeName, tree);

		ElementImpl templateArg = null;
		// Relies on BuildTypedef having placed the method element as the typedef's first child,
		// and the cast assumes that child is an ElementImpl.
		ElementImpl method = (ElementImpl)nodeElem.getFirstChild();
		method.setAttribute("methodID", "XXX" + this.getId());
		if (nodeTemplateRef != null)
		{
			// template args
			// templateBase required
			templateArg = new ElementImpl(tree.doc, "templateArgument");
			templateArg.setAttribute("templateBase",
									 nodeTemplateRef.getId());
			method.appendChild(templateArg);
		}

		// The parameters go onto the inner method element, not onto the typedef.
		handleParams(method, templateArg, tree);
    }

}
