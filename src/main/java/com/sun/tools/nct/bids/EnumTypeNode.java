/*
 * Represents an enumeration type: its mangled name is "enum " followed by its name parts, and
 * toPML wraps it as <typeDef category="enum"><enum/></typeDef> through DwarfSupport.BuildTypedef,
 * then writes every child node inside the inner <enum> element with this node's id as parent id.
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;
import java.util.ListIterator;

import org.apache.xerces.dom.ElementImpl;

public class EnumTypeNode extends CTNode {
    /**
     * Must stay public under this name, because DwarfSupport.translateLanguage and
     * translateLanguagePML look it up with getField, which finds public fields only, and return
     * null when the lookup fails.
     */
    public String nodeLanguage;

    public EnumTypeNode(PMLTree pml, long offset) {
        super(pml, offset);
    }

    // Printout a debugging message for this class only.
    public void
    debugPrintNode(PrintStream out, String indent) {
        out.println(new StringBuffer().append(indent).append("EnumType").toString());
        debugPrintAttrs(out, new StringBuffer().append(indent).append(addIdent).toString());
    }

    protected String
    getMangledName(int level) {
        String ret = new StringBuffer().append("enum ").append(getName(level)).append(getNameUnnamed(level)).append("").toString();
        return ret;
    }

    public void
    toPML(ElementImpl pe, String parentID, PMLTree doc) {
        nodeElem = DwarfSupport.BuildTypedef("enum", "enum", doc);
        super.toPML(pe, parentID, doc);

        if (nodeChildren != null) {
            // Descend into the <enum> subelement of the <typeDef>
            pe = (ElementImpl)(nodeElem.getFirstChild());
            ListIterator it = nodeChildren.listIterator(0);
            while (it.hasNext()) {
                DwarfNode node = (DwarfNode)it.next();
                node.toPML(pe, getId(), doc);
            }
        }
    }
}
