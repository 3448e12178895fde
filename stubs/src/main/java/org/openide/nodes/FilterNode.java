/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.nodes;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

/**
 * A node that mirrors an original node: name, display name, description, icons, cookies, properties
 * and actions come from the original, and its children wrap the original's children.
 */
public class FilterNode extends Node {
    private final Node original;
    private final NodeListener listener;

    public FilterNode(Node original) { this(original, null); }

    public FilterNode(Node original, org.openide.nodes.Children children) {
        super(children != null ? children
                : original.isLeaf() ? org.openide.nodes.Children.LEAF : new Children(original));
        this.original = original;
        this.listener = new NodeAdapter() {
            @Override public void propertyChange(PropertyChangeEvent ev) {
                String n = ev.getPropertyName();
                if (!PROP_PARENT_NODE.equals(n) && !PROP_LEAF.equals(n)) {
                    firePropertyChange(n, ev.getOldValue(), ev.getNewValue());
                }
            }
        };
        original.addNodeListener(org.openide.nodes.WeakNodeListener.create(listener, original));
    }

    protected Node getOriginal() { return original; }

    public Node cloneNode() { return new FilterNode(original.cloneNode()); }

    @Override public String getName() { return original == null ? super.getName() : original.getName(); }

    @Override public void setName(String name) {
        if (original == null) {
            super.setName(name);
        } else {
            original.setName(name);
        }
    }

    @Override public String getDisplayName() {
        return original == null ? super.getDisplayName() : original.getDisplayName();
    }

    @Override public void setDisplayName(String name) {
        if (original == null) {
            super.setDisplayName(name);
        } else {
            original.setDisplayName(name);
        }
    }

    @Override public String getShortDescription() {
        return original == null ? super.getShortDescription() : original.getShortDescription();
    }

    @Override public void setShortDescription(String d) {
        if (original == null) {
            super.setShortDescription(d);
        } else {
            original.setShortDescription(d);
        }
    }

    public Image getIcon(int type) { return original.getIcon(type); }

    public Image getOpenedIcon(int type) { return original.getOpenedIcon(type); }

    public HelpCtx getHelpCtx() { return original.getHelpCtx(); }

    public boolean canRename() { return original.canRename(); }

    public boolean canDestroy() { return original.canDestroy(); }

    public boolean canCopy() { return original.canCopy(); }

    public boolean canCut() { return original.canCut(); }

    public Cookie getCookie(Class type) { return original.getCookie(type); }

    public PropertySet[] getPropertySets() { return original.getPropertySets(); }

    public SystemAction[] getActions() { return original.getActions(); }

    public SystemAction getDefaultAction() { return original.getDefaultAction(); }

    /** Destroys this filter only (it leaves its parent). */
    public void destroy() throws IOException { super.destroy(); }

    /**
     * In this stub two filter nodes are equal only when they are the same object, and the hash is
     * the identity hash. The IDE's FilterNode instead compares through the original nodes and
     * takes the original's hash code.
     */
    @Override public boolean equals(Object o) {
        return this == o;
    }

    @Override public int hashCode() { return System.identityHashCode(this); }

    /** Children of a filter node: one copy (copyNode) of each child of the original node. */
    public static class Children extends org.openide.nodes.Children.Keys {
        protected Node original;
        private NodeListener listener;

        public Children(Node original) { this.original = original; }

        /** The node standing for a child of the original: a FilterNode over it. */
        protected Node copyNode(Node node) { return new FilterNode(node); }

        protected Node[] createNodes(Object key) { return new Node[] {copyNode((Node) key)}; }

        protected void addNotify() {
            if (listener == null) {
                listener = new NodeAdapter() {
                    @Override public void childrenAdded(NodeMemberEvent ev) { update(); }

                    @Override public void childrenRemoved(NodeMemberEvent ev) { update(); }

                    @Override public void childrenReordered(NodeEvent ev) { update(); }
                };
                original.addNodeListener(WeakNodeListener.create(listener, original));
            }
            update();
        }

        protected void removeNotify() { setKeys(new Object[0]); }

        private void update() { setKeys(original.getChildren().getNodes()); }

        public Object clone() { return new Children(original); }

        public boolean add(Node[] arr) { return original.getChildren().add(arr); }

        public boolean remove(Node[] arr) { return original.getChildren().remove(arr); }
    }
}
