/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallbackSystemAction;

/** Cut: done by the performer the focused window sets. */
public class CutAction extends CallbackSystemAction {
    public String getName() { return "Cut"; }

    public HelpCtx getHelpCtx() { return new HelpCtx(CutAction.class); }
}
