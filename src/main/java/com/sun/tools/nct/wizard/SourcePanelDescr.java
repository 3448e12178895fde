/*
 * Adapts SourcePanel to the NetBeans wizard as the step with help id NewNCDWizard_w3, creating it
 * lazily and forwarding validity, the next-step veto, listeners and settings to it. The settings
 * object from the wizard is ignored because SourcePanel reads and writes the shared
 * JanusWizardData.
 */
package com.sun.tools.nct.wizard;

public class SourcePanelDescr implements org.openide.WizardDescriptor.Panel, VetoNextStep {

    static final long serialVersionUID = 6542051887584263651L;

    private SourcePanel panel = null;

    private JanusWizardData wizardData;

    public SourcePanelDescr(JanusWizardData wizardData) {
        this.wizardData = wizardData;
    }

    public java.awt.Component getComponent() {
        if (panel == null)
            panel = new SourcePanel(wizardData);
        return panel;
    }

    public org.openide.util.HelpCtx getHelp() {
        return new org.openide.util.HelpCtx("NewNCDWizard_w3");
    }

    public boolean isValid() {
        // Like the other forwarding methods, this needs getComponent to have created panel first,
        // or it throws NullPointerException.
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
