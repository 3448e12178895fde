/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.explorer.view;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.BeanInfo;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import org.openide.explorer.ExplorerManager;
import org.openide.loaders.DataFolder;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

/**
 * A tree of nodes over the explorer manager of the nearest ExplorerManager.Provider around it: its
 * root is the manager's root context and its selection is the manager's. Right click shows the
 * nodes' actions, double click runs the default action, a renamable node can be edited in place.
 */
public class BeanTreeView extends JScrollPane {
    /**
     * The tree's path components are the Nodes themselves, taken straight from NodeTreeModel, so
     * the casts to Node in this class work; in the real explorer views the path components are
     * visualizer objects, not Nodes.
     */
    private final JTree tree = new JTree(new DefaultTreeModel(null)) {
        @Override public boolean isPathEditable(TreePath path) {
            return path.getLastPathComponent() instanceof Node && ((Node) path.getLastPathComponent()).canRename();
        }
    };
    private ExplorerManager manager;
    private NodeTreeModel model;
    private boolean popupAllowed = true;
    private boolean syncing;
    private final PropertyChangeListener managerListener = ev -> onEdt(() -> managerChanged(ev.getPropertyName()));

    public BeanTreeView() {
        tree.setEditable(true);
        tree.setShowsRootHandles(true);
        tree.setToggleClickCount(0);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        Renderer renderer = new Renderer();
        tree.setCellRenderer(renderer);
        tree.setCellEditor(new DefaultTreeCellEditor(tree, renderer) { // editing starts from the node's name
            @Override public Component getTreeCellEditorComponent(JTree t, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row) {
                return super.getTreeCellEditorComponent(t, value instanceof Node ? ((Node) value).getName() : value,
                        sel, expanded, leaf, row);
            }
        });
        tree.addTreeWillExpandListener(new TreeWillExpandListener() { // an expanded folder shows what is on disk
            @Override public void treeWillExpand(TreeExpansionEvent e) {
                DataFolder folder = (DataFolder) ((Node) e.getPath().getLastPathComponent()).getCookie(DataFolder.class);
                if (folder != null) {
                    folder.getPrimaryFile().refresh();
                }
            }

            @Override public void treeWillCollapse(TreeExpansionEvent e) { }
        });
        ToolTipManager.sharedInstance().registerComponent(tree);
        tree.addTreeSelectionListener(e -> treeSelectionChanged());
        tree.addMouseListener(new MouseAdapter() {
            @Override public void mousePressed(MouseEvent e) { popup(e); }

            @Override public void mouseReleased(MouseEvent e) { popup(e); }

            @Override public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    TreePath p = tree.getPathForLocation(e.getX(), e.getY());
                    if (p != null && !NodePopup.performDefault((Node) p.getLastPathComponent())) {
                        if (tree.isExpanded(p)) {
                            tree.collapsePath(p);
                        } else {
                            tree.expandPath(p);
                        }
                    }
                }
            }
        });
        setViewportView(tree);
    }

    private static void onEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /** The tree showing the nodes. */
    public JTree getTree() { return tree; }

    public boolean isPopupAllowed() { return popupAllowed; }

    public void setPopupAllowed(boolean value) { popupAllowed = value; }

    public void setRootVisible(boolean visible) { tree.setRootVisible(visible); }

    public boolean isRootVisible() { return tree.isRootVisible(); }

    @Override public void addNotify() {
        super.addNotify();
        attach();
    }

    private void attach() {
        if (manager != null) {
            return;
        }
        ExplorerManager m = ExplorerManager.find(getParent());
        if (m == null) {
            return;
        }
        manager = m;
        m.addPropertyChangeListener(managerListener);
        rootChanged();
    }

    private void managerChanged(String prop) {
        if (ExplorerManager.PROP_ROOT_CONTEXT.equals(prop)) {
            rootChanged();
        } else if (ExplorerManager.PROP_SELECTED_NODES.equals(prop)) {
            selectionToTree();
        } else if (ExplorerManager.PROP_EXPLORED_CONTEXT.equals(prop)) {
            Node n = manager.getExploredContext();
            if (n != null && n != manager.getRootContext()) {
                expandNode(n);
            }
        }
    }

    private void rootChanged() {
        if (model != null) {
            model.dispose();
        }
        Node root = manager.getRootContext();
        if (root == null) {
            model = null;
            tree.setModel(new DefaultTreeModel(null));
            return;
        }
        model = new NodeTreeModel(root);
        List<TreePath> expanded = new ArrayList<>();
        model.setStructureHooks(() -> {
            expanded.clear();
            Enumeration<TreePath> en = tree.getExpandedDescendants(new TreePath(root));
            if (en != null) {
                while (en.hasMoreElements()) {
                    expanded.add(en.nextElement());
                }
            }
            syncing = true;
        }, () -> {
            // expanding may refresh the model again, whose hooks record the paths anew
            for (TreePath p : new ArrayList<>(expanded)) {
                TreePath fresh = model.pathOf((Node) p.getLastPathComponent());
                if (fresh != null) {
                    tree.expandPath(fresh);
                }
            }
            syncing = false;
            selectionToTree();
        });
        syncing = true;
        tree.setModel(model);
        syncing = false;
        selectionToTree();
    }

    private void selectionToTree() {
        if (model == null) {
            return;
        }
        List<TreePath> paths = new ArrayList<>();
        for (Node n : manager.getSelectedNodes()) {
            TreePath p = model.pathOf(n);
            if (p != null) {
                paths.add(p);
            }
        }
        syncing = true;
        try {
            tree.setSelectionPaths(paths.toArray(new TreePath[0]));
            if (paths.size() == 1) {
                tree.scrollPathToVisible(paths.get(0));
            }
        } finally {
            syncing = false;
        }
    }

    private void treeSelectionChanged() {
        if (syncing || manager == null) {
            return;
        }
        TreePath[] paths = tree.getSelectionPaths();
        List<Node> nodes = new ArrayList<>();
        if (paths != null) {
            for (TreePath p : paths) {
                nodes.add((Node) p.getLastPathComponent());
            }
        }
        try {
            manager.setSelectedNodes(nodes.toArray(new Node[0]));
        } catch (PropertyVetoException e) {
            selectionToTree();
        }
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger() || !popupAllowed) {
            return;
        }
        TreePath p = tree.getPathForLocation(e.getX(), e.getY());
        if (p == null) {
            return;
        }
        if (!tree.isPathSelected(p)) {
            tree.setSelectionPath(p);
        }
        Node[] nodes = manager != null ? manager.getSelectedNodes() : new Node[] {(Node) p.getLastPathComponent()};
        if (nodes.length == 0) {
            nodes = new Node[] {(Node) p.getLastPathComponent()};
        }
        // In a view nested in an opened window (not opened itself), actions work, as in the IDE, on
        // the activated nodes of that window, which the click activates.
        Node[] context = nodes;
        TopComponent w = (TopComponent) SwingUtilities.getAncestorOfClass(TopComponent.class, this);
        if (w != null && !w.isOpened()) {
            while (w != null && !w.isOpened()) {
                w = (TopComponent) SwingUtilities.getAncestorOfClass(TopComponent.class, w);
            }
            if (w != null) {
                w.requestActive();
                context = w.getActivatedNodes();
            }
        }
        // NodePopup.create builds the menu from the first node's actions only; the real view
        // offers the actions that all the selected nodes have in common.
        NodePopup.create(nodes, context).show(tree, e.getX(), e.getY());
    }

    /** Expands the node (it must be under the root context). */
    public void expandNode(Node n) {
        onEdt(() -> {
            attach();
            if (model == null) {
                return;
            }
            TreePath p = model.pathOf(n);
            if (p != null) {
                tree.expandPath(p);
            }
        });
    }

    public void collapseNode(Node n) {
        onEdt(() -> {
            if (model != null) {
                TreePath p = model.pathOf(n);
                if (p != null) {
                    tree.collapsePath(p);
                }
            }
        });
    }

    public boolean isExpanded(Node n) {
        TreePath p = model == null ? null : model.pathOf(n);
        return p != null && tree.isExpanded(p);
    }

    private static final class Renderer extends DefaultTreeCellRenderer {
        @Override public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            if (value instanceof Node) {
                Node n = (Node) value;
                setText(n.getDisplayName());
                java.awt.Image img = expanded ? n.getOpenedIcon(BeanInfo.ICON_COLOR_16x16)
                        : n.getIcon(BeanInfo.ICON_COLOR_16x16);
                setIcon(img == null ? null : new ImageIcon(img));
                setToolTipText(n.getShortDescription());
            }
            return this;
        }
    }
}
