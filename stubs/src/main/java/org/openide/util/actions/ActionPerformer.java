/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util.actions;

/** What a CallbackSystemAction delegates to. */
public interface ActionPerformer {
    void performAction(SystemAction action);
}
