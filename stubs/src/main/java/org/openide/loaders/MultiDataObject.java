/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import java.io.IOException;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.nodes.CookieSet;
import org.openide.nodes.Node;

/** A data object with a primary entry and a cookie set; changes of the set fire "cookie". */
public class MultiDataObject extends DataObject {
    private final transient Entry primaryEntry;
    private transient CookieSet cookieSet;

    public MultiDataObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException {
        super(fo, loader);
        Entry e = loader == null ? null : loader.createPrimaryEntry(this, fo);
        primaryEntry = e == null ? new FileEntry(this, fo) : e;
    }

    public final Entry getPrimaryEntry() { return primaryEntry; }

    public final MultiFileLoader getMultiFileLoader() { return (MultiFileLoader) getLoader(); }

    protected final synchronized CookieSet getCookieSet() {
        if (cookieSet == null) {
            cookieSet = new CookieSet();
            cookieSet.addChangeListener(e -> firePropertyChange(PROP_COOKIE, null, null));
        }
        return cookieSet;
    }

    protected final void setCookieSet(CookieSet s) {
        synchronized (this) {
            cookieSet = s;
        }
        firePropertyChange(PROP_COOKIE, null, null);
    }

    /** A cookie of the cookie set, else this object if it is one. */
    @Override public Node.Cookie getCookie(Class type) {
        Node.Cookie c = getCookieSet().getCookie(type);
        return c != null ? c : super.getCookie(type);
    }

    /** One file of a multi data object. */
    public abstract static class Entry implements java.io.Serializable {
        private final transient MultiDataObject obj;
        private final transient FileObject file;
        private transient FileLock lock;

        protected Entry(MultiDataObject obj, FileObject file) {
            this.obj = obj;
            this.file = file;
        }

        public FileObject getFile() { return file; }

        public final MultiDataObject getDataObject() { return obj; }

        /** This entry if it is an instance of the class, else null. */
        public Node.Cookie getCookie(Class cookie) {
            return cookie.isInstance(this) ? (Node.Cookie) this : null;
        }

        public boolean isImportant() { return true; }

        public synchronized FileLock takeLock() throws IOException {
            if (lock == null || !lock.isValid()) {
                lock = file.lock();
            }
            return lock;
        }

        public synchronized boolean isLocked() { return lock != null && lock.isValid(); }

        public void delete() throws IOException { file.delete(); }

        public FileObject rename(String name) throws IOException {
            FileObject parent = file.getParent();
            file.rename(takeLock(), name, file.getExt());
            return parent == null ? null : parent.getFileObject(name, file.getExt());
        }
    }
}
