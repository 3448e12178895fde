/*
 * Variant of RenameNodeAction whose enable always returns false, so it is never available for any
 * selection.
 */
package com.sun.tools.nct.metadata;

import org.openide.nodes.Node;

/**
 * Rename action that is always disabled.
 */
public class RenameNodeActionDisabled extends RenameNodeAction {
    
    /** 
     * generated Serialized Version UID 
     */
    static final long serialVersionUID =-7560555083014406954L;

    protected boolean enable(Node[] nodes) { 
        return false;
    }
}
