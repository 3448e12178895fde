/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.actions;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Save As Template: the stand-in has no template folder, so it is never enabled. */
public class SaveAsTemplateAction extends NodeAction {
    public String getName() { return "Save As Template..."; }

    public HelpCtx getHelpCtx() { return new HelpCtx(SaveAsTemplateAction.class); }

    protected boolean enable(Node[] nodes) { return false; }

    protected void performAction(Node[] nodes) { }
}
