/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util.actions;

import java.awt.event.ActionEvent;

/** An action that runs performAction() when invoked. */
public abstract class CallableSystemAction extends SystemAction {
    public abstract void performAction();

    public void actionPerformed(ActionEvent ev) {
        if (isEnabled()) {
            performAction();
        }
    }
}
