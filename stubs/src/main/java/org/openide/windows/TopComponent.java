/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.windows;

import java.awt.BorderLayout;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.swing.JComponent;
import org.openide.awt.UndoRedo;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

/**
 * A window of the IDE: a component docked as a tab of a mode of the main window. One top component
 * is activated at a time; its activated nodes are those the node actions work on (getRegistry()).
 */
public class TopComponent extends JComponent implements HelpCtx.Provider {
    public static final int CLOSE_EACH = 0;
    public static final int CLOSE_LAST = 1;

    private static final Registry REGISTRY = new Registry();

    private Node[] activatedNodes = new Node[0];
    private Image icon;
    private int closeOperation = CLOSE_LAST;
    private volatile boolean opened;

    public TopComponent() { setLayout(new BorderLayout()); }

    /** A top component named after the data object's node. */
    public TopComponent(DataObject obj) {
        this();
        if (obj != null) {
            Node n = obj.getNodeDelegate();
            setName(n.getDisplayName());
            setActivatedNodes(new Node[] {n});
        }
    }

    public static Registry getRegistry() { return REGISTRY; }

    // ---- opening and closing

    public void open() { open(WindowManager.getDefault().getCurrentWorkspace()); }

    /**
     * The workspace argument is ignored here, since the stub has one workspace; the IDE opens the
     * component in the given workspace.
     */
    public void open(Workspace workspace) {
        if (!opened) {
            opened = true;
            REGISTRY.opened(this, true);
            WindowManager.getDefault().openComponent(this);
            componentOpened();
        } else {
            WindowManager.getDefault().showComponent(this);
        }
    }

    public final boolean isOpened() { return opened; }

    public final boolean isOpened(Workspace workspace) { return opened; }

    /** Closes the window if canClose agrees; true if it is closed. */
    public boolean close() { return close(WindowManager.getDefault().getCurrentWorkspace()); }

    /**
     * As with open, the workspace is ignored, and closing affects the only workspace there is.
     */
    public boolean close(Workspace workspace) {
        if (!opened) {
            return true;
        }
        if (!canClose(workspace, true)) {
            return false;
        }
        forceClose();
        return true;
    }

    /** Closes without asking canClose. */
    void forceClose() {
        if (!opened) {
            return;
        }
        opened = false;
        WindowManager.getDefault().closeComponent(this);
        REGISTRY.opened(this, false);
        componentClosed();
    }

    /** Whether the window may close; last tells that it is its last view. */
    public boolean canClose(Workspace workspace, boolean last) { return true; }

    protected void componentOpened() { }

    protected void componentClosed() { }

    protected void componentActivated() { }

    protected void componentDeactivated() { }

    /** Makes this the activated top component (if it is open) and gives it the focus. */
    public void requestActive() {
        if (opened) {
            WindowManager.getDefault().activateComponent(this);
        }
    }

    @Override public void requestFocus() {
        requestActive();
        super.requestFocus();
    }

    // ---- properties

    public Node[] getActivatedNodes() { return activatedNodes.clone(); }

    public final void setActivatedNodes(Node[] nodes) {
        Node[] old = activatedNodes;
        activatedNodes = nodes == null ? new Node[0] : nodes.clone();
        if (!Arrays.equals(old, activatedNodes)) {
            firePropertyChange("activatedNodes", old, activatedNodes);
            REGISTRY.nodesChanged(this);
        }
    }

    public Image getIcon() { return icon; }

    public void setIcon(Image icon) {
        Image old = this.icon;
        this.icon = icon;
        firePropertyChange("icon", old, icon);
    }

    public int getCloseOperation() { return closeOperation; }

    public void setCloseOperation(int op) { closeOperation = op; }

    public HelpCtx getHelpCtx() { return HelpCtx.DEFAULT_HELP; }

    public UndoRedo getUndoRedo() { return UndoRedo.NONE; }

    public SystemAction[] getSystemActions() { return new SystemAction[0]; }

    // ---- activation, called by the window manager

    void activated() { componentActivated(); }

    void deactivated() { componentDeactivated(); }

    /** The activated top component, its activated nodes and the opened top components. */
    public static final class Registry {
        public static final String PROP_ACTIVATED = "activated";
        public static final String PROP_ACTIVATED_NODES = "activatedNodes";
        public static final String PROP_CURRENT_NODES = "currentNodes";
        public static final String PROP_OPENED = "opened";

        private final PropertyChangeSupport support = new PropertyChangeSupport(this);
        private final Set<TopComponent> openedSet = new LinkedHashSet<>();
        private TopComponent activated;
        private Node[] nodes = new Node[0];

        Registry() { }

        public synchronized TopComponent getActivated() { return activated; }

        public synchronized Node[] getActivatedNodes() { return nodes.clone(); }

        /**
         * Current nodes are always the same as the activated nodes in this stub; in the IDE the
         * two can differ when the activated window has no nodes of its own.
         */
        public synchronized Node[] getCurrentNodes() { return nodes.clone(); }

        public synchronized Set getOpened() { return Collections.unmodifiableSet(new LinkedHashSet<>(openedSet)); }

        public void addPropertyChangeListener(PropertyChangeListener l) { support.addPropertyChangeListener(l); }

        public void removePropertyChangeListener(PropertyChangeListener l) { support.removePropertyChangeListener(l); }

        void opened(TopComponent tc, boolean open) {
            synchronized (this) {
                if (open) {
                    openedSet.add(tc);
                } else {
                    openedSet.remove(tc);
                }
            }
            support.firePropertyChange(PROP_OPENED, null, null);
            if (!open && getActivated() == tc) {
                setActivated(null);
            }
        }

        void setActivated(TopComponent tc) {
            TopComponent old;
            synchronized (this) {
                old = activated;
                if (old == tc) {
                    return;
                }
                activated = tc;
            }
            if (old != null) {
                old.deactivated();
            }
            support.firePropertyChange(PROP_ACTIVATED, old, tc);
            if (tc != null) {
                tc.activated();
            }
            nodesChanged(tc);
        }

        void nodesChanged(TopComponent tc) {
            Node[] old;
            Node[] fresh;
            synchronized (this) {
                if (tc != activated) {
                    return;
                }
                old = nodes;
                nodes = tc == null ? new Node[0] : tc.getActivatedNodes();
                fresh = nodes.clone();
            }
            support.firePropertyChange(PROP_ACTIVATED_NODES, old, fresh);
            support.firePropertyChange(PROP_CURRENT_NODES, old, fresh);
        }
    }
}
