package com.sun.tools.nct.bids;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;

import org.apache.xerces.dom.ElementImpl;

class CSUNode extends CTNode
{
    public String nodeLanguage;
    Hashtable nodeHashTable;
    DwarfNode nodeTemplateRef;

    protected CSUNode(PMLTree pmltree, long l)
    {
        super(pmltree, l);
        nodeTemplateRef = buildRef(pmltree, l, 8705);
    }

    public void debugPrintAttrs(PrintStream printstream, String s)
    {
        if(nodeTemplateRef != null)
            printstream.println(s + "TemplateRef = " + nodeTemplateRef.nodeOffset);
        super.debugPrintAttrs(printstream, s);
    }

    protected void updateRef(DwarfNode dwarfnode, DwarfNode dwarfnode1)
    {
        if(nodeTemplateRef == dwarfnode)
            nodeTemplateRef = dwarfnode1;
        super.updateRef(dwarfnode, dwarfnode1);
    }

    public void mergeNodes(DwarfNode dwarfnode)
    {
        CSUNode csunode = (CSUNode)dwarfnode;
        LinkedList linkedlist = new LinkedList();
        LinkedList linkedlist1 = new LinkedList();
        if(nodeHashTable == null)
        {
            nodeHashTable = new Hashtable(63);
            if(nodeChildren != null)
            {
                for(ListIterator listiterator = nodeChildren.listIterator(0); listiterator.hasNext();)
                {
                    DwarfNode dwarfnode2 = (DwarfNode)listiterator.next();
                    if(dwarfnode2.nodeTag != 47 && dwarfnode2.nodeTag != 48)
                        nodeHashTable.put(dwarfnode2.getMangledName(0), dwarfnode2);
                }

            }
        }
        if(nodeDeclaration != null && nodeDeclaration.compareTo("true") == 0 && (csunode.nodeDeclaration == null || csunode.nodeDeclaration.compareTo("true") != 0))
        {
            nodeDeclaration = null;
            nodeTag = csunode.nodeTag;
            nodeDeclLine = csunode.nodeDeclLine;
            nodeDeclFile = csunode.nodeDeclFile;
            nodeAccess = csunode.nodeAccess;
            nodeByteSize = csunode.nodeByteSize;
            nodeAlignment = csunode.nodeAlignment;
            if(nodeTemplateRef == null && csunode.nodeTemplateRef != null)
            {
                csunode.nodeTemplateRef.updateReferer(csunode, this);
                nodeTemplateRef = csunode.nodeTemplateRef;
                csunode.nodeTemplateRef = null;
            }
            if(csunode.nodeChildren != null)
            {
                if(nodeChildren == null)
                    nodeChildren = new LinkedList();
                LinkedList linkedlist2 = nodeChildren;
                ListIterator listiterator2 = linkedlist2.listIterator(0);
                nodeChildren = new LinkedList();
                ListIterator listiterator3 = csunode.nodeChildren.listIterator(0);
                while(listiterator3.hasNext())
                {
                    DwarfNode dwarfnode4 = (DwarfNode)listiterator3.next();
                    if(dwarfnode4.nodeTag != 47 && dwarfnode4.nodeTag != 48)
                    {
                        listiterator3.remove();
                        String s1 = dwarfnode4.getMangledName(0);
                        DwarfNode dwarfnode5 = (DwarfNode)nodeHashTable.get(s1);
                        if(dwarfnode5 != null)
                        {
                            int j = linkedlist2.indexOf(dwarfnode5);
                            if(j >= 0)
                            {
                                int k = listiterator2.nextIndex();
                                linkedlist2.remove(j);
                                listiterator2 = linkedlist2.listIterator(j < k ? k - 1 : k);
                            }
                            nodeChildren.add(dwarfnode5);
                            dwarfnode5.mergeNodes(dwarfnode4);
                            DwarfNode dwarfnode6 = dwarfnode4.delete();
                            if(dwarfnode6 != null)
                                linkedlist.add(dwarfnode6);
                        } else
                        {
                            dwarfnode4.nodeParent = this;
                            nodeChildren.add(dwarfnode4);
                            nodeHashTable.put(s1, dwarfnode4);
                        }
                    } else
                    if(listiterator2.hasNext())
                    {
                        // template parameters are matched by position
                        DwarfNode dwarfnode5 = (DwarfNode)listiterator2.next();
                        if(dwarfnode5.getMangledName(0).compareTo(dwarfnode4.getMangledName(0)) == 0)
                        {
                            listiterator2.remove();
                            nodeChildren.add(dwarfnode5);
                            dwarfnode5.mergeNodes(dwarfnode4);
                            linkedlist1.add(dwarfnode4);
                        }
                    }
                }
                if(linkedlist2.size() > 0)
                    nodeChildren.addAll(linkedlist2);
            }
        } else
        if((csunode.nodeDeclaration == null || csunode.nodeDeclaration.compareTo("true") != 0) && csunode.nodeChildren != null)
        {
            if(nodeChildren == null)
                nodeChildren = new LinkedList();
            for(ListIterator listiterator1 = csunode.nodeChildren.listIterator(0); listiterator1.hasNext();)
            {
                DwarfNode dwarfnode1 = (DwarfNode)listiterator1.next();
                if(dwarfnode1.nodeTag == 47 || dwarfnode1.nodeTag == 48)
                {
                    linkedlist1.add(dwarfnode1);
                } else
                {
                    listiterator1.remove();
                    String s2 = dwarfnode1.getMangledName(0);
                    DwarfNode dwarfnode3 = (DwarfNode)nodeHashTable.get(s2);
                    if(dwarfnode3 != null)
                    {
                        dwarfnode3.mergeNodes(dwarfnode1);
                        DwarfNode dwarfnode7 = dwarfnode1.delete();
                        if(dwarfnode7 != null)
                            linkedlist.add(dwarfnode7);
                    } else
                    {
                        dwarfnode1.nodeParent = this;
                        nodeChildren.add(dwarfnode1);
                        nodeHashTable.put(s2, dwarfnode1);
                    }
                }
            }

        }
        for(ListIterator listiterator4 = linkedlist1.listIterator(0); listiterator4.hasNext();)
        {
            DwarfNode dwarfnode9 = (DwarfNode)listiterator4.next();
            listiterator4.remove();
            csunode.nodeChildren.remove(dwarfnode9);
            DwarfNode dwarfnode8 = dwarfnode9.delete();
            if(dwarfnode8 != null)
                linkedlist.add(dwarfnode8);
        }

        super.mergeNodes(csunode);
        DwarfSupport.cleanupDelayed(linkedlist);
    }

    public void debugPrintNode(PrintStream printstream, String s)
    {
        String s1;
        switch(nodeTag)
        {
        case 16643:
            s1 = "ClassTemplate";
            break;

        case 2:
            s1 = "ClassType";
            break;

        case 16899:
            s1 = "StructTemplate";
            break;

        case 19:
            s1 = "StructureType";
            break;

        case 16900:
            s1 = "UnionTemplate";
            break;

        case 16898:
            s1 = "ClassTemplate";
            break;

        case 23:
            s1 = "UnionType";
            break;

        default:
            s1 = "<unknown Tag>";
            break;
        }
        printstream.println(s + s1);
        debugPrintAttrs(printstream, s + DwarfNode.addIdent);
    }

    protected String getMangledName(int i)
    {
        String s;
        switch(nodeTag)
        {
        case 16643:
            s = "struct_templ";
            break;

        case 2:
            s = "struct";
            break;

        case 16899:
            s = "struct_templ";
            break;

        case 19:
            s = "struct";
            break;

        case 16900:
            s = "struct_templ";
            break;

        case 16898:
            s = "struct_templ";
            break;

        case 23:
            s = "struct";
            break;

        default:
            s = "<unknown Tag>";
            break;
        }
        return composeMangledName(s, i);
    }

    protected String composeMangledName(String kind, int i)
    {
        String mangledName = kind + " " + nodeParent.getScopePrefix(i + 1) + getName(i);
        mangledName = mangledName + buildTemplateParmPart(i + 2);
        mangledName = mangledName + getNameUnnamed(i);
        return mangledName;
    }

    protected String getScopePrefix(int i)
    {
        return getMangledName(i) + "::";
    }

    public DwarfNode delete()
    {
        if(nodeTemplateRef != null)
        {
            nodeTemplateRef.deleteReferer(this);
            nodeTemplateRef = null;
        }
        return super.delete();
    }

    protected boolean isCSU()
    {
        return true;
    }

    public void toPML(org.apache.xerces.dom.ElementImpl elementimpl, String s, PMLTree pmltree)
    {
        checkOverloaded();
        String s1;
        switch(nodeTag)
        {
        case 16643: 
        case 16898: 
            s1 = "class";
            break;

        case 2:
            s1 = "class";
            break;

        case 16899: 
            s1 = "struct";
            break;

        case 19:
            s1 = "struct";
            break;

        case 16900: 
            s1 = "union";
            break;

        case 23:
            s1 = "union";
            break;

        default:
            s1 = "<unknown Tag>";
            break;
        }
        nodeElem = DwarfSupport.BuildTypedef("struct", s1, pmltree);
        org.apache.xerces.dom.ElementImpl elementimpl1 = (org.apache.xerces.dom.ElementImpl)nodeElem.getFirstChild();
        Object obj = null;
        // g++ names a template instance with its arguments, which the model holds apart (templateArgument)
        if(nodeName != null && nodeName.indexOf('<') > 0 && buildTemplateParmPart(0).length() > 0)
            nodeName = nodeName.substring(0, nodeName.indexOf('<'));
        super.toPML(elementimpl, s, pmltree);
        if(nodeTag == 2 || nodeTag == 19 || nodeTag == 23)
        {
            if(nodeTemplateRef != null)
            {
                obj = new ElementImpl(pmltree.doc, "templateArgument");
                ((org.apache.xerces.dom.ElementImpl) (obj)).setAttribute("templateBase", nodeTemplateRef.getId());
            }
        } else
        {
            obj = new ElementImpl(pmltree.doc, "templateFormal");
        }
        if(obj != null)
            elementimpl1.appendChild(((org.apache.xerces.dom.ElementImpl) (obj)));
        if(nodeChildren != null)
        {
            for(ListIterator listiterator = nodeChildren.listIterator(0); listiterator.hasNext();)
            {
                DwarfNode dwarfnode = (DwarfNode)listiterator.next();
                if(dwarfnode.nodeTag == 47 || dwarfnode.nodeTag == 48)
                {
                    if(obj == null)
                    {
                        obj = new ElementImpl(pmltree.doc, "templateArgument");
                        elementimpl1.appendChild(((org.apache.xerces.dom.ElementImpl) (obj)));
                    }
                    dwarfnode.toPML(((org.apache.xerces.dom.ElementImpl) (obj)), null, pmltree);
                } else
                {
                    dwarfnode.toPML(elementimpl1, getId(), pmltree);
                }
            }

        }
    }

    public boolean isVirtual()
    {
        boolean flag = false;
        if(nodeChildren != null)
            for(ListIterator listiterator = nodeChildren.listIterator(0); listiterator.hasNext();)
            {
                DwarfNode dwarfnode = (DwarfNode)listiterator.next();
                if(dwarfnode instanceof InheritanceNode)
                {
                    if(DwarfSupport.translateVirtuality(dwarfnode) != null)
                        return true;
                    if(((CSUNode) ((InheritanceNode) dwarfnode).nodeTypeRef).isVirtual())
                        return true;
                }
            }

        return flag;
    }
}
