/*
 * Type node that points at another node through its DW_AT_type attribute, using the tree's shared
 * void node when that attribute is absent. The reference is kept registered with the target so
 * replacement and deletion stay consistent, and it is written out as a "typeRef" attribute during
 * PML conversion.
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

class CTRNode extends CTNode {
    
    /*
     * CTRNode is a class type node with a "type ref".
     */
    protected DwarfNode nodeTypeRef;    
    
    /*
     * Constructs a type descriptor PMLs from a DwarfNode.
     */
    protected CTRNode(PMLTree ptree, long offset) {
        super(ptree, offset);        
        nodeTypeRef = buildRef(ptree, offset, DWARF_H.DW_AT_type);
        // Falling back to the void node keeps nodeTypeRef non-null for the printing, mangling and
        // PML methods, which dereference it without checks.
        if (nodeTypeRef == null) {
            nodeTypeRef = ptree.voidNode;
            // Registering as a referer lets delete call deleteReferer on the void node the same
            // way as on any other target.
            ptree.voidNode.addReferer(this);
        }        
    }
    
    protected CTRNode() {

    }
    
    public void debugPrintAttrs(PrintStream stream, String tab) {
        stream.println(tab + "TypeRef = " + nodeTypeRef.nodeOffset);
        
        super.debugPrintAttrs(stream, tab);    
    }
    
    /**
     * Only a type reference pointing at nodeOld is swapped; super handles the other references it
     * holds.
     */
    protected void updateRef(DwarfNode nodeOld, DwarfNode nodeNew) {
        if (nodeTypeRef == nodeOld)
            nodeTypeRef = nodeNew;
        
        super.updateRef(nodeOld, nodeNew);
    }
    
    protected String getTypeRefMangledName(int mangler) {
        return nodeTypeRef.getMangledName(mangler);
    }
    
    /**
     * After this, nodeTypeRef is null, so the node must not be printed, mangled or converted
     * again.
     */
    public DwarfNode delete() {
        nodeTypeRef.deleteReferer(this);
        nodeTypeRef = null;
        
        return super.delete();
    }
    
    /**
     * Subclasses must build nodeElem before calling this; the attribute goes on its first child
     * when one exists, otherwise on nodeElem itself.
     */
    public void toPML(ElementImpl parentElem, String wProt, PMLTree ptree) {
        if (nodeElem == null)
            return;
        
        ElementImpl child = (ElementImpl)nodeElem.getFirstChild();
        if (child == null)
            child = nodeElem;
        child.setAttribute("typeRef", nodeTypeRef.getId());
         
        super.toPML(parentElem, wProt, ptree);
    }
    
}
