/*
 * Swing panel used as a custom property editor, with a checkbox, a path field and its label, a
 * Browse button and read-only intro text. The constructor loads values from a CustomHeader and
 * sets which controls are enabled. Mouse clicks and Enter on the checkbox both go through
 * useCustomHeaderFileAction, which asks for confirmation before unchecking and then enables the
 * path controls to match. Clicking Browse or pressing Enter on it runs browseAction, which copies
 * a chosen file path into the field. getPropertyValue packs the current checkbox state and field
 * text into a new CustomHeader, including the text when the checkbox is off.
 */
package com.sun.tools.nct.cdf;

import com.sun.tools.nct.utility.JanusFileFilter;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.NbBundle;

/**
 * Custom property editor used to enable a custom header file and choose
 * its path. The chosen values are passed back as a CustomHeader.
 *
 */
public class CustomHeaderEditor extends JPanel implements EnhancedCustomPropertyEditor {
    
    /** Used for browse tool to set initial path */
    private String startDir = null;
    /** Used for browse tool to filter just for header files */
    private JanusFileFilter filter = null;
 
    /** Creates a new instance of CustomHeaderEditor */
    public CustomHeaderEditor(CustomHeader header, String startDir, JanusFileFilter filter, boolean disabled) {
        initComponents ();
        this.startDir = startDir;
        this.filter = filter;
        
        // The mnemonic is the first character of the localized string, so an empty string would
        // throw ArrayIndexOutOfBoundsException.
        browseButton.setMnemonic(
            (NbBundle.getMessage(CustomHeaderEditor.class, "DIRECTORY_CHOOSER_BROWSE_LBL_MNEMONIC")).toCharArray()[0]);
        useCustomHeaderFileCheckBox.setMnemonic(
            (NbBundle.getMessage(CustomHeaderEditor.class, "USE_CUSTOM_HEADER_LBL_MNEMONIC")).toCharArray()[0]);
            
        // With a null header the checkbox stays unchecked and the field empty, so the block below
        // disables the path controls.
        if (header != null ) {
            headerFileField.setText(header.getHeaderPath());      
            useCustomHeaderFileCheckBox.setSelected (header.getEnabled());
        }
        
        // The path label, field and button follow the checkbox, so an unchecked header shows its
        // path greyed out.
        if (!useCustomHeaderFileCheckBox.isSelected()) {
            headerFileFieldLabel.setEnabled(false);
            headerFileField.setEnabled(false);
            browseButton.setEnabled(false);
        }
        // Overrides the checkbox-driven state and greys out every control, including the checkbox.
        // The loaded values still come back unchanged from getPropertyValue.
        if (disabled) {
            useCustomHeaderFileCheckBox.setEnabled(false);
            headerFileFieldLabel.setEnabled(false);
            headerFileField.setEnabled(false);
            browseButton.setEnabled(false);
            
        }
            
        
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents () {//GEN-BEGIN:initComponents
        useCustomHeaderFileCheckBox = new javax.swing.JCheckBox();
        headerFileFieldLabel = new javax.swing.JLabel();
        headerFileField = new javax.swing.JTextField();
        browseButton = new javax.swing.JButton();
        jTextPane1 = new javax.swing.JTextPane();

        setLayout(new java.awt.GridBagLayout());

        // Preferred size of the editor panel.
        setPreferredSize(new java.awt.Dimension(550, 250));
        useCustomHeaderFileCheckBox.setText(ResourceBundle.getBundle("com/sun/tools/nct/cdf/Bundle").getString("LBL_USER_INCLUDE_FILE_CHECKBOX"));
        useCustomHeaderFileCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                useCustomHeaderFileCheckBoxActionPerformed(evt);
            }
        });

        useCustomHeaderFileCheckBox.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                useCustomHeaderFileCheckBoxKeyPressed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the checkbox spans the rest of row
        // 0.
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new java.awt.Insets(12, 12, 0, 12);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(useCustomHeaderFileCheckBox, gridBagConstraints1);

        headerFileFieldLabel.setLabelFor(headerFileField);
        headerFileFieldLabel.setText(ResourceBundle.getBundle("com/sun/tools/nct/cdf/Bundle").getString("LBL_USER_INCLUDE_FILE"));
        java.awt.GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        // The left inset of 30 indents the label under the checkbox.
        gridBagConstraints4.insets = new java.awt.Insets(6, 30, 12, 12);
        add(headerFileFieldLabel, gridBagConstraints4);

        java.awt.GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new java.awt.Insets(6, 0, 12, 12);
        // Gives the text field all extra horizontal space in row 1.
        gridBagConstraints3.weightx = 1.0;
        add(headerFileField, gridBagConstraints3);

        browseButton.setText(ResourceBundle.getBundle("com/sun/tools/nct/cdf/Bundle").getString("DIRECTORY_CHOOSER_BROWSE_LBL"));
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        browseButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                browseButtonKeyPressed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new java.awt.Insets(6, 0, 11, 11);
        add(browseButton, gridBagConstraints2);

        jTextPane1.setBackground(new java.awt.Color(204, 204, 204));
        jTextPane1.setEditable(false);
        jTextPane1.setText(ResourceBundle.getBundle("com/sun/tools/nct/cdf/Bundle").getString("CUSTOM_HEADER_FILE_INTRO"));
        java.awt.GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        // REMAINDER again, so the intro text spans row 2 and fills both directions.
        gridBagConstraints5.gridwidth = 0;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints5.insets = new java.awt.Insets(12, 12, 12, 12);
        add(jTextPane1, gridBagConstraints5);

    }//GEN-END:initComponents

    private void useCustomHeaderFileCheckBoxActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_useCustomHeaderFileCheckBoxActionPerformed
        useCustomHeaderFileAction();
    }//GEN-LAST:event_useCustomHeaderFileCheckBoxActionPerformed

    final void browseButtonKeyPressed(java.awt.event.KeyEvent evt) {
        // An already consumed event is skipped, so one Enter press is not handled twice.
        if (evt.isConsumed()) return;

        // getKeyChar is compared with VK_ENTER. This matches because the Enter key char '\n' has
        // the same value, 10.
        if (evt.getKeyChar() == java.awt.event.KeyEvent.VK_ENTER) {
            evt.consume();
            
            // Just call the action...
            browseAction();
        }
    }

    /**
     * Runs after the checkbox state has already changed, either from the click or from the key
     * handler's toggle.
     */
    private void useCustomHeaderFileAction() {
        boolean yes = true;
        
        // Ask if this is what they really want to do...
        if ( useCustomHeaderFileCheckBox.isSelected() == false ) {
            String msg =  NbBundle.getMessage(CustomHeaderEditor.class, "CUSTOM_HEADER_FILE_WARNING");
            NotifyDescriptor nd = new NotifyDescriptor.Confirmation(msg, NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.WARNING_MESSAGE);
            DialogDisplayer.getDefault().notify(nd);
            
            // Any result other than OK, such as closing the dialog, re-checks the box and skips
            // the enable update, so the path controls stay enabled as before.
            if( NotifyDescriptor.OK_OPTION == nd.getValue() ) {
                yes = true;
            } else {
                yes = false;
                useCustomHeaderFileCheckBox.setSelected (true);
            }
        }
        
        if( yes ) {
            // All three path controls take the checkbox state.
            headerFileFieldLabel.setEnabled(useCustomHeaderFileCheckBox.isSelected());
            headerFileField.setEnabled(useCustomHeaderFileCheckBox.isSelected());
            browseButton.setEnabled(useCustomHeaderFileCheckBox.isSelected());           
        }
    }    
    
    final void useCustomHeaderFileCheckBoxKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.isConsumed()) return;

        if (evt.getKeyChar() == java.awt.event.KeyEvent.VK_ENTER) {
            evt.consume();            
            // Enter toggles the checkbox by hand and then runs the same action as a click, so
            // keyboard and mouse follow one path.
            useCustomHeaderFileCheckBox.setSelected (!useCustomHeaderFileCheckBox.isSelected());
            useCustomHeaderFileAction(); 
        }
    }

    /**
     * Shared by the Browse click and the Enter key on the button.
     */
    private void browseAction() {
  
        // Get the selected file
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The filter is both added to the choices and made the active filter.
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        
        // See if there is a current directory to use
        File tempDir = new File(startDir);
        // If startDir does not exist, the chooser keeps its default directory.
        if(tempDir.exists()) chooser.setCurrentDirectory(tempDir);
     
        // Show the file chooser
        if (chooser.showOpenDialog(this) == JFileChooser.CANCEL_OPTION) return;
        
        // Update the header file text field
        headerFileField.setText(chooser.getSelectedFile().getPath());   
    }
    
    private void browseButtonActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseButtonActionPerformed
        browseAction();
    }//GEN-LAST:event_browseButtonActionPerformed


    /**
     * Method getPropertyValue
     *
     * @exception IllegalStateException 
     *
     * @return Object
     */
    public Object getPropertyValue () throws IllegalStateException  {
        // create value and pass the results to the return value.
        return new CustomHeader (useCustomHeaderFileCheckBox.isSelected(), headerFileField.getText());
    }// End getPropertyValue


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton browseButton;
    private javax.swing.JTextField headerFileField;
    private javax.swing.JLabel headerFileFieldLabel;
    private javax.swing.JTextPane jTextPane1;
    private javax.swing.JCheckBox useCustomHeaderFileCheckBox;
    // End of variables declaration//GEN-END:variables

    
}// End CustomHeaderEditor
