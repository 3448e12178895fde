/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import java.io.IOException;
import org.openide.filesystems.FileObject;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.SystemAction;

/** Makes data objects of the files it recognises; holds the actions of their nodes. */
public abstract class DataLoader extends SharedClassObject {
    private final String representationClassName;
    private SystemAction[] actions;
    private String displayName;

    protected DataLoader(Class representationClass) { this(representationClass.getName()); }

    protected DataLoader(String representationClassName) { this.representationClassName = representationClassName; }

    public Class getRepresentationClass() {
        try {
            return Class.forName(representationClassName, false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return DataObject.class;
        }
    }

    public String getRepresentationClassName() { return representationClassName; }

    /** The actions of the nodes of this loader's objects; null entries are separators. */
    public final synchronized SystemAction[] getActions() {
        ensureInitialized();
        if (actions == null) {
            actions = defaultActions();
            if (actions == null) {
                actions = new SystemAction[0];
            }
        }
        return actions.clone();
    }

    public final synchronized void setActions(SystemAction[] actions) {
        this.actions = actions == null ? null : actions.clone();
    }

    protected SystemAction[] defaultActions() { return new SystemAction[0]; }

    public final String getDisplayName() { return displayName != null ? displayName : defaultDisplayName(); }

    protected final void setDisplayName(String name) { displayName = name; }

    protected String defaultDisplayName() { return getClass().getName(); }

    /** The data object of the file if this loader recognises it, else null. */
    public final DataObject findDataObject(FileObject fo) throws IOException {
        ensureInitialized();
        return handleFindDataObject(fo);
    }

    protected abstract DataObject handleFindDataObject(FileObject fo) throws IOException;
}
