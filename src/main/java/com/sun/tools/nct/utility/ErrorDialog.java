package com.sun.tools.nct.utility;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.NbBundle;

/** Displays errors inside of a dialog box.  
 *
 */

public class ErrorDialog implements ActionListener {
  private DialogDescriptor descriptor;
  private Dialog dialog;

  /** Construct a modal dialog box with an "OK" button. */
  public ErrorDialog(String message) {
    this(message, true);
  }
  
  /**
   *  Construct a dialog box with an "OK" button.
   *  Provide a flag to make the dialog box modal.
   */
  public ErrorDialog(String message, boolean modal) {
    DialogDescriptor descriptor = new DialogDescriptor("","");
    
    descriptor.setModal(modal);
    descriptor.setMessageType(JOptionPane.ERROR_MESSAGE);
    descriptor.setMessage(message);
    descriptor.setOptions(new Object[] { DialogDescriptor.OK_OPTION });
    descriptor.setClosingOptions(new Object[] {  });

    descriptor.setButtonListener(this);
    descriptor.setTitle(NbBundle.getMessage(errorDialogClass != null ? errorDialogClass : (errorDialogClass = loadClass("com.sun.tools.nct.utility.ErrorDialog")), "LBL_ErrorDialog"));
    dialog = DialogDisplayer.getDefault().createDialog(descriptor);

    dialog.show();
  }
  
  /** Called when the ErrorDialog has been OKed. */
  public void actionPerformed(ActionEvent ev) {
    if (ev.getSource() == DialogDescriptor.OK_OPTION) {
      dialog.dispose();
    }
  }
  /** static Class and method are a replacement for .class. */
  static Class errorDialogClass; 
  static Class loadClass (String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
