/*
 * Properties action that does not show the activated node itself; it fetches that node's
 * ActiveNodeCookie and opens the property sheet for the MetadataNode the cookie holds. The Class
 * objects it needs are loaded by name on first use and cached in static fields through loadClass.
 */
package com.sun.tools.nct.metadata;

import org.openide.actions.PropertiesAction;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class PropertiesNodeAction extends PropertiesAction {
    
    public PropertiesNodeAction() {
        super();
    }
    
    // shows the properties of the node held by the ActiveNodeCookie of the first activated node
    protected void performAction(Node [] activatedNodes) {
        
        if(activatedNodes == null || activatedNodes.length == 0)
            return;
            
        Node node = activatedNodes[0];

        // Loads the cookie class on the first call and reuses the cached Class afterward.
        ActiveNodeCookie anc = (ActiveNodeCookie)node.getCookie(activeNodeCookieClass!=null?activeNodeCookieClass:(activeNodeCookieClass=loadClass("com.sun.tools.nct.metadata.ActiveNodeCookie")));

        // A node without the cookie makes the action do nothing.
        if(anc == null) return;
        MetadataNode mn = (MetadataNode)anc.getNode();
        Node[] mRootNodes = new Node[1];            
        mRootNodes[0] = mn;
        super.performAction(mRootNodes);
    }
    
    protected boolean enable(Node[] activatedNodes) {
        // Always enabled whatever the selection, so performAction handles the null case itself.
        return true;
    }
    
    public String getName() {
        return NbBundle.getMessage(propertiesNodeActionClass!=null?propertiesNodeActionClass:(propertiesNodeActionClass=loadClass("com.sun.tools.nct.metadata.PropertiesNodeAction")), "LBL_StandardProperties");
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    static final long serialVersionUID = 1339865826642876855L;

    static Class activeNodeCookieClass;
    static Class propertiesNodeActionClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers of the cached
     * lookups need no try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
