/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import org.openide.filesystems.FileObject;

/** The data object of a file no other loader recognises. */
public class DefaultDataObject extends MultiDataObject {
    DefaultDataObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException { super(fo, loader); }

    @Override public String getName() { return getPrimaryFile().getNameExt(); }

    /** The loader of every plain file. */
    public static final class DefaultLoader extends MultiFileLoader {
        public DefaultLoader() { super(DefaultDataObject.class); }

        protected FileObject findPrimaryFile(FileObject fo) { return fo.isData() ? fo : null; }

        protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException {
            return new DefaultDataObject(primaryFile, this);
        }

        protected String defaultDisplayName() { return "Files"; }
    }
}
