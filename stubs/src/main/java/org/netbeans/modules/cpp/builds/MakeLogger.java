/* Stand-in for the IDE's API (org.netbeans): a plain replacement so the plug-in's code runs without the IDE. */
package org.netbeans.modules.cpp.builds;

/** A build listener that does nothing (the build's output already goes to its output window). */
public class MakeLogger implements BuildListener {
    public MakeLogger() { }

    public void buildStarted(BuildEvent ev) { }

    public void messageLogged(BuildEvent ev) { }

    public void buildFinished(BuildEvent ev) { }
}
