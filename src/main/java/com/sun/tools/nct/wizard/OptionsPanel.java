/*
 * Builds the wizard step where the user enters optional compiler and linker options and sees the
 * header files, which are read-only. Each options field can be typed into directly or changed
 * through a pop-up string editor, opened by its edit button with a click or the Enter key. The
 * panel shares the JanusWizardData object it is given: readSettings copies the header file list
 * into the display and notifies change listeners, and storeSettings writes the two option strings
 * back. Listeners are kept in a synchronized set and notified from a snapshot, so the set can
 * change during a notification.
 */
package com.sun.tools.nct.wizard;

import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * OptionsPanel is the wizard panel that lets the user specify optional 
 * compiler/linker options and shows the header file names.
 */
public class OptionsPanel extends javax.swing.JPanel {

	static final long serialVersionUID = -3656660345697912872L;
    /**
     * Localized panel title, loaded once in the constructor and returned by getName.
     */
    private String NAME;

    /**
     * Shared wizard state; it is read in readSettings and written in storeSettings, never during
     * construction.
     */
    private JanusWizardData wizardData;

    /**
     * Creates new form OptionsPanel
     */
    public OptionsPanel(JanusWizardData wizardData) {
        // The title is loaded before initComponents so that setName below can use it.
        this.NAME = ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").
            getString("OPTIONS_PANEL_NAME");
        initComponents();
    	// The overview text and the header file list are display-only, so taking them out of focus
    	// traversal lets Tab move straight between the editable fields and buttons.
    	overviewTextArea.setFocusable(false);
    	headerFilesTextField.setFocusable(false);
    	ResourceBundle bundle =
            ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle");
        // Only the first character of each mnemonic resource is used, so each of these four
        // resources must be a non-empty string; an empty one would throw
        // ArrayIndexOutOfBoundsException here.
        compilerOptionsLabel.setDisplayedMnemonic(
            bundle.getString("OPTIONS_PANEL_COMPILER_OPTIONS_MNEMONIC").
                                         toCharArray()[0]);
        linkerOptionsLabel.setDisplayedMnemonic(
            bundle.getString("OPTIONS_PANEL_LINKER_OPTIONS_MNEMONIC").
                                         toCharArray()[0]);
        compilerEditButton.setMnemonic(
            bundle.getString("OPTIONS_PANEL_COMPILER_EDITOR_BUTTON_MNEMONIC"
                ).toCharArray()[0]);
        linkerEditButton.setMnemonic(
            bundle.getString("OPTIONS_PANEL_LINKER_EDITOR_BUTTON_MNEMONIC"
								     ).toCharArray()[0]);
        // The name is set on the component as well as returned by the getName override, so code
        // that reads the name either way gets the same localized title.
        setName(NAME);
        getAccessibleContext().setAccessibleDescription(
            ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").
                                            getString("OPTIONS_PANEL_NAME"));
        linkerEditButton.getAccessibleContext().setAccessibleDescription(
            bundle.getString("OPTIONS_PANEL_LINKER_EDITOR_BUTTON_ACSD"));
        compilerEditButton.getAccessibleContext().setAccessibleDescription(
            bundle.getString("OPTIONS_PANEL_COMPILER_EDITOR_BUTTON_ACSD"));
        this.wizardData = wizardData;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // The panel is a four-row GridBag grid: row 0 holds the overview across all columns, row 1
        // the header files, row 2 compiler options and row 3 linker options, each row being label,
        // field, then button where there is one.
        java.awt.GridBagConstraints gridBagConstraints;

        panel = new javax.swing.JPanel();
        overviewTextArea = new javax.swing.JTextArea();
        headerFilesLabel = new javax.swing.JLabel();
        headerFilesTextField = new javax.swing.JTextField();
        compilerOptionsLabel = new javax.swing.JLabel();
        compilerOptionsTextField = new javax.swing.JTextField();
        compilerEditButton = new javax.swing.JButton();
        linkerOptionsLabel = new javax.swing.JLabel();
        linkerOptionsTextField = new javax.swing.JTextField();
        linkerEditButton = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        // A zero preferred size means this panel adds no size demand of its own, so the host
        // container decides the space it gets.
        setPreferredSize(new java.awt.Dimension(0, 0));
        panel.setLayout(new java.awt.GridBagLayout());

        overviewTextArea.setBackground(new java.awt.Color(204, 204, 204));
        overviewTextArea.setEditable(false);
        overviewTextArea.setText(ResourceBundle.getBundle(
            "com/sun/tools/nct/wizard/Bundle").getString(
                                                   "OPTIONS_PANEL_OVERVIEW"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // REMAINDER makes the overview the only cell in its row, so it spans the label, field and
        // button columns below.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 0, 0, 12);
        panel.add(overviewTextArea, gridBagConstraints);

        headerFilesLabel.setText(ResourceBundle.getBundle(
            "com/sun/tools/nct/wizard/Bundle").getString(
                                            "OPTIONS_PANEL_HEADERFILES_TXT"));
        headerFilesLabel.setToolTipText(ResourceBundle.getBundle(
            "com/sun/tools/nct/wizard/Bundle").getString(
                                             "OPTIONS_PANEL_HEADERFILES_TT"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 0, 0, 12);
        panel.add(headerFilesLabel, gridBagConstraints);

        headerFilesTextField.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // The header field spans to the row end, so it fills the width that the edit buttons take
        // in the rows below.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // weightx 1.0 on the text fields gives them all extra horizontal width, while labels and
        // buttons keep their natural size.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(12, 0, 0, 12);
        panel.add(headerFilesTextField, gridBagConstraints);

        compilerOptionsLabel.setLabelFor(compilerOptionsTextField);
        compilerOptionsLabel.setText(ResourceBundle.getBundle(
            "com/sun/tools/nct/wizard/Bundle").getString(
                                     "OPTIONS_PANEL_COMPILER_OPTIONS_TXT"));
        compilerOptionsLabel.setToolTipText(ResourceBundle.getBundle(
            "com/sun/tools/nct/wizard/Bundle").getString(
                                      "OPTIONS_PANEL_COMPILER_OPTIONS_TT"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 0, 0, 12);
        panel.add(compilerOptionsLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(11, 0, 0, 12);
        panel.add(compilerOptionsTextField, gridBagConstraints);

        compilerEditButton.setText(ResourceBundle.getBundle(
            "com/sun/tools/nct/wizard/Bundle").getString(
                                     "OPTIONS_PANEL_COMPILER_EDITOR_BUTTON"));
        compilerEditButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                compilerEditButtonActionPerformed(evt);
            }
        });
        // The key listener adds Enter-key activation alongside the normal action listener; the
        // handler consumes the event so one Enter press opens the editor once.
        compilerEditButton.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                compilerEditButtonKeyPressed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(11, 0, 0, 12);
        panel.add(compilerEditButton, gridBagConstraints);

        linkerOptionsLabel.setLabelFor(linkerOptionsTextField);
        linkerOptionsLabel.setText(ResourceBundle.getBundle(
            "com/sun/tools/nct/wizard/Bundle").getString(
                                       "OPTIONS_PANEL_LINKER_OPTIONS_TXT"));
        linkerOptionsLabel.setToolTipText(ResourceBundle.getBundle(
            "com/sun/tools/nct/wizard/Bundle").getString(
                                        "OPTIONS_PANEL_LINKER_OPTIONS_TT"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 0, 0, 12);
        panel.add(linkerOptionsLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(11, 0, 0, 12);
        panel.add(linkerOptionsTextField, gridBagConstraints);

        linkerEditButton.setText(ResourceBundle.getBundle(
            "com/sun/tools/nct/wizard/Bundle").getString(
                                       "OPTIONS_PANEL_LINKER_EDITOR_BUTTON"));
        linkerEditButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                linkerEditButtonActionPerformed(evt);
            }
        });
        linkerEditButton.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                linkerEditButtonKeyPressed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(11, 0, 0, 12);
        panel.add(linkerEditButton, gridBagConstraints);

        // Placing the grid at NORTH keeps its rows at their natural height at the top and leaves
        // any extra vertical space empty below.
        add(panel, java.awt.BorderLayout.NORTH);

    }//GEN-END:initComponents

    /**
     * Opens the linker editor when Enter is pressed on the button. An event that is already
     * consumed is ignored, and any other key is left untouched for normal handling.
     */
    final void linkerEditButtonKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.isConsumed()) {
            return;
        }
        if (evt.getKeyChar() == '\n') {
            evt.consume();
            linkerEditButtonAction();
        }
    }

    final void compilerEditButtonKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.isConsumed()) {
            return;
        }
        if (evt.getKeyChar() == '\n') {
            evt.consume();
            compilerEditButtonAction();
        }
    }

    /**
     * Opens a StringCustomEditor seeded with the current linker text and a localized prompt. The
     * result is read after show returns and is copied back only if the editor was not cancelled,
     * so a cancel leaves the field unchanged. A new JFrame is created only to own the dialog and
     * is disposed of afterwards so it does not leak native resources.
     */
    private void linkerEditButtonAction() {
        String linkerString =
                ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").
                getString("OPTIONS_PANEL_LINKER_OPTIONS_TXT2");
        JFrame owner = new JFrame();
        StringCustomEditor editor = new StringCustomEditor(owner,
                linkerOptionsTextField.getText(), linkerString);
        editor.show();
        if (!editor.isCancelled()) {
            linkerOptionsTextField.setText(editor.getText());
        }
        owner.dispose();
    }

    private void linkerEditButtonActionPerformed(
              java.awt.event.ActionEvent evt) {//GEN-FIRST:event_linkerEditButtonActionPerformed
        linkerEditButtonAction();
    }//GEN-LAST:event_linkerEditButtonActionPerformed

    /**
     * Does the same as the linker version for the compiler field: it edits a copy of the text,
     * applies it only when not cancelled, and disposes of the temporary owner frame at the end.
     */
    private void compilerEditButtonAction() {
        String compilerString =
               ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").
               getString("OPTIONS_PANEL_COMPILER_OPTIONS_TXT2");
        JFrame owner = new JFrame();
        StringCustomEditor editor = new StringCustomEditor(owner,
                compilerOptionsTextField.getText(), compilerString);
        editor.show();
        if (!editor.isCancelled()) {
            compilerOptionsTextField.setText(editor.getText());
        }
        owner.dispose();
    }

    private void compilerEditButtonActionPerformed(
                              java.awt.event.ActionEvent evt) {//GEN-FIRST:event_compilerEditButtonActionPerformed
        compilerEditButtonAction();
    }//GEN-LAST:event_compilerEditButtonActionPerformed

    /**
     * Overrides Component.getName to return the localized title that the wizard shows for this
     * step.
     */
    public String getName() {
        return NAME;
    }

    /**
     * No field on this step needs checking, so the step is always valid.
     */
    public boolean isPanelValid() { 
        return true;
    }

    /**
     * Moving on is always allowed, because both option fields are optional and may be left empty.
     */
    public boolean okToGotoNextStep() {
        return true;
    }

    /**
     * Registered listeners; a HashSet ignores duplicate registrations, and every access is
     * synchronized on the set itself.
     */
    private final Set listeners = new HashSet(1);  // Set<ChangeListener>

    public final void addChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public final void removeChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }
    
    /**
     * The listener set is copied while the lock is held and notified after the lock is released,
     * so a listener can add or remove listeners during stateChanged without a
     * ConcurrentModificationException, and no lock is held while outside code runs.
     */
    protected final void fireChangeEvent() {
        Iterator it;
        synchronized (listeners) {
            it = new HashSet(listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            ((ChangeListener)it.next()).stateChanged(ev);
        }
    }

    /**
     * Refreshes the header file list from the shared data on each visit; the same text becomes the
     * tooltip so a long list can be read in full. The change event then lets the wizard re-query
     * this step's state.
     */
    public void readSettings() {
        headerFilesTextField.setText(wizardData.getHeaderFiles());
        headerFilesTextField.setToolTipText(wizardData.getHeaderFiles());
        fireChangeEvent();        
    }

    /**
     * Only the two editable fields are written back; the header file list is never stored because
     * this panel only displays it.
     */
    public void storeSettings() {
        wizardData.setCompilerOptions(compilerOptionsTextField.getText());
        wizardData.setLinkerOptions(linkerOptionsTextField.getText());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton compilerEditButton;
    private javax.swing.JLabel compilerOptionsLabel;
    private javax.swing.JTextField compilerOptionsTextField;
    private javax.swing.JLabel headerFilesLabel;
    private javax.swing.JTextField headerFilesTextField;
    private javax.swing.JButton linkerEditButton;
    private javax.swing.JLabel linkerOptionsLabel;
    private javax.swing.JTextField linkerOptionsTextField;
    private javax.swing.JTextArea overviewTextArea;
    private javax.swing.JPanel panel;
    // End of variables declaration//GEN-END:variables

}
