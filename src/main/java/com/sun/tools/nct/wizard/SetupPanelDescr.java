/*
 * Adapts SetupPanel to the NetBeans wizard as one step, creating the panel lazily in getComponent
 * and forwarding validity, the next-step veto, change listeners and settings transfer to it. The
 * wizard's settings argument is ignored; the panel works on the shared JanusWizardData given to
 * the constructor. getComponent must run before the other methods, since they dereference panel
 * without a null check.
 */
package com.sun.tools.nct.wizard;

import org.openide.WizardDescriptor;

public class SetupPanelDescr implements WizardDescriptor.Panel, VetoNextStep {

    static final long serialVersionUID = 6542051887584263651L;

    private SetupPanel panel = null;
    private JanusWizardData wizardData;

    public SetupPanelDescr(JanusWizardData wizardData) {
        this.wizardData = wizardData;
    }

    public java.awt.Component getComponent() {
        // Created once on first request, so every later call returns the same panel with whatever
        // the user has entered.
        if (panel == null)
            panel = new SetupPanel(wizardData);

        return panel;
    }

    public org.openide.util.HelpCtx getHelp() {
        return new org.openide.util.HelpCtx("NewNCDWizard_w4");
    }

    public boolean isValid() {
        return panel.isPanelValid();
    }

    public boolean okToGotoNextStep() {
        return panel.okToGotoNextStep();
    }

    public final void addChangeListener(javax.swing.event.ChangeListener chl) {
        panel.addChangeListener(chl);
    }

    public final void removeChangeListener(javax.swing.event.ChangeListener chl) {
        panel.removeChangeListener(chl);
    }

    /** Implements <code>Panel</code> interface method. */
    public void readSettings(Object settings) {
        panel.readSettings();
    }

    /** Implements <code>Panel</code> interface method. */
    public void storeSettings(Object settings) {
        panel.storeSettings();
    }

}
