/* Stand-in for the IDE's API (org.netbeans): a plain replacement so the plug-in's code runs without the IDE. */
package org.netbeans.modules.cpp.loaders;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.SystemAction;

/**
 * The loader of ELF files: shared objects (named *.so or *.so.N, or a non-executable ET_DYN) become
 * ShobjElfObjects, executables ExeElfObjects. Registering it also registers the MakefileLoader of
 * the C/C++ support.
 */
public class ElfLoader extends MultiFileLoader {
    public ElfLoader() { super(ElfObject.class); }

    @Override protected void initialize() {
        super.initialize();
        DataLoaderPool.getDefault().add(MakefileLoader.class);
    }

    private static ElfLoader getLoader() { return (ElfLoader) SharedClassObject.findObject(ElfLoader.class, true); }

    /** Puts the action, then a separator, first in the popup menus of ELF files, once. */
    public static void addAction(SystemAction a) {
        ElfLoader l = getLoader();
        SystemAction[] old = l.getActions();
        if (old.length == 0 || old[0] != a) {
            SystemAction[] fresh = new SystemAction[old.length + 2];
            fresh[0] = a;
            System.arraycopy(old, 0, fresh, 2, old.length);
            l.setActions(fresh);
        }
    }

    /** Takes away the action and its separator that addAction put first. */
    public static void removeAction(SystemAction a) {
        ElfLoader l = getLoader();
        SystemAction[] old = l.getActions();
        if (old.length > 0 && old[0] == a) {
            l.setActions(Arrays.copyOfRange(old, 2, old.length));
        }
    }

    @Override protected SystemAction[] defaultActions() {
        return new SystemAction[] {SystemAction.get(org.openide.actions.PropertiesAction.class)};
    }

    @Override protected String defaultDisplayName() { return "ELF Files"; }

    static boolean isSharedName(String nameExt) { return nameExt.endsWith(".so") || nameExt.matches(".*\\.so\\.[0-9.]+"); }

    /** Whether the file is a shared object (true), an executable (false), or neither (null). */
    static Boolean kind(FileObject fo) {
        File f = fo.toFile();
        int type = ElfObject.elfType(f);
        if (type == ElfObject.ET_DYN && isSharedName(fo.getNameExt())) {
            return Boolean.TRUE;
        }
        if (type == ElfObject.ET_EXEC || (type == ElfObject.ET_DYN && f.canExecute())) {
            return Boolean.FALSE;
        }
        return type == ElfObject.ET_DYN ? Boolean.TRUE : null;
    }

    protected FileObject findPrimaryFile(FileObject fo) { return fo.isData() && kind(fo) != null ? fo : null; }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws IOException {
        return Boolean.TRUE.equals(kind(primaryFile)) ? new ShobjElfObject(primaryFile, this)
                : new ExeElfObject(primaryFile, this);
    }
}
