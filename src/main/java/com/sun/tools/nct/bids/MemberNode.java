/*
 * Models a data member read from a DWARF entry: bit offset and size, byte size, location,
 * declaration flag and type link. A missing type is replaced by the tree's void node, so the type
 * link is non-null after construction; debugPrintAttrs, delete and toPML rely on that. toPML skips
 * members named _vb.* or _vptr.*, fills in the byte size from the type when absent, and converts
 * bit offsets for little-endian targets. It then writes a member element that refers to the type
 * by id. getMangledName gives unnamed members a name built from their bit position.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.xerces.dom.ElementImpl;

public class MemberNode extends ANode
{

    /* private String variables set in constructor */
	private String nodeBitOffset;
	private String nodeBitSize;
	private String nodeLocation;
	private String nodeDeclaration;

    /* private DwarfNode variables set in constructor */
	private DwarfNode nodeTypeRef;

    /*
     * Constructor
     */
    public MemberNode(final PMLTree tree, final long offset)
    {
        super(tree, offset);
        // An IOException leaves the remaining attributes null, including nodeTypeRef, which the
        // fallback below then covers.
        try {
			nodeBitOffset = 
				DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, 
														offset,
														DWARF_H.DW_AT_bit_offset);
			nodeBitSize = 
				DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, 
														offset,
														DWARF_H.DW_AT_bit_size);
            nodeByteSize = 
                DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, 
                                                        offset, 
                                                        DWARF_H.DW_AT_byte_size);
			nodeLocation = 
				DwarfNode.Dwarf_read_loclist_attribute(tree.dwptr, 
													   offset,
													   DWARF_H.DW_AT_data_member_location);
			nodeDeclaration = 
				DwarfNode.Dwarf_read_flag_attribute(tree.dwptr, 
													offset,
													DWARF_H.DW_AT_declaration);
            nodeTypeRef = buildRef(tree, offset, DWARF_H.DW_AT_type);
        } catch (IOException e) {
			e.printStackTrace();
		}

		if (nodeTypeRef == null)
		{
			nodeTypeRef = tree.voidNode;
			// Registers as a referer of the shared void node, so delete can deregister this member
			// like any other type target.
			tree.voidNode.addReferer(this);
		}
    }

    /*
     * debugPrintNode : P-Method
     */
    public void debugPrintNode(PrintStream out, String offset)
    {
        out.println(offset + "Member");
        debugPrintAttrs(out, offset + DwarfNode.addIdent);
    }

    /*
     * debugPrintAttrs
     */
    public void debugPrintAttrs(PrintStream out, String offset)
    {
		if (nodeBitOffset != null)
		{
			out.println(offset + "BitOffset = " + nodeBitOffset);
		}
		if (nodeBitSize != null)
		{
			out.println(offset + "BitSize = " + nodeBitSize);
		}
		if (nodeByteSize != null)
		{
			out.println(offset + "ByteSize = " + nodeByteSize);
		}
        out.println(offset + "Location = " + nodeLocation);
		if (nodeDeclaration != null)
		{
			out.println(offset + "Declarartion = " + nodeDeclaration);
		}
        out.println(offset + "TypeRef = " + nodeTypeRef.nodeOffset);

        // Call unique P-Method last
        super.debugPrintAttrs(out, offset);
    }

    /*
     * updateRef
     */
    protected void updateRef(DwarfNode oldNode, DwarfNode newNode)
    {
        if (nodeTypeRef == oldNode)
        {
            nodeTypeRef = newNode;
        }
        super.updateRef(oldNode, newNode);
    }

	protected String getMangledName(int minScopes)
	{
		String mangledName;
		String prefix = "member ";

		if (nodeName != null)
		{
			mangledName = prefix + nodeName;
		}
		else
		{
			// The location in bytes times eight, plus the bit offset, gives a bit position.
			// Example: location "4" and bit offset "3" yield "member unnamed35". With no location
			// the base is 0.
			long offset = (nodeLocation != null) ? Long.parseLong(nodeLocation) * 8 : 0;
			if (nodeBitOffset != null)
			{
				offset += Long.parseLong(nodeBitOffset);
			}
			mangledName = prefix + "unnamed" + offset;
		}

		return mangledName;
	}
	
	protected String getMemberName(int minScopes)
	{
		return getMangledName(minScopes);
	}

	/*
	 * delete
	 */
	public DwarfNode delete() {

		// Unconditional, because the constructor sets a type link in every case.
		nodeTypeRef.deleteReferer(this);
		nodeTypeRef = null;

		return super.delete();
	}

    /*
     * toPML : P-Method
     */
    public void toPML(ElementImpl parent,
						 String scopeName,
						 PMLTree tree)
    {
		if (nodeName != null)
		{
			try {
				// Members whose names start with _vb. or _vptr. produce no element at all.
				if (Pattern.matches("^_v(b|ptr)[.].*$", nodeName))
				{
					return;
				}
			}
			catch (PatternSyntaxException e) {}
		}

		// Filled from the type first, because the little-endian conversion below needs the byte
		// size; the field itself is overwritten.
		if (nodeByteSize == null) {
			nodeByteSize = nodeTypeRef.getByteSize();
		}

		// DWARF bit offsets count from the most significant bit of the storage unit, and on
		// little-endian targets this rewrites them to count from the least significant bit.
		// Example: byte size 4 (32 bits), bit size 5 and bit offset 3 give 32 - 5 - 3 = 24. The
		// result replaces nodeBitOffset, so the converted value is what gets emitted.
		if ((nodeBitSize != null) && tree.isLittleEndian())
		{
			long bitSize = Long.parseLong(nodeBitSize);
			long bitOffset = 0;
			long byteBits = 0;
			if (nodeBitOffset != null)
				bitOffset = Long.parseLong(nodeBitOffset);
			if (nodeByteSize != null)
				byteBits = Long.parseLong(nodeByteSize) * 8;
			nodeBitOffset = Long.toString(byteBits - bitSize - bitOffset);
		}

        nodeElem = new ElementImpl(tree.doc, "member");

        // Set process-specific attributes
        // required
        nodeElem.setAttribute("memberID", getId());

		// optional
		if (nodeBitOffset != null)
		{
			nodeElem.setAttribute("bitOffset", nodeBitOffset);
		}
		if (nodeBitSize != null)
		{
			nodeElem.setAttribute("bitSize", nodeBitSize);
		}
		if (nodeByteSize != null)
		{
			nodeElem.setAttribute("byteSize", nodeByteSize);
		}
        if (nodeLocation != null)
        {
            nodeElem.setAttribute("byteOffset", nodeLocation);
        }

        nodeElem.setAttribute("typeRef", nodeTypeRef.getId());

        // Call unique P-Method last
        super.toPML(parent, scopeName, tree);
    }

}
