package com.sun.tools.nct.bids;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.ListIterator;

public final class ArrayTypeNode extends CTRNode
{

    public ArrayTypeNode(PMLTree pmltree, long l)
    {
        super(pmltree, l);
    }

    private ArrayTypeNode(PMLTree pmltree, ArrayTypeNode arraytypenode1)
    {
        nodeOffset = arraytypenode1.nodeOffset + 1L;
        pmltree.set(nodeOffset, this);
        nodeDeclLine = arraytypenode1.nodeDeclLine;
        nodeDeclFile = arraytypenode1.nodeDeclFile;
        nodeAccess = arraytypenode1.nodeAccess;
        nodeDeclaration = arraytypenode1.nodeDeclaration;
        nodeAlignment = arraytypenode1.nodeAlignment;
        nodeTypeRef = arraytypenode1.nodeTypeRef;
        nodeTypeRef.updateReferer(arraytypenode1, this);
        arraytypenode1.updateRef(nodeTypeRef, this);
        addReferer(arraytypenode1);
        nodeChildren = new LinkedList();
        DwarfNode dwarfnode = arraytypenode1.nodeParent;
        nodeParent = dwarfnode;
        dwarfnode.nodeChildren.add(dwarfnode.nodeChildren.indexOf(arraytypenode1) + 1, this);
    }

    private void handleMultiDim(PMLTree pmltree)
    {
        if(nodeChildren != null && nodeChildren.size() > 1)
        {
            ArrayTypeNode arraytypenode = new ArrayTypeNode(pmltree, this);
            ListIterator listiterator = nodeChildren.listIterator(1);
            for(; listiterator.hasNext(); listiterator.remove())
            {
                DwarfNode dwarfnode = (DwarfNode)listiterator.next();
                arraytypenode.nodeChildren.add(dwarfnode);
                dwarfnode.nodeParent = arraytypenode;
            }

            arraytypenode.handleMultiDim(pmltree);
        }
    }

    protected void readChildren(PMLTree pmltree, long l)
    {
        super.readChildren(pmltree, l);
        handleMultiDim(pmltree);
    }

    public void debugPrintNode(PrintStream printstream, String s)
    {
        printstream.println(s + "ArrayType");
        debugPrintAttrs(printstream, s + DwarfNode.addIdent);
    }

    protected String getMangledName(int i)
    {
        String s = getTypeRefMangledName(i);
        if(nodeChildren != null)
        {
            for(ListIterator listiterator = nodeChildren.listIterator(0); listiterator.hasNext();)
            {
                SubrangeTypeNode subrangetypenode = (SubrangeTypeNode)listiterator.next();
                s = s + "[" + subrangetypenode.getBounds() + "]";
            }

        } else
        {
            s = s + "[]";
        }
        String s1 = nodeParent.getScopePrefix(i);
        if(s1 != null && s1.compareTo("") != 0)
            s = s1 + "(" + s + ")";
        return s;
    }

    protected String calculateByteSize()
    {
        String s = nodeTypeRef.getByteSize();
        long l = 0L;
        if(s != null)
            l = Long.parseLong(s);
        if(nodeChildren != null)
        {
            for(ListIterator listiterator = nodeChildren.listIterator(0); listiterator.hasNext();)
            {
                SubrangeTypeNode subrangetypenode = (SubrangeTypeNode)listiterator.next();
                long l1 = subrangetypenode.nodeLowerBound == null ? 0L : Long.parseLong(subrangetypenode.nodeLowerBound);
                if(subrangetypenode.nodeUpperBound == null)
                {
                    l = 0L;
                    break;
                }
                l *= (Long.parseLong(subrangetypenode.nodeUpperBound) - l1) + 1L;
            }

        } else
        {
            l = 0L;
        }
        if(l == 0L)
            return null;
        else
            return Long.toString(l);
    }

    public void toPML(org.apache.xerces.dom.ElementImpl elementimpl, String s, PMLTree pmltree)
    {
        if(nodeByteSize == null)
            nodeByteSize = calculateByteSize();
        nodeElem = DwarfSupport.BuildTypedef("array", "array", pmltree);
        org.apache.xerces.dom.ElementImpl elementimpl1 = (org.apache.xerces.dom.ElementImpl)nodeElem.getFirstChild();
        super.toPML(elementimpl, s, pmltree);
        if(nodeChildren != null)
        {
            for(ListIterator listiterator = nodeChildren.listIterator(0); listiterator.hasNext(); ((DwarfNode)listiterator.next()).toPML(elementimpl1, null, pmltree));
        }
    }
}
