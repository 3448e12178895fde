/*
 * The strip at the bottom of the Component Designer with its Generate and Help buttons.
 */
package com.sun.tools.nct.designer;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * A right-aligned row with the Generate and Help buttons.
 */
public class ButtonPanel extends JPanel {

    private final JButton generateButton;
    private final JButton helpButton;

    public ButtonPanel() {
        // FlowLayout.RIGHT keeps the buttons at the right edge, in the order they are added:
        // Generate, then Help.
        super(new FlowLayout(FlowLayout.RIGHT));
        generateButton = new JButton(NbBundle.getMessage(ButtonPanel.class, "GENERATE_BUTTON_LBL"));
        // The mnemonic is the first character of the bundle string, so an empty string would throw
        // here.
        generateButton.setMnemonic(NbBundle.getMessage(ButtonPanel.class, "GENERATE_BUTTON_LBL_MNEMONIC").charAt(0));
        helpButton = new JButton(NbBundle.getMessage(ButtonPanel.class, "HELP_BUTTON_LBL"));
        helpButton.setMnemonic(NbBundle.getMessage(ButtonPanel.class, "HELP_BUTTON_LBL_MNEMONIC").charAt(0));
        add(generateButton);
        add(helpButton);
    }

    /**
     * No listeners are attached here; whoever owns the panel gets the buttons through these
     * getters and wires their actions.
     */
    public JButton getGenerateButton() {
        return generateButton;
    }

    public JButton getHelpButton() {
        return helpButton;
    }
}
