/*
 * Wraps a node for display and gives non-leaf originals MetadataFilterNodeChildren, so their
 * children are wrapped the same way.
 */
package com.sun.tools.nct.metadata;

import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;

public class MetadataFilterNode extends FilterNode {

    public MetadataFilterNode(Node original, boolean leaf) {
	super(original, leaf ? Children.LEAF : 
	    (Children)(new MetadataFilterNodeChildren(original)));
    }

    public Node cloneNode() {
	return(new MetadataFilterNode(getOriginal(), getOriginal().isLeaf()));
    }

    /**
     * Unwinds nested filter wrappers down to the underlying MetadataNode.
     */
    public MetadataNode getActual() {
	Node node = getOriginal();
	if (node instanceof MetadataFilterNode) {
	    MetadataFilterNode filterNode = (MetadataFilterNode)node;
	    return(filterNode.getActual());
	} else {
	    return((MetadataNode)node);
	}
    }
}
