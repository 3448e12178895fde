/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.actions;

import java.io.IOException;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Destroys the nodes after a confirmation. */
public class DeleteAction extends NodeAction {
    public String getName() { return "Delete"; }

    public HelpCtx getHelpCtx() { return new HelpCtx(DeleteAction.class); }

    /**
     * Unlike the IDE's DeleteAction, a callback action carried out by the focused window's delete
     * performer, this stub decides enablement and asks for confirmation itself.
     */
    protected boolean enable(Node[] nodes) {
        if (nodes == null || nodes.length == 0) {
            return false;
        }
        for (Node n : nodes) {
            if (!n.canDestroy()) {
                return false;
            }
        }
        return true;
    }

    protected void performAction(Node[] nodes) {
        String what = nodes.length == 1 ? nodes[0].getDisplayName() : nodes.length + " objects";
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Delete " + what + "?", "Confirm Object Deletion",
                NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) != NotifyDescriptor.YES_OPTION) {
            return;
        }
        for (Node n : nodes) {
            try {
                n.destroy();
            } catch (IOException e) {
                ErrorManager.getDefault().notify(e);
            }
        }
    }
}
