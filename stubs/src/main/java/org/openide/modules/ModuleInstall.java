/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.modules;

import org.openide.util.SharedClassObject;

/** What a module does when it is installed, started, stopped and uninstalled. */
public class ModuleInstall extends SharedClassObject {
    public ModuleInstall() { }

    /** The first installation; by default the same as restored(). */
    public void installed() { restored(); }

    /** Each start of the IDE. */
    public void restored() { }

    public void uninstalled() { }

    /** Whether the IDE may exit. */
    public boolean closing() { return true; }

    public void close() { }

    public void validate() throws IllegalStateException { }
}
