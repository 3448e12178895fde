/*
 * Wizard step descriptor for the introduction page, which takes no input. It reports itself as
 * always valid, ignores change listeners because its validity never changes, and has no settings
 * to read or store. The panel is created lazily in getComponent.
 */
package com.sun.tools.nct.wizard;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * The introductory panel in the wizard.
 */
public class IntroductionPanelDescr implements WizardDescriptor.Panel {
    static final long serialVersionUID = 6542051887584263651L;
    private JanusWizardData wizardData;
    private IntroductionPanel panel;

    /**
     * Creates a new IntroductionPanelDescr object.
     */
    public IntroductionPanelDescr(JanusWizardData wd) {
        panel = null;
        wizardData = wd;
    }

    /**
     * The panel is created only on the first call and reused on later calls.
     */
    public Component getComponent() {
        if (panel == null) {
            panel = new IntroductionPanel();
        }

        return panel;
    }

    public HelpCtx getHelp() {
        return new HelpCtx("NewNCDWizard_w1");
    }

    /**
     * Always true, so the wizard can move on from this step at once; for the same reason, the
     * listener methods below do nothing.
     */
    public boolean isValid() {
        return true;
    }

    public final void addChangeListener(ChangeListener l) {
    }

    public final void removeChangeListener(ChangeListener l) {
    }

    /**
     * Nothing to load or save here, since the panel shows only fixed text.
     */
    public void readSettings(Object settings) {
    }

    public void storeSettings(Object settings) {
    }
}
