/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util.actions;

import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

/** An action on the activated nodes (those of TopComponent.getRegistry()). */
public abstract class NodeAction extends CallableSystemAction {
    private static final ThreadLocal<Node[]> CONTEXT = new ThreadLocal<>();

    /** The activated nodes (those given to performActionOn while it runs), never null. */
    public Node[] getActivatedNodes() {
        Node[] nodes = CONTEXT.get();
        if (nodes != null) {
            return nodes.clone();
        }
        nodes = TopComponent.getRegistry().getActivatedNodes();
        return nodes == null ? new Node[0] : nodes;
    }

    protected abstract boolean enable(Node[] activatedNodes);

    protected abstract void performAction(Node[] activatedNodes);

    @Override public boolean isEnabled() { return enable(getActivatedNodes()); }

    /** Runs the action on the activated nodes. */
    public void performAction() { performAction(getActivatedNodes()); }

    /** Whether the action is enabled on the given nodes (for popup menus). */
    public boolean isEnabledOn(Node[] nodes) { return enable(nodes); }

    /** Runs the action on the given nodes (for popup menus), if enabled on them. */
    public void performActionOn(Node[] nodes) {
        if (!enable(nodes)) {
            return;
        }
        Node[] old = CONTEXT.get();
        CONTEXT.set(nodes.clone());
        try {
            performAction(nodes);
        } finally {
            if (old == null) {
                CONTEXT.remove();
            } else {
                CONTEXT.set(old);
            }
        }
    }
}
