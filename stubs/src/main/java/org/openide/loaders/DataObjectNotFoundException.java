/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import java.io.IOException;
import org.openide.filesystems.FileObject;

/** No loader recognises the file. */
public class DataObjectNotFoundException extends IOException {
    private final transient FileObject file;

    public DataObjectNotFoundException(FileObject file) {
        super("No data object for " + file);
        this.file = file;
    }

    public FileObject getFileObject() { return file; }
}
