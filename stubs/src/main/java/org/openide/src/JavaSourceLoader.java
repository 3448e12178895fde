/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.src;

import java.io.IOException;
import org.openide.cookies.SourceCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.ExtensionList;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.loaders.UniFileLoader;

/** The loader of .java files: their data objects are SourceCookies. */
public class JavaSourceLoader extends UniFileLoader {
    public JavaSourceLoader() { super(JavaDataObject.class); }

    @Override protected void initialize() {
        super.initialize();
        ExtensionList ext = new ExtensionList();
        ext.addExtension("java");
        setExtensions(ext);
    }

    @Override protected String defaultDisplayName() { return "Java Sources"; }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException, IOException {
        return new JavaDataObject(primaryFile, this);
    }

    /** A .java file; its source is read again when the file changes. */
    public static class JavaDataObject extends MultiDataObject implements SourceCookie {
        private transient SourceElement source;
        private transient long stamp;

        public JavaDataObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException {
            super(fo, loader);
        }

        public synchronized SourceElement getSource() {
            long t = getPrimaryFile().toFile().lastModified();
            if (source == null || t != stamp) {
                source = SourceElement.parse(getPrimaryFile().toFile());
                stamp = t;
            }
            return source;
        }
    }
}
