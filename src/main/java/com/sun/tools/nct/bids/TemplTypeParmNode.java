/*
 * Models a template type parameter. It mangles as "TeTy " plus the referenced type's mangled name
 * and uses that same string as its template parameter name. It emits a "type" element whose
 * typeRef and other attributes come from the superclass toPML.
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public
class TemplTypeParmNode extends NRNode {

	public TemplTypeParmNode(PMLTree tree, long offset)
	{
		super(tree, offset);
	}

	// User Level Functions

	public void debugPrintNode(PrintStream pr, String ident) {
		pr.println(ident + "TemplateTypeParameter");
		debugPrintAttrs(pr, ident + DwarfNode.addIdent);
	}

	// General Utility Functions

	protected String getMangledName(int level) {
		return "TeTy " + getTypeRefMangledName(level);
	}

	protected String getTemplateParmName(int level) {
		return getMangledName(level);
	}

	// PML Generation
	public void toPML(ElementImpl parentElem, String parentID, PMLTree tree) {
		nodeElem = new ElementImpl(tree.doc, "type");
		super.toPML(parentElem, parentID, tree);
	}
}
