/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.explorer.view;

import java.awt.event.ActionEvent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import org.openide.nodes.Node;
import org.openide.util.actions.NodeAction;
import org.openide.util.actions.SystemAction;

/** The popup menu of nodes (their actions) and their default action. */
public final class NodePopup {
    private NodePopup() { }

    /** A menu of the first node's actions, enabled for all the nodes; null entries are separators. */
    public static JPopupMenu create(Node[] nodes) { return create(nodes, nodes); }

    /** A menu of the first node's actions, enabled for and run on the context nodes. */
    public static JPopupMenu create(Node[] nodes, Node[] context) {
        JPopupMenu menu = new JPopupMenu();
        if (nodes.length == 0) {
            return menu;
        }
        boolean separator = false;
        for (SystemAction a : nodes[0].getActions()) {
            if (a == null) {
                separator = menu.getComponentCount() > 0;
                continue;
            }
            if (separator) {
                menu.addSeparator();
                separator = false;
            }
            JMenuItem item = new JMenuItem(a.getName());
            item.setEnabled(isEnabled(a, context));
            item.addActionListener(e -> perform(a, context));
            menu.add(item);
        }
        return menu;
    }

    public static boolean isEnabled(SystemAction a, Node[] nodes) {
        try {
            return a instanceof NodeAction ? ((NodeAction) a).isEnabledOn(nodes) : a.isEnabled();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Runs the action on the nodes. */
    public static void perform(SystemAction a, Node[] nodes) {
        try {
            if (a instanceof NodeAction) {
                ((NodeAction) a).performActionOn(nodes);
            } else if (a.isEnabled()) {
                a.actionPerformed(new ActionEvent(nodes, ActionEvent.ACTION_PERFORMED, a.getName()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Runs the node's default action; false if it has none enabled. */
    public static boolean performDefault(Node node) {
        SystemAction a = node.getDefaultAction();
        Node[] nodes = {node};
        if (a == null || !isEnabled(a, nodes)) {
            return false;
        }
        perform(a, nodes);
        return true;
    }
}
