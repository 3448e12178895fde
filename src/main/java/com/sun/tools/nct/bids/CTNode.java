/*
 * Adds the byte size, declaration flag and alignment of a type DIE to ANode. toPML writes typeID,
 * byteSize (0 when unknown), pack and the undefined flag onto the element a subclass built, then
 * defers to ANode.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

class CTNode extends ANode
{
    String nodeDeclaration;
    String nodeAlignment;

    /**
     * Reached implicitly by ArrayTypeNode's copy constructor, which sets these fields itself.
     */
    protected CTNode() {}

    protected CTNode(PMLTree tree, long dieOffset)
    {
        super(tree, dieOffset);
        try
        {
            // An IOException leaves the failing field and every field after it null.
            nodeByteSize = DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, dieOffset, DWARF_H.DW_AT_byte_size);
            nodeDeclaration = DwarfNode.Dwarf_read_flag_attribute(tree.dwptr, dieOffset, DWARF_H.DW_AT_declaration);
            nodeAlignment = DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, dieOffset, 8706);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    protected void debugPrintAttrs(PrintStream out, String indent)
    {
        if(nodeByteSize != null)
            out.println(indent + "ByteSize = " + nodeByteSize);
        if(nodeDeclaration != null)
            out.println(indent + "Declarartion = " + nodeDeclaration);
        if(nodeAlignment != null)
            out.println(indent + "Alignment = " + nodeAlignment);
        super.debugPrintAttrs(out, indent);
    }

    public void toPML(org.apache.xerces.dom.ElementImpl parent, String refid, PMLTree tree)
    {
        // Without a subclass element, nothing is written and ANode.toPML is skipped.
        if(nodeElem == null)
            return;
        nodeElem.setAttribute("typeID", getId());
        if(nodeByteSize != null)
            nodeElem.setAttribute("byteSize", nodeByteSize);
        else
            nodeElem.setAttribute("byteSize", "0");
        // The declaration flag goes on the first child element as undefined, not on the wrapper.
        if(nodeDeclaration != null)
        {
            org.apache.xerces.dom.ElementImpl typeElem = (org.apache.xerces.dom.ElementImpl)nodeElem.getFirstChild();
            typeElem.setAttribute("undefined", nodeDeclaration);
        }
        if(nodeAlignment != null)
            nodeElem.setAttribute("pack", nodeAlignment);
        super.toPML(parent, refid, tree);
    }
}
