package com.sun.tools.nct.bids;

public final class ConstantNode extends NamedNode {

    public ConstantNode(PMLTree ptree, long offset) {
        super(ptree, offset);
        
    }
    
    protected String getMangledName(int mangler) {
        String buffer = "constant " + super.getMangledName(mangler);
        return buffer;
    }
}
