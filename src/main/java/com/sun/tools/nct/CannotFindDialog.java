/*
 * Builds a message dialog descriptor with a "do not show" checkbox added as an extra option.
 * Toggling the checkbox updates a static flag shared by all instances and saves the same choice in
 * the options singleton, so callers can ask getShowAgain whether to present the dialog again.
 */
package com.sun.tools.nct;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/* Presents a decsison dialog to the user, asking for a
 * procedding decison on finding a file.
 */
public class CannotFindDialog extends NotifyDescriptor.Message
  implements ActionListener {

    private JCheckBox donotshowCheckbox = null;
    /**
     * Static, so the last choice made in any instance persists for the whole session.
     */
    private static boolean showAgain = true;

    CannotFindDialog(String msg, int messageType) {
        super(msg, messageType);
        JPanel panel = new JPanel();
        donotshowCheckbox = new JCheckBox();
        donotshowCheckbox.setText(NbBundle.getMessage(WorkSet.class, "DIALOG_DO_NOT_SHOW"));
        // The mnemonic is the first character of the bundle string.
        donotshowCheckbox.setMnemonic(NbBundle.getMessage(WorkSet.class, "DIALOG_DO_NOT_SHOW_MNEMONIC").toCharArray()[0]);
        panel.add(donotshowCheckbox);
        setAdditionalOptions(new Object[] {panel});
        donotshowCheckbox.addActionListener(this);
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      // Checked means "do not show", so the flag stores the negation.
      showAgain = !donotshowCheckbox.isSelected();
      NCTOptions nctOptions = NCTOptions.getInstance();
      nctOptions.setShowCannotFindDialog(!donotshowCheckbox.isSelected());
    }

    // Returns if the dialog is shown again or not
    public static boolean getShowAgain() {
      return showAgain;
    }

}
