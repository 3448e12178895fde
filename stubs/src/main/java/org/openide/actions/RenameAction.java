/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.actions;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Renames one node: asks for the new name and sets it. */
public class RenameAction extends NodeAction {
    public String getName() { return "Rename..."; }

    public HelpCtx getHelpCtx() { return new HelpCtx(RenameAction.class); }

    protected boolean enable(Node[] nodes) { return nodes != null && nodes.length == 1 && nodes[0].canRename(); }

    protected void performAction(Node[] nodes) {
        if (nodes == null || nodes.length != 1) {
            return;
        }
        Node n = nodes[0];
        NotifyDescriptor.InputLine dlg = new NotifyDescriptor.InputLine("New Name:", "Rename");
        dlg.setInputText(n.getName());
        if (DialogDisplayer.getDefault().notify(dlg) == NotifyDescriptor.OK_OPTION) {
            String name = dlg.getInputText();
            if (name != null && !name.equals(n.getName())) {
                try {
                    n.setName(name);
                } catch (IllegalArgumentException e) {
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(e.getMessage(),
                            NotifyDescriptor.ERROR_MESSAGE));
                }
            }
        }
    }
}
