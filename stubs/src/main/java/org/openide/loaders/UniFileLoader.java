/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import org.openide.filesystems.FileObject;

/** A loader of single files recognised by their extension. */
public abstract class UniFileLoader extends MultiFileLoader {
    private ExtensionList extensions = new ExtensionList();

    protected UniFileLoader(Class representationClass) { super(representationClass); }

    protected UniFileLoader(String representationClassName) { super(representationClassName); }

    public void setExtensions(ExtensionList ext) { extensions = ext == null ? new ExtensionList() : ext; }

    public ExtensionList getExtensions() {
        ensureInitialized();
        return extensions;
    }

    protected FileObject findPrimaryFile(FileObject fo) {
        return fo.isData() && getExtensions().isRegistered(fo) ? fo : null;
    }
}
