/*
 * Models an array type whose subrange children give its dimensions. Once the children are read, an
 * array with several subranges is split into a chain of one-dimension nodes: each node refers to
 * the next, and the last refers to the element type. Mangled names append each bound in brackets.
 * The byte size is element size times each dimension's length. toPML writes the subranges inside
 * the array element.
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.ListIterator;

public final class ArrayTypeNode extends CTRNode
{

    public ArrayTypeNode(PMLTree tree, long dieOffset)
    {
        super(tree, dieOffset);
    }

    /**
     * Builds the next dimension of source at source's offset plus one. The element type is moved
     * under this node: its referer becomes this node, source's type reference now points here, and
     * source is recorded as this node's referer. The node is inserted into the parent's child list
     * right after source.
     */
    private ArrayTypeNode(PMLTree tree, ArrayTypeNode source)
    {
        nodeOffset = source.nodeOffset + 1L;
        tree.set(nodeOffset, this);
        nodeDeclLine = source.nodeDeclLine;
        nodeDeclFile = source.nodeDeclFile;
        nodeAccess = source.nodeAccess;
        nodeDeclaration = source.nodeDeclaration;
        nodeAlignment = source.nodeAlignment;
        nodeTypeRef = source.nodeTypeRef;
        nodeTypeRef.updateReferer(source, this);
        source.updateRef(nodeTypeRef, this);
        addReferer(source);
        nodeChildren = new LinkedList();
        DwarfNode parent = source.nodeParent;
        nodeParent = parent;
        parent.nodeChildren.add(parent.nodeChildren.indexOf(source) + 1, this);
    }

    /**
     * With more than one subrange, moves every subrange after the first to a new inner node and
     * recurses. For a[2][3], the outer node keeps [2] and refers to a node holding [3], which
     * refers to the element type.
     */
    private void handleMultiDim(PMLTree tree)
    {
        if(nodeChildren != null && nodeChildren.size() > 1)
        {
            ArrayTypeNode rest = new ArrayTypeNode(tree, this);
            ListIterator childIt = nodeChildren.listIterator(1);
            for(; childIt.hasNext(); childIt.remove())
            {
                DwarfNode child = (DwarfNode)childIt.next();
                rest.nodeChildren.add(child);
                child.nodeParent = rest;
            }

            rest.handleMultiDim(tree);
        }
    }

    /**
     * The split must run after the subranges are read, because it moves them.
     */
    protected void readChildren(PMLTree tree, long dieOffset)
    {
        super.readChildren(tree, dieOffset);
        handleMultiDim(tree);
    }

    public void debugPrintNode(PrintStream out, String indent)
    {
        out.println(indent + "ArrayType");
        debugPrintAttrs(out, indent + DwarfNode.addIdent);
    }

    protected String getMangledName(int i)
    {
        String mangledName = getTypeRefMangledName(i);
        if(nodeChildren != null)
        {
            for(ListIterator childIt = nodeChildren.listIterator(0); childIt.hasNext();)
            {
                SubrangeTypeNode subrange = (SubrangeTypeNode)childIt.next();
                mangledName = mangledName + "[" + subrange.getBounds() + "]";
            }

        } else
        {
            mangledName = mangledName + "[]";
        }
        String scopePrefix = nodeParent.getScopePrefix(i);
        if(scopePrefix != null && scopePrefix.compareTo("") != 0)
            mangledName = scopePrefix + "(" + mangledName + ")";
        return mangledName;
    }

    /**
     * Multiplies the element size by upper minus lower plus one for each subrange, with the lower
     * bound defaulting to 0. For example, element size 4 with bounds 0..9 gives 40. Returns null
     * when the size is zero or unknown.
     */
    protected String calculateByteSize()
    {
        String elementByteSize = nodeTypeRef.getByteSize();
        long byteSize = 0L;
        if(elementByteSize != null)
            byteSize = Long.parseLong(elementByteSize);
        if(nodeChildren != null)
        {
            for(ListIterator childIt = nodeChildren.listIterator(0); childIt.hasNext();)
            {
                SubrangeTypeNode subrange = (SubrangeTypeNode)childIt.next();
                long lowerBound = subrange.nodeLowerBound == null ? 0L : Long.parseLong(subrange.nodeLowerBound);
                if(subrange.nodeUpperBound == null)
                {
                    // An unbounded dimension makes the total unknown, so the partial product is
                    // discarded.
                    byteSize = 0L;
                    break;
                }
                byteSize *= (Long.parseLong(subrange.nodeUpperBound) - lowerBound) + 1L;
            }

        } else
        {
            byteSize = 0L;
        }
        if(byteSize == 0L)
            return null;
        else
            return Long.toString(byteSize);
    }

    public void toPML(org.apache.xerces.dom.ElementImpl parent, String refid, PMLTree tree)
    {
        // The size is computed only when DWARF supplied none.
        if(nodeByteSize == null)
            nodeByteSize = calculateByteSize();
        nodeElem = DwarfSupport.BuildTypedef("array", "array", tree);
        org.apache.xerces.dom.ElementImpl typeElem = (org.apache.xerces.dom.ElementImpl)nodeElem.getFirstChild();
        super.toPML(parent, refid, tree);
        if(nodeChildren != null)
        {
            for(ListIterator childIt = nodeChildren.listIterator(0); childIt.hasNext(); ((DwarfNode)childIt.next()).toPML(typeElem, null, tree));
        }
    }
}
