/*
 * Copies each child of a filtered node into a new MetadataFilterNode and tells the underlying
 * MetadataNode about the copy.
 */
package com.sun.tools.nct.metadata;

import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;

public class MetadataFilterNodeChildren extends FilterNode.Children {

    public MetadataFilterNodeChildren(Node original) {
	super(original);
    }

    public Object clone() {
	return(new MetadataFilterNodeChildren(original));
    }

    /**
     * Nested filter nodes register the copy on their innermost MetadataNode through getActual,
     * while other node types are wrapped without being registered.
     */
    protected Node copyNode(Node node) {

	MetadataFilterNode outputNode = new MetadataFilterNode(node,
							       node.isLeaf());
	if (node instanceof MetadataNode) {
	    MetadataNode child = (MetadataNode)node;
	    child.setClone(outputNode);
	} else if (node instanceof MetadataFilterNode) {
	    MetadataFilterNode parent = (MetadataFilterNode)node;
	    parent.getActual().setClone(outputNode);
	}

	return(outputNode);
    }
}
