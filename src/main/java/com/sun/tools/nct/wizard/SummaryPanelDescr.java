/*
 * The last wizard step: it shows the values in the shared JanusWizardData as read-only text.
 * getComponent builds the text area on first call. readSettings refills it each time the step is
 * entered. It writes into the area that getComponent creates, so getComponent must have run first.
 * The panel is always valid and stores nothing. Change listeners are ignored, since validity never
 * changes.
 */
package com.sun.tools.nct.wizard;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTextArea;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * The last panel in the wizard: sums up what was entered in the steps before it.
 */
public class SummaryPanelDescr implements WizardDescriptor.Panel {
    static final long serialVersionUID = 6542051887584263651L;
    private JanusWizardData wizardData;
    private JTextArea panel;

    /**
     * Creates a new SummaryPanelDescr object.
     */
    public SummaryPanelDescr(JanusWizardData wd) {
        panel = null;
        wizardData = wd;
    }

    public Component getComponent() {
        if (panel == null) {
            panel = new JTextArea();
            panel.setName(NbBundle.getMessage(SummaryPanelDescr.class, "SUMMARY_PANEL_NAME"));
            panel.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(SummaryPanelDescr.class, "SUMMARY_PANEL_ACSD"));
            panel.setEditable(false);
            panel.setFocusable(false);
            // The grey background and disabled editing and focus make the area read as a display,
            // not a field.
            panel.setBackground(new Color(204, 204, 204));
        }

        return panel;
    }

    public HelpCtx getHelp() {
        return new HelpCtx("NewNCDWizard_w5");
    }

    public boolean isValid() {
        return true;
    }

    public final void addChangeListener(ChangeListener l) {
    }

    public final void removeChangeListener(ChangeListener l) {
    }

    public void readSettings(Object settings) {
        JanusWizardData wd = wizardData;
        // With custom headers, the file list is followed by the language name found at index
        // getLanguage in getLanguageNames; otherwise a bundle message takes its place.
        String interfaces = wd.getUseCustomHeaderFiles()
            ? wd.getHeaderFiles() + " (" + wd.getLanguageNames()[wd.getLanguage()] + ")"
            : NbBundle.getMessage(SummaryPanelDescr.class, "HEADER_PANEL_AUTO");
        // The seven arguments fill placeholders {0} to {6} of SUMMARY_PANEL_TXT in this order.
        panel.setText(NbBundle.getMessage(SummaryPanelDescr.class, "SUMMARY_PANEL_TXT", new Object[] {
            wd.getConnectorDescriptorPathExt(), wd.getNativeBinaryPath(), interfaces,
            wd.getCompilerOptions(), wd.getLinkerOptions(), wd.getPackageName(), wd.getWrapperTypeName() }));
    }

    public void storeSettings(Object settings) {
    }
}
