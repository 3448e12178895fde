/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import org.openide.util.NbBundle;
import org.openide.windows.CloneableOpenSupport;

/** Opening a data object's entry in a cloneable top component. */
public abstract class OpenSupport extends CloneableOpenSupport {
    protected final MultiDataObject.Entry entry;

    public OpenSupport(MultiDataObject.Entry entry) { this(entry, new Env(entry.getDataObject())); }

    protected OpenSupport(MultiDataObject.Entry entry, CloneableOpenSupport.Env env) {
        super(env);
        this.entry = entry;
    }

    protected String messageOpening() {
        DataObject obj = entry.getDataObject();
        return NbBundle.getMessage(OpenSupport.class, "CTL_ObjectOpen", obj.getName(), obj.getPrimaryFile().toString());
    }

    protected String messageOpened() { return NbBundle.getMessage(OpenSupport.class, "CTL_ObjectOpened"); }

    /** The environment of a data object. */
    public static class Env implements CloneableOpenSupport.Env, java.io.Serializable {
        private final transient DataObject obj;

        public Env(DataObject obj) { this.obj = obj; }

        protected final DataObject getDataObject() { return obj; }

        /**
         * This stub adds listeners straight to the data object, so they hear all its property
         * events; the IDE's Env keeps its own listener list and passes on only the validity and
         * modified changes.
         */
        public void addPropertyChangeListener(PropertyChangeListener l) { obj.addPropertyChangeListener(l); }

        public void removePropertyChangeListener(PropertyChangeListener l) { obj.removePropertyChangeListener(l); }

        public void addVetoableChangeListener(VetoableChangeListener l) { obj.addVetoableChangeListener(l); }

        public void removeVetoableChangeListener(VetoableChangeListener l) { obj.removeVetoableChangeListener(l); }

        public boolean isValid() { return obj.isValid(); }

        public boolean isModified() { return obj.isModified(); }

        public void markModified() { obj.setModified(true); }

        public void unmarkModified() { obj.setModified(false); }

        public CloneableOpenSupport findCloneableOpenSupport() {
            return (CloneableOpenSupport) obj.getCookie(CloneableOpenSupport.class);
        }
    }
}
