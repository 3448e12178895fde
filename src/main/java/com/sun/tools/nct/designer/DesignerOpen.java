/*
 * Ties a DesignerDataObject to the IDE's open and close handling. Opening creates a
 * PropertiesCloneableTopComponent, which installs a ComponentDesigner for the data object and
 * docks itself into the editor mode of every workspace. Closing the last clone asks whether to
 * save, closes the designer's documents and releases the data object. The nested Environment
 * passes the data object's property and vetoable events on to the open support, and it closes
 * every editor when the object becomes invalid. ModifiedListener is the SaveCookie that is
 * attached while there are unsaved changes; its presence marks the object modified and sets the
 * editor title. Interface mapping requests go to the work set's CDF, and failures are logged and
 * reported as false.
 */
package com.sun.tools.nct.designer;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.metadata.MappableEntry;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.utility.Debug;
import com.sun.tools.nct.utility.UsageTrackingEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.swing.event.ChangeListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.UndoRedo;
import org.openide.cookies.CloseCookie;
import org.openide.cookies.OpenCookie;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataObject;
import org.openide.loaders.OpenSupport;
import org.openide.nodes.Node;
import org.openide.text.CloneableEditorSupport;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;
import org.openide.util.WeakListener;
import org.openide.util.WeakSet;
import org.openide.util.actions.CallbackSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.CloneableOpenSupport;
import org.openide.windows.CloneableTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.WindowManager;
import org.openide.windows.Workspace;

/**
 * There is one instance per data object. Environment.findCloneableOpenSupport gets it back through
 * the data object's OpenCookie, and the top components reach it through getOpenSupport().
 */
public class DesignerOpen extends CloneableOpenSupport implements
        OpenCookie,
        CloseCookie {
    DesignerDataObject propDataObject;
    /**
     * This listener is created in the constructor and also serves as the SaveCookie that
     * addSaveCookie and removeSaveCookie attach and remove. The data object holds it only through
     * a weak listener, so this strong reference is what keeps it alive.
     */
    ModifiedListener modifL;
    /**
     * When this is non-null, getUndoRedo returns it instead of building a compound manager.
     */
    protected transient UndoRedo.Manager undoRedoManager;
    transient Object atomicUndoRedoFlag;
    /** Creates new DesignerOpen for the given data object. */
    public DesignerOpen(DesignerDataObject propDataObject) {
        // CloneableOpenSupport receives the Environment as its Env, so the Environment must exist
        // before the superclass constructor runs. It registers its own listeners on the data
        // object, separate from the one below.
        super(new Environment(propDataObject));
        this.propDataObject = propDataObject;
        // The listener is registered through a WeakListener so that the data object does not keep
        // this support reachable. It is also stored in modifL so that it is not collected at once.
        propDataObject.addPropertyChangeListener(WeakListener.propertyChange(modifL = new ModifiedListener(),
                propDataObject));
    }

    /** Asks the user whether a modified data object should be saved before closing.
     * @return <code>false</code> if saving failed or the user cancelled */
    protected boolean canClose() {

        //TODO: This code should be beautified
        SaveCookie cookie = (SaveCookie) propDataObject.getCookie(SaveCookie.class);
        // A null SaveCookie means there are no unsaved changes, so the window closes without a
        // dialog.
        if (cookie != null) {
            // shouldAskSave always returns true, so a modified object always leads to the dialog.
            if (!shouldAskSave()) {
                // Close without asking
                return true;
            } else {
                // Ask user whether to save or discard, or cancel.
                String msg = new MessageFormat(
                        NbBundle.getBundle(DesignerOpen.class).getString("MSG_SaveFile")).format(
                        new Object[]{propDataObject.getName()});
                NotifyDescriptor.Confirmation question = new NotifyDescriptor.Confirmation(
                        msg, NotifyDescriptor.YES_NO_CANCEL_OPTION);
                Object result = DialogDisplayer.getDefault().notify(question);
                // YES saves; NO, or a dialog closed without a choice, drops the unsaved edits;
                // CANCEL keeps them, and the window open.
                if (NotifyDescriptor.YES_OPTION.equals(result)) {
                    try {
                        // This runs whatever SaveCookie the data object holds at this point,
                        // normally ModifiedListener.save. An IOException stops the close, and the
                        // editor stays open.
                        cookie.save();
                        propDataObject.updateModificationStatus();
                    } catch (IOException ex) {
                        Debug.dump(ex);
                        return false;
                    }
                } else if (!NotifyDescriptor.CANCEL_OPTION.equals(result)) {
                    propDataObject.reset();
                }
                // In case we got canceled etc.
                propDataObject.updateModificationStatus();
                // Only CANCEL keeps the window open. YES after a successful save and NO both
                // return true, and the modification status has already been refreshed for every
                // answer.
                if (NotifyDescriptor.CANCEL_OPTION.equals(result)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Environment uses this path to the inherited close when the data object becomes invalid. With
     * ask false, the superclass is told to close without asking first.
     */
    boolean closeHack(boolean ask) {

        return super.close(ask);
    }
    /** Allows subclasses to create own cloneable top component.
     * @return the cloneable top component
     */

    protected CloneableTopComponent createCloneableTopComponent() {
        // Every editor window, including the first one opened, is a
        // PropertiesCloneableTopComponent bound to this support's data object.
        return new PropertiesCloneableTopComponent(propDataObject);
    }

    /** Overridden to reset the data object instead of opening it when the user cancelled the work set.
     */

    public void open() {
        // When the work set reports that the user cancelled, no window opens and the data object
        // is reset instead. A null work set goes straight to the normal open.
        if (propDataObject.getWorkSet() != null &&
                propDataObject.getWorkSet().getUserCancelled()) {
            propDataObject.reset();
        } else {
            super.open();
        }
    }

    protected String messageOpening() {
        // The status text reuses OpenSupport's bundle keys, filled with the object's name and its
        // primary file.
        return NbBundle.getMessage(OpenSupport.class, "CTL_ObjectOpen", propDataObject.getName(),
                propDataObject.getPrimaryFile().toString());
    }

    /**
     * Called when editor is opened.
     */
    protected String messageOpened() {
        return NbBundle.getMessage(OpenSupport.class, "CTL_ObjectOpened");
    }

    /**
     * Should be used by subclasses to find whether there is any
     * visible editor component in memory. Note that there might be one
     * or more components and this method should be used for doing
     * any UI tasks like refreshing the content according to file changes
     * on disk.
     *
     * @return true if there is a component (or more components)
     */
    public synchronized boolean hasOpenedTableComponent() {
        // allEditors is the inherited clone reference, which setRef replaces with the reference of
        // the newest top component. An empty reference means that no editor window is held.
        return !allEditors.isEmpty();
    }

    /**
     * Getter for the UndoRedo manager.
     * @return  the undo redo manager
     */
    public UndoRedo getUndoRedo() {
        if (undoRedoManager != null) {
            return undoRedoManager;
        }
        // When no manager is set, each call builds a new CompoundUndoRedoManager, so callers get a
        // different object every time.
        return new CompoundUndoRedoManager(propDataObject);
    }

    /**
     * PropertiesCloneableTopComponent.initialize calls this so that the support tracks the same
     * clone group as the window that was just created.
     */
    private void setRef(CloneableTopComponent.Ref ref) {
        this.allEditors = ref;
    }

    /**
     * closeLast calls this after canClose has agreed. With no designer attached it returns at
     * once, so a repeated call does nothing.
     */
    private synchronized void closeDocuments() {

        ComponentDesigner cd = propDataObject.getComponentDesigner();
        if (cd == null) {
            return;
        }
        cd.closeDocuments();
        // Clearing the reference allows initComponents to install a new designer on the next open.
        // initComponents throws if a designer is still set.
        propDataObject.setComponentDesigner(null);

        // Dropping the SaveCookie means the object is no longer reported as modified once its
        // window has gone.
        propDataObject.getOpenSupport().removeSaveCookie();
        closeEntry((DesignerFileEntry) propDataObject.getPrimaryEntry());
    }

    private void closeEntry(DesignerFileEntry fe) {
    }

    private boolean shouldAskSave() {
        return true;
    }

    /**
     * Only MappableEntry nodes can be mapped. Any other node gives false, and so does any
     * exception from the work set's CDF, including the one a null work set causes.
     */
    protected boolean mapInterface(MetadataNode node) {
        if (!(node instanceof MappableEntry)) {
            return false;
        }
        try {
            propDataObject.getWorkSet().getCDF().mapInterface(node);
            return true;
        } catch (Exception e) {
            Debug.dump(e);
            return false;
        }
    }

    /**
     * This works like the one-argument form but uses the given work set instead of the data
     * object's own.
     */
    protected boolean mapInterface(WorkSet set, MetadataNode node) {
        if (!(node instanceof MappableEntry)) {
            return false;
        }
        try {
            set.getCDF().mapInterface(node);
            return true;
        } catch (Exception e) {
            Debug.dump(e);
            return false;
        }
    }

    /**
     * This mirrors mapInterface: the node must be a MappableEntry, and any failure is logged and
     * returned as false.
     */
    protected boolean unmapInterface(MetadataNode node) {
        if (!(node instanceof MappableEntry)) {
            return false;
        }
        try {
            propDataObject.getWorkSet().getCDF().unmapInterface(node);
            return true;
        } catch (Exception e) {
            Debug.dump(e);
            return false;
        }
    }

    /**
     * This is the same as the one-argument unmapInterface, but it uses the given work set.
     */
    protected boolean unmapInterface(WorkSet set, MetadataNode node) {
        if (!(node instanceof MappableEntry)) {
            return false;
        }
        try {
            set.getCDF().unmapInterface(node);
            return true;
        } catch (Exception e) {
            Debug.dump(e);
            return false;
        }
    }

    /**
     * A false result can mean three things: the node is not a MappableEntry, the interface is not
     * mapped, or the lookup threw.
     */
    protected boolean hasMappedInterface(MetadataNode node) {
        if (!(node instanceof MappableEntry)) {
            return false;
        }
        try {
            return propDataObject.getWorkSet().getCDF().hasMappedInterface(node);
        } catch (Exception e) {
            Debug.dump(e);
            return false;
        }
    }

    /**
     * The call is delegated to ModifiedListener, so the support always attaches the same
     * SaveCookie instance.
     */
    protected void addSaveCookie() {
        modifL.addSaveCookie();
    }

    protected void removeSaveCookie() {
        modifL.removeSaveCookie();
    }

    /**
     * The listener is itself the SaveCookie. While it sits among the data object's cookies, the
     * object counts as modified and the editor title shows the modified label.
     */
    private final class ModifiedListener implements
            org.openide.cookies.SaveCookie, PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
        }

        /**
         * Implementation of org.openide.cookies.SaveCookie.
         *
         */
        public void save() throws java.io.IOException {
            // This commits the designer's edits before the CDF is written. It needs the
            // ComponentDesigner that initComponents sets and closeDocuments clears.
            propDataObject.getComponentDesigner().commitChanges();
            try {
                // Exceptions from writing the CDF are logged and then rethrown as an IOException,
                // so the steps below do not run and the object stays modified.
                propDataObject.getWorkSet().getCDF().writeCDF();
            } catch (Exception e) {
                Debug.dump(e);
                throw new IOException(e.toString());
            }
            propDataObject.checkExplorer();
            // Removing the cookie also marks the data object as unmodified.
            removeSaveCookie();

            (new UsageTrackingEditor(propDataObject.getWorkSet().getConnectorName())).done();
        }

        /**
         * Saves the primary entry through its own save cookie, if it has one.
         *
         */
        public void saveDocument() throws IOException {
            // The SaveCookie is taken from the primary file entry, not from the data object. If
            // the entry has none, nothing is saved.
            org.openide.cookies.SaveCookie cookie = (org.openide.cookies.SaveCookie) ((DesignerFileEntry) propDataObject.getPrimaryEntry()).getCookie(org.openide.cookies.SaveCookie.class);

            if (cookie != null) {
                cookie.save();
            }
        }

        /** Used by others to know when the document is modified */
        protected void addSaveCookie() {
            // Removing first stops repeated calls from stacking SaveCookies on the data object.
            // Setting modified afterwards marks the whole object as changed.
            removeSaveCookie();
            propDataObject.myAddCookie(this);
            // Mark the entire data object as modified
            propDataObject.setModified(true);
        }

        /** Used by others when the document is saved */
        protected void removeSaveCookie() {
            Node.Cookie cookie;
            // This removes whatever SaveCookie the data object returns, which may be this listener
            // or another one, and only then clears the modified flag. If no cookie is present,
            // nothing changes, not even the flag.
            if ((cookie = propDataObject.getCookie(SaveCookie.class)) != null) {
                propDataObject.myRemoveCookie(cookie);
                propDataObject.setModified(false);
            }
        }
    }

    /**
     * Combines several UndoRedo managers into one view. They are held weakly, so a manager that is
     * dropped elsewhere also leaves this set.
     */
    private static class CompoundUndoRedoManager implements UndoRedo {

        /**
         * The set holds weak references, with an initial capacity of 5.
         */
        private WeakSet managers = new WeakSet(5);

        /** Creates new CompoundUndoRedoManager */
        public CompoundUndoRedoManager(DesignerDataObject dObj) {
            init(dObj);
        }

        private void init(DesignerDataObject dObj) {
        }

        /** Removes all managers and initializes again. */
        public synchronized void reset(DesignerDataObject dObj) {
            // Clearing the set and then running init again lets the set be rebuilt for the given
            // data object.
            managers.clear();
            init(dObj);
        }

        private UndoRedo getNextUndo() {
            return null;
        }

        private UndoRedo getNextRedo() {
            return null;
        }

        synchronized public boolean canUndo() {
            // Returns true as soon as any held manager can undo. An empty set gives false.
            for (Iterator it = managers.iterator(); it.hasNext();) {
                UndoRedo umgr = (UndoRedo) it.next();
                if (umgr.canUndo()) {
                    return true;
                }
            }
            return false;
        }

        synchronized public boolean canRedo() {
            // Returns true as soon as any held manager can redo. An empty set gives false.
            for (Iterator it = managers.iterator(); it.hasNext();) {
                UndoRedo umgr = (UndoRedo) it.next();
                if (umgr.canRedo()) {
                    return true;
                }
            }
            return false;
        }

        synchronized public void undo() throws CannotUndoException {
        }

        synchronized public void redo() throws CannotRedoException {
        }

        public void addChangeListener(ChangeListener li) {
        }

        public void removeChangeListener(ChangeListener li) {
        }

        synchronized public String getUndoPresentationName() {
            UndoRedo umgr = getNextUndo();
            // When there is no next manager, the fixed label "Undo" is used in place of a
            // manager's presentation name.
            if (umgr == null) {
                return "Undo";
            }
            return umgr.getUndoPresentationName();
        }

        synchronized public String getRedoPresentationName() {
            UndoRedo umgr = getNextRedo();
            // When there is no next manager, the fixed label "Redo" is used in place of a
            // manager's presentation name.
            if (umgr == null) {
                return "Redo";
            }
            return umgr.getRedoPresentationName();
        }
    }

    /**
     * Editor window for a DesignerDataObject. It hosts the object's ComponentDesigner, and its
     * title and tooltip follow the object's name and modified state.
     */
    public static final class PropertiesCloneableTopComponent extends CloneableTopComponent {

        /**
         * The field is null only when the serialization constructor was used; setName and
         * closeLast check for that case.
         */
        private DesignerDataObject propDataObject;
        /** to listen on name changes */
        private transient PropertyChangeListener dataObjectListener;

        /** Constructor only for serialization, should not be called. */
        public PropertiesCloneableTopComponent() {
            // The window is marked never to be persisted, so the window system does not restore
            // it. This constructor sets no data object.
            putClientProperty("PersistenceType", "Never");
        }
        /**
         * The icon is shared by all instances and loaded lazily by getIcon.
         */
        private static Image icon = null;

        /** Creates new form editor */
        public PropertiesCloneableTopComponent(DesignerDataObject obj) {
            super(obj);
            // The field must be set before initialize runs, because initialize and initComponents
            // read it throughout.
            propDataObject = obj;
            initialize();
        }

        /** Initializes the Form */
        private void initialize() {
            // 1: map the editor
            initComponents();
            putClientProperty("PersistenceType", "Never");
            // CLOSE_EACH closes only this window. The cleanup in closeLast runs only when the last
            // clone closes.
            setCloseOperation(CLOSE_EACH);
            // 1.1: assosiate the new top component with the designer
            propDataObject.getOpenSupport().setRef(getReference());
            // 2: adapt editor name and tooltip
            // 2.1: set name
            setName(propDataObject.getNodeDelegate().getDisplayName());
            // 2.2: set tooltip
            setToolTipText(messageToolTip());
            // 2.3: listen on data object's name changes
            propDataObject.addPropertyChangeListener(WeakListener.propertyChange(
                    dataObjectListener = new PropertyChangeListener() {

                        public void propertyChange(PropertyChangeEvent evt) {
                            // The title and tooltip are recomputed on a rename and on cookie
                            // changes, so the modified label chosen in setName follows the
                            // SaveCookie as it is added or removed.
                            if ("name".equals(evt.getPropertyName()) ||
                                    "cookie".equals(evt.getPropertyName())) {
                                setName(propDataObject.getNodeDelegate().getDisplayName());
                                setToolTipText(messageToolTip());
                            }
                        }
                    }, propDataObject));
            // 2.4: register us as dockable into all Workspaces
            Workspace[] allw = WindowManager.getDefault().getWorkspaces();
            // The workspaces are walked from last to first. Where a workspace has no mode named
            // "editor", one is created with this window's name and the bundled icon, and the
            // window is then docked into it.
            for (int i=allw.length - 1; i >= 0 ; i--) {
                Mode mode = allw[i].findMode("editor");
                if (mode == null) {
                    mode = allw[i].createMode(
                            "editor",
                            getName(),
                            CloneableEditorSupport.class.getResource("/com/sun/tools/nct/resources/NativeConnector.gif")
                            );
                }
                mode.dockInto(this);
            }
        }

        /** Compute tooltip text */
        private String messageToolTip() {
            // The parent folder's path is turned into a dotted name; for example, a file in folder
            // a/b yields a.b.
            FileObject file = propDataObject.getPrimaryFile();
            // Of these calls, only getFileSystem throws FileStateInvalidException. So the invalid
            // variant uses the same parts but leaves out the file system's display name.
            try {
                // the file is valid
                return NbBundle.getMessage(DesignerOpen.class, "LBL_EditorToolTip_Valid",
                        new Object[]{
                            file.getParent().getPath().replace('/', '.'),
                            file.getName(),
                            file.getExt(),
                            file.getFileSystem().getDisplayName()});
            } catch (org.openide.filesystems.FileStateInvalidException e) {
                // the file is not valid
                return NbBundle.getMessage(DesignerOpen.class, "LBL_EditorToolTip_Invalid",
                        new Object[]{
                            file.getParent().getPath().replace('/', '.'),
                            file.getName(),
                            file.getExt()});
            }
        }

        /**
         * Closing this top component, it is the last clone.
         * This invokes conditions based-on closing the TopComponent.
         * Override of: closeLast in CloneableTopComponent
         */
        protected boolean closeLast() {
            boolean retVal;
            // A window made by the serialization constructor has no data object and simply closes.
            if (propDataObject == null) {
                return true;
            }
            // If the user cancels or the save fails, closing stops and nothing is closed or
            // released.
            if (!(retVal = propDataObject.getOpenSupport().canClose())) {
                return retVal;
            }
            // The designer's documents are closed and the SaveCookie dropped before the data
            // object is released.
            propDataObject.getOpenSupport().closeDocuments();
            propDataObject.release();
            return true;
        }

        /**
         * Creates a clone of this TopComponent and/or OpenComponent State
         * is indeterminate @see CloneableTopComponent#createClonedObject.
         * Method is invoked when we need to open more of this file in
         * another editor window.
         *
         * @return a clone of this object.
         */
        protected CloneableTopComponent createClonedObject() {
            // The clone gets the same data object and takes over this window's activated nodes.
            PropertiesCloneableTopComponent clonedComp = new PropertiesCloneableTopComponent(propDataObject);
            clonedComp.setActivatedNodes(this.getActivatedNodes());
            return clonedComp;
        }

        /**
         * Get the Images iconic representation of this TopComponent
         *
         * @return the Images iconic representation of this TopComponent
         */
        public Image getIcon() {
            // The image is loaded once from the bundled resource and then cached in the static
            // field for every window.
            if (icon == null) {
                Toolkit t = Toolkit.getDefaultToolkit();
                icon =
                        t.getImage(getClass().getResource("/com/sun/tools/nct/resources/NativeConnector.gif"));
            }
            return icon;
        }

        /**
         * Set the name of this editor.
         *
         * @param name the name to set
         */
        public void setName(String name) {
            // The modified label is used while the data object holds a SaveCookie, and the
            // up-to-date label otherwise. With no data object, the name is used as given.
            String newName = name;
            if (propDataObject != null) {
                if (propDataObject.getCookie(org.openide.cookies.SaveCookie.class) != null) {
                    newName = NbBundle.getMessage(DesignerOpen.class, "LAB_EditorName_Modified", name);
                } else {
                    newName = NbBundle.getMessage(DesignerOpen.class, "LAB_EditorName_Uptodate", name);
                }
            }
            super.setName(newName);
        }
        static final long serialVersionUID = 7208674689022087395L;

        /**
         * Activated callback
         *
         */
        protected void componentActivated() {
            super.componentActivated();
            // The designer is notified first. The Find action is then pointed at FindPerformer
            // through a task posted to the request processor, not inside this callback.
            propDataObject.getComponentDesigner().onComponentActivated();
            RequestProcessor.getDefault().post(new Runnable() {

                public void run() {
                    CallbackSystemAction findAction = (CallbackSystemAction) SystemAction.get(org.openide.actions.FindAction.class);
                    findAction.setActionPerformer(com.sun.tools.nct.designer.FindPerformer.getFindPerformer());
                }
            });
        }

        /**
         * Deactivated callback
         *
         */
        protected void componentDeactivated() {
            // The Find performer is detached through the request processor, in the same way that
            // componentActivated attaches it.
            RequestProcessor.getDefault().post(new Runnable() {

                public void run() {
                    CallbackSystemAction findAction = (CallbackSystemAction) SystemAction.get(org.openide.actions.FindAction.class);
                    findAction.setActionPerformer(null);
                }
            });
        }

        private void initComponents() {
            GridBagLayout gridBagLayout = new GridBagLayout();
            setLayout(gridBagLayout);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();

            // Fill BOTH with weights of 1.0 makes the designer take all the space in the window,
            // and REMAINDER gives it the whole row.
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;

            gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;

            // Only one designer may be attached to a data object at a time; if one is still
            // attached, this throws.
            if (propDataObject.getComponentDesigner() != null) {
                throw new RuntimeException();
            }
            // The designer and the data object are linked both ways before the designer receives
            // its node.
            ComponentDesigner cd = ComponentDesigner.getInstance();
            propDataObject.setComponentDesigner(cd);
            cd.setDataObject(propDataObject);

            try {
                // For PML work sets the CDF is created first. Any failure is only logged, and the
                // designer is left without a node.
                if (propDataObject.getWorkSet().isPML()) {
                    propDataObject.getWorkSet().createCDF();
                }

                cd.setNode(propDataObject.getWorkSet().getCDF().getAllInterfaces());
            } catch (Exception e) {
                Debug.dump(e);
            }

            Node.Cookie cookie;

            // Add SaveCookie
            if ((cookie = propDataObject.getCookie(SaveCookie.class)) != null) {
                // A SaveCookie already on the data object is replaced by the support's own
                // listener, so that saving goes through ModifiedListener.save. With none present,
                // removeSaveCookie finds nothing and leaves the modified flag unchanged.
                propDataObject.myRemoveCookie(cookie);
                propDataObject.getOpenSupport().addSaveCookie();
            } else {
                propDataObject.getOpenSupport().removeSaveCookie();
            }

            gridBagLayout.setConstraints(cd, gridBagConstraints);
            add(cd);
        }
    }

    /**
     * Env for CloneableOpenSupport that passes the data object's events on to the support's
     * listeners. Its property and vetoable supports are transient and created on first use.
     */
    private static class Environment implements CloneableOpenSupport.Env,
            Serializable,
            PropertyChangeListener,
            VetoableChangeListener {

        /** generated Serialized Version UID */
        static final long serialVersionUID = 5401309268727793693L;
        /** the data object for this environment */
        private DataObject dataObject;
        private transient PropertyChangeSupport propSupp;
        private transient VetoableChangeSupport vetoSupp;

        /** Constructor */
        public Environment(DesignerDataObject dataObject) {
            this.dataObject = dataObject;
            // Both registrations are weak, so the data object does not keep this environment
            // reachable.
            dataObject.addPropertyChangeListener(WeakListener.propertyChange(this, dataObject));
            dataObject.addVetoableChangeListener(WeakListener.vetoableChange(this, dataObject));
        }

        /** Add a property change listener */
        public void addPropertyChangeListener(PropertyChangeListener prop) {
            prop().addPropertyChangeListener(prop);
        }

        /** Remove a property change listener */
        public void removePropertyChangeListener(PropertyChangeListener prop) {
            prop().removePropertyChangeListener(prop);
        }

        /** Add a vetoable change listener */
        public void addVetoableChangeListener(VetoableChangeListener veto) {
            veto().addVetoableChangeListener(veto);
        }

        /** Remove a vetoable change listener */
        public void removeVetoableChangeListener(VetoableChangeListener veto) {
            veto().removeVetoableChangeListener(veto);
        }

        /** Find the cloneable open support */
        public CloneableOpenSupport findCloneableOpenSupport() {

            // Returns the data object's OpenCookie, which propertyChange casts to DesignerOpen.
            return (CloneableOpenSupport) dataObject.getCookie(OpenCookie.class);
        }

        /** @return if the data object is valid */
        public boolean isValid() {
            return dataObject.isValid();
        }

        /** @return if the data object is modified */
        public boolean isModified() {
            return dataObject.isModified();
        }

        /** Mark the object as modified */
        public void markModified() throws java.io.IOException {
            dataObject.setModified(true);
        }

        /** Mark the object as not modified */
        public void unmarkModified() {
            dataObject.setModified(false);
        }

        /** Listen to any property change from the data object */
        public void propertyChange(PropertyChangeEvent ev) {
            // When the object becomes modified, the environment also registers itself directly as
            // a vetoable listener. It removes that registration when the object becomes
            // unmodified.
            if ("modified".equals(ev.getPropertyName())) {
                // file made modified/unmodified event delegation mechanism
                if (dataObject.isModified()) {
                    dataObject.addVetoableChangeListener(this);
                } else {
                    dataObject.removeVetoableChangeListener(this);
                }
            } else if ("valid".equals(ev.getPropertyName())) {
                // file has been unvalided
                if (Boolean.FALSE.equals(ev.getOldValue())) // Guard closing more than once
                {
                    // An old value of false means the object was already invalid, so a repeated
                    // event does not close the editors twice.
                    return;
                }

                DesignerOpen support =
                        (DesignerOpen) findCloneableOpenSupport();
                // Clearing the modified flag first and closing with ask false means no save dialog
                // appears for an invalid object.
                if (support != null) {
                    unmarkModified();
                    support.closeHack(false);
                    return;
                }
            } else {
                // All other property changes are fired again to this environment's own listeners,
                // such as the open support.
                firePropertyChange(ev.getPropertyName(), ev.getOldValue(), ev.getNewValue());
            }
        }

        /** Listen to any vetoable change from the data object */
        public void vetoableChange(PropertyChangeEvent ev) throws PropertyVetoException {
            // A veto raised by one of those listeners is thrown back to the data object.
            fireVetoableChange(ev.getPropertyName(), ev.getOldValue(), ev.getNewValue());
        }

        /** Fire property change */
        private void firePropertyChange(String propName, Object old, Object nue) {
            prop().firePropertyChange(propName, old, nue);
        }

        /** Fire vetoable change */
        private void fireVetoableChange(String propName, Object old, Object nue) throws PropertyVetoException {
            veto().fireVetoableChange(propName, old, nue);
        }

        /** Create property change support */
        private PropertyChangeSupport prop() {
            // init in double checked lock
            if (propSupp == null) {
                // The support is created lazily because the field is transient: after
                // deserialization it is null and gets rebuilt here on first use.
                synchronized (this) {
                    if (propSupp == null) {
                        // create the property change support.
                        propSupp = new PropertyChangeSupport(this);
                    }
                }
            }

            return propSupp;
        }

        /** Create vetoable change support */
        private VetoableChangeSupport veto() {
            // init in dobule checked lock
            if (vetoSupp == null) {
                // The vetoable support is created lazily in the same way and for the same reason.
                synchronized (this) {
                    if (vetoSupp == null) {
                        // create the vetoable change support.
                        vetoSupp = new VetoableChangeSupport(this);
                    }
                }
            }
            return vetoSupp;
        }
    }
}
