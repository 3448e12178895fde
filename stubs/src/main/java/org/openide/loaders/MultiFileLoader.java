/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import java.io.IOException;
import org.openide.filesystems.FileObject;

/** A loader that makes a MultiDataObject for each primary file it finds. */
public abstract class MultiFileLoader extends DataLoader {
    protected MultiFileLoader(Class representationClass) { super(representationClass); }

    protected MultiFileLoader(String representationClassName) { super(representationClassName); }

    /** The primary file for this file if the loader recognises it, else null. */
    protected abstract FileObject findPrimaryFile(FileObject fo);

    protected abstract MultiDataObject createMultiObject(FileObject primaryFile)
            throws DataObjectExistsException, IOException;

    /** The entry of the primary file; a FileEntry unless overridden. */
    protected MultiDataObject.Entry createPrimaryEntry(MultiDataObject obj, FileObject primaryFile) {
        return new FileEntry(obj, primaryFile);
    }

    protected DataObject handleFindDataObject(FileObject fo) throws IOException {
        FileObject primary = findPrimaryFile(fo);
        if (primary == null) {
            return null;
        }
        try {
            return createMultiObject(primary);
        } catch (DataObjectExistsException e) {
            return e.getDataObject();
        }
    }
}
