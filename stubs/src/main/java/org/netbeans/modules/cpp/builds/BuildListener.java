/* Stand-in for the IDE's API (org.netbeans): a plain replacement so the plug-in's code runs without the IDE. */
package org.netbeans.modules.cpp.builds;

import java.util.EventListener;

/** Hears a build's start, its output lines and its end. */
public interface BuildListener extends EventListener {
    void buildStarted(BuildEvent ev);

    void messageLogged(BuildEvent ev);

    void buildFinished(BuildEvent ev);
}
