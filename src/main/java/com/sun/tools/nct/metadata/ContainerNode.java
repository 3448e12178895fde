/*
 * Groups other tree nodes under one labelled folder node and manages its children in batches.
 * Children passed to lazyAddChildNode wait in deferredChildNodes until addChildNodeList moves them
 * all into the node's Children, adding FilterNode instances as they are and other nodes as clones.
 * getActualNodes and removeChildNode flush that queue first, so pending children are visible to
 * them. The display name comes from simpleName, while javaDisplayName is kept apart and returned
 * as the alias display name.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;

import java.util.ArrayList;

import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class ContainerNode extends MetadataNode {

    /**
     * Returned by composeAliasDisplayName; stays "" unless initialize runs with icon
     * initialization enabled.
     */
    private String javaDisplayName = "";
    private boolean showInJavaTree = true;

    public static final class Factory {
	public static ContainerNode create() {
	    ContainerNode c =
		new ContainerNode();
	    c.initialize();
	    return c;
	}
	public static ContainerNode create(String name,
			   String simpleName, String javaDisplayName, String hint) {
	    ContainerNode c =
		new ContainerNode();
	    c.initialize(name, simpleName, javaDisplayName, hint);
	    return c;
	}
    }

    protected ContainerNode() {
	super(false); // initialized later
    }

    protected void initialize ()
    {
        initialize(null, MetadataUtil.LBL_Container, MetadataUtil.LBL_Container,
        			MetadataUtil.HINT_Container);
    }

    /**
     * Name, display name, hint and javaDisplayName are only applied when NCTMain.toInitIcon() is
     * true, and the name only when non-null.
     */
    protected void initialize(String name, String simpleName, String javaDisplayName, String hint) {
	if (isInitialized())
	    return;
	super.initialize();
	initialized = true;
	if (NCTMain.toInitIcon()) {	// init iconbases and text
	    setDefaultIconBase("com/sun/tools/nct/resources/ContainerNode");
	    if (name != null)
	    	setName(name);
	    this.javaDisplayName = javaDisplayName;
	    setDisplayName(simpleName);
	    setShortDescription(hint);
	}
    }

    public void postProcess () {
	if (isPostProcessed())
	    return;
	super.postProcess();
	// composeSimpleName returns the current display name, so this keeps the name set in
	// initialize.
	setDisplayName(composeSimpleName(nameForCxx));
    }

    public void setShowInJavaTree(boolean show) {
	showInJavaTree = show;
    }

    public boolean showInJavaTree() {
	 return showInJavaTree;
	}


    /**
     * Flushes pending children first, then unwraps each MetadataFilterNode to the node it wraps,
     * so callers see underlying nodes; other nodes pass through unchanged.
     */
    public Node[] getActualNodes() {
	addChildNodeList();
	Node[] rawNodes = getChildren().getNodes();
	if (rawNodes != null) {
	    // replace filter nodes by the nodes they wrap, in place
	    for (int i=0; i<rawNodes.length; i++) {
		if (rawNodes[i] instanceof MetadataFilterNode) {
		    rawNodes[i] = ((MetadataFilterNode) rawNodes[i])
				     .getActual();
		}
	    }
	    return rawNodes;
	} else {
	    return rawNodes;
	}
    }

//-----------------------------------------------------------------
    private ArrayList deferredChildNodes = null;	/* Lazy List */
    public void lazyAddChildNode(Node n) {
	if (deferredChildNodes == null)
		deferredChildNodes = new ArrayList(1);
	deferredChildNodes.add(n);
	}

    /**
     * Queues n and flushes at once, so earlier pending children are added in the same batch, ahead
     * of n.
     */
    public void addChildNodeNow(Node n) {
		lazyAddChildNode(n);
		addChildNodeList();
	}

    /**
     * Adds one node immediately, bypassing the pending queue.
     */
    public void addChildNode_old(Node n) {
		Node [] filters = new Node[1];
		if (n instanceof FilterNode)
			filters[0] = n;
		else
			filters[0] = n.cloneNode();
		getChildren().add(filters);
		}

	public void addChildNodeList() {
		addChildNodeList(deferredChildNodes);
		// Cleared after the flush so the same children are not added a second time.
		deferredChildNodes = null;
		}

    /**
     * A null or empty list is a no-op; all children are added in one call, in list order.
     */
    public void addChildNodeList(ArrayList children) {
	if (children == null || children.size()==0)
		return;
	int size = children.size();
	Node [] filters = new Node[size];
	for (int i =0; i < size; i++) {
		Node n = (Node) children.get(i);
	  if (n instanceof FilterNode)
	    filters[i] = n;
	  else
	    filters[i] = n.cloneNode();
	}
	getChildren().add(filters);
	}

    public void removeChildNode(Node n) {
	 // Pending children are flushed first so a node still queued can be found and removed.
	 addChildNodeList();
	 Node[] filters = new Node[1];
	 filters[0] = n;
	 getChildren().remove(filters);
    }
//-----------------------------------------------------------------

    public String composeSimpleName(byte target) {
	return getDisplayName();
    }

    public String composeSimpleAliasName(boolean full) {
	return null;
	}

    public String composeAliasDisplayName(boolean full) {
	return javaDisplayName;
    }

    /**
     * Empty so the display name set in initialize is not recomputed.
     */
    protected void updateDisplayName() {
	}

    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Picks the copy's icon and hint by this container's name; a name matching none of the labels
     * keeps what super.copyNode produced.
     */
    public MetadataNode copyNode() {
	MetadataNode mn = super.copyNode();
	if (getName().equals(MetadataUtil.LBL_types)) {
	    mn.setDefaultIconBase("com/sun/tools/nct/resources/classcategory");
	    mn.setShortDescription(MetadataUtil.HINT_types_selected);
	} else if (getName().equals(MetadataUtil.LBL_ctors)) {
	    mn.setDefaultIconBase("com/sun/tools/nct/resources/constructors");
	    mn.setShortDescription(MetadataUtil.HINT_ctors_selected);
	} else if (getName().equals(MetadataUtil.LBL_methods)) {
	    mn.setDefaultIconBase("com/sun/tools/nct/resources/methods");
	    mn.setShortDescription(MetadataUtil.HINT_methods_selected);
	} else if (getName().equals(MetadataUtil.LBL_Functions)) {
	    mn.setDefaultIconBase("com/sun/tools/nct/resources/methods");
	    mn.setShortDescription(MetadataUtil.HINT_Functions_selected);
	} else if (getName().equals(MetadataUtil.LBL_members)) {
	    mn.setDefaultIconBase("com/sun/tools/nct/resources/methods");
	    mn.setShortDescription(MetadataUtil.HINT_members_selected);
	} else if (getName().equals(MetadataUtil.LBL_Variables)) {
	    mn.setDefaultIconBase("com/sun/tools/nct/resources/methods");
	    mn.setShortDescription(MetadataUtil.HINT_Variables_selected);
	} else if (getName().equals(MetadataUtil.LBL_Namespaces)) {
	    mn.setDefaultIconBase("com/sun/tools/nct/resources/defaultFolderOpen");
	    mn.setShortDescription(MetadataUtil.HINT_namespaces_selected);
	} else if (getName().equals(MetadataUtil.LBL_Globals)) {
	    mn.setDefaultIconBase("com/sun/tools/nct/resources/classcategory");
	    mn.setShortDescription(MetadataUtil.HINT_Globals_selected);
	}
	return mn;
    }

    public ArrayList getNodeProperties(boolean notEditable) {
	return new ArrayList();
    }

}
