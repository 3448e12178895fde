/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.windows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import org.openide.loaders.DataObject;

/** A top component that may have clones (more views of the same thing) sharing one Ref. */
public abstract class CloneableTopComponent extends TopComponent {
    private Ref ref;

    public CloneableTopComponent() {
        ref = new Ref();
        ref.add(this);
    }

    public CloneableTopComponent(DataObject obj) {
        super(obj);
        ref = new Ref();
        ref.add(this);
    }

    /** The set of clones this component belongs to. */
    public final Ref getReference() { return ref; }

    /** Makes this component a clone of those of the Ref. */
    public final void setReference(Ref another) {
        if (another == ref) {
            return;
        }
        ref.remove(this);
        ref = another;
        ref.add(this);
    }

    /** A new view of the same thing, in the same Ref. */
    public final CloneableTopComponent cloneTopComponent() {
        CloneableTopComponent c = createClonedObject();
        if (c != null) {
            c.setReference(ref);
        }
        return c;
    }

    /** Makes the clone; null if it cannot be cloned. */
    protected CloneableTopComponent createClonedObject() { return null; }

    /** Called when the last clone closes; false keeps it open. */
    protected boolean closeLast() { return true; }

    @Override public boolean canClose(Workspace workspace, boolean last) {
        if (last && ref.isLast(this)) {
            return closeLast();
        }
        return true;
    }

    @Override protected void componentClosed() {
        super.componentClosed();
        ref.remove(this);
    }

    /** The clones of one thing. */
    public static class Ref implements java.io.Serializable {
        private final transient List<CloneableTopComponent> components = new ArrayList<>();

        protected Ref() { }

        synchronized void add(CloneableTopComponent c) {
            if (!components.contains(c)) {
                components.add(c);
            }
        }

        synchronized void remove(CloneableTopComponent c) { components.remove(c); }

        synchronized boolean isLast(CloneableTopComponent c) {
            return components.isEmpty() || (components.size() == 1 && components.contains(c));
        }

        public synchronized boolean isEmpty() { return components.isEmpty(); }

        public synchronized Enumeration getComponents() { return Collections.enumeration(new ArrayList<>(components)); }

        /** Any component of the set, or null. */
        public synchronized CloneableTopComponent getArbitraryComponent() {
            return components.isEmpty() ? null : components.get(0);
        }

        /** Closes every component (asking each one's canClose if ask); false if one stays open. */
        public boolean closeAll(boolean ask) {
            List<CloneableTopComponent> all;
            synchronized (this) {
                all = new ArrayList<>(components);
            }
            for (CloneableTopComponent c : all) {
                if (ask) {
                    if (c.isOpened() && !c.close()) {
                        return false;
                    }
                } else if (c.isOpened()) {
                    c.forceClose();
                }
                remove(c);
            }
            return true;
        }
    }
}
