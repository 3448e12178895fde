/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallbackSystemAction;

/** Paste: done by the performer the focused window sets. */
public class PasteAction extends CallbackSystemAction {
    public String getName() { return "Paste"; }

    public HelpCtx getHelpCtx() { return new HelpCtx(PasteAction.class); }
}
