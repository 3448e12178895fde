/*
 * Node action that is always enabled and, when run, takes the CDFDataNodeCookie of the first
 * activated node and forwards to addAction on the component designer of that node's data object.
 * The data object is cast to DesignerDataObject, and the menu label comes from the bundle of this
 * package.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.cdf.CDFDataNodeCookie;
import com.sun.tools.nct.designer.DesignerDataObject;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 *  Action that adds a node through the component designer.
 *
 */
public class AddNodeAction extends NodeAction {
    
    static final long serialVersionUID =1024613613102697814L;
    
    /**
     * Perform the add node action by passing the call to addAction() of the
     * component designer of the first activated node's data object.
     *
     * @param nodes - an array of nodes [IGNORED]
     */
    protected void performAction(Node[] nodes) {
	
      if (getActivatedNodes().length == 0)
          return;
      // Reads getActivatedNodes instead of the nodes parameter and takes index 0, so at least one
      // node must be activated.
      CDFDataNodeCookie cookie = 
            (CDFDataNodeCookie)getActivatedNodes()[0].getCookie(CDFDataNodeCookie.class);
	    // A node without the cookie, or a cookie with no data node, makes the action do nothing.
	    if( cookie != null && cookie.getCDFDataNode() != null ) {
                ((DesignerDataObject) cookie.getCDFDataNode().getDataObject()).getComponentDesigner().addAction();
        }
    }
    
    // Override enable so that the return value is always true.
    protected boolean enable(Node[] activatedNodes) {
        return true;
    }
    
    public String getName() {
        // Resolves LBL_ADD_NODE_ACTION through MetadataNode's class, which is in this same
        // package.
        return NbBundle.getMessage(MetadataNode.class, "LBL_ADD_NODE_ACTION");
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
}
