/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util.actions;

/** An action that calls its current ActionPerformer; it is enabled while it has one. */
public abstract class CallbackSystemAction extends CallableSystemAction {
    private ActionPerformer performer;

    public ActionPerformer getActionPerformer() { return performer; }

    public void setActionPerformer(ActionPerformer performer) {
        this.performer = performer;
        setEnabled(performer != null);
    }

    @Override public boolean isEnabled() { return performer != null; }

    public void performAction() {
        ActionPerformer p = performer;
        if (p != null) {
            p.performAction(this);
        }
    }
}
