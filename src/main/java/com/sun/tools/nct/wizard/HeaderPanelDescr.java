/*
 * Wizard step descriptor for the header-file location page, in the style of the org.openide
 * WizardDescriptor panels. getComponent creates the HeaderPanel lazily, and every other method
 * hands its work to that panel: validity, the next-step veto, listener registration, and loading
 * or saving settings. getComponent must therefore run before any of the other calls, since panel
 * stays null until then.
 */
package com.sun.tools.nct.wizard;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Where the user select where the header files are located
 */
public class HeaderPanelDescr implements WizardDescriptor.Panel, VetoNextStep {
    static final long serialVersionUID = 6542051887584263651L;
    private JanusWizardData wizardData;
    private HeaderPanel panel;

    /**
     * Creates a new HeaderPanelDescr object.
     */
    public HeaderPanelDescr(JanusWizardData wd) {
        panel = null;
        wizardData = wd;
    }

    /**
     * The panel is built on the first call and the same instance is returned after that, so
     * listeners, validity checks and settings all reach one HeaderPanel.
     */
    public Component getComponent() {
        if (panel == null) {
            panel = new HeaderPanel(wizardData);
        }

        return panel;
    }

    public HelpCtx getHelp() {
        return new HelpCtx("NewNCDWizard_w3");
    }

    public boolean isValid() {
        return panel.isPanelValid();
    }

    public boolean okToGotoNextStep() {
        return panel.okToGotoNextStep();
    }

    public final void addChangeListener(ChangeListener l) {
        panel.addChangeListener(l);
    }

    public final void removeChangeListener(ChangeListener l) {
        panel.removeChangeListener(l);
    }

    /**
     * The settings argument is ignored here and in storeSettings; the panel reads and writes the
     * JanusWizardData passed in at construction.
     */
    public void readSettings(Object settings) {
        panel.readSettings();
    }

    public void storeSettings(Object settings) {
        panel.storeSettings();
    }
}
