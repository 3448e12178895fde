/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.explorer;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Arrays;
import org.openide.nodes.Node;

/**
 * The state an explorer view shows: a root context, an explored context and the selected nodes.
 * Selection changes may be vetoed. "nodeChange" is fired when a selected node is renamed.
 */
public final class ExplorerManager implements java.io.Serializable {
    public static final String PROP_ROOT_CONTEXT = "rootContext";
    public static final String PROP_EXPLORED_CONTEXT = "exploredContext";
    public static final String PROP_SELECTED_NODES = "selectedNodes";
    public static final String PROP_NODE_CHANGE = "nodeChange";

    private final transient PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final transient VetoableChangeSupport vetoes = new VetoableChangeSupport(this);
    private final transient PropertyChangeListener nodeListener = this::selectedNodeChanged;
    private transient Node root;
    private transient Node explored;
    private transient Node[] selected = new Node[0];

    public ExplorerManager() { }

    /** The manager of the nearest ancestor (or the component itself) that provides one. */
    public static ExplorerManager find(Component c) {
        for (Component p = c; p != null; p = p.getParent()) {
            if (p instanceof Provider) {
                return ((Provider) p).getExplorerManager();
            }
        }
        return null;
    }

    public synchronized Node getRootContext() { return root; }

    /** Sets the root; the explored context becomes the root and the selection is cleared. */
    public void setRootContext(Node value) {
        Node old;
        synchronized (this) {
            old = root;
            root = value;
        }
        setSelected(new Node[0]);
        changes.firePropertyChange(PROP_ROOT_CONTEXT, old, value);
        setExploredContext(value);
    }

    public synchronized Node getExploredContext() { return explored; }

    public void setExploredContext(Node value) {
        Node old;
        synchronized (this) {
            old = explored;
            explored = value;
        }
        if (old != value) {
            changes.firePropertyChange(PROP_EXPLORED_CONTEXT, old, value);
        }
    }

    public void setExploredContext(Node value, Node[] selection) throws PropertyVetoException {
        setExploredContext(value);
        setSelectedNodes(selection);
    }

    public synchronized Node[] getSelectedNodes() { return selected.clone(); }

    /** Sets the selection after asking the vetoable listeners ("selectedNodes"). */
    public void setSelectedNodes(Node[] value) throws PropertyVetoException {
        Node[] nodes = value == null ? new Node[0] : value.clone();
        Node[] old = getSelectedNodes();
        if (Arrays.equals(old, nodes)) {
            return;
        }
        vetoes.fireVetoableChange(PROP_SELECTED_NODES, old, nodes);
        setSelected(nodes);
    }

    private void setSelected(Node[] nodes) {
        Node[] old;
        synchronized (this) {
            old = selected;
            selected = nodes;
        }
        for (Node n : old) {
            n.removePropertyChangeListener(nodeListener);
        }
        for (Node n : nodes) {
            n.addPropertyChangeListener(nodeListener);
        }
        if (!Arrays.equals(old, nodes)) {
            changes.firePropertyChange(PROP_SELECTED_NODES, old, nodes.clone());
        }
    }

    private void selectedNodeChanged(PropertyChangeEvent ev) {
        if (Node.PROP_NAME.equals(ev.getPropertyName())) {
            changes.firePropertyChange(new PropertyChangeEvent(this, PROP_NODE_CHANGE, null, ev.getSource()));
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l) { changes.addPropertyChangeListener(l); }

    public void removePropertyChangeListener(PropertyChangeListener l) { changes.removePropertyChangeListener(l); }

    public void addVetoableChangeListener(VetoableChangeListener l) { vetoes.addVetoableChangeListener(l); }

    public void removeVetoableChangeListener(VetoableChangeListener l) { vetoes.removeVetoableChangeListener(l); }

    /** A component that has an explorer manager for the views inside it. */
    public interface Provider {
        ExplorerManager getExplorerManager();
    }
}
