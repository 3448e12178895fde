/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.filesystems;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;

/** A file system over a directory of the local disk; its display name is the directory's absolute path. */
public class LocalFileSystem extends FileSystem {
    private File root;

    public LocalFileSystem() { }

    public LocalFileSystem(FileSystemCapability cap) { super(cap); }

    public File getRootDirectory() { return root; }

    public synchronized void setRootDirectory(File dir) throws PropertyVetoException, IOException {
        if (dir == null || !dir.isDirectory()) {
            throw new IOException("Not a directory: " + dir);
        }
        File old = root;
        root = dir.getAbsoluteFile();
        forget("");
        firePropertyChange(PROP_ROOT, old, root);
    }

    public String getDisplayName() { return root == null ? "" : root.getAbsolutePath(); }

    public String getSystemName() { return getDisplayName(); }

    protected File fileOf(String path) {
        File base = root == null ? new File("").getAbsoluteFile() : root;
        return path.isEmpty() ? base : new File(base, path.replace('/', File.separatorChar));
    }
}
