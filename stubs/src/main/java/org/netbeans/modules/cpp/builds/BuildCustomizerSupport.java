/* Stand-in for the IDE's API (org.netbeans): a plain replacement so the plug-in's code runs without the IDE. */
package org.netbeans.modules.cpp.builds;

import org.openide.windows.InputOutput;

/** Lets a caller supply the output window of a build. */
public class BuildCustomizerSupport {
    public BuildCustomizerSupport() { }

    /** Whether getIO gives the window to write to. */
    public boolean suppliesIO() { return false; }

    public InputOutput getIO() { return null; }

    /** Called before a build writes to the window. */
    public void reset(InputOutput io) { }
}
