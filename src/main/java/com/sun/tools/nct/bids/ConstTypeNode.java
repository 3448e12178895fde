/*
 * Const qualifier over a referenced type. Its mangled name wraps the referenced type's name, its
 * byte size is the referenced type's, and it is written to PML as a "modifier" typedef named
 * "const".
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public final class ConstTypeNode extends RNode {

    public ConstTypeNode(PMLTree ptree, long offset) {
        super(ptree, offset);

    }
    public void debugPrintNode(PrintStream stream, String tab) {
        stream.println(tab + "ConstType");
        debugPrintAttrs(stream, tab + DwarfNode.addIdent);
    }
    
    protected String getMangledName(int mangler) {
        // A reference that mangles to "int" yields "const (int)".
        return "const (" + getTypeRefMangledName(mangler) + ")";
    }
    
    protected String calculateByteSize() {    
        return nodeTypeRef.getByteSize();
    }
    
    public void toPML(ElementImpl parentElem, String wProt, PMLTree ptree) {
        // The element is built before super.toPML so the inherited conversion has an element to
        // attach attributes to.
        nodeElem = DwarfSupport.BuildTypedef("modifier", "const", ptree);        
        nodeElem.setAttribute("typeID", getId());
        
        String byteSize = calculateByteSize();
        // When the referenced type reports no size, the byteSize attribute is omitted.
        if (byteSize != null)
            nodeElem.setAttribute("byteSize", byteSize);    
            
        super.toPML(parentElem, wProt, ptree);
    }

}
