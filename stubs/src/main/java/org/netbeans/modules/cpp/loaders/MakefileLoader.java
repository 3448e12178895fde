/* Stand-in for the IDE's API (org.netbeans): a plain replacement so the plug-in's code runs without the IDE. */
package org.netbeans.modules.cpp.loaders;

import java.io.IOException;
import org.netbeans.modules.cpp.builds.MakeExecSupport;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.util.actions.SystemAction;

/** The loader of Makefiles (Makefile, makefile, GNUmakefile, *.mk): each gets a MakeExecSupport. */
public class MakefileLoader extends MultiFileLoader {
    public MakefileLoader() { super(MakefileDataObject.class); }

    protected FileObject findPrimaryFile(FileObject fo) {
        String n = fo.getNameExt();
        return fo.isData() && (n.equals("Makefile") || n.equals("makefile") || n.equals("GNUmakefile")
                || fo.getExt().equals("mk")) ? fo : null;
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws IOException {
        return new MakefileDataObject(primaryFile, this);
    }

    @Override protected String defaultDisplayName() { return "Makefiles"; }

    @Override protected SystemAction[] defaultActions() {
        return new SystemAction[] {SystemAction.get(org.openide.actions.PropertiesAction.class)};
    }

    /** A Makefile; its MakeExecSupport runs make. */
    public static class MakefileDataObject extends MultiDataObject {
        public MakefileDataObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException {
            super(fo, loader);
            getCookieSet().add(new MakeExecSupport(getPrimaryEntry()));
        }

        @Override public String getName() { return getPrimaryFile().getNameExt(); }
    }
}
