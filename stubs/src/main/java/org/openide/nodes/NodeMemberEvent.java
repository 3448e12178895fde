/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.nodes;

/** Children added to or removed from a node. */
public class NodeMemberEvent extends NodeEvent {
    private final boolean add;
    private final Node[] delta;

    NodeMemberEvent(Node node, boolean add, Node[] delta) {
        super(node);
        this.add = add;
        this.delta = delta;
    }

    public final boolean isAddEvent() { return add; }

    public final Node[] getDelta() { return delta.clone(); }
}
