/*
 * Wizard step that asks for the path of a native library, checks it and writes its directory and
 * file name into the shared JanusWizardData. The path comes from the node selected when the wizard
 * opened (first readSettings only), from typing, or from the browse chooser. Each of these fires a
 * change event so the wizard rechecks isValid. okToGotoNextStep then requires that the file exist
 * and that CheckBids accept it, and storeSettings splits the text into directory and name.
 */
package com.sun.tools.nct.wizard;

import com.sun.tools.nct.bids.CheckBids;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

public class SourcePanel extends javax.swing.JPanel {

    static final long serialVersionUID = -3656660689497912872L;
    
    /**
     * Localized step title, also returned by getName so the wizard shows it for this step.
     */
    private String NAME = java.util.ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("BINARY_PANEL_NAME");

    private JanusWizardData wizardData;

    /**
     * Set by the first readSettings call so that coming back to this step does not overwrite what
     * the user typed with the selected node's path again.
     */
    private boolean initialized = false;

    public SourcePanel(JanusWizardData wizardData) {
        initComponents();

        // Each mnemonic is the first character of its bundle string.
        nativeLibraryNameLabel.setDisplayedMnemonic(java.util.ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("SOURCE_LIBRARY_PATH_LBL_MNEMONIC").toCharArray()[0]);
        browseButton.setMnemonic(java.util.ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("SOURCE_LIBRARY_BROWSE_BUTTON_MNEMONIC").toCharArray()[0]);
        browseButton.getAccessibleContext().setAccessibleDescription(java.util.ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("SOURCE_PANEL_BROWSE_BUTTON_ACSD"));            
        nativeLibraryNameTextfield.getAccessibleContext().setAccessibleDescription(java.util.ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("SOURCE_PANEL_NAME_TEXTFIELD_ACSD"));            
        setName(NAME);
        getAccessibleContext().setAccessibleDescription(java.util.ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("SOURCE_PANEL_ACSD"));
        this.wizardData = wizardData;
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        descriptionLabel = new javax.swing.JLabel();
        nativeBinaryPanel = new javax.swing.JPanel();
        nativeBinaryPanel2 = new javax.swing.JPanel();
        nativeLibraryNameLabel = new javax.swing.JLabel();
        nativeLibraryNameTextfield = new javax.swing.JTextField();
        browseButton = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout(10, 10));

        setPreferredSize(new java.awt.Dimension(0, 0));
        descriptionLabel.setText(java.util.ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("BINARY_PANEL_DESCRIPTION"));
        add(descriptionLabel, java.awt.BorderLayout.NORTH);

        nativeBinaryPanel.setLayout(new java.awt.BorderLayout(10, 10));

        nativeBinaryPanel2.setLayout(new java.awt.BorderLayout(10, 10));

        nativeLibraryNameLabel.setText(java.util.ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("SOURCE_LIBRARY_PATH_LBL"));
        nativeLibraryNameLabel.setLabelFor(nativeLibraryNameTextfield);
        nativeBinaryPanel2.add(nativeLibraryNameLabel, java.awt.BorderLayout.WEST);

        nativeLibraryNameTextfield.setColumns(30);
        nativeLibraryNameTextfield.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                nativeLibraryNameTextfieldKeyReleased(evt);
            }
        });

        nativeBinaryPanel2.add(nativeLibraryNameTextfield, java.awt.BorderLayout.CENTER);

        browseButton.setText(java.util.ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("SOURCE_LIBRARY_BROWSE_BUTTON"));
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        nativeBinaryPanel2.add(browseButton, java.awt.BorderLayout.EAST);

        nativeBinaryPanel.add(nativeBinaryPanel2, java.awt.BorderLayout.NORTH);

        add(nativeBinaryPanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Every key release, even one that changes nothing, notifies listeners so the wizard
     * re-evaluates isValid and enables or disables Next.
     */
    final void nativeLibraryNameTextfieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_nativeLibraryNameTextfieldKeyReleased
	fireChangeEvent();
    }//GEN-LAST:event_nativeLibraryNameTextfieldKeyReleased

    private void browseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseButtonActionPerformed
	selectNewLocation();
    }//GEN-LAST:event_browseButtonActionPerformed


    public String getName(){
        return NAME;
    }

    /**
     * Valid as soon as the field holds at least one character; existence and format are checked
     * only when the user presses Next, in okToGotoNextStep.
     */
    public boolean isPanelValid() {
        if (getNativeBinaryTextfield() != null && getNativeBinaryTextfield().length() > 0)
            return true;
        else
            return false;
    }

    /**
     * Returns false after showing one error dialog. An empty or missing path fails the existence
     * check, for example a relative libfoo.so absent from the working directory gives the
     * DONTEXIST message, and the BIDS check is then skipped because it is guarded by
     * file.exists().
     */
    public boolean okToGotoNextStep() {
        boolean returnValue = true;

        String nativeBinaryPathname = getNativeBinaryTextfield();
	File file = new File(nativeBinaryPathname);

        if (!file.exists()) {
            // The message is looked up in the bundle of DescriptorPanel's package with the path as
            // its argument; the Class object is loaded once and cached in descriptorPanelClass.
            String msg = org.openide.util.NbBundle.getMessage(descriptorPanelClass == null ? descriptorPanelClass = loadClass("com.sun.tools.nct.wizard.DescriptorPanel") : descriptorPanelClass, 
							      "DIALOG_DOTDO_DONTEXIST_MESSAGE", nativeBinaryPathname);
            NotifyDescriptor.Message warn = new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(warn);
            returnValue = false;
        }


        try {
            // Check that the file to be bound is supported by BIDS
            if (file.exists()) {
                if (!CheckBids.isBidsSupported(file)) {
                    
                    String msg = org.openide.util.NbBundle.getMessage(descriptorPanelClass == null ? descriptorPanelClass = loadClass("com.sun.tools.nct.wizard.DescriptorPanel") : descriptorPanelClass, 
								      "DIALOG_ISNOTASOFILE_MESSAGE",nativeBinaryPathname);
                    NotifyDescriptor.Message warn = new NotifyDescriptor.Message(
                    msg, NotifyDescriptor.ERROR_MESSAGE);
                    DialogDisplayer.getDefault().notify(warn);
                    returnValue = false;
                }
            }
        } catch (java.io.IOException e) {
            // isBidsSupported declares IOException; a read failure gets its own dialog and vetoes
            // the step like a rejection.
            String msg = "IO error reading " + nativeBinaryPathname + ": " + e.getMessage();
            NotifyDescriptor.Message warn = new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(warn);
            returnValue = false;

        }

        return returnValue;
    }

    /**
     * Listeners registered through SourcePanelDescr; being a Set, the same listener added twice is
     * held once.
     */
    private final Set listeners = new HashSet(1);

    public final void addChangeListener(ChangeListener chl) {
        synchronized (listeners) {
            listeners.add(chl);
        }
    }

    public final void removeChangeListener(ChangeListener chl) {
        synchronized (listeners) {
            listeners.remove(chl);
        }
    }

    protected final void fireChangeEvent() {
        Set ls;
        synchronized (listeners) {
            // Snapshot taken under the lock so listeners run without holding it and may add or
            // remove listeners during the callback without a ConcurrentModificationException.
            ls = new HashSet(listeners);
        }
        Iterator it = ls.iterator();
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            ((ChangeListener) it.next()).stateChanged(ev);
        }
    }

    /**
     * Prefills the path on the first call only: if the wizard's selected node has a DataObject
     * cookie, the path is the file system's display name, a separator and the primary file's path,
     * e.g. a display name of /home/u and a path of lib/libfoo.so give /home/u/lib/libfoo.so on
     * Unix.
     */
    public void readSettings() {
        String nativeBinaryPathFilename = null;

        // Later calls return before firing a change event, leaving the field and listeners
        // untouched.
        if (initialized) return;
            
        initialized = true;

        if (wizardData.getSelectedNode() != null) {
            Node.Cookie cookie = wizardData.getSelectedNode().getCookie(dataObjectClass == null ? dataObjectClass = loadClass("org.openide.loaders.DataObject") : dataObjectClass); 
            if (cookie!= null) {
                DataObject dobj = (DataObject)cookie;
                if (dobj.getPrimaryFile() != null) {
                    FileObject fobj = dobj.getPrimaryFile();
                    try {
                    nativeBinaryPathFilename = fobj.getFileSystem().getDisplayName() +
                            java.io.File.separatorChar + fobj.getPath();   
                    } catch (Exception e) {
                          System.out.println(e);
                    }

                }
            }
        }

        if (nativeBinaryPathFilename !=  null) {
           setNativeBinaryTextfield(nativeBinaryPathFilename);
        }
        // Fired even when nothing was prefilled, so the wizard evaluates isValid against the
        // initial field contents.
        fireChangeEvent();
    }

    /**
     * Writes nothing when the field is empty, leaving any earlier values in wizardData.
     */
    public void storeSettings(){

        if (getNativeBinaryTextfield() != null && getNativeBinaryTextfield().length() > 0) {
            String nativeBinaryName = "";
            String nativeBinaryDir = "";
            int idx = -1;

            // Separate out the path from the binary name and place accordingly in wizard data
            idx = getNativeBinaryTextfield().lastIndexOf(java.io.File.separatorChar);
            // Split at the last separator: /usr/lib/libfoo.so gives directory /usr/lib and name
            // /libfoo.so, the name keeping the separator because substring starts at idx; a bare
            // libfoo.so gives an empty directory.
            if (idx >= 0) {
                nativeBinaryDir = getNativeBinaryTextfield().substring(0, idx);
                nativeBinaryName = getNativeBinaryTextfield().substring(idx);
            } else {
                nativeBinaryName = getNativeBinaryTextfield();        
            }

            wizardData.setNativeBinaryName(nativeBinaryName);
            wizardData.setNativeBinaryDir(nativeBinaryDir);
        }
    }

    private String getNativeBinaryTextfield() {
        return nativeLibraryNameTextfield.getText();
    }

    private void setNativeBinaryTextfield(java.lang.String str) {
        nativeLibraryNameTextfield.setText(str);
    }

    /**
     * Opens a modal chooser limited to files, filtered to dynamic libraries by default, and
     * starting in the connector descriptor directory when that directory exists.
     */
    private void selectNewLocation() {
	int rc = -1;
	JFileChooser fc = new JFileChooser();
	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // Add choosable file filters
        fc.addChoosableFileFilter(com.sun.tools.nct.utility.JanusFileFilter.dynamicLibraryFilter);

        // Set initial selected file filter
        fc.setFileFilter(com.sun.tools.nct.utility.JanusFileFilter.dynamicLibraryFilter);

        File dir = new File(wizardData.getConnectorDescriptorDir());

        if (dir.exists()) {
            fc.setCurrentDirectory(dir);
        }
	rc = fc.showOpenDialog(this);

	// Only Cancel is tested; otherwise the chosen path replaces the field text.
	if (rc == JFileChooser.CANCEL_OPTION) {
	    return;
	}

	File file = fc.getSelectedFile();

	setNativeBinaryTextfield(file.getPath());

        // Records in wizardData that the path came from the chooser, then notifies listeners so
        // Next can be enabled.
        wizardData.setUseNativeBinaryPath(true);
	fireChangeEvent();
    }

    //GEN-BEGIN:Variables
    private javax.swing.JButton browseButton;
    private javax.swing.JLabel descriptionLabel;
    private javax.swing.JPanel nativeBinaryPanel;
    private javax.swing.JPanel nativeBinaryPanel2;
    private javax.swing.JLabel nativeLibraryNameLabel;
    private javax.swing.JTextField nativeLibraryNameTextfield;
    //GEN-END:Variables


    static Class descriptorPanelClass;
    static Class dataObjectClass;

    /**
     * Resolves a class by name, turning ClassNotFoundException into NoClassDefFoundError so
     * callers need no checked handling; results are cached in the two static fields above.
     */
    static Class loadClass (String name) {
	try {
	    return Class.forName (name);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError (ex.getMessage ());
	}
    }
}
