/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.options;

import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;

/** A set of global settings (a bean with one shared instance). */
public abstract class SystemOption extends SharedClassObject implements HelpCtx.Provider {
    public SystemOption() { }

    /** The name shown in the options window. */
    public abstract String displayName();

    public HelpCtx getHelpCtx() { return HelpCtx.DEFAULT_HELP; }

    public boolean isGlobal() { return true; }
}
