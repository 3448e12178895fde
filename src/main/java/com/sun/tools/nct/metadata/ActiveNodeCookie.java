/*
 * Node.Cookie that holds one node, so the node can be attached to something that carries cookies
 * and handed back later through getNode.
 */
package com.sun.tools.nct.metadata;

import org.openide.nodes.Node;

/**
 * Cookie holding a reference to a node.
 *
 */
public class ActiveNodeCookie implements Node.Cookie {
    /** node */
    private Node node;
    
    /**
     * Constructor
     * @param node corresponding node
     */
    public ActiveNodeCookie(Node node) {
        this.node = node;
    }
    
    /**
     * Getter method
     * @return corresponding node
     */
    public Node getNode() {
        return node;
    }
}
