/*
 * Represents a namespace entry read from the debug data. Its mangled name is "NS " plus the name,
 * and that name followed by "::" serves as the scope prefix. firstCleanup builds a per-namespace
 * hashtable once; mergeNodes then uses it to fold another node's children in. toPML emits a
 * "namespace" element and places its children under it, except modifier-type children, which go
 * under the document root's first child instead.
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.ListIterator;

import org.apache.xerces.dom.ElementImpl;

public final
class NamespaceNode extends NamedNode {
	public String nodeLanguage;
	Hashtable nodeHashTable;
	
	public NamespaceNode(PMLTree tree, long offset) {
		super(tree, offset);
	}

	// User Level Functions
	public void debugPrintNode(PrintStream pr, String indent) {
		pr.println(indent + "Namespace");
		debugPrintAttrs(pr, indent + DwarfNode.addIdent);
	}

	// General Utility Functions
	protected String getMangledName(int level) {
		// Example: a namespace named "std" gives "NS std"; a null name gives "NS unnamed".
		String mangledName = "NS ";

		if (nodeName != null)
			mangledName += nodeName;
		else
			mangledName += "unnamed";
		return mangledName;
	}

	protected String getScopePrefix(int level) {
		return getMangledName(level) + "::";
	}

	// Cleanup Functions
	public void firstCleanup() {
		// This guard makes the call idempotent: mergeNodes calls it on every merge, so the table
		// and the child cleanup are built only the first time.
		if (nodeHashTable != null)
			return;

		int hashTableSize = 509;
		nodeHashTable = new Hashtable (hashTableSize);
		
		cleanupChildren(nodeHashTable);
	}

	public void mergeNodes(DwarfNode node) {
		firstCleanup();			// Make sure we're ready ...
		mergeChildren(nodeHashTable,node);
		super.mergeNodes(node);
	}

	// PML generation
	public void toPML(ElementImpl parentElem, String parentID, PMLTree tree) {
		checkOverloaded();

		nodeElem = new ElementImpl(tree.doc, "namespace");
		nodeElem.setAttribute("typeID", getId());

		super.toPML(parentElem, parentID, tree);

		if (nodeChildren != null) {
			for (ListIterator ix = nodeChildren.listIterator(0); ix.hasNext();) {
				DwarfNode child = (DwarfNode)ix.next();
				if (child instanceof RNode) // modifier types (const, volatile, pointer, reference) stand in the module
					child.toPML((ElementImpl)tree.doc.getDocumentElement().getFirstChild(), null, tree);
				else
					child.toPML(nodeElem, getId(), tree);
			}
		}
	}
}
