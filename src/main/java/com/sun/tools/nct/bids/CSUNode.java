/*
 * Models class, struct and union types and their template forms, chosen by tag, and adds a
 * template reference. Mangled names serve as keys when two nodes for the same type are merged.
 * mergeNodes folds the other node's children into this one, deletes duplicates, and defers deletes
 * of still-referenced nodes to DwarfSupport.cleanupDelayed. toPML writes the type with its members
 * and template argument or formal elements.
 */
package com.sun.tools.nct.bids;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;

import org.apache.xerces.dom.ElementImpl;

class CSUNode extends CTNode
{
    public String nodeLanguage;
    /**
     * Maps mangled name to child. It is built on the first merge and kept afterwards, so every
     * child added during a merge must also be put here. Tag 47 and 48 children are never entered.
     */
    Hashtable nodeHashTable;
    /**
     * Reference built by buildRef from attribute 8705. toPML writes its id as templateBase.
     */
    DwarfNode nodeTemplateRef;

    protected CSUNode(PMLTree tree, long dieOffset)
    {
        super(tree, dieOffset);
        nodeTemplateRef = buildRef(tree, dieOffset, 8705);
    }

    public void debugPrintAttrs(PrintStream out, String indent)
    {
        if(nodeTemplateRef != null)
            out.println(indent + "TemplateRef = " + nodeTemplateRef.nodeOffset);
        super.debugPrintAttrs(out, indent);
    }

    /**
     * Retargets the template reference when the node it points to is replaced, then lets the
     * superclass retarget the other references.
     */
    protected void updateRef(DwarfNode oldRef, DwarfNode newRef)
    {
        if(nodeTemplateRef == oldRef)
            nodeTemplateRef = newRef;
        super.updateRef(oldRef, newRef);
    }

    /**
     * Absorbs oldNode, which describes the same type. If this node is only a declaration and the
     * other is not, this node takes over the other's attributes and rebuilds its child list in the
     * other's order. Otherwise, the children of a defining other are merged by name. Template
     * parameters picked out along the way are deleted at the end.
     */
    public void mergeNodes(DwarfNode oldNode)
    {
        CSUNode other = (CSUNode)oldNode;
        // Collects nodes whose delete returned non-null. They are cleaned up only after the
        // superclass merge.
        LinkedList delayedDeletes = new LinkedList();
        LinkedList templateParms = new LinkedList();
        if(nodeHashTable == null)
        {
            nodeHashTable = new Hashtable(63);
            if(nodeChildren != null)
            {
                for(ListIterator childIt = nodeChildren.listIterator(0); childIt.hasNext();)
                {
                    DwarfNode child = (DwarfNode)childIt.next();
                    // Template parameters stay out of the table because they are matched by
                    // position, not by name.
                    if(child.nodeTag != 47 && child.nodeTag != 48)
                        nodeHashTable.put(child.getMangledName(0), child);
                }

            }
        }
        // This node is a declaration ("true") and the other is a definition, so the definition's
        // data replaces this node's.
        if(nodeDeclaration != null && nodeDeclaration.compareTo("true") == 0 && (other.nodeDeclaration == null || other.nodeDeclaration.compareTo("true") != 0))
        {
            nodeDeclaration = null;
            nodeTag = other.nodeTag;
            nodeDeclLine = other.nodeDeclLine;
            nodeDeclFile = other.nodeDeclFile;
            nodeAccess = other.nodeAccess;
            nodeByteSize = other.nodeByteSize;
            nodeAlignment = other.nodeAlignment;
            // The reference is moved only when this node has none. Clearing it on other keeps
            // other's later delete from touching the moved reference.
            if(nodeTemplateRef == null && other.nodeTemplateRef != null)
            {
                other.nodeTemplateRef.updateReferer(other, this);
                nodeTemplateRef = other.nodeTemplateRef;
                other.nodeTemplateRef = null;
            }
            if(other.nodeChildren != null)
            {
                if(nodeChildren == null)
                    nodeChildren = new LinkedList();
                // The new list follows other's order. Matched old children are taken out of
                // oldChildren, and whatever remains is appended at the end. For example, this [a,
                // b] and other [b, c] give [b], then [b, c], then [b, c, a].
                LinkedList oldChildren = nodeChildren;
                ListIterator oldChildIt = oldChildren.listIterator(0);
                nodeChildren = new LinkedList();
                ListIterator otherChildIt = other.nodeChildren.listIterator(0);
                while(otherChildIt.hasNext())
                {
                    DwarfNode otherChild = (DwarfNode)otherChildIt.next();
                    if(otherChild.nodeTag != 47 && otherChild.nodeTag != 48)
                    {
                        otherChildIt.remove();
                        String mangledName = otherChild.getMangledName(0);
                        DwarfNode match = (DwarfNode)nodeHashTable.get(mangledName);
                        if(match != null)
                        {
                            int matchIndex = oldChildren.indexOf(match);
                            if(matchIndex >= 0)
                            {
                                // Removing from oldChildren invalidates oldChildIt, so it is
                                // recreated at the same logical spot, one step back if the removed
                                // item lay before the cursor. For example, cursor 2 with a match
                                // at 0 gives a new cursor at 1.
                                int nextIndex = oldChildIt.nextIndex();
                                oldChildren.remove(matchIndex);
                                oldChildIt = oldChildren.listIterator(matchIndex < nextIndex ? nextIndex - 1 : nextIndex);
                            }
                            nodeChildren.add(match);
                            match.mergeNodes(otherChild);
                            // otherChild's content now lives in match, so otherChild goes. If it
                            // is still referenced, its cleanup waits until the end.
                            DwarfNode stillReferenced = otherChild.delete();
                            if(stillReferenced != null)
                                delayedDeletes.add(stillReferenced);
                        } else
                        {
                            // An unmatched child is reparented and registered, so a later child
                            // with the same name merges into it.
                            otherChild.nodeParent = this;
                            nodeChildren.add(otherChild);
                            nodeHashTable.put(mangledName, otherChild);
                        }
                    } else
                    if(oldChildIt.hasNext())
                    {
                        // template parameters are matched by position
                        DwarfNode match = (DwarfNode)oldChildIt.next();
                        // When the names differ, the old parameter has still been consumed by the
                        // iterator. It stays in oldChildren and is appended at the end, while the
                        // other's parameter stays with the other.
                        if(match.getMangledName(0).compareTo(otherChild.getMangledName(0)) == 0)
                        {
                            oldChildIt.remove();
                            nodeChildren.add(match);
                            match.mergeNodes(otherChild);
                            templateParms.add(otherChild);
                        }
                    }
                }
                if(oldChildren.size() > 0)
                    nodeChildren.addAll(oldChildren);
            }
        } else
        if((other.nodeDeclaration == null || other.nodeDeclaration.compareTo("true") != 0) && other.nodeChildren != null)
        {
            if(nodeChildren == null)
                nodeChildren = new LinkedList();
            for(ListIterator otherChildIt = other.nodeChildren.listIterator(0); otherChildIt.hasNext();)
            {
                DwarfNode otherChild = (DwarfNode)otherChildIt.next();
                if(otherChild.nodeTag == 47 || otherChild.nodeTag == 48)
                {
                    // Every template parameter of the other is queued here for deletion.
                    templateParms.add(otherChild);
                } else
                {
                    otherChildIt.remove();
                    String mangledName = otherChild.getMangledName(0);
                    DwarfNode match = (DwarfNode)nodeHashTable.get(mangledName);
                    if(match != null)
                    {
                        match.mergeNodes(otherChild);
                        DwarfNode stillReferenced = otherChild.delete();
                        if(stillReferenced != null)
                            delayedDeletes.add(stillReferenced);
                    } else
                    {
                        otherChild.nodeParent = this;
                        nodeChildren.add(otherChild);
                        nodeHashTable.put(mangledName, otherChild);
                    }
                }
            }

        }
        // Queued parameters are detached from the other's child list before deletion, so the
        // superclass merge no longer sees them.
        for(ListIterator templateParmIt = templateParms.listIterator(0); templateParmIt.hasNext();)
        {
            DwarfNode templateParm = (DwarfNode)templateParmIt.next();
            templateParmIt.remove();
            other.nodeChildren.remove(templateParm);
            DwarfNode stillReferenced = templateParm.delete();
            if(stillReferenced != null)
                delayedDeletes.add(stillReferenced);
        }

        super.mergeNodes(other);
        // Delayed deletes run last, after every merge that could still use those nodes.
        DwarfSupport.cleanupDelayed(delayedDeletes);
    }

    public void debugPrintNode(PrintStream out, String indent)
    {
        String kind;
        switch(nodeTag)
        {
        case 16643:
            kind = "ClassTemplate";
            break;

        case 2:
            kind = "ClassType";
            break;

        case 16899:
            kind = "StructTemplate";
            break;

        case 19:
            kind = "StructureType";
            break;

        case 16900:
            kind = "UnionTemplate";
            break;

        case 16898:
            kind = "ClassTemplate";
            break;

        case 23:
            kind = "UnionType";
            break;

        default:
            kind = "<unknown Tag>";
            break;
        }
        out.println(indent + kind);
        debugPrintAttrs(out, indent + DwarfNode.addIdent);
    }

    /**
     * Class, struct and union all map to "struct", and every template tag to "struct_templ". So
     * same-named types of different kinds in one scope produce the same key.
     */
    protected String getMangledName(int i)
    {
        String kind;
        switch(nodeTag)
        {
        case 16643:
            kind = "struct_templ";
            break;

        case 2:
            kind = "struct";
            break;

        case 16899:
            kind = "struct_templ";
            break;

        case 19:
            kind = "struct";
            break;

        case 16900:
            kind = "struct_templ";
            break;

        case 16898:
            kind = "struct_templ";
            break;

        case 23:
            kind = "struct";
            break;

        default:
            kind = "<unknown Tag>";
            break;
        }
        return composeMangledName(kind, i);
    }

    protected String composeMangledName(String kind, int i)
    {
        // Joins the kind, the parent's scope prefix, the name, the template parameter part and the
        // unnamed suffix, passing i, i + 1 or i + 2 to each helper.
        String mangledName = kind + " " + nodeParent.getScopePrefix(i + 1) + getName(i);
        mangledName = mangledName + buildTemplateParmPart(i + 2);
        mangledName = mangledName + getNameUnnamed(i);
        return mangledName;
    }

    protected String getScopePrefix(int i)
    {
        // Gives nested members a prefix of this type's mangled name plus "::".
        return getMangledName(i) + "::";
    }

    /**
     * Drops this node as a referer of its template target before the superclass delete. Callers
     * queue that delete's non-null result for delayed cleanup.
     */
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

    public void toPML(org.apache.xerces.dom.ElementImpl parent, String refid, PMLTree tree)
    {
        checkOverloaded();
        String kind;
        switch(nodeTag)
        {
        case 16643: 
        case 16898: 
            kind = "class";
            break;

        case 2:
            kind = "class";
            break;

        case 16899: 
            kind = "struct";
            break;

        case 19:
            kind = "struct";
            break;

        case 16900: 
            kind = "union";
            break;

        case 23:
            kind = "union";
            break;

        default:
            kind = "<unknown Tag>";
            break;
        }
        nodeElem = DwarfSupport.BuildTypedef("struct", kind, tree);
        org.apache.xerces.dom.ElementImpl typeElem = (org.apache.xerces.dom.ElementImpl)nodeElem.getFirstChild();
        ElementImpl templateElem = null;
        // g++ names a template instance with its arguments, which the model holds apart (templateArgument)
        if(nodeName != null && nodeName.indexOf('<') > 0 && buildTemplateParmPart(0).length() > 0)
            nodeName = nodeName.substring(0, nodeName.indexOf('<'));
        super.toPML(parent, refid, tree);
        // Tags 2, 19 and 23 get a templateArgument only when a template reference exists. Every
        // other tag always gets a templateFormal.
        if(nodeTag == 2 || nodeTag == 19 || nodeTag == 23)
        {
            if(nodeTemplateRef != null)
            {
                templateElem = new ElementImpl(tree.doc, "templateArgument");
                templateElem.setAttribute("templateBase", nodeTemplateRef.getId());
            }
        } else
        {
            templateElem = new ElementImpl(tree.doc, "templateFormal");
        }
        if(templateElem != null)
            typeElem.appendChild(templateElem);
        if(nodeChildren != null)
        {
            for(ListIterator childIt = nodeChildren.listIterator(0); childIt.hasNext();)
            {
                DwarfNode child = (DwarfNode)childIt.next();
                // Tag 47 and 48 children go under the template element, created on demand as a
                // templateArgument. Other children go under the type element with this type's id
                // as refid.
                if(child.nodeTag == 47 || child.nodeTag == 48)
                {
                    if(templateElem == null)
                    {
                        templateElem = new ElementImpl(tree.doc, "templateArgument");
                        typeElem.appendChild(templateElem);
                    }
                    child.toPML(templateElem, null, tree);
                } else
                {
                    child.toPML(typeElem, getId(), tree);
                }
            }

        }
    }

    /**
     * Returns true if any inheritance child has a virtuality, or its base type is itself virtual,
     * checked recursively. The base must be a CSUNode.
     */
    public boolean isVirtual()
    {
        if(nodeChildren != null)
            for(ListIterator childIt = nodeChildren.listIterator(0); childIt.hasNext();)
            {
                DwarfNode child = (DwarfNode)childIt.next();
                if(child instanceof InheritanceNode)
                {
                    if(DwarfSupport.translateVirtuality(child) != null)
                        return true;
                    if(((CSUNode) ((InheritanceNode) child).nodeTypeRef).isVirtual())
                        return true;
                }
            }

        return false;
    }
}
