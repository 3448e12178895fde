/*
 * Wizard step in which the user names a connector descriptor and picks its folder from a
 * repository tree. The constructor builds the Swing layout and roots an explorer tree at a
 * repository node filtered by acceptDataObject. It also listens to the explorer manager, so each
 * tree selection passes through vetoableChange, which allows only single selection, and then
 * propertyChange, which fills the folder field, connectorDir and sometimes the name field.
 * readSettings prefills these once from wizardData, storeSettings writes them back, and
 * okToGotoNextStep stores them and then checks the file system, showing dialogs. Typing and
 * selection fire ChangeEvents to registered listeners.
 */
package com.sun.tools.nct.wizard;

import com.sun.tools.nct.cdf.CDFDataObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerPanel;
import org.openide.explorer.view.BeanTreeView;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataFilter;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataNode;
import org.openide.loaders.DataObject;
import org.openide.loaders.RepositoryNodeFactory;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
 * Descriptor panel - lets the user choose name and directory of the connector
 * descriptor.
 *
 */
public class DescriptorPanel extends JPanel implements PropertyChangeListener, VetoableChangeListener, DataFilter {

    static final long serialVersionUID = 6542051887584263651L;
    /**
     * Makes readSettings run its prefill only on the first call, so later calls keep whatever the
     * user has typed or selected since.
     */
    private boolean initialized = false;
    /**
     * Looked up once per instance. getName is overridden to return this value, whatever setName
     * stores.
     */
    private String NAME = ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_NAME"); // Getting Name from properties file
    /**
     * Shared wizard state: readSettings reads it, storeSettings writes it, and okToGotoNextStep
     * reads the paths derived from it.
     */
    private JanusWizardData wizardData;
    private Node rootNode;
    /**
     * Folder currently chosen, assigned only by setDescriptorDir. storeSettings and
     * selectPathInExplorerTree dereference it, so it must be set before either runs.
     */
    private DataFolder connectorDir;
    private JLabel treeViewLabel;
    private JPanel directoryNamePanel;
    private BeanTreeView beanTreeView;
    private JPanel descriptorNamePanel;
    private JTextField descriptorNameTextfield;
    /**
     * Supplies the ExplorerManager whose root context and selection the nested BeanTreeView shows;
     * this class listens to that manager.
     */
    private ExplorerPanel descriptorPanel;
    private JLabel descriptorNameLabel;
    private JTextField descriptorDirectoryTextfield;
    private JLabel descriptionLabel;
    private JPanel treeViewPanel;
    private JLabel descriptorDirectoryLabel;
    /**
     * Change listeners, guarded by their own monitor. Because this is a set, adding the same
     * listener twice registers it only once.
     */
    private final Set listeners = new HashSet(1);

    /**
     * Constructor - sets wizards data and initializes explorer panel.
     */
    public DescriptorPanel(JanusWizardData wizardData) {
        // Must run first, because every line below dereferences components created there.
        initComponents();
        // The mnemonic is the first character of the bundle value, so that value must be non-empty
        // or the array index throws.
        descriptorNameLabel.setDisplayedMnemonic((ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_LBL_NAME_MNEMONIC").toCharArray())[0]);
        treeViewLabel.setDisplayedMnemonic((ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_LBL_TREEVIEW_MNEMONIC").toCharArray())[0]);
        setName(NAME);

        // Either scroll bar may be absent, hence the null checks before setting accessible text.
        JScrollBar vsb = beanTreeView.getVerticalScrollBar();
        JScrollBar hsb = beanTreeView.getHorizontalScrollBar();

        if (vsb != null) {
            String vsbAcsn = (ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_VSCROLL_ACSN"));
            String vsbAcsd = (ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_VSCROLL_ACSD"));

            vsb.getAccessibleContext().setAccessibleName(vsbAcsn);
            vsb.getAccessibleContext().setAccessibleDescription(vsbAcsd);
        }

        if (hsb != null) {
            String hsbAcsn = (ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_HSCROLL_ACSN"));
            String hsbAcsd = (ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_HSCROLL_ACSD"));

            hsb.getAccessibleContext().setAccessibleName(hsbAcsn);
            hsb.getAccessibleContext().setAccessibleDescription(hsbAcsd);
        }

        descriptorNameTextfield.getAccessibleContext().setAccessibleDescription(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_NAME_TEXTFIELD_ACSD"));
        beanTreeView.getAccessibleContext().setAccessibleDescription(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_TREE_VIEW_ACSD"));
        getAccessibleContext().setAccessibleDescription(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_ACSD"));

        // createPackagesNode passes this panel as the DataFilter, so acceptDataObject decides
        // which objects appear in the tree.
        this.wizardData = wizardData;
        this.rootNode = createPackagesNode();
        descriptorPanel.getExplorerManager().setRootContext(rootNode);
        // Registering for both events means a selection change is first offered to vetoableChange
        // and, if not vetoed, is then reported to propertyChange.
        descriptorPanel.getExplorerManager().addPropertyChangeListener(this);
        descriptorPanel.getExplorerManager().addVetoableChangeListener(this);
    }

    private Node createPackagesNode() {
        Node retval;
        // The repository node shows only data objects for which this panel's acceptDataObject
        // returns true.
        retval = RepositoryNodeFactory.getDefault().repository(this);
        return retval;
    }

    /**
     * Layout: the description sits on top, then the explorer panel, which holds the name row above
     * the tree and the read-only directory row below it.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        descriptionLabel = new javax.swing.JLabel();
        descriptorPanel = new org.openide.explorer.ExplorerPanel();
        descriptorNamePanel = new javax.swing.JPanel();
        descriptorNameLabel = new javax.swing.JLabel();
        descriptorNameTextfield = new javax.swing.JTextField();
        treeViewPanel = new javax.swing.JPanel();
        treeViewLabel = new javax.swing.JLabel();
        beanTreeView = new org.openide.explorer.view.BeanTreeView();
        directoryNamePanel = new javax.swing.JPanel();
        descriptorDirectoryLabel = new javax.swing.JLabel();
        descriptorDirectoryTextfield = new javax.swing.JTextField();
        setLayout(new java.awt.BorderLayout(10, 10));
        setPreferredSize(new java.awt.Dimension(0, 0));
        descriptionLabel.setText(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_DESCRIPTION"));
        add(descriptionLabel, java.awt.BorderLayout.NORTH);
        descriptorPanel.setLayout(new java.awt.BorderLayout(10, 10));
        descriptorNamePanel.setLayout(new java.awt.BorderLayout(10, 10));
        descriptorNameLabel.setText(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_LBL_NAME"));
        descriptorNameLabel.setLabelFor(descriptorNameTextfield);
        descriptorNamePanel.add(descriptorNameLabel, java.awt.BorderLayout.WEST);
        descriptorNameTextfield.setColumns(30);
        // Any key release, including arrow or shift keys, fires a change event without comparing
        // the text.
        descriptorNameTextfield.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent event) {
                descriptorNameTextfieldKeyReleased(event);
            }
        });

        descriptorNamePanel.add(descriptorNameTextfield, java.awt.BorderLayout.CENTER);
        descriptorPanel.add(descriptorNamePanel, java.awt.BorderLayout.NORTH);
        treeViewPanel.setLayout(new java.awt.BorderLayout(10, 4));

        treeViewLabel.setText(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_LBL_TREEVIEW"));
        treeViewLabel.setLabelFor(beanTreeView);
        treeViewPanel.add(treeViewLabel, java.awt.BorderLayout.NORTH);
        beanTreeView.setAlignmentY(0.0F);
        beanTreeView.setAlignmentX(0.0F);
        beanTreeView.setPopupAllowed(false);
        treeViewPanel.add(beanTreeView, java.awt.BorderLayout.CENTER);
        descriptorPanel.add(treeViewPanel, java.awt.BorderLayout.CENTER);
        directoryNamePanel.setLayout(new java.awt.BorderLayout(10, 10));

        descriptorDirectoryLabel.setText(ResourceBundle.getBundle("com/sun/tools/nct/wizard/Bundle").getString("DESCRIPTOR_PANEL_LBL_DIRECTORY"));
        descriptorDirectoryLabel.setLabelFor(descriptorDirectoryTextfield);
        directoryNamePanel.add(descriptorDirectoryLabel, java.awt.BorderLayout.WEST);
        descriptorDirectoryTextfield.setColumns(30);
        // Disabled so the folder can change only through tree selection or readSettings; the field
        // only shows the path set by setDescriptorDir.
        descriptorDirectoryTextfield.setEnabled(false);
        directoryNamePanel.add(descriptorDirectoryTextfield, java.awt.BorderLayout.CENTER);
        descriptorPanel.add(directoryNamePanel, java.awt.BorderLayout.SOUTH);
        add(descriptorPanel, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Event handler for typing in descriptor name text field.
     */
    final void descriptorNameTextfieldKeyReleased(KeyEvent event) {
        fireChangeEvent();
    }

    /**
     * Gets name of current step.
     * @return name of this step
     */
    public String getName() {
        return NAME;
    }

    /**
     * Determines if current step is valid - ie if user can move to next step.
     */
    public boolean isPanelValid() {
        // Checks only that both fields are non-empty, so a name of one space passes. Whether the
        // folder exists or is writable is left to okToGotoNextStep.
        return (descriptorNameTextfield.getText() != null
                && descriptorNameTextfield.getText().length() > 0
                && descriptorDirectoryTextfield.getText() != null
                && descriptorDirectoryTextfield.getText().length() > 0);
    }

    /**
     * Checks whether the user can move to the next step. If confirmation dialogs appear and user
     * pressed Cancel, this method returns <code>false</code> and Wizard does not
     * advance.
     */
    public boolean okToGotoNextStep() {
        // The checks run in order, and each is skipped once ret is false. As a result, at most one
        // error message appears, possibly after the overwrite confirmation.
        boolean ret = true;
        // Storing first makes the wizardData paths below reflect the current fields. It throws if
        // connectorDir was never set.
        storeSettings();

        // Checks if the generated connector already exists in the selected location.
        File connDescFile = new File(wizardData.getConnectorDescriptorPathExt());
        // An existing descriptor file blocks the step outright; unlike the generated folder, it
        // offers no overwrite choice.
        if (connDescFile.exists()) {
            String tmp = NbBundle.getMessage(DescriptorPanel.class, "DIALOG_EXIST_MESSAGE", wizardData.getConnectorDescriptorPathExt());
            NotifyDescriptor d = new NotifyDescriptor.Message(tmp, NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(d);
            ret = false;
        }

        // Checks if the generated folder exits - if yes asks user for permission to overwrite it
        if (ret) {
            File generatedFile = new File(wizardData.getConnectorDescriptorGeneratedDir());

            if (generatedFile.exists()) {
                String tmp = NbBundle.getMessage(DescriptorPanel.class, "DIALOG_OVERWRITE_QUESTION", new Object[]{wizardData.getGeneratedDir(), wizardData.getConnectorDescriptorDir()});
                NotifyDescriptor d = new NotifyDescriptor.Confirmation(tmp, NotifyDescriptor.OK_CANCEL_OPTION);
                DialogDisplayer.getDefault().notify(d);
                // Only an explicit OK keeps ret true. Cancel or closing the dialog yields another
                // value and stops the step.
                ret = (d.getValue() == NotifyDescriptor.Confirmation.OK_OPTION);
            }
        }

        // Checks if folder for generated connector exits - if not show message, that connector cannot be generated
        if (ret) {
            File connectorDescriptorDir = new File(wizardData.getConnectorDescriptorDir());
            if (!connectorDescriptorDir.exists()) {
                String tmp = NbBundle.getMessage(DescriptorPanel.class, "DIALOG_DONTEXIST_MESSAGE", wizardData.getConnectorDescriptorDir());
                NotifyDescriptor d = new NotifyDescriptor.Message(tmp, NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(d);
                ret = false;
            }
        }
        // Checks if destination folder is directory and is writable
        if (ret) {
            File connectorDescriptorDir = new File(wizardData.getConnectorDescriptorDir());
            // isDirectory also rejects a path that exists as an ordinary file, which the existence
            // check above lets through.
            if (!connectorDescriptorDir.isDirectory() || !connectorDescriptorDir.canWrite()) {
                String tmp = NbBundle.getMessage(DescriptorPanel.class, "DIALOG_NOTADIRECTORYORCANTWRITE_MESSAGE", wizardData.getConnectorDescriptorDir());
                NotifyDescriptor d = new NotifyDescriptor.Message(tmp, NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(d);
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Adds change listener.
     * @param l change listener
     */
    public final void addChangeListener(ChangeListener l) {
        // Adding and removing lock the same set that fireChangeEvent copies under that lock.
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    /**
     * Removes change listener.
     * @param l change listener
     */
    public final void removeChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * Fires change event.
     */
    protected final void fireChangeEvent() {
        Iterator it;
        synchronized (listeners) {
            // The copy is made under the lock and iterated outside it. A listener can therefore
            // add or remove listeners during dispatch without a ConcurrentModificationException,
            // and no lock is held while listeners run.
            it = new HashSet(listeners).iterator();
        }
        // One event object, with this panel as its source, is shared by all listeners.
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            ((ChangeListener) it.next()).stateChanged(ev);
        }
    }

    /**
     * Reads wizards data and sets initialized state as true.
     */
    public void readSettings() {
        if (initialized) {
            return;
        }
        initialized = true;
        // A selected node supplies both the folder and the name. The name loses a leading lib and
        // a trailing .so, each only when the name is longer than three characters. Example:
        // libfoo.so becomes foo.so and then foo, while lib.so becomes .so and stops there, because
        // .so is only three characters long.
        if (wizardData.getSelectedNode() != null) {
            String name = wizardData.getSelectedNode().getName();
            if (name.length() > 3 && name.substring(0, 3).equals("lib")) {
                name = name.substring(3);
            }
            if (name.length() > 3 && name.endsWith(".so")) {
                name = name.substring(0, name.length() - 3);
            }
            // The folder is the selected node's parent, which setDescriptorDir(Node) requires to
            // carry a DataFolder.
            setDescriptorDir(wizardData.getSelectedNode().getParentNode());
            setDescriptorName(name);
        } else if (wizardData.getSelectedTargetFolder() != null) {
            setDescriptorDir(wizardData.getSelectedTargetFolder());
        }

        // Mirrors connectorDir in the tree. If neither branch above set it, the call fails inside
        // its own try and only prints a stack trace.
        this.selectPathInExplorerTree();
        // Selecting the prefilled name lets the first keystroke replace it.
        descriptorNameTextfield.selectAll();
        // Listeners learn of the prefilled values even when no key has been typed.
        fireChangeEvent();
    }

    /**
     * Stores wizards data.
     */
    public void storeSettings() {
        String name = descriptorNameTextfield.getText();
        // Needs connectorDir to be set. The separator is appended only when missing: for a file
        // system named S and a folder path a/b on a system using '/', the stored directory is
        // S/a/b/.
        String descriptorDirectory = getFullDataObjectPath(connectorDir.getPrimaryFile());
        if (!descriptorDirectory.endsWith(File.separator)) {
            descriptorDirectory = descriptorDirectory + File.separator;
        }
        wizardData.setSelectedTargetFolder(connectorDir);
        wizardData.setConnectorDescriptorName(name);
        wizardData.setConnectorDescriptorDir(descriptorDirectory);
    }

    /**
     * Determines whether data object can be selected bx explorer.
     * @param object data object
     * @return
     * <ul>
     *  <li><code>true</code> if <code>DataFolder</code> or <code>CDFDataObject</code></li>
     *  <li><code>false</code> otherwhise</li>
     * </ul>
     */
    public boolean acceptDataObject(DataObject object) {
        // Folders are needed for browsing and CDF objects for picking an existing descriptor;
        // every other data object is hidden from the tree.
        if (object instanceof DataFolder) {
            return true;
        } else if (object instanceof CDFDataObject) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called whenever the part of the model _changes_.
     * @param pce description of the model change
     * @exception PropertyVetoException if the editing is disallowed at the moment
     */
    public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {
        if ("selectedNodes".equals(pce.getPropertyName())) { //NOI18N            
            Node[] objs = (Node[]) pce.getNewValue();
            // An empty or single-element array passes. Throwing the veto keeps the previous
            // selection in the explorer manager.
            if (objs.length > 1) {
                throw new PropertyVetoException("Only single selection allowed", pce); //NOI18N
            }
        }
    }

    /**
     * Handler for component property listener.
     * Sets properties on selected component.
     * @param pce property change event
     */
    public void propertyChange(PropertyChangeEvent pce) {
        if ("selectedNodes".equals(pce.getPropertyName())) { //NOI18N
            // Reads the selection from the manager rather than from the event. With zero or
            // several nodes no field is set, but listeners are still notified below.
            Node[] objs = descriptorPanel.getExplorerManager().getSelectedNodes();
            if (objs.length == 1) {
                Node node = objs[0];
                Node.Cookie cookie = null;
                DataObject obj = null;
                // Only FilterNode and DataNode are asked for a DataObject cookie; any other node
                // type leaves obj null and changes no field.
                if (node instanceof FilterNode || node instanceof DataNode) {
                    cookie = node.getCookie(DataObject.class);
                }
                if (cookie != null && cookie instanceof DataObject) {
                    obj = (DataObject) cookie;
                }
                // A folder sets just the directory and keeps the typed name. A CDF object sets its
                // own folder and its name, so re-selecting an existing descriptor fills both
                // fields.
                if (obj != null && obj instanceof DataFolder) {
                    setDescriptorDir(node);
                } else if (obj != null && obj instanceof CDFDataObject) {
                    setDescriptorDir(obj.getFolder());
                    setDescriptorName(obj.getName());
                }
            }
            fireChangeEvent();
        }
    }

    private void setDescriptorName(String descriptorName) {
        descriptorNameTextfield.setText(descriptorName);
    }

    private void setDescriptorDir(Node node) {
        // Nodes without a DataObject cookie are ignored; a node whose DataObject is not a
        // DataFolder makes the cast throw ClassCastException.
        Node.Cookie cookie = node.getCookie(DataObject.class);
        if (cookie != null) {
            setDescriptorDir((DataFolder) cookie);
        }
    }

    private void setDescriptorDir(DataFolder descriptorDir) {
        // The field is assigned before the path lookup, so the folder is recorded even when the
        // lookup fails. In that case the failure is printed to standard output and the text field
        // keeps its old text.
        connectorDir = descriptorDir;
        try {
            descriptorDirectoryTextfield.setText(getFullDataObjectPath(connectorDir.getPrimaryFile()));
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    private static String getFullDataObjectPath(FileObject file) {
        String retVal;
        try {
            // Joins the file system's system name and the folder's path with the platform
            // separator. FileStateInvalidException is rethrown unchecked: setDescriptorDir catches
            // it, while storeSettings lets it propagate to its caller.
            retVal = file.getFileSystem().getSystemName() + File.separatorChar + file.getPath();
        } catch (FileStateInvalidException rexc) {
            throw new RuntimeException(rexc);
        }
        return retVal;
    }

    /**
     * Called when this component is "opened" i.e. when shown on screen.
     */
    public void addNotify() {
        // Focus is requested after super.addNotify, once the field is displayable, and the text is
        // selected so that typing replaces it.
        super.addNotify();
        descriptorNameTextfield.requestFocus();
        descriptorNameTextfield.selectAll();
    }

    /**
     * Called when this component gets focus.
     */
    public void requestFocus() {
        // Focus requests for the panel go to the name field; super.requestFocus is not called.
        descriptorNameTextfield.requestFocus();
        descriptorNameTextfield.selectAll();
    }

    //Methods for tree selection behaviour
    private void selectPathInExplorerTree() {
        try {
            ExplorerManager manager = descriptorPanel.getExplorerManager();
            // Go to children.            
            Node node = null; // selected node
            Node parent = null;
            // Take a look on the first level                        
            String rootName = connectorDir.getPrimaryFile().getFileSystem().getDisplayName();
            Node rootContext = manager.getRootContext();
            Children children = rootContext.getChildren();
            Node[] collection = children.getNodes();
            for (int i = 0; i < collection.length; i++) {
                parent = collection[i];
                if (rootName.equals(parent.getName())) {
                    node = parent;
                    break;
                }
            }
            // Fallback: with no match, the first top-level node is used and also becomes
            // connectorDir, so the path read below is that new folder's path.
            if (node == null && collection.length > 0) {
                parent = collection[0];
                node = parent;
                setDescriptorDir(node);
            }
            if (node != null) {
                parent = node;
                String path = connectorDir.getPrimaryFile().getPath();
                if (path != null && path.length() > 0) {
                    // FileObject paths use '/' on every platform and are relative to the file
                    // system root, so an empty path leaves the search at the file-system node.
                    // Each step calls findChild, and a missing folder makes parent null, so
                    // nothing is selected.
                    String[] folders = path.split("/");

                    for (int i = 0; i < folders.length && parent != null; i++) {
                        // Descend one folder level
                        parent = parent.getChildren().findChild(folders[i]);
                    }
                }
                if (parent != null) {
                    Node selectedNode = parent;
                    Node parentNode = selectedNode.getParentNode();
                    // The parent is expanded so the node is visible. Selecting the node runs
                    // vetoableChange and propertyChange again, which, for a folder node, rewrite
                    // the folder field and fire a change event.
                    if (parentNode != null) {
                        beanTreeView.expandNode(parentNode);
                        Node[] selectedNodes = new Node[]{selectedNode};
                        manager.setSelectedNodes(selectedNodes);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
