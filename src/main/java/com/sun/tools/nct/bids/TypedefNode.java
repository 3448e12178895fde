/*
 * Models a typedef: its byte size is taken from the type it names, and toPML emits a "modifier"
 * element of kind "typedef".
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.xerces.dom.ElementImpl;

public final
class TypedefNode extends CTRNode {
	public String nodeLanguage;

	public TypedefNode(PMLTree tree, long offset) {
		super(tree, offset);
	}

	// User Level Functions
	public void debugPrintNode(PrintStream pr, String ident) {
		pr.println(ident + "TypeDef");
		debugPrintAttrs(pr, ident + DwarfNode.addIdent);
	}

	// General Utility Functions

	protected String calculateByteSize() {
		return nodeTypeRef.getByteSize();
	}

	// PML Generation
	public void toPML(ElementImpl parentElem, String parentID, PMLTree tree) {
		try {
			// Typedefs whose name starts with a dot, such as ".x", produce no element at all.
			if (Pattern.matches("^[.].*$", nodeName)) {
				return;
			}
        } catch (PatternSyntaxException pse) {
        }
		nodeElem = DwarfSupport.BuildTypedef("modifier", "typedef", tree);
	        // Stores the computed size in nodeByteSize before the superclass step runs.
	        nodeByteSize = getByteSize();
		super.toPML(parentElem, parentID, tree);
	}
}
