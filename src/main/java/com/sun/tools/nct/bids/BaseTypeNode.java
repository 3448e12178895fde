/*
 * Wraps a base-type DIE, reading its bit offset, bit size, byte size, encoding and alignment. A
 * second constructor builds a synthetic void type at offset 0. debugPrintAttrs names the encoding.
 * toPML maps the encoding to a kind element plus category and signed attributes, and treats a
 * zero-size int as void.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.xerces.dom.ElementImpl;

public final class BaseTypeNode extends NamedNode
{
    private String nodeBitOffset;
    private String nodeBitSize;
    private String nodeEncoding;
    private String nodeAlignment;

    public BaseTypeNode(PMLTree tree, long dieOffset)
    {
        super(tree, dieOffset);
        try
        {
            // An IOException stops the remaining reads, so the fields after the failing one stay
            // null.
            nodeBitOffset = DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, dieOffset, DWARF_H.DW_AT_bit_offset);
            nodeBitSize = DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, dieOffset, DWARF_H.DW_AT_bit_size);
            nodeByteSize = DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, dieOffset, DWARF_H.DW_AT_byte_size);
            nodeEncoding = DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, dieOffset, 62);
            nodeAlignment = DwarfNode.Dwarf_read_constant_attribute(tree.dwptr, dieOffset, 8706);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads no DWARF. Registers at key 0 a node with tag 36, encoding 5, byte size "0" and name
     * void. In toPML, encoding 5 first gives int and signed, and then the zero byte size turns it
     * into void.
     */
    public BaseTypeNode(PMLTree tree)
    {
        nodeOffset = 0L;
        nodeTag = 36;
        nodeEncoding = Integer.toString(5);
        nodeByteSize = Integer.toString(0);
        nodeName = "void";
        tree.set(nodeOffset, this);
    }

    public void debugPrintNode(PrintStream out, String indent)
    {
        out.println(indent + "BaseType");
        debugPrintAttrs(out, indent + DwarfNode.addIdent);
    }

    protected void debugPrintAttrs(PrintStream out, String indent)
    {
        if(nodeEncoding != null)
        {
            switch(Integer.parseInt(nodeEncoding))
            {
            case 1:
                out.println(indent + "Encoding = Address");
                break;

            case 2:
                out.println(indent + "Encoding = Boolean");
                break;

            case 3:
                out.println(indent + "Encoding = ComplexFloat");
                break;

            case 4:
                out.println(indent + "Encoding = Float");
                break;

            case 5:
                out.println(indent + "Encoding = Signed");
                break;

            case 6:
                out.println(indent + "Encoding = SignedChar");
                break;

            case 7:
                out.println(indent + "Encoding = Unsigned");
                break;

            case 8:
                out.println(indent + "Encoding = UnsignedChar");
                break;

            default:
                out.println(indent + "Encoding = XXX Unknown XXX");
                break;
            }
        }
        if(nodeBitOffset != null)
            out.println(indent + "BitOffset = " + nodeBitOffset);
        if(nodeBitSize != null)
            out.println(indent + "BitSize = " + nodeBitSize);
        if(nodeByteSize != null)
            out.println(indent + "ByteSize = " + nodeByteSize);
        if(nodeAlignment != null)
            out.println(indent + "Alignment = " + nodeAlignment);
        super.debugPrintAttrs(out, indent);
    }

    /**
     * Needs nodeEncoding to be set. Returns true only for encoding 2, the value toPML also maps to
     * the boolean category.
     */
    protected boolean isBoolean()
    {
        if(Integer.parseInt(nodeEncoding.toString ()) == 2)
            return true;
        else
            return false;
    }

    public void toPML(org.apache.xerces.dom.ElementImpl parent, String refid, PMLTree tree)
    {
        // The wrapper gets no kind names here; the kind element is appended to it as a child
        // below.
        nodeElem = DwarfSupport.BuildTypedef(null, null, tree);
        nodeElem.setAttribute("typeID", getId());
        String kind = null;
        String category = null;
        String signed = null;
        if(nodeEncoding != null)
        {
            // Encodings 5 and 6, and likewise 7 and 8, produce the same element and differ only in
            // the signed flag. Values outside 1 to 8 become unknown.
            switch(Integer.parseInt(nodeEncoding))
            {
            case 1:
                kind = "addr";
                category = "addr";
                break;

            case 2:
                kind = "int";
                category = "boolean";
                break;

            case 3:
                kind = "complex";
                category = "complex";
                break;

            case 4:
                kind = "real";
                category = "real";
                break;

            case 5:
            case 6:
                kind = "int";
                category = "int";
                signed = "true";
                break;

            case 7:
            case 8:
                kind = "int";
                category = "int";
                signed = "false";
                break;

            default:
                kind = "unknown";
                category = "unknown";
                break;
            }
        }
        // A zero byte size in the int category means void. For the synthetic node (encoding 5,
        // size "0"), kind and category become void and the signed attribute is dropped.
        if(nodeByteSize != null && nodeByteSize.compareTo("0") == 0 && category.compareTo("int") == 0)
        {
            kind = "void";
            category = "void";
            signed = null;
        }
        org.apache.xerces.dom.ElementImpl kindElem = new ElementImpl(tree.doc, kind);
        nodeElem.appendChild(kindElem);
        nodeElem.setAttribute("category", category);
        if(signed != null)
            kindElem.setAttribute("signed", signed);
        // The byte size goes on both the kind element and the wrapper element.
        if(nodeByteSize != null)
        {
            kindElem.setAttribute("byteSize", nodeByteSize);
            nodeElem.setAttribute("byteSize", nodeByteSize);
        }
        if(nodeAlignment != null)
            nodeElem.setAttribute("pack", nodeAlignment);
        super.toPML(parent, refid, tree);
    }
}
