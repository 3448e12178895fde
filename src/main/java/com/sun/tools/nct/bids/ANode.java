package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

class ANode extends NamedNode
{
    public String nodeAccess;

    protected ANode() {}

    protected ANode(PMLTree pmltree, long l)
    {
        super(pmltree, l);
        try
        {
            nodeAccess = DwarfNode.Dwarf_read_constant_attribute(pmltree.dwptr, l, 50);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    protected void debugPrintAttrs(PrintStream printstream, String s)
    {
        String s1 = DwarfSupport.translateAccess(this);
        if(s1 != null)
            printstream.println(s + "accessibility = " + s1);
        super.debugPrintAttrs(printstream, s);
    }

    public void toPML(org.apache.xerces.dom.ElementImpl elementimpl, String s, PMLTree pmltree)
    {
        if(nodeElem == null)
            return;
        String s1 = DwarfSupport.translateAccess(this);
        if(s1 == null && nodeParent != null && nodeParent.nodeTag == 2) // a class's members are private by default
            s1 = "private";
        if(s1 != null)
            nodeElem.setAttribute("access", s1);
        super.toPML(elementimpl, s, pmltree);
    }
}
