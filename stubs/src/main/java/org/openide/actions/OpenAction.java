/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.actions;

import org.openide.cookies.OpenCookie;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Opens the nodes through their OpenCookie. */
public class OpenAction extends NodeAction {
    public String getName() { return "Open"; }

    public HelpCtx getHelpCtx() { return new HelpCtx(OpenAction.class); }

    protected boolean enable(Node[] nodes) {
        if (nodes == null || nodes.length == 0) {
            return false;
        }
        for (Node n : nodes) {
            if (n.getCookie(OpenCookie.class) == null) {
                return false;
            }
        }
        return true;
    }

    protected void performAction(Node[] nodes) {
        for (Node n : nodes) {
            OpenCookie oc = (OpenCookie) n.getCookie(OpenCookie.class);
            if (oc != null) {
                oc.open();
            }
        }
    }
}
