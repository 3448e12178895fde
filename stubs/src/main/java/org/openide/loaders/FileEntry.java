/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import org.openide.filesystems.FileObject;

/** A plain entry over one file. */
public class FileEntry extends MultiDataObject.Entry {
    public FileEntry(MultiDataObject obj, FileObject file) { super(obj, file); }
}
