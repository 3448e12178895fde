/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.nodes;

import java.util.EventObject;

/** An event about a node. */
public class NodeEvent extends EventObject {
    public NodeEvent(Node node) { super(node); }

    public final Node getNode() { return (Node) getSource(); }
}
