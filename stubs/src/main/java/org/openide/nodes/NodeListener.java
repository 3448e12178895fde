/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.nodes;

import java.beans.PropertyChangeListener;

/** Listens to a node's properties and to changes of its children. */
public interface NodeListener extends PropertyChangeListener {
    void childrenAdded(NodeMemberEvent ev);

    void childrenRemoved(NodeMemberEvent ev);

    void childrenReordered(NodeEvent ev);

    void nodeDestroyed(NodeEvent ev);
}
