/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.filesystems;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/** The mounted file systems. Fires "fileSystems" when one is added or removed. */
public class Repository {
    public static final String PROP_FILE_SYSTEMS = "fileSystems";

    private static final Repository DEFAULT = new Repository();

    private final List<FileSystem> systems = new ArrayList<>();
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public static Repository getDefault() { return DEFAULT; }

    public void addFileSystem(FileSystem fs) {
        synchronized (this) {
            if (systems.contains(fs)) {
                return;
            }
            systems.add(fs);
        }
        support.firePropertyChange(PROP_FILE_SYSTEMS, null, fs);
    }

    public void removeFileSystem(FileSystem fs) {
        synchronized (this) {
            if (!systems.remove(fs)) {
                return;
            }
        }
        support.firePropertyChange(PROP_FILE_SYSTEMS, fs, null);
    }

    public synchronized boolean isMounted(FileSystem fs) { return systems.contains(fs); }

    public synchronized FileSystem[] getFileSystems() { return systems.toArray(new FileSystem[0]); }

    public Enumeration fileSystems() { return Collections.enumeration(List.of(getFileSystems())); }

    /** The first file of that path in any file system, or null. */
    public FileObject findResource(String name) {
        for (FileSystem fs : getFileSystems()) {
            FileObject fo = fs.findResource(name);
            if (fo != null) {
                return fo;
            }
        }
        return null;
    }

    /** Every file of that path, one per file system that has it. */
    public Enumeration findAllResources(String name) {
        List<FileObject> found = new ArrayList<>();
        for (FileSystem fs : getFileSystems()) {
            FileObject fo = fs.findResource(name);
            if (fo != null) {
                found.add(fo);
            }
        }
        return Collections.enumeration(found);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) { support.addPropertyChangeListener(l); }

    public void removePropertyChangeListener(PropertyChangeListener l) { support.removePropertyChangeListener(l); }
}
