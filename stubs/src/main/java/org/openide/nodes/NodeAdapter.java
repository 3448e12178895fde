/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.nodes;

import java.beans.PropertyChangeEvent;

/** A NodeListener that does nothing. */
public class NodeAdapter implements NodeListener {
    public void propertyChange(PropertyChangeEvent ev) { }

    public void childrenAdded(NodeMemberEvent ev) { }

    public void childrenRemoved(NodeMemberEvent ev) { }

    public void childrenReordered(NodeEvent ev) { }

    public void nodeDestroyed(NodeEvent ev) { }
}
