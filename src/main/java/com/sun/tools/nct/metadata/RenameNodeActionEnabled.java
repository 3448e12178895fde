/*
 * Variant of RenameNodeAction whose enable always returns true, whatever nodes are selected.
 */
package com.sun.tools.nct.metadata;

import org.openide.nodes.Node;

/**
 * Rename action that is always enabled.
 */
public class RenameNodeActionEnabled extends RenameNodeAction {
    
    /** 
     * generated Serialized Version UID 
     */
    static final long serialVersionUID =3735799960132713928L;

    protected boolean enable(Node[] nodes) { 
        return true;
    }
}
