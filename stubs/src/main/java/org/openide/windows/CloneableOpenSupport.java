/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.windows;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import org.openide.awt.StatusDisplayer;

/** Opens something in cloneable top components (allEditors holds those open) and closes them. */
public abstract class CloneableOpenSupport {
    protected Env env;
    protected CloneableTopComponent.Ref allEditors = new CloneableTopComponent.Ref();

    public CloneableOpenSupport(Env env) { this.env = env; }

    /** Shows the open view, or makes one (createCloneableTopComponent) and opens it. */
    public void open() {
        CloneableTopComponent editor = allEditors.getArbitraryComponent();
        if (editor != null && editor.isOpened()) {
            editor.open();
            editor.requestActive();
            return;
        }
        String opening = messageOpening();
        if (opening != null) {
            StatusDisplayer.getDefault().setStatusText(opening);
        }
        editor = editor != null ? editor : createCloneableTopComponent();
        if (editor.getReference() != allEditors && allEditors.isEmpty()) {
            allEditors = editor.getReference();
        }
        editor.open();
        editor.requestActive();
        String opened = messageOpened();
        if (opened != null) {
            StatusDisplayer.getDefault().setStatusText(opened);
        }
    }

    /** Closes all views, asking canClose first. */
    public boolean close() { return close(true); }

    /** Closes all views; with ask, only if canClose agrees. */
    protected boolean close(boolean ask) {
        if (ask && !canClose()) {
            return false;
        }
        return allEditors.closeAll(false);
    }

    protected boolean canClose() { return true; }

    protected abstract CloneableTopComponent createCloneableTopComponent();

    protected abstract String messageOpening();

    protected abstract String messageOpened();

    /** What a CloneableOpenSupport works on. */
    public interface Env extends java.io.Serializable {
        String PROP_VALID = "valid";
        String PROP_MODIFIED = "modified";

        void addPropertyChangeListener(PropertyChangeListener l);

        void removePropertyChangeListener(PropertyChangeListener l);

        void addVetoableChangeListener(VetoableChangeListener l);

        void removeVetoableChangeListener(VetoableChangeListener l);

        boolean isValid();

        boolean isModified();

        void markModified() throws IOException;

        void unmarkModified();

        CloneableOpenSupport findCloneableOpenSupport();
    }
}
