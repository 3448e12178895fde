/*
 * Shows the wizard's first page: a single read-only, word-wrapped text area on a light gray
 * background, holding a message from the wizard's resource bundle. The constructor builds the
 * components first and then sets the panel name and accessibility strings from the same bundle.
 */
package com.sun.tools.nct.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The introductory panel in the wizard.
 */
public class IntroductionPanel extends JPanel {
    static final long serialVersionUID = -7105229875491158309L;
    /**
     * Loaded from the bundle when each instance is created; getName is overridden to return this
     * field directly.
     */
    private String NAME = ResourceBundle.getBundle(
                "com/sun/tools/nct/wizard/Bundle").getString(
                "INTRODUCTION_PANEL_NAME");
    private JTextArea jTextArea3;

    /**
     * Creates a new IntroductionPanel object.
     */
    public IntroductionPanel() {
        initComponents();
        setName(NAME);
        getAccessibleContext().setAccessibleDescription(
            ResourceBundle.getBundle(
                    "com/sun/tools/nct/wizard/Bundle").getString(
                    "INTRODUCTION_PANEL_ACSD"));
        jTextArea3.getAccessibleContext().setAccessibleName(
            ResourceBundle.getBundle(
                    "com/sun/tools/nct/wizard/Bundle").getString(
                    "INTRODUCTION_PANEL_ACSN"));
        // Taken out of keyboard focus, so tabbing skips the message, which cannot be edited
        // anyway.
        jTextArea3.setFocusable(false);
    }

    private void initComponents() {
        jTextArea3 = new JTextArea();
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        // The panel asks for 480x300, while the text area inside is sized by its 50 columns and 4
        // rows; word wrap breaks longer text at word boundaries rather than mid-word.
        setPreferredSize(new Dimension(480, 300));
        jTextArea3.setWrapStyleWord(true);
        jTextArea3.setLineWrap(true);
        jTextArea3.setEditable(false);
        jTextArea3.setColumns(50);
        jTextArea3.setRows(4);
        jTextArea3.setText(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("INTRODUCTION_PANEL_TXT"));
        // With all three channels at 204, the background is light gray.
        jTextArea3.setBackground(new Color(204, 204, 204));
        add(jTextArea3);
    }

    public String getName() {
        return NAME;
    }
}
