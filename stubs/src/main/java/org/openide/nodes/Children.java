/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.nodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The children of a node. addNotify() runs once, the first time the nodes are asked for
 * (getNodes, nodes, getNodesCount, findChild). A node added here gets the owner as its parent;
 * a node can have only one parent at a time.
 */
public abstract class Children {
    /** The children of a leaf: always empty. */
    public static final Children LEAF = new Leaf();

    /** Guards the node lists. */
    protected final Object lock = new Object();

    private Node owner;
    private volatile boolean initialized;
    private boolean initializing;

    protected Children() { }

    /** The node these children belong to, or null. */
    public final Node getNode() { return owner; }

    void attachTo(Node node) {
        if (this == LEAF) {
            return;
        }
        if (owner != null && owner != node) {
            throw new IllegalStateException("These children already belong to " + owner);
        }
        owner = node;
        for (Node n : snapshot()) {
            adopt(n);
        }
    }

    void detachFrom(Node node) {
        if (owner == node) {
            for (Node n : snapshot()) {
                if (n.getParentNode() == node) {
                    n.setParentNode(null);
                }
            }
            owner = null;
        }
    }

    void adopt(Node n) {
        if (owner != null) {
            n.setParentNode(owner);
        }
    }

    void release(Node n) {
        if (owner != null && n.getParentNode() == owner) {
            n.setParentNode(null);
        }
    }

    /** Checks that a node to add has no other parent still holding it. */
    void checkAddable(Node n) {
        Node p = n.getParentNode();
        if (p != null && p != owner && Arrays.asList(p.getChildren().snapshot()).contains(n)) {
            throw new IllegalStateException("Node " + n + " already has the parent " + p);
        }
    }

    /** Adds the nodes; true if done. */
    public abstract boolean add(Node[] nodes);

    /** Removes the nodes; true if done. */
    public abstract boolean remove(Node[] nodes);

    /** The current nodes without running addNotify. */
    abstract Node[] snapshot();

    /** Called the first time the nodes are needed. */
    protected void addNotify() { }

    /** Called when the nodes are no longer needed. */
    protected void removeNotify() { }

    protected final boolean isInitialized() { return initialized; }

    private void ensureInitialized() {
        synchronized (this) {
            if (initialized || initializing) {
                return;
            }
            initializing = true;
        }
        try {
            addNotify();
        } finally {
            synchronized (this) {
                initializing = false;
                initialized = true;
            }
        }
    }

    /** The nodes, in order. */
    public Node[] getNodes() {
        ensureInitialized();
        return snapshot();
    }

    public Node[] getNodes(boolean optimalResult) { return getNodes(); }

    public int getNodesCount() { return getNodes().length; }

    public Enumeration<Node> nodes() { return Collections.enumeration(Arrays.asList(getNodes())); }

    /** The child whose name is the given one, or null. */
    public Node findChild(String name) {
        for (Node n : getNodes()) {
            if (name == null ? n.getName() == null : name.equals(n.getName())) {
                return n;
            }
        }
        return null;
    }

    void fireAdded(Node[] added) {
        if (owner != null && added.length > 0) {
            owner.fireChildren(added, true);
        }
    }

    void fireRemoved(Node[] removed) {
        if (owner != null && removed.length > 0) {
            owner.fireChildren(removed, false);
        }
    }

    void fireReordered() {
        if (owner != null) {
            owner.fireChildrenChanged();
        }
    }

    private static final class Leaf extends Children {
        public boolean add(Node[] nodes) { return false; }

        public boolean remove(Node[] nodes) { return false; }

        Node[] snapshot() { return new Node[0]; }
    }

    /** Children held in a list, in the order they were added. */
    public static class Array extends Children implements Cloneable {
        private final List<Node> list = new ArrayList<>();

        public Array() { }

        public boolean add(Node[] arr) {
            List<Node> added = new ArrayList<>();
            synchronized (lock) {
                for (Node n : arr) {
                    if (n == null || list.contains(n)) {
                        continue;
                    }
                    checkAddable(n);
                    list.add(n);
                    added.add(n);
                }
            }
            for (Node n : added) {
                adopt(n);
            }
            fireAdded(added.toArray(new Node[0]));
            return true;
        }

        public boolean remove(Node[] arr) {
            List<Node> removed = new ArrayList<>();
            synchronized (lock) {
                for (Node n : arr) {
                    if (n != null && list.remove(n)) {
                        removed.add(n);
                    }
                }
            }
            for (Node n : removed) {
                release(n);
            }
            fireRemoved(removed.toArray(new Node[0]));
            return true;
        }

        Node[] snapshot() {
            synchronized (lock) {
                return list.toArray(new Node[0]);
            }
        }

        /** Copies of the nodes (cloneNode) in a new Children.Array. */
        public Object clone() {
            Array copy = new Array();
            Node[] nodes = snapshot();
            Node[] clones = new Node[nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                clones[i] = nodes[i].cloneNode();
            }
            copy.add(clones);
            return copy;
        }
    }

    /**
     * Children made from keys: each key gives nodes through createNodes. setKeys keeps the nodes of
     * keys that stay. Nodes given to add() follow those of the keys.
     */
    public abstract static class Keys extends Array {
        private final Map<Object, Node[]> keyNodes = new LinkedHashMap<>();

        public Keys() { }

        /** The nodes that stand for a key. */
        protected abstract Node[] createNodes(Object key);

        public final void setKeys(Collection keysSet) {
            setKeys(keysSet == null ? new Object[0] : keysSet.toArray());
        }

        public final void setKeys(Object[] keys) {
            List<Node> removed = new ArrayList<>();
            List<Node> added = new ArrayList<>();
            Map<Object, Node[]> old;
            synchronized (lock) {
                old = new LinkedHashMap<>(keyNodes);
            }
            Map<Object, Node[]> fresh = new LinkedHashMap<>();
            for (Object key : keys) {
                if (fresh.containsKey(key)) {
                    continue;
                }
                Node[] nodes = old.remove(key);
                if (nodes == null) {
                    nodes = createNodes(key);
                    if (nodes == null) {
                        nodes = new Node[0];
                    }
                    for (Node n : nodes) {
                        checkAddable(n);
                        added.add(n);
                    }
                }
                fresh.put(key, nodes);
            }
            for (Node[] nodes : old.values()) {
                removed.addAll(Arrays.asList(nodes));
            }
            synchronized (lock) {
                keyNodes.clear();
                keyNodes.putAll(fresh);
            }
            for (Node n : removed) {
                release(n);
            }
            for (Node n : added) {
                adopt(n);
            }
            fireRemoved(removed.toArray(new Node[0]));
            fireAdded(added.toArray(new Node[0]));
            if (removed.isEmpty() && added.isEmpty()) {
                fireReordered();
            }
        }

        /** Makes the nodes of the key again. */
        protected final void refreshKey(Object key) {
            Node[] oldNodes;
            synchronized (lock) {
                oldNodes = keyNodes.get(key);
            }
            if (oldNodes == null) {
                return;
            }
            Node[] nodes = createNodes(key);
            if (nodes == null) {
                nodes = new Node[0];
            }
            synchronized (lock) {
                keyNodes.put(key, nodes);
            }
            for (Node n : oldNodes) {
                release(n);
            }
            for (Node n : nodes) {
                adopt(n);
            }
            fireRemoved(oldNodes);
            fireAdded(nodes);
        }

        public boolean remove(Node[] arr) {
            List<Node> fromKeys = new ArrayList<>();
            synchronized (lock) {
                for (Map.Entry<Object, Node[]> e : keyNodes.entrySet()) {
                    List<Node> kept = new ArrayList<>(Arrays.asList(e.getValue()));
                    for (Node n : arr) {
                        if (kept.remove(n)) {
                            fromKeys.add(n);
                        }
                    }
                    e.setValue(kept.toArray(new Node[0]));
                }
            }
            for (Node n : fromKeys) {
                release(n);
            }
            fireRemoved(fromKeys.toArray(new Node[0]));
            return super.remove(arr);
        }

        Node[] snapshot() {
            List<Node> all = new ArrayList<>();
            synchronized (lock) {
                for (Node[] nodes : keyNodes.values()) {
                    all.addAll(Arrays.asList(nodes));
                }
            }
            all.addAll(Arrays.asList(super.snapshot()));
            return all.toArray(new Node[0]);
        }

    }
}
