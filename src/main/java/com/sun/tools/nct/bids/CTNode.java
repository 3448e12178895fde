package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

class CTNode extends ANode
{
    String nodeDeclaration;
    String nodeAlignment;

    protected CTNode() {}

    protected CTNode(PMLTree pmltree, long l)
    {
        super(pmltree, l);
        try
        {
            nodeByteSize = DwarfNode.Dwarf_read_constant_attribute(pmltree.dwptr, l, 11);
            nodeDeclaration = DwarfNode.Dwarf_read_flag_attribute(pmltree.dwptr, l, 60);
            nodeAlignment = DwarfNode.Dwarf_read_constant_attribute(pmltree.dwptr, l, 8706);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    protected void debugPrintAttrs(PrintStream printstream, String s)
    {
        if(nodeByteSize != null)
            printstream.println(s + "ByteSize = " + nodeByteSize);
        if(nodeDeclaration != null)
            printstream.println(s + "Declarartion = " + nodeDeclaration);
        if(nodeAlignment != null)
            printstream.println(s + "Alignment = " + nodeAlignment);
        super.debugPrintAttrs(printstream, s);
    }

    public void toPML(org.apache.xerces.dom.ElementImpl elementimpl, String s, PMLTree pmltree)
    {
        if(nodeElem == null)
            return;
        nodeElem.setAttribute("typeID", getId());
        if(nodeByteSize != null)
            nodeElem.setAttribute("byteSize", nodeByteSize);
        else
            nodeElem.setAttribute("byteSize", "0");
        if(nodeDeclaration != null)
        {
            org.apache.xerces.dom.ElementImpl elementimpl1 = (org.apache.xerces.dom.ElementImpl)nodeElem.getFirstChild();
            elementimpl1.setAttribute("undefined", nodeDeclaration);
        }
        if(nodeAlignment != null)
            nodeElem.setAttribute("pack", nodeAlignment);
        super.toPML(elementimpl, s, pmltree);
    }
}
