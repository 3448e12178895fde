/*
 * Modal dialog for editing a block of text: the constructor fills the text area and packs the
 * window, the caller shows it, and after it closes reads isCancelled and getText. OK, Cancel,
 * Enter on a focused button, Escape and the window close box all end in closeAction, which hides
 * and disposes the dialog; only Cancel, Escape and the close box set cancelled to true. getText is read from the
 * text area, so it is meant to be called once the modal show has returned.
 */
package com.sun.tools.nct.wizard;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

public class StringCustomEditor extends JDialog {
    
    /**
     * Starts false; the close box, Cancel and Escape set it to true.
     */
    private boolean cancelled = false;

    private JTextArea textArea;    
    private JButton okButton;
    private JButton cancelButton;    
    private JPanel mainPanel;
    private JPanel buttonPanel;


    public StringCustomEditor(Frame owner, String txt, String dialogTitle) {
        // Modal to the given owner, so show() blocks the caller until closeAction hides the
        // dialog.
        super(owner, true);
        
        initComponents();
        
        // Enter activates OK when focus is on a component that does not use Enter itself; the text
        // area takes Enter for new lines.
        getRootPane().setDefaultButton(okButton);
        
        // Make the ok button the same size as the cancel button
        okButton.setPreferredSize(cancelButton.getPreferredSize());

        // A null txt leaves the area empty.
        if (txt != null) {            
            textArea.setText(txt);
        }        
	setTitle(dialogTitle);
        // Packed again after text and title are set so the window fits its content; mainPanel asks
        // for 500 by 300.
        pack();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        mainPanel = new JPanel();
        textArea = new JTextArea();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        mainPanel.setLayout(new GridBagLayout());

        mainPanel.setPreferredSize(new Dimension(500, 300));
        textArea.setBorder(new EtchedBorder());
        textArea.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                textAreaKeyPressed(evt);
            }
        });

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(12, 12, 0, 11);
        mainPanel.add(textArea, gridBagConstraints1);

        buttonPanel.setLayout(new GridBagLayout());

        okButton.setText(java.util.ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("HEADER_FILE_EDITOR_OK_BUTTON_LBL"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        okButton.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                okButtonKeyPressed(evt);
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.insets = new Insets(0, 0, 0, 6);
        buttonPanel.add(okButton, gridBagConstraints3);

        cancelButton.setText(java.util.ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("HEADER_FILE_EDITOR_CANCEL_BUTTON_LBL"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        cancelButton.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cancelButtonKeyPressed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        buttonPanel.add(cancelButton, gridBagConstraints2);

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        // Keeps the buttons at the lower right under the text area, which takes all spare space
        // through its weights.
        gridBagConstraints4.anchor = GridBagConstraints.EAST;
        gridBagConstraints4.insets = new Insets(17, 0, 12, 11);
        mainPanel.add(buttonPanel, gridBagConstraints4);

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.weighty = 1.0;
        getContentPane().add(mainPanel, gridBagConstraints5);

        pack();


    }//GEN-END:initComponents

    final void formKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_formKeyPressed

      // Skips events that a button handler has already consumed.
      if (evt.isConsumed()) return;
      
      // For Escape the key char equals VK_ESCAPE, so comparing the char catches it.
      if (evt.getKeyChar() == KeyEvent.VK_ESCAPE) {
        evt.consume();
        cancelled = true;
        closeAction();
      }

    }//GEN-LAST:event_formKeyPressed

    final void textAreaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_textAreaKeyPressed
      // Hands text-area keys to the dialog's own key listeners, so Escape typed in the text area
      // reaches formKeyPressed and cancels.
      processKeyEvent(evt);
    }//GEN-LAST:event_textAreaKeyPressed

    final void cancelButtonKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cancelButtonKeyPressed
      if (evt.isConsumed()) return;

      // Enter on the focused Cancel button cancels; any other key goes to the dialog's listeners,
      // so Escape still works there.
      if (evt.getKeyChar() == '\n') {
        evt.consume();
        cancelled = true;
        closeAction();
      } else {
	processKeyEvent(evt);
      }
    }//GEN-LAST:event_cancelButtonKeyPressed

    final void okButtonKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_okButtonKeyPressed
      if (evt.isConsumed()) return;

      // Enter on the focused OK button accepts; other keys go through processKeyEvent as for
      // Cancel.
      if (evt.getKeyChar() == '\n') {
        evt.consume();
        cancelled = false;
        closeAction();
      } else {
	processKeyEvent(evt);
      }
    }//GEN-LAST:event_okButtonKeyPressed

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        cancelled = true;
        closeAction();
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
      cancelled = false;
      closeAction();
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Hiding releases the blocked show() call; dispose then frees the native window.
     */
    private void closeAction() {
      this.setVisible(false);
      dispose();
    }

    final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
      cancelled = true;
      closeAction();
    }//GEN-LAST:event_closeDialog


    public boolean isCancelled() {
      return cancelled;
    }
    
    public String getText() {
      return textArea.getText();
    }
    
    /**
     * Manual test: show() blocks because the dialog is modal, so the results print only after it
     * closes.
     */
    public static void main(String args[]) {
        StringCustomEditor vce = new StringCustomEditor(new JFrame(), "txt", "title");
        vce.show();
        System.out.println("cancelled = " + vce.isCancelled());
        System.out.println("txt = " + vce.getText());
    }
}
