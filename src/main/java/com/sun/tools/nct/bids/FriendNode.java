package com.sun.tools.nct.bids;

import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

// This class represents a friend declaration of a class or function.
public class FriendNode extends DwarfNode {
    DwarfNode nodeFriendRef;    // DW_AT_friend the friend

    public FriendNode(PMLTree pml, long offset) {
        super(pml, offset);
        nodeFriendRef = buildRef(pml, offset, DW_AT_friend);
    }

    // Printout a debugging message for this class only.
    public void
    debugPrintNode(PrintStream out, String indent) {
        out.println(new StringBuffer().append(indent).append("Friend").toString());
        debugPrintAttrs(out, new StringBuffer().append(indent).append(addIdent).toString());
    }

    public void
    debugPrintAttrs(PrintStream out, String indent) {
        if (nodeFriendRef != null) {
            out.println(new StringBuffer().append(indent).append("FriendRef = ").append(nodeFriendRef.nodeOffset).toString());
        }
        super.debugPrintAttrs(out, indent);
    }

    // A replacement for a node has taken place, update all references
    // referring to the old node here.
    protected void
    updateRef(DwarfNode oldn, DwarfNode newn) {
        if (nodeFriendRef == oldn) {
            nodeFriendRef = newn;
        }
        super.updateRef(oldn, newn);
    }

    // Return the mangled name of this object which is "friend "
    // followed by the mangled name of the friend.
    protected String
    getMangledName(int level) {
        String ret = "friend ";
        if (nodeFriendRef != null) {
            ret = new StringBuffer().append(ret).append(nodeFriendRef.getMangledName(level)).toString();
        }
        return ret;
    }

    // Delete the object after dropping the reference to the friend
    public DwarfNode
    delete() {
        if (nodeFriendRef != null) {
            nodeFriendRef.deleteReferer(this);
            nodeFriendRef = null;
        }
        return super.delete();
    }

    // Write out this node in PML form and call down the child list
    public void
    toPML(ElementImpl pe, String parentID, PMLTree doc) {
        if (nodeFriendRef != null) {
            if (nodeFriendRef.isCSU()) {
                nodeElem = new ElementImpl(doc.doc, "friendClass");
                nodeElem.setAttribute("typeRef", nodeFriendRef.getId());
            } else {
                nodeElem = new ElementImpl(doc.doc, "friendMethod");
                nodeElem.setAttribute("methodRef", nodeFriendRef.getId());
            }
        }
        super.toPML(pe, null, doc);
    }
}
