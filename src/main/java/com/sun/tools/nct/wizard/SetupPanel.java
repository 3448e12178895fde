/*
 * Builds the wizard step where the user picks a wrapper target type and types the package name for
 * the generated wrapper class. On the first readSettings it fills the package field with a default
 * taken from the descriptor name, then uses a timer to select and focus that field once it is
 * visible. Each key release in the field notifies change listeners. okToGotoNextStep checks the
 * name and shows an error dialog when it is rejected, and storeSettings writes the package name
 * and the chosen type index back into the shared JanusWizardData.
 */
package com.sun.tools.nct.wizard;

import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * This class represents that wizard panel lets the 
 * user specify the target type and the package name
 * for the wrapper class.
 *
 * It also verifies the package name.
 */
public class SetupPanel  extends javax.swing.JPanel {

	static final long serialVersionUID = 1556104672560697953L;
    /**
     * Localized step title, returned by the getName override and also set as the component name.
     */
    private String NAME;

    private JanusWizardData wizardData;
    /**
     * Repeating 100 ms timer that polls until the package field is visible, then focuses it and
     * stops itself.
     */
    private javax.swing.Timer isVisibleTimer;
    /**
     * Set by the first readSettings, so the default package is filled in only once and later
     * visits keep what the user typed.
     */
    private boolean initialized = false;

    /** Creates new form SetupPanel
     * @param wizardData wizard data
     */
    public SetupPanel(JanusWizardData wizardData) {
        // The components must exist before the mnemonics and descriptions below are set on them.
        initComponents();
        this.NAME = ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").
            getString("SETUP_PANEL_NAME");
        // Only the first character of each mnemonic resource is used, so these resources must be
        // non-empty.
        targetTypeLabel.setDisplayedMnemonic(
            ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").
                           getString("SETUP_PANEL_TARGET_TYPE_LBL_MNEMONIC").
                             toCharArray()[0]);
        packageNameLabel.setDisplayedMnemonic(
            ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").
                           getString("SETUP_PANEL_PACKAGE_NAME_LBL_MNEMONIC").
                             toCharArray()[0]);
        packageNameTextField.getAccessibleContext().setAccessibleDescription(
          ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").
                         getString("SETUP_PANEL_PACKAGE_TEXT_FIELD_ACSD"));
        setName(NAME);
        getAccessibleContext().setAccessibleDescription(
            ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").
                                            getString("SETUP_PANEL_ACSD"));
        this.wizardData = wizardData;
        // Combo entries are added in wrapper-type order, so the selected combo index is also the
        // wrapper-type index that storeSettings saves; with no wrapper types the combo stays empty
        // and the index is -1.
        for (int i = 0; i < wizardData.getWrapperTypes().length; i++) {
            targetTypeComboBox.addItem(wizardData.getWrapperTypeName(i));
        }        
        // Focus cannot be moved to a component that is not yet shown, so the timer keeps checking
        // every 100 ms and, on the first tick where the field reports visible, selects all its
        // text so typing replaces the default, asks for focus, and stops itself so it does not
        // fire again.
        isVisibleTimer = new javax.swing.Timer(100,
            new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (packageNameTextField.isVisible()) {
                    packageNameTextField.selectAll();
                    packageNameTextField.requestFocus();
                    isVisibleTimer.stop();
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        setupPanel = new javax.swing.JPanel();
        descriptionLabel = new javax.swing.JLabel();
        targetTypeLabel = new javax.swing.JLabel();
        targetTypeComboBox = new javax.swing.JComboBox();
        packageNameDescription = new javax.swing.JLabel();
        packageNameLabel = new javax.swing.JLabel();
        packageNameTextField = new javax.swing.JTextField();

        // Alignment 0 is FlowLayout.LEFT, and the zero gaps keep the inner grid flush with the
        // top-left corner at its preferred size.
        setLayout(new java.awt.FlowLayout(0, 0, 0));

        setupPanel.setLayout(new java.awt.GridBagLayout());

        descriptionLabel.setText(ResourceBundle.getBundle(
            "com/sun/tools/nct/wizard/Bundle").getString("SETUP_PANEL_DESCRIPTION"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
        setupPanel.add(descriptionLabel, gridBagConstraints);

        targetTypeLabel.setText(ResourceBundle.getBundle(
            "com/sun/tools/nct/wizard/Bundle").getString("SETUP_PANEL_TARGET_TYPE_LBL"));
        targetTypeLabel.setToolTipText("The type of target");
        targetTypeLabel.setLabelFor(targetTypeComboBox);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
        setupPanel.add(targetTypeLabel, gridBagConstraints);

        targetTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                targetTypeComboBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // The combo and the package field span two columns to the right of their labels, with a 10
        // pixel left inset between label and control.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 10, 0, 0);
        setupPanel.add(targetTypeComboBox, gridBagConstraints);

        packageNameDescription.setText(ResourceBundle.getBundle(
            "com/sun/tools/nct/wizard/Bundle").getString("SETUP_PANEL_PACKAGE_NAME_DESCRIPTION"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
        setupPanel.add(packageNameDescription, gridBagConstraints);

        packageNameLabel.setText(ResourceBundle.getBundle(
            "com/sun/tools/nct/wizard/Bundle").getString("SETUP_PANEL_PACKAGE_NAME_LBL"));
        packageNameLabel.setLabelFor(packageNameTextField);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
        setupPanel.add(packageNameLabel, gridBagConstraints);

        packageNameTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                packageNameTextFieldKeyReleased(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(8, 10, 0, 0);
        setupPanel.add(packageNameTextField, gridBagConstraints);

        add(setupPanel);

    }//GEN-END:initComponents

    /**
     * Firing on every key release lets the wizard re-query this step while the user types, not
     * only when focus leaves the field.
     */
    final void packageNameTextFieldKeyReleased(java.awt.event.KeyEvent evt) {
        fireChangeEvent();
    }

    private void targetTypeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_targetTypeComboBoxActionPerformed
    }//GEN-LAST:event_targetTypeComboBoxActionPerformed


    public String getName() {
        return NAME;
	}

	/**
	 * Always valid here; the package name is checked only when the user tries to go on, in
	 * okToGotoNextStep.
	 */
	public boolean isPanelValid() {
        return true;
    }

    /**
     * Registered listeners; duplicates are ignored by the set and every access is synchronized on
     * it.
     */
    private final Set listeners = new HashSet(1); // Set < ChangeListener >
    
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
     * The set is copied under the lock and notified outside it, so listeners can change
     * registrations during stateChanged and no lock is held while listener code runs.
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
     * Any result from NameCheck.checkPackageName other than OK blocks the step: an error dialog
     * that includes the rejected name is shown and false is returned. The message is looked up
     * through NbBundle keyed on DescriptorPanel.class.
     */
    public boolean okToGotoNextStep() {
        boolean ok = true;
        String packageName = packageNameTextField.getText();
        if (com.sun.tools.nct.utility.NameCheck.checkPackageName(
            packageName) != com.sun.tools.nct.utility.NameCheck.OK) {
            String msg = NbBundle.getMessage(DescriptorPanel.class,
                      "SETUP_PANEL_NOT_A_VALID_PACKAGE_NAME_ERROR", packageName);
            NotifyDescriptor nd = new NotifyDescriptor.Message(msg, 
                NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(nd);            
            ok = false;
        }        
        return ok;
    }

    public void readSettings() {
        // Later visits return at once, so navigating back to this step does not overwrite an
        // edited package name or restart the focus timer.
        if (initialized) {
            return;
        }
        initialized = true;
        String programName = wizardData.getConnectorDescriptorName();
        // The default package is "nc." plus the lowercased descriptor name; for example, a
        // descriptor named "MyLib" gives "nc.mylib".
        String defaultPackage = "nc." + programName.toLowerCase();
        packageNameTextField.setText(defaultPackage);
        isVisibleTimer.start();
    }

    /**
     * Called when leaving the step; the target type is stored as the combo index, which matches
     * the wrapper-type order used to fill the combo.
     */
    public void storeSettings() {
        wizardData.setPackageName(packageNameTextField.getText());
        wizardData.setWrapperType(targetTypeComboBox.getSelectedIndex());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel descriptionLabel;
    private javax.swing.JLabel packageNameDescription;
    private javax.swing.JLabel packageNameLabel;
    private javax.swing.JTextField packageNameTextField;
    private javax.swing.JPanel setupPanel;
    private javax.swing.JComboBox targetTypeComboBox;
    private javax.swing.JLabel targetTypeLabel;
    // End of variables declaration//GEN-END:variables

}
