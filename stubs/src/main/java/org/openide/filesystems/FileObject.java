/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.filesystems;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A file or folder of a file system. getPath() is relative to the file system's root, with '/'
 * separators and no leading slash ("" for the root). There is one FileObject per path.
 */
public class FileObject {
    private final FileSystem fs;
    private final String path;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    FileObject(FileSystem fs, String path) {
        this.fs = fs;
        this.path = path;
    }

    /** The file of the local disk. */
    public File toFile() { return fs.fileOf(path); }

    public FileSystem getFileSystem() throws FileStateInvalidException { return fs; }

    public String getPath() { return path; }

    /** The path with the given separator in place of '/', without the extension. */
    public String getPackageName(char separatorChar) {
        String p = path;
        int slash = p.lastIndexOf('/');
        int dot = p.lastIndexOf('.');
        if (dot > slash && !isFolder()) {
            p = p.substring(0, dot);
        }
        return p.replace('/', separatorChar);
    }

    public String getNameExt() {
        if (path.isEmpty()) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return path.substring(slash + 1);
    }

    /** The name without the extension. */
    public String getName() {
        String ne = getNameExt();
        int dot = ne.lastIndexOf('.');
        return dot <= 0 || isFolder() ? ne : ne.substring(0, dot);
    }

    /** The extension without the dot, or "". */
    public String getExt() {
        String ne = getNameExt();
        int dot = ne.lastIndexOf('.');
        return dot <= 0 || isFolder() ? "" : ne.substring(dot + 1);
    }

    public boolean isRoot() { return path.isEmpty(); }

    public boolean isFolder() { return toFile().isDirectory(); }

    public boolean isData() { return toFile().isFile(); }

    public boolean isValid() { return toFile().exists(); }

    public boolean isReadOnly() { return !toFile().canWrite(); }

    public long getSize() { return toFile().length(); }

    public Date lastModified() { return new Date(toFile().lastModified()); }

    public FileObject getParent() {
        if (path.isEmpty()) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return fs.object(slash < 0 ? "" : path.substring(0, slash));
    }

    private String childPath(String nameExt) { return path.isEmpty() ? nameExt : path + "/" + nameExt; }

    /** The files and folders in this folder, sorted by name. */
    public FileObject[] getChildren() {
        // The names are sorted before use, so children come in name order; the real getChildren
        // promises no particular order.
        String[] names = toFile().list();
        if (names == null) {
            return new FileObject[0];
        }
        Arrays.sort(names);
        List<FileObject> list = new ArrayList<>();
        for (String n : names) {
            list.add(fs.object(childPath(n)));
        }
        return list.toArray(new FileObject[0]);
    }

    public Enumeration getFolders(boolean rec) { return filter(true, rec); }

    public Enumeration getData(boolean rec) { return filter(false, rec); }

    private Enumeration filter(boolean folders, boolean rec) {
        List<FileObject> out = new ArrayList<>();
        collect(this, folders, rec, out);
        return java.util.Collections.enumeration(out);
    }

    private static void collect(FileObject fo, boolean folders, boolean rec, List<FileObject> out) {
        for (FileObject c : fo.getChildren()) {
            if (c.isFolder() == folders) {
                out.add(c);
            }
            if (rec && c.isFolder()) {
                collect(c, folders, rec, out);
            }
        }
    }

    /** The child of that name and extension (ext may be null or ""), or null. */
    public FileObject getFileObject(String name, String ext) {
        String ne = ext == null || ext.isEmpty() ? name : name + "." + ext;
        return getFileObject(ne);
    }

    /** The file at the relative path under this folder, or null. */
    public FileObject getFileObject(String relativePath) {
        String p = FileSystem.normalize(relativePath);
        String full = p.isEmpty() ? path : childPath(p);
        return fs.fileOf(full).exists() ? fs.object(full) : null;
    }

    public FileObject createFolder(String name) throws IOException {
        File f = new File(toFile(), name);
        if (f.exists() || !f.mkdirs()) {
            throw new IOException("Cannot create folder " + f);
        }
        refresh();
        return fs.object(childPath(name));
    }

    public FileObject createData(String name, String ext) throws IOException {
        String ne = ext == null || ext.isEmpty() ? name : name + "." + ext;
        File f = new File(toFile(), ne);
        if (!f.createNewFile()) {
            throw new IOException("Cannot create file " + f);
        }
        refresh();
        return fs.object(childPath(ne));
    }

    public FileObject createData(String nameExt) throws IOException {
        int dot = nameExt.lastIndexOf('.');
        return dot <= 0 ? createData(nameExt, "") : createData(nameExt.substring(0, dot), nameExt.substring(dot + 1));
    }

    public InputStream getInputStream() throws FileNotFoundException { return new FileInputStream(toFile()); }

    public OutputStream getOutputStream(FileLock lock) throws IOException {
        return new FileOutputStream(toFile()) {
            @Override public void close() throws IOException {
                super.close();
                fireChange();
            }
        };
    }

    /**
     * Each call returns a new lock, and no method of this class checks the lock it is given; the
     * real lock() throws FileAlreadyLockedException when the file is already locked.
     */
    public FileLock lock() throws IOException { return new FileLock(); }

    public void delete(FileLock lock) throws IOException {
        File f = toFile();
        deleteAll(f);
        FileObject parent = getParent();
        fs.forget(path);
        fireChange();
        if (parent != null) {
            parent.refresh();
        }
    }

    public final void delete() throws IOException {
        FileLock lock = lock();
        try {
            delete(lock);
        } finally {
            lock.releaseLock();
        }
    }

    private static void deleteAll(File f) throws IOException {
        File[] kids = f.listFiles();
        if (kids != null) {
            for (File k : kids) {
                deleteAll(k);
            }
        }
        if (f.exists() && !f.delete()) {
            throw new IOException("Cannot delete " + f);
        }
    }

    public void rename(FileLock lock, String name, String ext) throws IOException {
        String ne = ext == null || ext.isEmpty() ? name : name + "." + ext;
        File target = new File(toFile().getParentFile(), ne);
        if (!toFile().renameTo(target)) {
            throw new IOException("Cannot rename " + toFile() + " to " + target);
        }
        // path is final, so after a rename this object still names the old path and no longer
        // matches a file on disk; in the IDE the same FileObject stays valid and takes the new
        // name.
        fs.forget(path);
        FileObject parent = getParent();
        if (parent != null) {
            parent.refresh();
        }
    }

    /** Tells the listeners (folder views) that the content may have changed on disk. */
    public void refresh() { fireChange(); }

    /**
     * expected is ignored, and like refresh() this fires a change to every listener whether or not
     * anything changed on disk; the real refresh fires events only for the changes it finds.
     */
    public void refresh(boolean expected) { refresh(); }

    /** Listens to refreshes and to changes made through this object. */
    public void addChangeListener(ChangeListener l) { listeners.add(l); }

    public void removeChangeListener(ChangeListener l) { listeners.remove(l); }

    private void fireChange() {
        ChangeEvent ev = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(ev);
        }
    }

    /** The absolute path of the file. */
    @Override public String toString() { return toFile().getAbsolutePath(); }
}
