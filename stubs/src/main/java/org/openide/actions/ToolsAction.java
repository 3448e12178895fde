/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.actions;

import java.awt.event.ActionEvent;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

/** The "Tools" menu entry; the stand-in has nothing under it. */
public class ToolsAction extends SystemAction {
    public ToolsAction() { setEnabled(false); }

    public String getName() { return "Tools"; }

    public HelpCtx getHelpCtx() { return new HelpCtx(ToolsAction.class); }

    public void actionPerformed(ActionEvent ev) { }
}
