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

    public BaseTypeNode(PMLTree pmltree, long l)
    {
        super(pmltree, l);
        try
        {
            nodeBitOffset = DwarfNode.Dwarf_read_constant_attribute(pmltree.dwptr, l, 12);
            nodeBitSize = DwarfNode.Dwarf_read_constant_attribute(pmltree.dwptr, l, 13);
            nodeByteSize = DwarfNode.Dwarf_read_constant_attribute(pmltree.dwptr, l, 11);
            nodeEncoding = DwarfNode.Dwarf_read_constant_attribute(pmltree.dwptr, l, 62);
            nodeAlignment = DwarfNode.Dwarf_read_constant_attribute(pmltree.dwptr, l, 8706);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    public BaseTypeNode(PMLTree pmltree)
    {
        nodeOffset = 0L;
        nodeTag = 36;
        nodeEncoding = Integer.toString(5);
        nodeByteSize = Integer.toString(0);
        nodeName = "void";
        pmltree.set(nodeOffset, this);
    }

    public void debugPrintNode(PrintStream printstream, String s)
    {
        printstream.println(s + "BaseType");
        debugPrintAttrs(printstream, s + DwarfNode.addIdent);
    }

    protected void debugPrintAttrs(PrintStream printstream, String s)
    {
        if(nodeEncoding != null)
        {
            switch(Integer.parseInt(nodeEncoding.toString ()))
            {
            case 1:
                printstream.println(s + "Encoding = Address");
                break;

            case 2:
                printstream.println(s + "Encoding = Boolean");
                break;

            case 3:
                printstream.println(s + "Encoding = ComplexFloat");
                break;

            case 4:
                printstream.println(s + "Encoding = Float");
                break;

            case 5:
                printstream.println(s + "Encoding = Signed");
                break;

            case 6:
                printstream.println(s + "Encoding = SignedChar");
                break;

            case 7:
                printstream.println(s + "Encoding = Unsigned");
                break;

            case 8:
                printstream.println(s + "Encoding = UnsignedChar");
                break;

            default:
                printstream.println(s + "Encoding = XXX Unknown XXX");
                break;
            }
        }
        if(nodeBitOffset != null)
            printstream.println(s + "BitOffset = " + nodeBitOffset);
        if(nodeBitSize != null)
            printstream.println(s + "BitSize = " + nodeBitSize);
        if(nodeByteSize != null)
            printstream.println(s + "ByteSize = " + nodeByteSize);
        if(nodeAlignment != null)
            printstream.println(s + "Alignment = " + nodeAlignment);
        super.debugPrintAttrs(printstream, s);
    }

    protected boolean isBoolean()
    {
        if(Integer.parseInt(nodeEncoding.toString ()) == 2)
            return true;
        else
            return false;
    }

    public void toPML(org.apache.xerces.dom.ElementImpl elementimpl, String s, PMLTree pmltree)
    {
        nodeElem = DwarfSupport.BuildTypedef(null, null, pmltree);
        nodeElem.setAttribute("typeID", getId());
        String s1 = null;
        String s2 = null;
        String s3 = null;
        if(nodeEncoding != null)
        {
            switch(Integer.parseInt(nodeEncoding.toString ()))
            {
            case 1:
                s1 = "addr";
                s2 = "addr";
                break;

            case 2:
                s1 = "int";
                s2 = "boolean";
                break;

            case 3:
                s1 = "complex";
                s2 = "complex";
                break;

            case 4:
                s1 = "real";
                s2 = "real";
                break;

            case 5:
            case 6:
                s1 = "int";
                s2 = "int";
                s3 = "true";
                break;

            case 7:
            case 8:
                s1 = "int";
                s2 = "int";
                s3 = "false";
                break;

            default:
                s1 = "unknown";
                s2 = "unknown";
                break;
            }
        }
        if(nodeByteSize != null && nodeByteSize.compareTo("0") == 0 && s2.compareTo("int") == 0)
        {
            s1 = "void";
            s2 = "void";
            s3 = null;
        }
        org.apache.xerces.dom.ElementImpl elementimpl1 = new ElementImpl(pmltree.doc, s1);
        nodeElem.appendChild(elementimpl1);
        nodeElem.setAttribute("category", s2);
        if(s3 != null)
            elementimpl1.setAttribute("signed", s3);
        if(nodeByteSize != null)
        {
            elementimpl1.setAttribute("byteSize", nodeByteSize);
            nodeElem.setAttribute("byteSize", nodeByteSize);
        }
        if(nodeAlignment != null)
            nodeElem.setAttribute("pack", nodeAlignment);
        super.toPML(elementimpl, s, pmltree);
    }
}
