package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

/*
 * class NamedNode
 */
class NamedNode extends DwarfNode {

	/* protected String variables set in constructor */
	protected String nodeName;

	/* additional variables */
	protected int nodeUnnamedSuffix;

	/*
	 * Constructor
	 */
	protected NamedNode(PMLTree _tree, long _offset) {
		super(_tree, _offset);
		try {
			nodeName =
				DwarfNode.Dwarf_read_string_attribute(_tree.dwptr,
								_offset,
								DWARF_H.DW_AT_name);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* protected methods */

	protected NamedNode() {
		super();
	}

	/*
	 * debugPrintAttrs
	 */
	protected void debugPrintAttrs(PrintStream out, String offset)
	{
		if (nodeName != null)
		{
			out.println(offset + "Name = " + nodeName);
		}

		super.debugPrintAttrs(out, offset);
	}

	/*
	 * getMangledName
	 */
	protected String getMangledName(int minScopes)
	{
		return nodeParent.getScopePrefix(minScopes) + nodeName;
	}

	/*
	 * getName
	 */
	protected String getName(int parentScopes)
	{
		// Ensures that there is always a name for this node

		String name;
		String prefix = nodeParent.getScopePrefix(parentScopes);

		if (nodeName != null)
		{
			name = prefix + nodeName;
		}
		else
		{
			if (nodeUnnamedSuffix > 0)
			{
				name = prefix + "UN" + nodeUnnamedSuffix;  
			}
			else
			{
				nodeUnnamedSuffix = parentScopes + 1;
				name = prefix + "__BIDS_unnamed";
			}
		}
		return name;
	}
	
	/*
	 * getNameUnnamed
	 */
	protected String getNameUnnamed(int parentScopes) {
		// Returns the full member part for an unnamed node whose suffix
		// exceeds parentScopes, else an empty string

		String check = "";

		if (nodeUnnamedSuffix > parentScopes)
		{
			check =
				" { " +
				buildMemberPart(nodeUnnamedSuffix) +
				"}";
			nodeUnnamedSuffix = 0;
		}

		return check;
	}

	/*
	 * toPML
	 */
	public void toPML(ElementImpl parent,
			  String scopeName,
			  PMLTree tree)
	{
		if (nodeElem == null)
		{
			return;
		}
		if (nodeName != null)
		{
			nodeElem.setAttribute("name", nodeName);
		}
		// Call unique P-Method last
		super.toPML(parent, scopeName, tree);
	}

}
