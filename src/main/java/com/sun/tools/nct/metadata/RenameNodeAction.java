/*
 * Rename action that passes the designer's active node to the platform RenameAction and reports
 * default help; the enabled and disabled variants extend it.
 */
package com.sun.tools.nct.metadata;

import org.openide.actions.RenameAction;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * Action for renaming a node.
 */
public class RenameNodeAction extends RenameAction {
    
    /** 
     * generated Serialized Version UID 
     */
    static final long serialVersionUID =-9011986613125616751L;

/** 
 * Performs a rename of the given nodes
 */
    protected void performAction(Node[] nodes){
        if (nodes == null || nodes.length == 0)
            return;
        // The activated node is the designer's .cdf node: the node renamed is the one its
        // ActiveNodeCookie holds, as for PropertiesNodeAction.
        super.performAction(new Node[] {((ActiveNodeCookie) nodes[0].getCookie(ActiveNodeCookie.class)).getNode()});
    }

    public org.openide.util.HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
