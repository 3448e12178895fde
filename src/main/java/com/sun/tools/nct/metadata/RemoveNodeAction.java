/*
 * Removes a node through the component designer. For the first activated node, the action takes
 * the CDFDataNodeCookie, reaches the designer data object behind it and calls that object's
 * designer's removeAction. The classes needed for the cookie lookup and the label bundle are
 * loaded on first use and cached in static fields. The action is always enabled.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.cdf.CDFDataNodeCookie;
import com.sun.tools.nct.designer.DesignerDataObject;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * Action for removing the selected node.
 */
public class RemoveNodeAction extends NodeAction {
     
    /** 
     * generated Serialized Version UID 
     */
    static final long serialVersionUID =3480065146702626772L;

/** 
 * Performs a remove from selected node
 */
    protected void performAction(Node[] nodes){
        // The target comes from getActivatedNodes, and the nodes argument is not used.
        Node[] activatedNodes = getActivatedNodes();
        if (activatedNodes.length == 0) {
            return;
        }
        Node activeNode = activatedNodes[0];
        CDFDataNodeCookie cookie = (CDFDataNodeCookie)
            activeNode.getCookie(cdfDataNodeCookieClass == null ?
                                 cdfDataNodeCookieClass = 
                                 loadClass("com.sun.tools.nct.cdf.CDFDataNodeCookie") : cdfDataNodeCookieClass);
        // If there is no cookie, or the cookie has no data node, nothing happens.
        if (cookie != null && cookie.getCDFDataNode() != null) {
            DesignerDataObject obj = 
                (DesignerDataObject) cookie.getCDFDataNode().getDataObject();
            obj.getComponentDesigner().removeAction();
        }
    }

    protected boolean enable(Node[] nodes) { 
        return true; 
    }

    public org.openide.util.HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public String getName() {
        // The label is resolved from the resource bundle of the MetadataNode class's package under
        // LBL_REMOVE_NODE_ACTION.
        return NbBundle.getMessage(metadataNodeClass == null ?
                                   metadataNodeClass =
                                   loadClass("com.sun.tools.nct.metadata.MetadataNode") : metadataNodeClass,
                                   "LBL_REMOVE_NODE_ACTION");
    }
    
/**
  *   Lazily loaded classes
  */
static Class cdfDataNodeCookieClass, metadataNodeClass;

static Class loadClass(String className) {
    try {
        return Class.forName(className);
    } catch(ClassNotFoundException e) {
        // A missing class is rethrown as an Error, so the action fails and returns no null class.
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}
