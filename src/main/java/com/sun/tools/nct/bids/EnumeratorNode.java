package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public class EnumeratorNode extends NamedNode {
    String nodeConstValue;

    public EnumeratorNode(PMLTree pml, long offset) {
        super(pml, offset);
        try {
            nodeConstValue = DwarfNode.Dwarf_read_constant_attribute(pml.dwptr, offset, DW_AT_const_value);
        } catch (IOException ioexcept) {
            ioexcept.printStackTrace();
        }
    }

    // Printout a debugging message for this class only.
    public void
    debugPrintNode(PrintStream out, String indent) {
        out.println(new StringBuffer().append(indent).append("Enumerator").toString());
        debugPrintAttrs(out, new StringBuffer().append(indent).append(addIdent).toString());
    }

    // Printout a debugging messages for the attributes of this class
    // and all super classes
    public void
    debugPrintAttrs(PrintStream out, String indent) {
        if (nodeConstValue != null) {
            out.println(new StringBuffer().append(indent).append("ConstValue = ").append(nodeConstValue).toString());
        }
        super.debugPrintAttrs(out, indent);
    }

    // Write out this node in PML form and call down the child list
    // to also write them out.
    public void
    toPML(ElementImpl pe, String parentID, PMLTree doc) {
        nodeElem = new ElementImpl(doc.doc, "enumValue");
        if (nodeConstValue != null) {
            nodeElem.setAttribute("value", nodeConstValue);
        }
        super.toPML(pe, parentID, doc);
    }
}
