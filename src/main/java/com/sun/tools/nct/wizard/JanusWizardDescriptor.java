/*
 * The connector wizard started on a library's node (WizardAction): WizardIterator's steps shown
 * modally in one dialog. The node goes to the shared JanusWizardData before the first step reads
 * it. go() returns when the dialog closes; wasCancelled() is true unless it closed through Finish.
 */
package com.sun.tools.nct.wizard;

import javax.swing.JComponent;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public class JanusWizardDescriptor extends WizardDescriptor {

    private WizardIterator iterator;
    private boolean cancelled = true;

    public JanusWizardDescriptor(Node node) {
        this(new WizardIterator(), node);
    }

    private JanusWizardDescriptor(WizardIterator iterator, Node node) {
        super(iterator, null);
        this.iterator = iterator;
        iterator.wizardData.setSelectedNode(node);
        setTitle(NbBundle.getMessage(JanusWizardDescriptor.class, "WIZARD_TITLE"));
        // As WizardIterator.initialize does for a template wizard: build the panels and tag each
        // one with its step number and the list of steps.
        WizardDescriptor.Panel[] panels = iterator.getPanels();
        String[] steps = iterator.getSteps();
        for (int i = 0; i < panels.length; i++) {
            if (panels[i].getComponent() instanceof JComponent) {
                ((JComponent) panels[i].getComponent()).putClientProperty("WizardPanel_contentSelectedIndex", new Integer(i)); // NOI18N
                ((JComponent) panels[i].getComponent()).putClientProperty("WizardPanel_contentData", steps); // NOI18N
            }
        }
    }

    /** Shows the wizard and waits until it is closed. */
    public void go() {
        cancelled = DialogDisplayer.getDefault().notify(this) != FINISH_OPTION;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    public JanusWizardData getWizardData() {
        return iterator.wizardData;
    }
}
