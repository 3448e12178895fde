/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.filesystems;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** A tree of files with a root; files are found by their path relative to the root ('/' separators). */
public abstract class FileSystem {
    public static final String PROP_HIDDEN = "hidden";
    public static final String PROP_ROOT = "root";
    public static final String PROP_SYSTEM_NAME = "systemName";

    private final Map<String, FileObject> objects = new HashMap<>();
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private final FileSystemCapability capability;
    private boolean hidden;

    protected FileSystem() { this(FileSystemCapability.ALL); }

    protected FileSystem(FileSystemCapability capability) {
        this.capability = capability == null ? FileSystemCapability.ALL : capability;
    }

    public abstract String getDisplayName();

    public abstract String getSystemName();

    public boolean isReadOnly() { return false; }

    public FileSystemCapability getCapability() { return capability; }

    public boolean isHidden() { return hidden; }

    public void setHidden(boolean hide) {
        boolean old = hidden;
        hidden = hide;
        support.firePropertyChange(PROP_HIDDEN, old, hide);
    }

    public boolean isValid() { return Repository.getDefault().isMounted(this); }

    /** The java.io.File of a path of this file system. */
    protected abstract File fileOf(String path);

    /** The root folder. */
    public FileObject getRoot() { return object(""); }

    /** The file or folder at the path, or null if it does not exist. */
    public FileObject findResource(String name) {
        String path = normalize(name);
        return fileOf(path).exists() ? object(path) : null;
    }

    synchronized FileObject object(String path) {
        return objects.computeIfAbsent(path, p -> new FileObject(this, p));
    }

    synchronized void forget(String path) {
        objects.keySet().removeIf(p -> path.isEmpty() || p.equals(path) || p.startsWith(path + "/"));
    }

    static String normalize(String name) {
        String p = name.replace(File.separatorChar, '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) { support.addPropertyChangeListener(l); }

    public void removePropertyChangeListener(PropertyChangeListener l) { support.removePropertyChangeListener(l); }

    protected void firePropertyChange(String name, Object o, Object n) { support.firePropertyChange(name, o, n); }

    @Override public String toString() { return getDisplayName(); }
}
