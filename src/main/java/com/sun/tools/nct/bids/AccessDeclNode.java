package com.sun.tools.nct.bids;

import java.io.PrintStream;

public final class AccessDeclNode extends ANode
{

    public AccessDeclNode(PMLTree pmltree, long l)
    {
        super(pmltree, l);
    }

    public void debugPrintNode(PrintStream printstream, String s)
    {
        printstream.println(s + "AccessDecl");
        debugPrintAttrs(printstream, s + DwarfNode.addIdent);
    }

    public void toPML(org.apache.xerces.dom.ElementImpl elementimpl, String s, PMLTree pmltree)
    {
    }
}
