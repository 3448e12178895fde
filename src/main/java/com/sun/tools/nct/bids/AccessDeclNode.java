/*
 * Models an access declaration. It prints itself in debug output, but its empty toPML keeps it out
 * of the generated document.
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;

public final class AccessDeclNode extends ANode
{

    public AccessDeclNode(PMLTree tree, long dieOffset)
    {
        super(tree, dieOffset);
    }

    public void debugPrintNode(PrintStream out, String indent)
    {
        out.println(indent + "AccessDecl");
        debugPrintAttrs(out, indent + DwarfNode.addIdent);
    }

    public void toPML(org.apache.xerces.dom.ElementImpl parent, String refid, PMLTree tree)
    {
    }
}
