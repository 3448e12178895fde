/*
 * Models one variable entry of the debug-info tree and turns it into a PML element. The
 * constructor reads the constant value, the declaration and external flags, and the type and
 * specification references through ptr.dwptr. A missing type falls back to the tree's shared void
 * node, so nodeTypeRef is set from construction until delete(). updateRef and delete keep the
 * referer lists in step when nodes are replaced or removed. handleSpecification and mergeNodes
 * move declaration data between related nodes before toPML decides whether to emit a static
 * member, a variable or nothing.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public class VariableNode extends ANode {

	// Node specific attributes
	private String nodeValue;			// Dwarf Attribute DW_AT_const_value
	private String nodeDeclaration;		// Dwarf Attribute DW_AT_declaration
	private String nodeExternal;			// Dwarf Attribute DW_AT_external
	private DwarfNode nodeTypeRef;		// Dwarf Attribute DW_AT_type
	private DwarfNode nodeSpecification;	// Dwarf Attribute DW_AT_specification

	// Constructor

	public VariableNode ( PMLTree ptr, long offset ) {

		super(ptr,offset);

		try {
			// If a read throws IOException, this and every later field stay null; the trace is
			// printed and construction goes on to the void fallback.
			nodeValue = Dwarf_read_bcs_attribute ( ptr.dwptr, offset, DW_AT_const_value );
			nodeDeclaration = Dwarf_read_flag_attribute ( ptr.dwptr, offset, DW_AT_declaration );
			nodeExternal = Dwarf_read_flag_attribute ( ptr.dwptr , offset, DW_AT_external );
			nodeTypeRef = buildRef ( ptr, offset, DW_AT_type );
			nodeSpecification = buildRef ( ptr, offset, DW_AT_specification );
		} catch (IOException e) {
                     e.printStackTrace();
		}

		// If a Variable has no type reference, we use "void"
		if (nodeTypeRef==null) {
			// Registering as a referer of the void node keeps the later deleteReferer call in
			// delete() matched with an addReferer.
			nodeTypeRef = ptr.voidNode;
			ptr.voidNode.addReferer(this);
		}
	}

	// This DwarfNode debugging routines
	public void debugPrintNode ( PrintStream ps, String indent ) {
		ps.println(indent + "Variable");
		debugPrintAttrs(ps,indent+addIdent);
	}

	public void debugPrintAttrs ( PrintStream ps, String indent ) {
		if (nodeValue!=null) ps.println(indent + "ConstValue = " + nodeValue);
		if (nodeDeclaration!=null) ps.println(indent + "Declarartion = " + nodeDeclaration);
		if (nodeExternal!=null) ps.println(indent + "External = " + nodeExternal);
		// We use Class Void for a missing type ref
		ps.println(indent + "TypeRef = " + nodeTypeRef.nodeOffset);
		if (nodeSpecification!=null) {
			ps.println(indent + "Specification = " + nodeSpecification.nodeOffset);
		}

		// Print Base Class attrs
		super.debugPrintAttrs(ps,indent);
	}

	// Update References 
	protected void updateRef ( DwarfNode oldnode, DwarfNode newnode ) {

		// nodeTypeRef
		if (nodeTypeRef==oldnode) nodeTypeRef = newnode;

		// nodeSpecification
		if (nodeSpecification==oldnode) {
			// The referer registration moves from the old node to the new one, so the
			// specification's referer list matches the field.
			oldnode.deleteReferer(this);
			nodeSpecification = newnode;
			newnode.addReferer(this);
		}

		super.updateRef(oldnode,newnode);
	}

	// Compute mangled names
	protected String getMangledName ( int mode ) {

		// We use name and scope
		return ("variable " + nodeParent.getScopePrefix(mode) + nodeName);
	}

	protected String getMemberName ( int mode ) {

		// Same as the mangled name
		return getMangledName(mode);
	}

	// This is an override function that we use to move information from
	// the definition to the specification nodes for a variable.
	// So the specification nodes contain everything needed 
	// to create the final PML object
	protected DwarfNode handleSpecification() {

		// Cast to VariableNode pointer
		VariableNode spec = (VariableNode)nodeSpecification;
		// Returning null tells the caller there is no specification to fold this definition into.
		if (spec == null) return null;

		// Move declaration flag, line and file to the specification
		spec.nodeDeclaration = nodeDeclaration;
		// The specification takes this definition's declaration flag, line and file, overwriting
		// its own, so it holds what the final PML object needs.
		spec.nodeDeclLine = nodeDeclLine;
		spec.nodeDeclFile = nodeDeclFile;

		return spec;
	}

	// Override base class delete function to remove type reference
	public DwarfNode delete() {
		// Unregisters from the type before the base delete runs, so the type no longer lists this
		// node as a referer.
		nodeTypeRef.deleteReferer(this);
		nodeTypeRef = null;
		return super.delete();
	}

	// We override the base class method here for the special
	// case of "declaration" defined variables
	public void mergeNodes ( DwarfNode mnode ) {

		// Cast to VariableNode
		VariableNode vnode = (VariableNode)mnode;

		// If I am a declaration, and if the merge node is not, then
		// I need to consider myself no longer a true declaration
		if ((nodeDeclaration!=null) && (nodeDeclaration.compareTo("true")==0)) {
			// Example: this node is "true" and the merged node is "false" or null, so the flag
			// becomes null and toPML no longer skips it; if both are "true" it stays a
			// declaration.
			if ((vnode.nodeDeclaration==null) || 
			    (vnode.nodeDeclaration.compareTo("true")!=0)) {
				nodeDeclaration = null;
			}	
		}

		// We merge as before
		super.mergeNodes(vnode);
	}

	// Convert this node and sub-tree to PML blocks
	public void toPML ( ElementImpl domroot, String indent, PMLTree ptr ) {

		// Static data members of a CSU parent are emitted whatever their external and declaration
		// flags say.
		if (nodeParent.isCSU()) {
			nodeElem = new ElementImpl (ptr.doc,"member");
			nodeElem.setAttribute("static", "true");
			nodeElem.setAttribute("memberID", getId());
		}
		else if ((nodeExternal==null) || (nodeExternal.compareTo("false")==0)) {
			// A non-external variable, with the flag missing or "false", produces no element.
			return;
		}
		else if ((nodeDeclaration!=null) && (nodeDeclaration.compareTo("true")==0)) {
			// A pure declaration produces no element; after a merge with a definition the flag is
			// null and this branch is skipped.
			return;
		}
		else {
			nodeElem = new ElementImpl (ptr.doc,"variable");
			nodeElem.setAttribute("variableID", getId());
		}
		// The typeRef attribute can always be set, since a missing type was replaced by the void
		// node.
		nodeElem.setAttribute("typeRef", nodeTypeRef.getId());
		super.toPML(domroot,indent,ptr);
	}

}
