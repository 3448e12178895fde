/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.openide.filesystems.FileObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * The object a loader makes of a file: one per file (find caches it), with a node delegate, cookies
 * and a modified flag.
 */
public abstract class DataObject implements Node.Cookie, java.io.Serializable, HelpCtx.Provider {
    public static final String PROP_VALID = "valid";
    public static final String PROP_NAME = "name";
    public static final String PROP_MODIFIED = "modified";
    public static final String PROP_COOKIE = "cookie";
    public static final String PROP_PRIMARY_FILE = "primaryFile";
    public static final String PROP_FILES = "files";
    public static final String PROP_HELP = "helpCtx";

    private static final Map<FileObject, DataObject> CACHE = new HashMap<>();
    private static WatchService deletions;

    private final transient FileObject primary;
    private final transient DataLoader loader;
    private final transient PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final transient VetoableChangeSupport vetoes = new VetoableChangeSupport(this);
    private transient Node nodeDelegate;
    private boolean modified;
    private boolean valid = true;

    protected DataObject(FileObject pf, DataLoader loader) throws DataObjectExistsException {
        this.primary = pf;
        this.loader = loader;
        synchronized (CACHE) {
            DataObject existing = CACHE.get(pf);
            if (existing != null && existing.isValid()) {
                throw new DataObjectExistsException(existing);
            }
            CACHE.put(pf, this);
        }
        watchDeletion(pf.toFile().getParentFile());
    }

    /**
     * Watches the folder for deleted files, whose data objects become invalid as in the IDE, so
     * that a file written again gets a new one.
     */
    private static synchronized void watchDeletion(File folder) {
        try {
            if (deletions == null) {
                deletions = FileSystems.getDefault().newWatchService();
                Thread t = new Thread(DataObject::invalidateDeleted, "deleted files");
                t.setDaemon(true);
                t.start();
            }
            if (folder != null) {
                folder.toPath().register(deletions, StandardWatchEventKinds.ENTRY_DELETE);
            }
        } catch (IOException e) {
            // not watched: the data object stays valid while its file exists
        }
    }

    private static void invalidateDeleted() {
        while (true) {
            WatchKey key;
            try {
                key = deletions.take();
            } catch (InterruptedException e) {
                return;
            }
            for (WatchEvent<?> event : key.pollEvents()) {
                if (event.context() instanceof Path) {
                    File file = ((Path) key.watchable()).resolve((Path) event.context()).toFile();
                    List<DataObject> gone = new ArrayList<>();
                    synchronized (CACHE) {
                        for (DataObject o : CACHE.values()) {
                            if (o.primary.toFile().equals(file)) {
                                gone.add(o);
                            }
                        }
                    }
                    for (DataObject o : gone) {
                        try {
                            o.setValid(false);
                        } catch (PropertyVetoException e) {
                            // kept valid
                        }
                    }
                }
            }
            key.reset();
        }
    }

    /** The data object of the file: the cached one, or one made by the registered loaders. */
    public static DataObject find(FileObject fo) throws DataObjectNotFoundException {
        if (fo == null) {
            throw new IllegalArgumentException("null file");
        }
        synchronized (CACHE) {
            DataObject o = CACHE.get(fo);
            if (o != null && o.isValid()) {
                return o;
            }
        }
        try {
            DataObject o = DataLoaderPool.getDefault().findDataObject(fo);
            if (o != null) {
                return o;
            }
        } catch (DataObjectNotFoundException e) {
            throw e;
        } catch (IOException e) {
            DataObjectNotFoundException nf = new DataObjectNotFoundException(fo);
            nf.initCause(e);
            throw nf;
        }
        throw new DataObjectNotFoundException(fo);
    }

    public FileObject getPrimaryFile() { return primary; }

    public DataLoader getLoader() { return loader; }

    public Set files() { return Collections.singleton(primary); }

    public String getName() { return primary.getName(); }

    /** The folder holding the primary file, or null for a root. */
    public DataFolder getFolder() {
        FileObject parent = primary.getParent();
        return parent == null ? null : DataFolder.findFolder(parent);
    }

    public boolean isValid() { return valid && primary.isValid(); }

    public void setValid(boolean v) throws PropertyVetoException {
        if (!v && valid) {
            vetoes.fireVetoableChange(PROP_VALID, Boolean.TRUE, Boolean.FALSE);
            valid = false;
            synchronized (CACHE) {
                CACHE.remove(primary, this);
            }
            firePropertyChange(PROP_VALID, Boolean.TRUE, Boolean.FALSE);
        }
    }

    public boolean isModified() { return modified; }

    public void setModified(boolean modif) {
        boolean old = modified;
        modified = modif;
        if (old != modif) {
            firePropertyChange(PROP_MODIFIED, old, modif);
        }
    }

    public HelpCtx getHelpCtx() { return HelpCtx.DEFAULT_HELP; }

    /** The node standing for this object (made once by createNodeDelegate). */
    public final synchronized Node getNodeDelegate() {
        if (nodeDelegate == null) {
            nodeDelegate = createNodeDelegate();
        }
        return nodeDelegate;
    }

    protected Node createNodeDelegate() { return new DataNode(this, org.openide.nodes.Children.LEAF); }

    /** This object if it is an instance of the class, else null. */
    public Node.Cookie getCookie(Class type) { return type.isInstance(this) ? this : null; }

    public void delete() throws IOException {
        primary.delete();
        try {
            setValid(false);
        } catch (PropertyVetoException e) {
            throw new IOException(e);
        }
    }

    public void rename(String name) throws IOException {
        String old = getName();
        if (name.equals(old)) {
            return;
        }
        FileObject parent = primary.getParent();
        primary.rename(primary.lock(), name, primary.getExt());
        // Unlike the IDE, where a renamed data object stays valid and simply moves to its renamed
        // primary file, this stub invalidates the object after the rename, so the next find for
        // the renamed file makes a new data object.
        try {
            setValid(false);
        } catch (PropertyVetoException e) {
            throw new IOException(e);
        }
        firePropertyChange(PROP_NAME, old, name);
        if (parent != null) {
            parent.refresh();
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l) { changes.addPropertyChangeListener(l); }

    public void removePropertyChangeListener(PropertyChangeListener l) { changes.removePropertyChangeListener(l); }

    public void addVetoableChangeListener(VetoableChangeListener l) { vetoes.addVetoableChangeListener(l); }

    public void removeVetoableChangeListener(VetoableChangeListener l) { vetoes.removeVetoableChangeListener(l); }

    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        changes.firePropertyChange(name, oldValue, newValue);
    }

    @Override public String toString() { return getClass().getName() + "[" + primary + "]"; }
}
