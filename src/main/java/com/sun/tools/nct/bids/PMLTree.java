/*
 * Holds the state shared while debug entries are converted to PML: a TreeMap from entry offset to
 * node, the DOM document being built, the current DWARF handle, and target settings that default
 * to 4-byte pointers and big-endian. set keeps one node per offset. When an offset is registered
 * again, the new node first receives the old one through updateNode, then replaces it in the map.
 */
package com.sun.tools.nct.bids;

import java.util.TreeMap;

import org.apache.xerces.dom.DocumentImpl;

class PMLTree {
	private TreeMap tree;
	public DocumentImpl doc;
	public long dwptr;		// Dwarf pointer
	public long current_CU_offset;
	private long pointerSize;
	private boolean littleEndian;
	public String currentLanguage;
	public boolean currently_in_method;
	public BaseTypeNode voidNode;
	public String[] filenames;

	public PMLTree() {
		tree = new TreeMap ();
		doc = new DocumentImpl();
		pointerSize = 4;
		littleEndian = false;
		currently_in_method = false;
		currentLanguage = null;
		voidNode = null;
	}

	public DwarfNode find(long offset) {
		Object key = new Long(offset);
		return (DwarfNode)tree.get(key);
	}

	public void set(long offset, DwarfNode node) {
		Object key = new Long(offset);
		DwarfNode dw;

		dw = (DwarfNode)tree.get(key);
		if (dw != null)
			node.updateNode(dw);
		tree.put(key, node);
	}

	public void setPointerSize(long p) {
		pointerSize = p;
	}

	public long getPointerSize() {
		return pointerSize;
	}

	public void setLittleEndian(boolean i) {
		littleEndian = i;
	}

	public boolean isLittleEndian() {
		return littleEndian;
	}
}
