package com.sun.tools.nct.metadata;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * This class provides a node for containing child nodes. It is simply a keys
 * children instance with a key list that does not get initialized until the
 * first access attempt.
 *
 */
public class MetadataChildren extends Children.Keys {

    protected List myKeys;

    public MetadataChildren() {
	super();
	myKeys = null;
    }

    protected void addNotify() {
	if (myKeys == null) {
            myKeys = new LinkedList();
            setKeys(myKeys);
	}
    }

    protected void removeNotify() {
	myKeys = null;
        setKeys(Collections.EMPTY_SET);
    }

    protected Node[] createNodes(Object key) {
	MetadataNode node = MetadataNode.Factory.create();
	return(new Node[] {node});
    }
}
