/*
 * Holds the accessibility attribute for named DWARF nodes. The constructor reads it once. Debug
 * output prints it, and toPML writes it as an access attribute on the element a subclass built,
 * before handing over to NamedNode.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

class ANode extends NamedNode
{
    public String nodeAccess;

    /**
     * Lets subclasses create nodes that are not read from a DIE, such as ArrayTypeNode's
     * per-dimension copies.
     */
    protected ANode() {}

    protected ANode(PMLTree tree, long dieOffset)
    {
        super(tree, dieOffset);
        try
        {
            // A failed read is only printed, so nodeAccess stays null and the node counts as
            // having no explicit access.
            nodeAccess = DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, dieOffset, DWARF_H.DW_AT_accessibility);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    protected void debugPrintAttrs(PrintStream out, String indent)
    {
        String access = DwarfSupport.translateAccess(this);
        if(access != null)
            out.println(indent + "accessibility = " + access);
        super.debugPrintAttrs(out, indent);
    }

    public void toPML(org.apache.xerces.dom.ElementImpl parent, String refid, PMLTree tree)
    {
        // With no element from a subclass, nothing is written and NamedNode.toPML is not reached.
        if(nodeElem == null)
            return;
        String access = DwarfSupport.translateAccess(this);
        if(access == null && nodeParent != null && nodeParent.nodeTag == 2) // a class's members are private by default
            access = "private";
        if(access != null)
            nodeElem.setAttribute("access", access);
        super.toPML(parent, refid, tree);
    }
}
