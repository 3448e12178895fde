/*
 * Wraps one PML DOM element as an entry of the dependency table held by a PMLIndex (depTblMap,
 * keyed by string id), along with its tag, name and flag bits. setScopeLev follows scopeRef
 * attributes up the parent chain to compute the scope-unit and namespace nesting levels.
 * setOneTypeDependencies walks nested child elements and referenced entries, filling depSet with
 * entries that must be declared first and forwSet with entries that need only a forward
 * declaration. popUpDepSetForAll then lifts both sets to this entry's scope level, so setScopeLev
 * must already have run on every entry involved, because the lifting reads suLev and parent.
 * depLev, unresolvedDepExists and findDepLoop support ordering by dependence level, and
 * createIdxItem, createForwIdxItems and getIdxParent append "item" elements to the index document.
 */
package com.sun.tools.nct.pmlIdx;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//=================================================================================================
class DepElement
{
//-------------------------------------------------------------------------------------------------
    PMLIndex pmlIdxObj;
    // element from PML stored in the dependency table entry
    public Element  idxItem; // corresponding PMLIdx document element
    /**
     * Dependency walks read this element's children and attributes, and setHasTypeLoop writes
     * attributes onto it and every descendant.
     */
    public Element  elem;    // corresponding PML document element
    public String   tag;
    public String   name;
    public String   id;      // PML document data element's id
    /**
     * forwComparator uses this numeric value, so ids "9" and "10" compare as 9 < 10 rather than as
     * strings.
     */
    public int      intId;   // PML document data element's id converted to integer
    /**
     * A bit set tested with & against TY constants and raw masks; one entry may carry several
     * bits, and getPrintedType reports only the first match in its fixed order.
     */
    public int      flags;
    // Real dependences (PML elements that have to be declared before a given PML element)
    public DepElement  parent;
    /**
     * Guards setHasTypeLoop so that the attribute marking runs once per entry.
     */
    public boolean  hasTypeLoop;
    /**
     * A raw Set of DepElement, filled by setOneTypeDependencies, rewritten by popUpDepSetForAll,
     * then read by unresolvedDepExists and findDepLoop.
     */
    public Set      depSet;  // dependencies
    /**
     * createForwIdxItems empties this set as it turns each member into a forward item.
     */
    public Set      forwSet; // forward declarations
    // Current state of the dependence table entry 
    public boolean  forwDecl; // true if a forward declaration is needed
    /**
     * Lets processRefElem compute the sets of a pointer-like or typedef entry once and reuse them
     * for every referrer.
     */
    public boolean  depReady; // true if dependencies are already set completely
    /**
     * Makes createForwIdxItems handle each entry's forward set once, which also stops its
     * recursion on cycles.
     */
    public boolean  forwDone; // true if forward declarations are already set completely
    /**
     * processRefElem propagates this from referenced entries; createForwIdxItems skips entries
     * that have it set.
     */
    public boolean  unspecified; // true if a referenced type is unspecified
    // nesting level
    public int      suLev;   // scope unit level. 0 means element is not nested in a scope unit
    public int      nsLev;   // namespace counter starting from 0
    /**
     * The value -1 counts as unresolved in both unresolvedDepExists and findDepLoop.
     */
    public int      depLev;  // dependence level
    // used for topological sorting

//-------------------------------------------------------------------------------------------------
    public DepElement(PMLIndex pmlIdxObj, Element elem, String id, String tag, String name, int flags)
        {
        this.pmlIdxObj = pmlIdxObj;
        this.elem  = elem;
        this.id    = id;
        this.tag   = tag;
        this.name  = name;
        this.flags = flags;
        depSet      = new HashSet();
        forwSet     = new HashSet();
        parent     = null;
        forwDecl    = false;
        depReady    = false;
        forwDone    = false;
        hasTypeLoop = false;
        unspecified = false;
        // All three levels start at -1. setScopeLev reads -1 on suLev as not yet computed.
        suLev       =-1;
        nsLev       =-1;
        depLev      =-1;
        // id must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException and the constructor fails.
        intId       = Integer.parseInt( id );
        }
//-------------------------------------------------------------------------------------------------
    final Comparator forwComparator = new Comparator()
        {
        public int compare(Object o1, Object o2)
            {
            DepElement elem1 = (DepElement)o1;
            DepElement elem2 = (DepElement)o2;
            // Orders entries by ascending numeric id: ids 12 and 7 give 12 - 7 = 5, so 7 sorts
            // first.
            return  elem1.intId - elem2.intId;
            }
        };
//-------------------------------------------------------------------------------------------------
    void printDepElement()
        {
        // Writes the tag, the id, an UNSPECIFIED marker if set, the flag name from
        // EL.getPrintedType and the name, all on one standard-error line, e.g. "typedef 12:
        // typedef foo".
        System.err.print( tag + " " + id + ": " );
        if( unspecified )
            {
            System.err.print( "UNSPECIFIED ");
            }
        System.err.println( EL.getPrintedType( flags ) + " " + name );
        }
//-------------------------------------------------------------------------------------------------
    static void printDependencies( Set set )
        {
        // Works on any set of entries, including the temporary popUp sets, printing each with a
        // "Dep on:" prefix.
        for( Iterator it = set.iterator(); it.hasNext(); )
            {
            DepElement depElem = (DepElement)it.next();
            System.err.print( "\tDep on:\t" );
            depElem.printDepElement();
            }
        }
//-------------------------------------------------------------------------------------------------
    void printDependencies()
        {
        printDependencies( depSet );
        }
//-------------------------------------------------------------------------------------------------
    void printForwards()
        {
        for( Iterator it = forwSet.iterator(); it.hasNext(); )
            {
            DepElement depElem = (DepElement)it.next();
            System.err.print( "\tFORWARD:\t" );
            depElem.printDepElement();
            }
        }
//-------------------------------------------------------------------------------------------------
    DepElement getDepElem( String id )
        {
        // DOM getAttribute returns an empty string for an absent attribute, so a missing reference
        // maps to null without a table lookup.
        if( id.equals("") )
            {
            return null;
            }
        return pmlIdxObj.depTblMap.get( id );
        }
//-------------------------------------------------------------------------------------------------
    DepElement getDepElemByTypeRef( Element elem )
        {
        return getDepElem( elem.getAttribute( AT.TYPEREF ) );
        }
//-------------------------------------------------------------------------------------------------
    Element getFirstNested( Element elem )
        {
        // Skips text and comment nodes such as whitespace between tags, and returns null when the
        // element has no element child.
        NodeList list = elem.getChildNodes();
        for( int i=0; i < list.getLength(); i++ )
            {
            Node node = list.item(i);
            if( node.getNodeType() == Node.ELEMENT_NODE )
                {
                return (Element)node;
                }
            }
        return null;
        }
//-------------------------------------------------------------------------------------------------
    DepElement getTdefTargType( Element type )
        {
        // Follows typedef chains by recursing into each typedef's first nested element, so typedef
        // A -> typedef B -> struct S resolves to the entry for S.
        DepElement depElem = getDepElem( type.getAttribute( AT.TYPEREF ) );
        if( depElem.tag.equals( EL.TDEF ) )
            {
            depElem = getTdefTargType( getFirstNested( depElem.elem ) );
            }
        return depElem;
        }
//-------------------------------------------------------------------------------------------------
    DepElement getDepElemByTplBase( Element elem )
        {
        return getDepElem( elem.getAttribute( AT.TPL_BASE ) );
        }
//-------------------------------------------------------------------------------------------------
    void setScopeLev()
        {
        // Memoized on suLev; recursion from children reuses levels that are already computed.
        if(suLev!=-1) return;  // scopeLev has been already set

        String strId = elem.getAttribute( AT.SCOPEREF );
        if(strId.equals("")) // no scope unit: top namespace level
            {
            suLev = 0;
            nsLev = 0;
            return;
            }
        // The parent's levels are computed first, recursively up the scopeRef chain, so every id
        // on that chain must be present in the table.
        parent = getDepElem( strId ); // Set the pointer to the direct parent
        parent.setScopeLev();

        // Entering a namespace adds 1 to nsLev and keeps suLev, while any other scope adds 1 to
        // suLev. Example: namespace N at top level gets 0/0, struct S in N gets suLev 0 and nsLev
        // 1, and a member of S gets suLev 1 and nsLev 1.
        if( 0 != (parent.flags & TY.NS ) ) // parent is a namespace: sets namespace nesting level
            {
            suLev = 0 + parent.suLev;
            nsLev = 1 + parent.nsLev;
            }
        else
            {
            suLev = 1 + parent.suLev;
            nsLev = 0 + parent.nsLev;
            }
        }
//-------------------------------------------------------------------------------------------------
    DepElement getNSAncestor( int level )
        {
        // An entry nested in scope units first climbs to its outermost scope unit (suLev 0), then
        // climbs namespaces until nsLev is no greater than level.
        DepElement ancestor;
        if( !(suLev > 0) )
            ancestor = this;
        else
        ancestor = getSUAncestor( 0 );
        while( level < ancestor.nsLev ) // Searches ancestor DepElement on namespace level
            {
            ancestor = ancestor.parent;
            }
        return ancestor;
        }
//-------------------------------------------------------------------------------------------------
    DepElement getSUAncestor( int level )
        {
        // Climbs parent links until suLev is no greater than level, and returns this entry if it
        // already qualifies. Example: a member at suLev 2 with level 1 returns its enclosing entry
        // at suLev 1.
        DepElement ancestor = this;
        while( level < ancestor.suLev ) // Searches ancestor DepElement on scope unit level
            {
            ancestor = ancestor.parent;
            }
        return ancestor;
        }
//-------------------------------------------------------------------------------------------------
    void popUpDepSet( Set depSet )
        {                                  
        // for all elements of depSet
        //     get scope unit ancestor of element on level suLev of this element
        //     drop dependencies on this element itself
        //     dependencies outside the direct parent scope are collected in the popUp set
        Set popUp = new HashSet();
        for( Iterator it = depSet.iterator(); it.hasNext(); )
            {
            DepElement elem = (DepElement)it.next();
            // A target nested deeper than this entry is replaced by its ancestor at this entry's
            // suLev, so a dependency on a member of a sibling struct becomes a dependency on that
            // struct.
            if(suLev < elem.suLev)
                {
                elem = elem.getSUAncestor(suLev);// ancestor of target element
                }               
              // A target that resolves to this entry itself, such as one of its own members, is
              // dropped.
              if( elem==this )
                {
                it.remove();
                continue;
                }
             // A target stays at this level if this entry is not inside a scope unit, or if the
             // target is the parent or shares the parent; otherwise it moves into popUp.
             if( !( suLev > 0 ) ||
                 (elem == parent) || 
                 (elem.parent  == parent) )
                {
                // In a recursive call the set is a child's popUp set, so kept targets move into
                // this entry's own depSet; in the first call the set is this.depSet and they stay
                // in place.
                if(depSet!=this.depSet)
                    { // move into own dependency set
                    this.depSet.add( elem );
                    it.remove();
                    }
                }
            else
                {
                popUp.add( elem );
                it.remove();
                }
            }
        // add all that need to be popUped to depSet of parent
        if( suLev > 0 && popUp.size() > 0 )
            {
            // Each recursive call moves up one parent, so targets rise until they are the parent,
            // a sibling, or at namespace level.
            parent.popUpDepSet( popUp );
            }
        else if( PMLIndex.debug && popUp.size() > 0 )
            {
            System.err.println( "Lost dependencies for Element: ");
            printDepElement();
            printDependencies( popUp );
            }
        return;
        }
//-------------------------------------------------------------------------------------------------
    boolean isAncestor( DepElement ancestor )
        {
        // The test is inclusive: it is true for this entry itself or any entry on its parent
        // chain. A null argument returns false once the chain ends at a null parent.
        if( ancestor==this )
            {
            return true;
            }
        if( parent != null )
            {
            return parent.isAncestor( ancestor );
            }
        return false;
        }
//-------------------------------------------------------------------------------------------------
    DepElement getChildAncestor( DepElement ancestor )
        {
        // Returns the entry on this chain whose parent is ancestor, that is, the child of ancestor
        // that contains this entry. It returns null when ancestor is this entry or is not on the
        // chain.
        if( ancestor==this )
            {
            return null;
            }
        else if( ancestor==parent )
            {
            return this;
            }
        else // ancestor!=parent
            {
            if( parent != null )
                {
                return parent.getChildAncestor( ancestor );
                }
            }
        return null;
        }
//-------------------------------------------------------------------------------------------------
    void popUpForwSet()
        {
        Set popUp = new HashSet();
        Iterator it = forwSet.iterator();
        while( it.hasNext() )
            {
            DepElement elem = (DepElement)it.next();
            // if elem is this element or one of its ancestors, drop the forward dependency
            if( isAncestor( elem ) )
                {
                it.remove();
                continue;
                }
            // check whether the parent of elem is an ancestor of this element
            DepElement ancestor = isAncestor( elem.parent ) ? elem.parent : null ;
            if( ancestor == null )
                {
                // Here elem's parent does not enclose this entry. A target inside a scope unit
                // becomes a full dependency on that scope unit. A namespace-level target either
                // moves to this entry's outermost scope unit or stays here, and in both of those
                // cases it is marked forwDecl.
                if( elem.suLev > 0 ) // Elem is not from Namespace
                    {
                    // add elem.parent to depSet
                    depSet.add( elem.parent );
                    it.remove();            
                    if( PMLIndex.debug )
                        {
                        System.err.print("\tForw => Dep with depElem.parent: " );
                        elem.printDepElement();
                        }
                    }
                else if( suLev > 0 ) // this is not from Namespace
                    {
                    // popUp forward dep to ancestor from namespace
                    ancestor = getSUAncestor( 0 );
                    ancestor.forwSet.add( elem );
                    it.remove();
                    elem.forwDecl = true;
                    if( PMLIndex.debug )
                        {
                        System.err.print("\tForw is popUped to ancestor: " );
                        elem.printDepElement();
                        }
                    }
                else
                    {
                    elem.forwDecl = true;
                    }
                }

            else // ancestor != null
                {
                // Here elem's parent encloses this entry. A shallower elem moves to the forward
                // set of this entry's ancestor at elem's suLev, and elem is marked forwDecl in
                // either case.
                if( elem.suLev < suLev ) // elem is popUped
                    {
                    ancestor = getSUAncestor( elem.suLev ); // ancestor of target element
                    // move elem to the forward set of that ancestor
                    ancestor.forwSet.add( elem );
                    it.remove();
                    if( PMLIndex.debug )
                        {
                        System.err.print("\tancestor: " );
                        ancestor.printDepElement();
                        System.err.print("\tForw dep remove 5: " );
                        elem.printDepElement();
                        }
                    }
                elem.forwDecl = true;
                }
            }
        // pass collected dependencies up
        if( popUp.size() > 0 )
            {
            if( PMLIndex.debug )
                {
                System.err.print("\npopUpForwSet for Element: " );
                printDepElement();
                if( parent != null )
                    {
                    System.err.print("parent: " );
                    parent.printDepElement();
                    }
                printDependencies( popUp );
                }
            popUpDepSet( popUp );
            }
        }
//-------------------------------------------------------------------------------------------------
    void forceForwSet( Set srcSet, Set forwSet )
        {
        // Moves every entry that has the TY.SU bit from srcSet to forwSet and leaves the others in
        // place. srcSet is often a whole dependency set, not just the entries added last.
        for( Iterator it = srcSet.iterator(); it.hasNext(); )
            {
            DepElement elem = (DepElement)it.next();
            if( 0 != (elem.flags & TY.SU) ) // struct or union
                {
                forwSet.add( elem );
                it.remove();
                }
            }
        }
//-------------------------------------------------------------------------------------------------
    void processRefElem( DepElement elem, Set depSet, Set forwSet )
        {
        // Null references and entries with TY.BASE contribute nothing.
        if( elem!=null && (elem.flags & TY.BASE) == 0 ) // not a base type
            {
            // An unspecified target is added to neither set; it only marks this entry as
            // unspecified.
            if( ( elem.flags & TY.UNSPEC) != 0 ) // unspecified
                {
                unspecified = true;
                }
            else if( 0 != ( elem.flags & 0x2fc ) ) // ptr, ref, const, volatile, typedef, array, function
                {
                // For entries that match the mask, the target is transparent. Its own sets are
                // computed once by walking its nested elements, then merged here. For example, a
                // member whose type is a pointer entry to struct S receives S through the
                // pointer's sets (in its forwSet when S has TY.SU), never the pointer entry
                // itself.
                if( elem.depReady != true)
                    {
                    elem.setDepsForAllNested( elem.elem, elem.depSet, elem.forwSet );
                    elem.depReady = true;
                    }
                depSet.addAll( elem.depSet );
                forwSet.addAll( elem.forwSet );
                if( 0 != ( elem.flags & TY.TDEF ) ) // for typedef themselves
                    {
                    depSet.add( elem );
                    }
                }
            else
                {
                depSet.add( elem );
                }
            if( elem.unspecified )
                {
                unspecified = true;
                }
            }
        }
//-------------------------------------------------------------------------------------------------
    void processTypeRefDepSet( Element elem, Set depSet, Set forwSet )
        {
        String tdefId = elem.getAttribute( AT.TYPEREF );
        DepElement typedef = getDepElem( tdefId ); // typedef
        // With PMLIndex.tdefTarg on, a typedef reference is redirected to the typedef's final
        // target. The DOM element's typeRef is overwritten and the old id is kept in tdefRef, so
        // the change persists in the PML document.
        if( PMLIndex.tdefTarg && typedef != null && 0 != ( typedef.flags & TY.TDEF ) )
            {
            // get TypeDef_TargetType element
            typedef = getTdefTargType( getFirstNested( typedef.elem ) );
    
            // remember original typedef Id
            elem.setAttribute( "tdefRef", tdefId );
            // Replace typedef reference with the target type id
            elem.setAttribute( AT.TYPEREF, typedef.id );
            }

        // After redirection the target itself is processed, so the typedef entry is not added as a
        // dependency.
        processRefElem( typedef, depSet, forwSet );
        }
//-------------------------------------------------------------------------------------------------
    void setDepsForElement( Element elem, Set depSet, Set forwSet )
        {
        // Dispatches on the child's tag. The sets passed in are those being filled, which are
        // temporary sets in the template-argument case.
        String tag = elem.getTagName();
        if (tag.equals( EL.INHERITS ) )
            {
            processTypeRefDepSet( elem, depSet, forwSet );
            }
        else if( tag.equals( EL.TPL_ARG ) ) // templateArgument
            {
            // A template argument uses its own sets so that forceForwSet moves only the TY.SU
            // targets found under this argument and its templateBase; both sets are then merged
            // into the caller's.
            Set tplDepSet = new HashSet();
            Set tplForwSet = new HashSet();
            setDepsForAllNested( elem, tplDepSet, tplForwSet );
            DepElement base = getDepElemByTplBase( elem );
            // merge
            processRefElem( base, tplDepSet, tplForwSet );
            forceForwSet( tplDepSet, tplForwSet );
            depSet.addAll( tplDepSet );
            forwSet.addAll( tplForwSet );
            }
        else if( tag.equals( EL.PARM ) )
            {
            boolean wasUnspecified = unspecified;
            processTypeRefDepSet( elem, depSet, forwSet );
            unspecified = wasUnspecified; // parameter types do not mark the element unspecified
            }
        else if( tag.equals( EL.TYPE ) || tag.equals( EL.THROWN ) )
            {
            processTypeRefDepSet( elem, depSet, forwSet );
            }
        else if( tag.equals( EL.ARR ) || tag.equals( EL.CONST ) || tag.equals( EL.VOL ) )
            {
            processTypeRefDepSet( elem, depSet, forwSet );
            }
        else if( tag.equals( EL.DISCR13D ) || tag.equals( EL.DISCR13R ) || tag.equals( EL.NONDISCR ) ||
                 tag.equals( EL.STRUCT ) || tag.equals( EL.UNION ) )
            {
            // These containers add nothing themselves; their children are walked with the same
            // sets.
            setDepsForAllNested( elem, depSet, forwSet );
            }
        else if( tag.equals( EL.TDEF ) ) // (class)typedef
            {
            processTypeRefDepSet( elem, depSet, forwSet );
            // Marks this entry's sets complete so that processRefElem does not walk it again.
            depReady = true;
            }
        else if( tag.equals( EL.PTR ) || tag.equals( EL.REF ) )
            {
            processTypeRefDepSet( elem, depSet, forwSet );
            // forceForwSet runs over the whole set passed in, so TY.SU entries gathered earlier
            // from sibling elements also move to forwSet.
            forceForwSet( depSet, forwSet );
            }
        else if( tag.equals( EL.METHOD ) )
            {
            // A nested method element contributes only when this entry has TY.FUNC. Its return
            // typeRef is processed, then its children, and TY.SU targets then move to forwSet.
            if( 0 != (flags & TY.FUNC ) ) // function
                {
                processTypeRefDepSet( elem, depSet, forwSet );
                setDepsForAllNested( elem, depSet, forwSet );
                forceForwSet( depSet, forwSet );
                }
            }
        else if( tag.equals( EL.FR_CLASS ) || tag.equals( EL.FR_METHOD ) )
            {
            // Nothing to do
            }
        else if( tag.equals( EL.TPL_FORMAL ) )
            {
            // EMPTY
            // dependency is handled with templateArguments
            }
        else if( tag.equals( EL.TYPEDEF ) )
            {
            // Nothing to do
            }
        else if( tag.equals( EL.MEMBER ) || tag.equals( EL.VAR ) )
            {
            // Nothing to do
            }
        else
            {
            // Tags with no case above are reported on standard error in debug mode and otherwise
            // ignored.
            if( PMLIndex.debug )
                {
                System.err.println( "\ttag was not processed: " + tag );
                }
            }
        }
//-------------------------------------------------------------------------------------------------
    void setDepsForAllNested( Element elem, Set depSet, Set forwSet )
        {
        // Visits direct element children in document order; deeper levels are reached through the
        // per-tag cases that recurse.
        NodeList list = elem.getChildNodes();
        for( int i=0; i < list.getLength(); i++ )
            {
            Node node = list.item(i);
            if( node.getNodeType() == Node.ELEMENT_NODE)
                {
                setDepsForElement( (Element)node, depSet, forwSet );
                }
            }

        }
//-------------------------------------------------------------------------------------------------
    void setOneTypeDependencies()
        {
        // The flag masks choose the walk: nested elements only, the element's own typeRef only,
        // or, for methods, both followed by forceForwSet. Entries that match no mask keep empty
        // sets.
        if( 0 != ( flags & 0xc40 ) ) // for Structs, Unions, Typedefs
            {
            // collect all dependencies from nested elements
            setDepsForAllNested( elem, depSet, forwSet );
            }
        else if( 0 != ( flags & 0x6000 ) ) // for Member, Variable
            {
            processTypeRefDepSet( elem, depSet, forwSet );
            }
        else if( 0 != ( flags & TY.METHOD ) ) // for Method
            {
            processTypeRefDepSet( elem, depSet, forwSet );
            setDepsForAllNested( elem, depSet, forwSet );
            forceForwSet( depSet, forwSet );
            }
        }
//-------------------------------------------------------------------------------------------------
    void popUpDepSetForAll()
        {
        // typedef, enum, struct, union, method, member, variable
        if( 0 != (flags & 0x7d40 ) )
            {
            // Forward entries are relocated before popUpDepSet runs because popUpForwSet can add
            // scope units to depSet, and those must be lifted too.
            if( 0 != (flags & TY.TDEF ) ) // typedef
                {
                forceForwSet( depSet, forwSet );
                }
            popUpForwSet();
            popUpDepSet( depSet );
    
            // Adding the parent last makes a nested entry depend on its enclosing entry.
            if( suLev > 0 ) 
                {
                // add parent of depElem to depSet of depElem
                depSet.add( parent );
                }
            }
        }
//-------------------------------------------------------------------------------------------------
    boolean unresolvedDepExists( int neededLev )
        {
        // Returns true when any dependency has no level yet (-1) or sits at neededLev. Example:
        // dependencies at levels 0 and 2 with neededLev 2 return true; levels 0 and 1 return
        // false.
        for( Iterator it = depSet.iterator(); it.hasNext(); )
            {
            DepElement elem = (DepElement)it.next();
            if( elem.depLev == -1 || elem.depLev == neededLev )
                {
                return true;
                }
            }
        return false;
        }
//-------------------------------------------------------------------------------------------------
    void setHasTypeLoop()
        {
        // Marks the element and every descendant element with hasTypeLoop="true", once per entry.
        if(hasTypeLoop) return;
        hasTypeLoop = true;
        elem.setAttribute("hasTypeLoop", "true");
        NodeList list = elem.getElementsByTagName(EL.ALL);
        for(int i = 0; i < list.getLength(); i++)
            {
            Element el = (Element)list.item(i);
            el.setAttribute("hasTypeLoop", "true");
            }
        }
//-------------------------------------------------------------------------------------------------
    boolean findDepLoop( Set visited)
        {
        // Depth-first search over dependencies that still have depLev -1, where visited holds the
        // current path. Reaching an entry already on the path reports a loop, and on true the path
        // is left in visited.
        visited.add(this);
        for(Iterator it = depSet.iterator(); it.hasNext(); )
            {
            DepElement dep = (DepElement)it.next();
            if( dep.depLev != -1 )
                {
                continue;
                }
            if( visited.contains( dep ) )
                {
                if(PMLIndex.debug)
                    {
                    System.err.println("\nDependency Loop:");
                    dep.printDepElement();
                    }
                return true;
                }
            if( dep.findDepLoop( visited ) )
                {
                if( PMLIndex.debug )
                    dep.printDepElement();
                return true;
                }
            }
        // Backtracking removes this entry so that shared sub-paths such as A->B and A->C->B are
        // not taken for loops.
        visited.remove(this); // remove this element from the visited set
        return false; // no loop was found!
        }
//=================================================================================================
    void createIdxItem( Document idxDoc, Element idxParent )
        {
        // Writing a full item clears forwDecl, so createForwIdxItems emits no later forward item
        // for this entry.
        forwDecl = false;

        idxItem = idxDoc.createElement( EL.IDX_ITEM );
        // Set on it an attribute with a name of reference and its ID
        String refName = AT.TYPEREF;    
        // The reference attribute defaults to typeRef, and later checks override earlier ones.
        if( 0 != (flags & TY.METHOD ) ) // method
            refName = AT.METHODREF;
        if( 0 != (flags & TY.MEMBER ) ) // member
            refName = AT.MEMBERREF;
        if( 0 != (flags & TY.VAR ) ) // variable
            refName = AT.VAR_REF;
        idxItem.setAttribute( refName, id );
        // Example: a member of struct S in namespace N gets level 1 + 1 = 2.
        idxItem.setAttribute( AT.IDX_LEVEL, String.valueOf( nsLev + suLev ) );

        // append new Element to its index parent
        idxParent.appendChild( idxItem );
        }
//=================================================================================================
    Element getForwIdxParent( Document idxDoc, DepElement last )
        {
        // Chooses where a forward item attaches relative to last, the most recently added entry.
        // Top-level entries use the root item; when the parent is last, its item is used and
        // created first if missing. A namespace parent gets a freshly created item, and any other
        // parent falls back to last's item or the root.
        DepElement root = pmlIdxObj.idxRoot;
        Element idxParent;

        if( parent == null) // Element is inside the root namespace
            {
            idxParent = root.idxItem;
            }
        else if( parent == last )
            {
            if( parent.idxItem == null )
                {
                Element par = parent.getForwIdxParent( idxDoc, last );
                parent.createIdxItem( idxDoc, par );
                }
            idxParent = parent.idxItem;
            }
        else if( ( parent.flags & TY.NS ) != 0 ) // parent is a Namespace
            {
            // createIdxItem builds a new element on each call and replaces parent.idxItem, so a
            // namespace parent gets another item here instead of reusing the old one.
            Element par = parent.getForwIdxParent( idxDoc, last );
            parent.createIdxItem( idxDoc, par );
            idxParent = parent.idxItem;
            }
        else // parent is a scope unit
            {
            if( last != null )
                idxParent = last.idxItem;
            else
                idxParent = root.idxItem;
            }
        return idxParent;
        }
//=================================================================================================
    DepElement createForwIdxItems( Document idxDoc, DepElement last )
        {
        if( forwDone )
            {
            return last;
            }
        forwDone = true;

        for(Iterator it = forwSet.iterator(); it.hasNext(); )
            {
            DepElement fwd = (DepElement)it.next();
            // Removing each member during iteration empties forwSet as items are emitted.
            it.remove();
            // skip elements that need no forward declaration or are of unspecified type
            if( !fwd.forwDecl || fwd.unspecified )
                continue;

            // Because forwDecl is cleared before the recursive call, a path that leads back to fwd
            // skips it instead of emitting it twice.
            fwd.forwDecl = false; // avoid to make fdecl for itself
            // process additional dependencies to Forward 
            DepElement fwdLast = fwd.createForwIdxItems( idxDoc, last );

            // find the common root of the forward and the last added one
            DepElement common = pmlIdxObj.findCommonRoot( fwd, fwdLast );

            // fwd's own forward items are emitted first. The common root of fwd and the latest
            // emitted entry, from PMLIndex.findCommonRoot, then serves as last when placing fwd's
            // item.
            Element idxParent = fwd.getForwIdxParent( idxDoc, common );
            if(PMLIndex.debug && idxParent == null )
                {
                System.err.println( "idxParent == null!" );
                System.err.println( "  depElem:" );
                fwd.printDepElement();
                System.err.println( "  last:" );
                fwdLast.printDepElement();
                System.err.println( "  commonRoot:" );
                common.printDepElement();
                }
            fwd.createIdxItem( idxDoc, idxParent );
            fwd.idxItem.setAttribute( AT.FORWARD, "true" );
            
            // Returning last lets the caller attach further items after the latest forward item.
            last = fwd; // for next iteration as the latest added forward decl
            }
        return last;
        }
//=================================================================================================
    Element getIdxParent( Document idxDoc, DepElement last )
        {
        // Places items like getForwIdxParent, except that when the parent is last its existing
        // item is used without creating one, and namespace parents are resolved through
        // getIdxParent.
        DepElement root = pmlIdxObj.idxRoot;

        Element idxParent;
        if( parent == null) // Element is inside the root namespace
            {
            idxParent = root.idxItem;
            }
        else if( parent == last )
            {
            idxParent = parent.idxItem;
            }
        else if( ( parent.flags & TY.NS ) != 0 ) // parent is a Namespace
            {
            Element par = parent.getIdxParent( idxDoc, last );
            parent.createIdxItem( idxDoc, par );
            idxParent = parent.idxItem;
            }
        else // parent is a scope unit
            {
            if( last != null )
                idxParent = last.idxItem;
            else
                idxParent = root.idxItem;
            }
        return idxParent;
        }
//-------------------------------------------------------------------------------------------------
} // End of class DepElement
