/*
 * Named constant whose mangled name is the inherited one prefixed with "constant ".
 */
package com.sun.tools.nct.bids;

public final class ConstantNode extends NamedNode {

    public ConstantNode(PMLTree ptree, long offset) {
        super(ptree, offset);
        
    }
    
    protected String getMangledName(int mangler) {
        return "constant " + super.getMangledName(mangler);
    }
}
