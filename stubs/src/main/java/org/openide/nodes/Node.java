/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.nodes;

import java.awt.Image;
import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

/** An element of a tree of nodes: a name, icons, cookies, properties, actions, children and one parent. */
public abstract class Node extends FeatureDescriptor implements HelpCtx.Provider {
    public static final String PROP_NAME = "name";
    public static final String PROP_DISPLAY_NAME = "displayName";
    public static final String PROP_SHORT_DESCRIPTION = "shortDescription";
    public static final String PROP_ICON = "icon";
    public static final String PROP_OPENED_ICON = "openedIcon";
    public static final String PROP_COOKIE = "cookie";
    public static final String PROP_PROPERTY_SETS = "propertySets";
    public static final String PROP_PARENT_NODE = "parentNode";
    public static final String PROP_LEAF = "leaf";

    private Children children;
    private volatile Node parent;
    /**
     * In this stub, one list holds both plain property-change listeners and node listeners, and
     * every fire method below sends to all of them. So a listener added with
     * addPropertyChangeListener also hears name, display name, icon, cookie, parent and leaf
     * changes. The IDE's Node keeps the two kinds apart: it sends those changes to node listeners
     * only, and sends firePropertyChange events to property-change listeners only.
     */
    private final List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<>();

    protected Node(Children children) {
        super.setName("");
        this.children = children == null ? Children.LEAF : children;
        this.children.attachTo(this);
    }

    // ---- tree

    public final Children getChildren() { return children; }

    /** Replaces the children (used when a leaf gets children or the other way round). */
    protected final void setChildren(Children ch) {
        Children old = children;
        boolean wasLeaf = isLeaf();
        if (old != null) {
            old.detachFrom(this);
        }
        children = ch == null ? Children.LEAF : ch;
        children.attachTo(this);
        if (wasLeaf != isLeaf()) {
            firePropertyChange(PROP_LEAF, wasLeaf, isLeaf());
        }
        fireChildrenChanged();
    }

    public final boolean isLeaf() { return children == Children.LEAF; }

    public final Node getParentNode() { return parent; }

    void setParentNode(Node p) {
        Node old = parent;
        parent = p;
        if (old != p) {
            firePropertyChange(PROP_PARENT_NODE, old, p);
        }
    }

    /** Removes the node from its parent's children and tells the listeners. */
    public void destroy() throws IOException {
        Node p = parent;
        if (p != null) {
            p.getChildren().remove(new Node[] {this});
        }
        for (PropertyChangeListener l : listeners) {
            if (l instanceof NodeListener) {
                ((NodeListener) l).nodeDestroyed(new NodeEvent(this));
            }
        }
    }

    public abstract Node cloneNode();

    // ---- names

    @Override public void setName(String name) {
        String old = super.getName();
        String oldDisplay = super.getDisplayName();
        super.setName(name);
        if (!java.util.Objects.equals(old, name)) {
            fireNameChange(old, name);
            String nd = super.getDisplayName();
            if (!java.util.Objects.equals(oldDisplay, nd)) {
                fireDisplayNameChange(oldDisplay, nd);
            }
        }
    }

    @Override public void setDisplayName(String displayName) {
        String old = super.getDisplayName();
        super.setDisplayName(displayName);
        if (!java.util.Objects.equals(old, displayName)) {
            fireDisplayNameChange(old, displayName);
        }
    }

    @Override public void setShortDescription(String desc) {
        String old = super.getShortDescription();
        super.setShortDescription(desc);
        if (!java.util.Objects.equals(old, desc)) {
            fireShortDescriptionChange(old, desc);
        }
    }

    // ---- icons, help, capabilities

    /** The icon of the given BeanInfo type. */
    public abstract Image getIcon(int type);

    public abstract Image getOpenedIcon(int type);

    public abstract HelpCtx getHelpCtx();

    public boolean canRename() { return false; }

    public boolean canDestroy() { return false; }

    public boolean canCopy() { return true; }

    public boolean canCut() { return false; }

    // ---- cookies, properties, actions

    /** The cookie of the class (or a subclass), or null. */
    public Cookie getCookie(Class type) { return null; }

    public abstract PropertySet[] getPropertySets();

    /** The actions of the popup menu; null entries are separators. */
    public SystemAction[] getActions() { return new SystemAction[0]; }

    /** The action of a double click, or null. */
    public SystemAction getDefaultAction() { return null; }

    // ---- listeners and events

    public void addPropertyChangeListener(PropertyChangeListener l) { listeners.add(l); }

    public void removePropertyChangeListener(PropertyChangeListener l) { listeners.remove(l); }

    public void addNodeListener(NodeListener l) { listeners.add(l); }

    public void removeNodeListener(NodeListener l) { listeners.remove(l); }

    protected final void firePropertyChange(String name, Object o, Object n) {
        if (o != null && n != null && o.equals(n)) {
            return;
        }
        PropertyChangeEvent ev = new PropertyChangeEvent(this, name, o, n);
        for (PropertyChangeListener l : listeners) {
            l.propertyChange(ev);
        }
    }

    protected final void fireNameChange(String o, String n) { firePropertyChange(PROP_NAME, o, n); }

    protected final void fireDisplayNameChange(String o, String n) { firePropertyChange(PROP_DISPLAY_NAME, o, n); }

    protected final void fireShortDescriptionChange(String o, String n) {
        firePropertyChange(PROP_SHORT_DESCRIPTION, o, n);
    }

    protected final void fireIconChange() { firePropertyChange(PROP_ICON, null, null); }

    protected final void fireOpenedIconChange() { firePropertyChange(PROP_OPENED_ICON, null, null); }

    protected final void fireCookieChange() { firePropertyChange(PROP_COOKIE, null, null); }

    protected final void firePropertySetsChange(PropertySet[] o, PropertySet[] n) {
        firePropertyChange(PROP_PROPERTY_SETS, o, n);
    }

    void fireChildren(Node[] delta, boolean added) {
        NodeMemberEvent ev = new NodeMemberEvent(this, added, delta);
        for (PropertyChangeListener l : listeners) {
            if (l instanceof NodeListener) {
                if (added) {
                    ((NodeListener) l).childrenAdded(ev);
                } else {
                    ((NodeListener) l).childrenRemoved(ev);
                }
            }
        }
    }

    void fireChildrenChanged() {
        for (PropertyChangeListener l : listeners) {
            if (l instanceof NodeListener) {
                ((NodeListener) l).childrenReordered(new NodeEvent(this));
            }
        }
    }

    @Override public String toString() {
        String d = getDisplayName();
        return d == null ? super.toString() : d;
    }

    /** A capability a node or data object offers; looked up with getCookie(Class). */
    public interface Cookie {
    }

    /** A named group of properties. */
    public abstract static class PropertySet extends FeatureDescriptor {
        public PropertySet() { }

        public PropertySet(String name, String displayName, String shortDescription) {
            setName(name);
            setDisplayName(displayName);
            setShortDescription(shortDescription);
        }

        public abstract Property[] getProperties();
    }

    /** A property of a node: a value of a type, read and written through getValue/setValue. */
    public abstract static class Property extends FeatureDescriptor {
        private final Class type;

        public Property(Class valueType) { this.type = valueType; }

        public Class getValueType() { return type; }

        public abstract boolean canRead();

        public abstract Object getValue() throws IllegalAccessException, InvocationTargetException;

        public abstract boolean canWrite();

        public abstract void setValue(Object val)
                throws IllegalAccessException, IllegalArgumentException, InvocationTargetException;

        public boolean supportsDefaultValue() { return false; }

        public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException { }

        /** An editor for the value type from the JDK's PropertyEditorManager, or null. */
        public PropertyEditor getPropertyEditor() {
            return type == null ? null : PropertyEditorManager.findEditor(type);
        }
    }
}
