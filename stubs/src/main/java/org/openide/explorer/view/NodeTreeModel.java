/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.explorer.view;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAdapter;
import org.openide.nodes.NodeEvent;
import org.openide.nodes.NodeMemberEvent;

/** A tree model over a node and its descendants; follows their changes (on the event thread). */
public class NodeTreeModel implements TreeModel {
    private final Node root;
    private final Map<Node, Node[]> kids = new HashMap<>();
    private final Map<Node, NodeAdapter> listeners = new HashMap<>();
    private final List<TreeModelListener> treeListeners = new CopyOnWriteArrayList<>();
    private Runnable beforeStructureChange = () -> { };
    private Runnable afterStructureChange = () -> { };

    public NodeTreeModel(Node root) { this.root = root; }

    void setStructureHooks(Runnable before, Runnable after) {
        beforeStructureChange = before;
        afterStructureChange = after;
    }

    /**
     * The root and every child this model hands out are the Nodes themselves; the real
     * NodeTreeModel extends DefaultTreeModel and hands out visualizer tree nodes that stand for
     * them.
     */
    public Object getRoot() { return root; }

    private Node[] kids(Node n) {
        Node[] k = kids.get(n);
        if (k == null) {
            listen(n);
            k = n.isLeaf() ? new Node[0] : n.getChildren().getNodes();
            kids.put(n, k);
            listenTo(k);
        }
        return k;
    }

    /** Shown nodes are listened to, so that a row follows its node's name and icon. */
    private void listenTo(Node[] shown) {
        for (Node c : shown) {
            listen(c);
        }
    }

    private void listen(Node n) {
        if (listeners.containsKey(n)) {
            return;
        }
        NodeAdapter l = new NodeAdapter() {
            @Override public void propertyChange(PropertyChangeEvent ev) { later(() -> nodeChanged(n)); }

            @Override public void childrenAdded(NodeMemberEvent ev) { later(() -> refresh(n)); }

            @Override public void childrenRemoved(NodeMemberEvent ev) { later(() -> refresh(n)); }

            @Override public void childrenReordered(NodeEvent ev) { later(() -> refresh(n)); }
        };
        listeners.put(n, l);
        n.addNodeListener(l);
    }

    private static void later(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    public Object getChild(Object parent, int index) {
        Node[] k = kids((Node) parent);
        return index >= 0 && index < k.length ? k[index] : null;
    }

    public int getChildCount(Object parent) { return kids((Node) parent).length; }

    public boolean isLeaf(Object node) { return ((Node) node).isLeaf(); }

    public int getIndexOfChild(Object parent, Object child) {
        return parent == null || child == null ? -1 : Arrays.asList(kids((Node) parent)).indexOf(child);
    }

    /** Renames the node (in-place editing). */
    public void valueForPathChanged(TreePath path, Object newValue) {
        Node n = (Node) path.getLastPathComponent();
        if (newValue != null && n.canRename()) {
            try {
                n.setName(newValue.toString());
            } catch (IllegalArgumentException e) {
                System.err.println(e.getMessage());
            }
        }
    }

    /** The path from the root to the node, or null if the node is not under the root. */
    public TreePath pathOf(Node n) {
        List<Object> path = new ArrayList<>();
        for (Node p = n; p != null; p = p.getParentNode()) {
            path.add(0, p);
            if (p == root) {
                return new TreePath(path.toArray());
            }
        }
        return null;
    }

    private void nodeChanged(Node n) {
        Node parent = n.getParentNode();
        TreePath pp = parent == null ? null : pathOf(parent);
        TreeModelEvent ev;
        if (n == root) {
            ev = new TreeModelEvent(this, new Object[] {root}, null, null);
        } else if (pp != null && kids.containsKey(parent)) {
            int i = Arrays.asList(kids.get(parent)).indexOf(n);
            if (i < 0) {
                return;
            }
            ev = new TreeModelEvent(this, pp, new int[] {i}, new Object[] {n});
        } else {
            return;
        }
        for (TreeModelListener l : treeListeners) {
            l.treeNodesChanged(ev);
        }
    }

    private void refresh(Node n) {
        if (!kids.containsKey(n)) {
            return;
        }
        Node[] fresh = n.isLeaf() ? new Node[0] : n.getChildren().getNodes();
        if (Arrays.equals(fresh, kids.get(n))) {
            return;
        }
        TreePath path = pathOf(n);
        beforeStructureChange.run();
        for (Node old : kids.get(n)) {
            if (!Arrays.asList(fresh).contains(old)) {
                forget(old);
            }
        }
        kids.put(n, fresh);
        listenTo(fresh);
        if (path != null) {
            TreeModelEvent ev = new TreeModelEvent(this, path);
            for (TreeModelListener l : treeListeners) {
                l.treeStructureChanged(ev);
            }
        }
        afterStructureChange.run();
    }

    private void forget(Node n) {
        Node[] k = kids.remove(n);
        NodeAdapter l = listeners.remove(n);
        if (l != null) {
            n.removeNodeListener(l);
        }
        if (k != null) {
            for (Node c : k) {
                forget(c);
            }
        }
    }

    /** Stops listening to the nodes. */
    public void dispose() {
        for (Map.Entry<Node, NodeAdapter> e : listeners.entrySet()) {
            e.getKey().removeNodeListener(e.getValue());
        }
        listeners.clear();
        kids.clear();
    }

    public void addTreeModelListener(TreeModelListener l) { treeListeners.add(l); }

    public void removeTreeModelListener(TreeModelListener l) { treeListeners.remove(l); }
}
