/*
 * Models a pointer type. Its byte size comes from DW_AT_byte_size, or from the tree's pointer size
 * when the entry has none. toPML builds a "modifier" element of kind "ptr" and leaves the typeID,
 * byteSize and typeRef attributes to the RANode and RNode steps.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public
class PointerTypeNode extends RANode {
	public PointerTypeNode(PMLTree tree, long offset) {
		super(tree, offset);

		try {
		    	nodeByteSize = DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, offset, DWARF_H.DW_AT_byte_size);
		} catch (IOException e) {
			e.printStackTrace();
		}	
		if (nodeByteSize == null)
			nodeByteSize = Long.toString(tree.getPointerSize());
	}

	// User Level Functions
	public void debugPrintNode(PrintStream pr, String ident) {
		pr.println(ident + "PointerType");
		debugPrintAttrs(pr, ident + DwarfNode.addIdent);
	}

	public void debugPrintAttrs(PrintStream pr, String ident) {
		if (nodeByteSize != null)
			pr.println(ident + "ByteSize = " + nodeByteSize);
		super.debugPrintAttrs(pr, ident);
	}

	// General Utility Functions

	protected String getMangledName(int level) {
		// Example: if the referenced type mangles to X, the result is "(X) *".
		return "(" + getTypeRefMangledName(level) + ") *";
	}

	public void toPML(ElementImpl parentElem, String parentID, PMLTree tree) {
		nodeElem = DwarfSupport.BuildTypedef("modifier", "ptr", tree);
		getByteSize();
		super.toPML(parentElem, parentID, tree);
	}
}
