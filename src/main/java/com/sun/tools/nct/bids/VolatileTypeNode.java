/*
 * Represents a volatile modifier over another type. Its mangled name wraps getTypeRefMangledName in
 * "volatile (...)", its byte size is the byte size of the type it refers to, and toPML builds a
 * "modifier" element through DwarfSupport.BuildTypedef before the base class fills in the rest.
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public class VolatileTypeNode extends RANode {

	public VolatileTypeNode ( PMLTree ptr, long offset ) {
		super(ptr,offset);
	}

	// This DwarfNode debugging routines
	public void debugPrintNode ( PrintStream ps, String indent ) {
		ps.println(indent + "VolatileType");
		debugPrintAttrs(ps,indent+addIdent);
	}

	// Compute mangled names
	protected String getMangledName ( int mode ) {
		return ("volatile (" + getTypeRefMangledName(mode) + ")");
	}

	// Compute ByteSize
	protected String calculateByteSize () {
		return nodeTypeRef.getByteSize();
	}

	// Convert this node and sub-tree to PML blocks
	public void toPML ( ElementImpl domroot, String indent, PMLTree ptr ) {
		nodeElem = DwarfSupport.BuildTypedef("modifier","volatile",ptr);
		super.toPML(domroot,indent,ptr);
	}
}
