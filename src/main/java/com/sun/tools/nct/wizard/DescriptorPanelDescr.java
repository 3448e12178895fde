/*
 * Adapts a lazily built DescriptorPanel to the wizard's panel contract, forwarding validation,
 * listener registration and settings transfer to it. The panel works on the JanusWizardData given
 * at construction.
 */
package com.sun.tools.nct.wizard;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class DescriptorPanelDescr implements WizardDescriptor.Panel, VetoNextStep {

    static final long serialVersionUID = 6542051887584263651L;

    private JanusWizardData wizardData;
    private DescriptorPanel panel = null;

    public DescriptorPanelDescr(JanusWizardData wizardData) {
        super();
        this.wizardData = wizardData;
    }

    @Override
    public Component getComponent() {
        // Created on first request and reused after that; the other methods dereference panel, so
        // getComponent must run before them.
        if (panel == null) {
            panel = new DescriptorPanel(wizardData);
        }

        return panel;
    }

    @Override
    public HelpCtx getHelp() {
        return new HelpCtx("NewNCDWizard_w2"); // NOI18N
    }

    @Override
    public boolean isValid() {
        return panel.isPanelValid();
    }

    /**
     * Gives the panel a separate say on advancing, apart from isValid.
     */
    public boolean okToGotoNextStep() {
        return panel.okToGotoNextStep();
    }

    @Override
    public final void addChangeListener(ChangeListener l) {
        panel.addChangeListener(l);
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
        panel.removeChangeListener(l);
    }

    @Override
    public void readSettings(Object settings) {
        // The settings argument is ignored; the panel reads from the shared wizard data instead.
        panel.readSettings();
    }

    @Override
    public void storeSettings(Object settings) {
        panel.storeSettings();
    }
}
