/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.nodes;

import java.beans.PropertyChangeEvent;
import java.lang.ref.WeakReference;

/** A NodeListener holding its delegate weakly; it leaves the node once the delegate is gone. */
final class WeakNodeListener implements NodeListener {
    private final WeakReference<NodeListener> ref;
    private final Node source;

    private WeakNodeListener(NodeListener l, Node source) {
        this.ref = new WeakReference<>(l);
        this.source = source;
    }

    static NodeListener create(NodeListener l, Node source) { return new WeakNodeListener(l, source); }

    private NodeListener get() {
        NodeListener l = ref.get();
        if (l == null) {
            source.removeNodeListener(this);
        }
        return l;
    }

    public void propertyChange(PropertyChangeEvent ev) {
        NodeListener l = get();
        if (l != null) {
            l.propertyChange(ev);
        }
    }

    public void childrenAdded(NodeMemberEvent ev) {
        NodeListener l = get();
        if (l != null) {
            l.childrenAdded(ev);
        }
    }

    public void childrenRemoved(NodeMemberEvent ev) {
        NodeListener l = get();
        if (l != null) {
            l.childrenRemoved(ev);
        }
    }

    public void childrenReordered(NodeEvent ev) {
        NodeListener l = get();
        if (l != null) {
            l.childrenReordered(ev);
        }
    }

    public void nodeDestroyed(NodeEvent ev) {
        NodeListener l = get();
        if (l != null) {
            l.nodeDestroyed(ev);
        }
    }
}
