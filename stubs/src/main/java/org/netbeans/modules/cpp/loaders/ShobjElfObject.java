/* Stand-in for the IDE's API (org.netbeans): a plain replacement so the plug-in's code runs without the IDE. */
package org.netbeans.modules.cpp.loaders;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiFileLoader;

/** An ELF shared object (.so). */
public class ShobjElfObject extends ElfObject {
    public ShobjElfObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException { super(fo, loader); }
}
