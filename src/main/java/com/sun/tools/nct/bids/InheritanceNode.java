/*
 * Represents an inheritance link read from a DWARF entry, taking its accessibility and virtuality
 * constants at construction. Debug printing and toPML both translate those constants. toPML builds
 * an inherits element with access and virtual/abstract attributes and hands it to the superclass
 * with a null scope name. Its mangled name is the referenced type's mangled name prefixed with
 * "inherit ".
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public class InheritanceNode extends RNode
{
	public String nodeAccess;
	public String nodeVirtuality;

	public InheritanceNode(final PMLTree tree, final long offset)
	{
		super(tree, offset);
		// An IOException leaves nodeAccess and/or nodeVirtuality null, and later code treats null
		// as absent.
		try {
			nodeAccess = 
				DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, 
                                                        offset,
				DWARF_H.DW_AT_accessibility);
			nodeVirtuality = 
				DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, 
														offset,
				DWARF_H.DW_AT_virtuality);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/*
	 * debugPrintNode : P-Method
	 */
	public void debugPrintNode(PrintStream out, String offset)
	{
		out.println(offset + "Inheritance");
		debugPrintAttrs(out, offset + DwarfNode.addIdent);
	}

	/*
	 * debugPrintAttrs
	 */
	public void debugPrintAttrs(PrintStream out, String offset)
	{
		printAccessibilityAttr(out, offset);

		String s = DwarfSupport.translateVirtuality(this);
		if (s != null)
		{
			out.println(offset + "Virtuality = " + s);
		}

		// Call unique P-Method last
		super.debugPrintAttrs(out, offset);
	}

	/*
	 * printAccessibilityAttr
	 */
	private void printAccessibilityAttr(PrintStream out, String offset)
    {
        if (nodeAccess != null)
        {
            // nodeAccess holds the constant as decimal text. A value outside the three listed
            // codes prints nothing, and non-numeric text would throw NumberFormatException.
            switch (Integer.parseInt(nodeAccess))
            {
                case DWARF_H.DW_ACCESS_public:
                    out.println(offset + "accessibility = public");
                    break;
                case DWARF_H.DW_ACCESS_protected:
                    out.println(offset + "accessibility = protected");
                    break;
                case DWARF_H.DW_ACCESS_private:
                    out.println(offset + "accessibility = private");
                    break;
            }
        }
    }


	protected String getMangledName(int minScopes)
	{
		// For a base type whose mangled name is "Base", this yields "inherit Base".
		return "inherit " + getTypeRefMangledName(minScopes);
	}

	/*
	 * toPML
	 */
	public void toPML(ElementImpl parent,
			  String scopeName,
			  PMLTree tree)
	{
		nodeElem = new ElementImpl(tree.doc, "inherits");

		String s = DwarfSupport.translateAccess(this);
		if (s != null)
		{
			nodeElem.setAttribute("access", s);
		}

		s = DwarfSupport.translateVirtuality(this);
		if (s != null)
		{
			nodeElem.setAttribute("virtual", "true");
			if (s.compareTo("pure virtual") == 0)
			{
				nodeElem.setAttribute("abstract", "true");
			}
		}

		// Passes a null scope name rather than the caller's scopeName.
		super.toPML(parent, null, tree);
	}
}
