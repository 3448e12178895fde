/*
 * Holds one formal parameter of a function: the constructor reads the artificial flag and a second
 * flag attribute into strings, the mangled name is the mangled name of the parameter's type, and
 * toPML writes a <parm> element. FNode.readChildren uses isArtificial on a method's first
 * parameter to decide whether it has a this pointer, marking the method static when it does not.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

// A node to store formal parameters

public class FormalParmNode extends NRNode {
    String nodeArtificial;
    String nodeVariableParms;

    public FormalParmNode(PMLTree pml, long offset) {
        super(pml, offset);
        try {
            nodeArtificial = DwarfNode.Dwarf_read_flag_attribute(pml.dwptr, offset, DWARF_H.DW_AT_artificial);
            nodeVariableParms = DwarfNode.Dwarf_read_flag_attribute(pml.dwptr, offset, 75);
        } catch (IOException ioexcept) {
            ioexcept.printStackTrace();
        }
    }

    // Printout a debugging message for this class only.
    public void
    debugPrintNode(PrintStream out, String indent) {
        out.println(new StringBuffer().append(indent).append("FormalParameter").toString());
        debugPrintAttrs(out, new StringBuffer().append(indent).append(addIdent).toString());
    }

    public void
    debugPrintAttrs(PrintStream out, String indent) {
        if (nodeArtificial != null) {
            out.println(new StringBuffer().append(indent).append("Artificial = ").append(nodeArtificial).toString());
        }
        if (nodeVariableParms != null) {
            out.println(new StringBuffer().append(indent).append("VariableParameters = ").append(nodeVariableParms).toString());
        }
        super.debugPrintAttrs(out, indent);
    }

    protected String
    getMangledName(int level) {
        return getTypeRefMangledName(level);
    }

    /**
     * Returns the type's mangled name, so the parameter's own name never takes part.
     */
    protected String
    getParmName(int level) {
        return getMangledName(level);
    }

    public void
    toPML(ElementImpl pe, String parentID, PMLTree doc) {
        // Build <parm> element
        nodeElem = new ElementImpl(doc.doc, "parm");

        // The name is cleared while the superclass writes the element
        // and restored afterwards
        String savedName = null;
        if (nodeName != null) {
            savedName = nodeName;
            nodeName = null;
        }
        // Only the exact string "true" adds varargs, while the artificial flag is copied as
        // whatever string was read.
        if (nodeVariableParms != null && nodeVariableParms.compareTo("true") == 0) {
            nodeElem.setAttribute("varargs", "true");
        }
        if (nodeArtificial != null) {
            nodeElem.setAttribute("artificial", nodeArtificial);
        }
        // parentID is passed as null whatever the caller gave, and the name stays cleared during
        // this call, so the superclass writes an unnamed parameter.
        super.toPML(pe, null, doc);

        if (savedName != null) {
            nodeName = savedName;
        }
    }

    /**
     * A missing flag or any value other than "true" counts as not artificial.
     */
    protected boolean
    isArtificial() {
        if (nodeArtificial != null && (nodeArtificial.compareTo("true") == 0)) {
            return true;
        }
        return false;
    }
}
