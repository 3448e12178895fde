/*
 * Panel with a text field and a Browse button, used as a custom property editor for a path. The
 * constructor seeds the field. Browse opens a JFileChooser with the given filter, limited to
 * files, starting in startDir when that path exists, and copies the chosen path into the field.
 * getPropertyValue returns the field text as is, so a typed path counts the same as a browsed one.
 */
package com.sun.tools.nct.cdf;

import com.sun.tools.nct.utility.JanusFileFilter;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.NbBundle;

/**
 * Custom property editor that lets the user type or browse for a path.
 * The entered path is passed back as the property value.
 *
 */
public class DirectoryChooser extends JPanel implements EnhancedCustomPropertyEditor {
    
    /** Used for browse tool to set initial path */
    private String startDir = null;
    /** Used for browse tool to filter the files shown */
    private JanusFileFilter filter = null;
 
    /** Creates a new instance of DirectoryChooser */
    public DirectoryChooser(String dir, String startDir, JanusFileFilter filter) {
        initComponents ();
        // A null starting value leaves the field empty.
        if( dir != null) directoryTextField.setText(dir);
        this.startDir = startDir;
        this.filter = filter;
        // The mnemonic is the first character of the localized string, so an empty string would
        // throw ArrayIndexOutOfBoundsException.
        browseButton.setMnemonic(
            (NbBundle.getMessage(DirectoryChooser.class, "DIRECTORY_CHOOSER_BROWSE_LBL_MNEMONIC")).toCharArray()[0]);
            
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents () {//GEN-BEGIN:initComponents
        directoryTextField = new javax.swing.JTextField();
        browseButton = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        // Preferred size of the editor panel.
        setPreferredSize(new java.awt.Dimension(400, 50));
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The text field takes all spare width, while the button keeps its natural size.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(12, 12, 12, 12);
        add(directoryTextField, gridBagConstraints1);

        browseButton.setText(ResourceBundle.getBundle("com/sun/tools/nct/cdf/Bundle").getString("DIRECTORY_CHOOSER_BROWSE_LBL"));
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.insets = new java.awt.Insets(12, 0, 11, 11);
        add(browseButton, gridBagConstraints2);

    }//GEN-END:initComponents

    private void browseButtonActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseButtonActionPerformed
  
        // Get the selected file
        JFileChooser chooser = new JFileChooser();
        // The chooser accepts files only, not directories.
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        
        // See if there is a current directory to use
        File tempDir = new File(startDir);
        // If startDir does not exist, the chooser keeps its default directory.
        if(tempDir.exists()) chooser.setCurrentDirectory(tempDir);
     
        // Show the file chooser
        if (chooser.showOpenDialog(this) == JFileChooser.CANCEL_OPTION) return;
        
        // Update the path text field
        directoryTextField.setText(chooser.getSelectedFile().getPath());
 
        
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
        return directoryTextField.getText();
    }// End getPropertyValue


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton browseButton;
    /**
     * Its text is returned directly as the property value.
     */
    private javax.swing.JTextField directoryTextField;
    // End of variables declaration//GEN-END:variables

    
}// End DirectoryChooser
