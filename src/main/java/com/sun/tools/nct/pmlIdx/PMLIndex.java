/*
 * Builds a sorted index of the declarations in a PML DOM and inserts it as an <index> element at
 * the front of the module. appendPMLIndex runs the steps in order: initDepTbl turns namespace,
 * typeDef, member, method and variable elements into DepElements keyed by ID, and
 * setAllDependencies links them. setDepLevels layers them by dependency and drops those caught in
 * loops, depComparator sorts the rest, and makePMLIndex writes the items. The tables are instance
 * state, built at the start of each run and released at its end. emptyPMLIndex and
 * removeUnusedIndex rewrite or prune an index already in a document.
 */
package com.sun.tools.nct.pmlIdx;

import com.sun.tools.nct.PMLData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * The pmlIndex Class
 * reads A DOM Object containing a PML File, and appends a new <index> section
 * which contains the sorted DeclItems of the PML file
 */
public class PMLIndex {
    /**
     * Static, so the appendPMLIndex overloads that take flags change it for every instance; when
     * false, printDepTbl and the loop tracing in removeLoopDeps print nothing.
     */
    static boolean debug = false;
    /**
     * Static like debug and set by the appendPMLIndex overloads; the two-argument overload gives
     * it the same value as debug.
     */
    static boolean tdefTarg = true;
    /**
     * Synthetic root (ID "-1", flag IDX_ROOT) made by initDepTbl; createIdxRoot hangs the new
     * <index> DOM element on it as its idxItem.
     */
    DepElement idxRoot;
    /**
     * Maps each ID attribute to its DepElement; a later element with the same ID replaces an
     * earlier one, so with the tag order in initDepTbl a variable replaces a typeDef sharing its
     * ID.
     */
    Map<String,DepElement> depTblMap;
    /**
     * Copy of the map's keys taken once every element is in; each later pass iterates this set and
     * looks the element up in depTblMap.
     */
    Set<String> depKeySet;


    /**
     * Puts enclosing struct/union scopes before what they contain and orders siblings by
     * dependency level; the last tie break uses intId, which appendPMLIndex renumbers after
     * sorting.
     */
    final Comparator depComparator = new Comparator () {

        /**
         * Compares DeclItems of the same Scope Level
         * @param a DepElement
         * @param b DepElement
         * @return a negative, zero or positive value if a < b, a = b, a > b
         */
        int cmpSiblings (DepElement a, DepElement b) {
            // Two members keep their intId order whatever their dependency levels.
            if (0 != (a.flags & b.flags & TY.MEMBER))
                 return (a.intId - b.intId); // Both are members
            // Lower dependency level sorts first, e.g. depLev 0 against depLev 2 yields -2.
            if (a.depLev != b.depLev)
                    return (a.depLev - b.depLev);
            // At unequal namespace depths the deeper element is replaced by its ancestor at the
            // shallower depth and compared again.
            if (a.nsLev < b.nsLev)
                    return( cmpSiblings(a, b.getNSAncestor(a.nsLev)));
            if (a.nsLev > b.nsLev)
                    return( cmpSiblings(a.getNSAncestor(b.nsLev), b));
            // At the same nonzero namespace depth, different parents decide the order.
            if (a.nsLev > 0)
                if (a.parent != b.parent)
                    return (cmpSiblings(a.parent, b.parent));
            // Remaining ties put non-members before members, then fall back on intId.
            if (0 != (a.flags & TY.MEMBER)) return 1;
            if (0 != (b.flags & TY.MEMBER)) return -1;
            return (a.intId - b.intId);
        }

        // Elements at unequal struct/union levels are first lifted to a common level through
        // getSUAncestor.
        int depCompare (DepElement a, DepElement b) {
            if (a.suLev == b.suLev) {     // comparison of same Scope Level
                if (a.suLev != 0)    // if at top scope Level -> siblings
                                     //    else comparison of parents
                    if (a.parent != b.parent)
                        return depCompare(a.parent,b.parent);
                return  cmpSiblings(a, b);
            }
            else if (a.suLev < b.suLev) {
                DepElement anc = b.getSUAncestor(a.suLev);
                // An enclosing element sorts before anything nested in it.
                if (a == anc) return -1;
                return depCompare(a, anc);
            } else {
                DepElement anc = a.getSUAncestor(b.suLev);
                if (b == anc) return 1;
                return depCompare(anc,b);
            }

        }

        // Both arguments are cast, so the sorted list must hold only DepElements.
        public int compare(Object a,Object b) {
            return (depCompare((DepElement)a, (DepElement)b));
        }
    };


    /**
     * DOM getAttribute gives an empty string for an absent attribute, and unknown tags also yield
     * empty; processElemList treats empty as a missing ID.
     */
    String getIdAttr (Element e, String entTag) {
        if (entTag.equals("typeDef") || entTag.equals("namespace"))
            return(e.getAttribute("typeID"));
        if (entTag.equals("method"))
            return(e.getAttribute("methodID"));
        if (entTag.equals("member"))
            return(e.getAttribute("memberID"));
        if (entTag.equals("variable"))
            return(e.getAttribute("variableID"));
        return("");
    }

    /**
     * Turns each listed element into a DepElement and registers it in depTblMap under its ID.
     */
    void processElemList (NodeList l) {
        Element m;
        int len = l.getLength();
        for (int i = 0; i < len; i++) {
            m = (Element) l.item(i);
            String entTag = m.getTagName();
            // Methods directly inside a typeDef and default constructors get no entry.
            if (entTag.equals("method")) {
                Element par = (Element) m.getParentNode();
                if (par.getTagName().equals("typeDef"))
                    continue;
                String defConstr =
                    m.getAttribute("defaultConstructor");
                if (defConstr != null && defConstr.equals("true"))
                    continue;
            }
            String id = getIdAttr(m, entTag);
            // Elements without an ID are reported on stderr and skipped instead of being stored
            // under an empty key.
            if (id.equals("")) {
                System.err.println("Error: " + entTag +
                            " has no ID Attribute");
                continue;
            }
            String name = m.getAttribute("name");
            int mFlags = EL.getFlags(m);
            DepElement di = new DepElement(this, m, id, entTag, name, mFlags);
            depTblMap.put(id, di);
        }
    }

    /**
     * Rebuilds the table from scratch, so a run carries no entries over from an earlier document.
     */
    void initDepTbl (Document doc) {
        depTblMap = new HashMap<String,DepElement>();
        idxRoot = new DepElement(this, null, "-1", "index","index", TY.IDX_ROOT);
        processElemList(doc.getElementsByTagName("namespace"));
        processElemList(doc.getElementsByTagName("typeDef"));
        processElemList(doc.getElementsByTagName("member"));
        processElemList(doc.getElementsByTagName("method"));
        processElemList(doc.getElementsByTagName("variable"));

        // setScopeLev runs only after all five tag kinds are in the map.
        depKeySet = new HashSet(depTblMap.keySet());
        Iterator itr = depKeySet.iterator();
        DepElement de;
        while (itr.hasNext()) {
            de = depTblMap.get(itr.next());
            de.setScopeLev();
        }
    }

    /**
     * Two full passes: popUpDepSetForAll starts only after setOneTypeDependencies has run on every
     * element, so it sees the complete first-pass results.
     */
    void setAllDependencies () {
        Iterator itr = depKeySet.iterator();
        DepElement de;
        while (itr.hasNext()) {
            de = depTblMap.get(itr.next());
            de.setOneTypeDependencies();
        }
        itr = depKeySet.iterator();
        while (itr.hasNext()) {
            de = depTblMap.get(itr.next());
            de.popUpDepSetForAll();
        }
    }


    /**
     * Debug dump of idxRoot and of each element in ls with its levels, parent, dependencies and
     * forwards.
     */
    void printDepTbl (List ls) {
        if (!debug) return;
        System.err.println("\n\t D E P E N D E N C Y   T A B L E :");
        idxRoot.printForwards();
        Iterator itr = ls.iterator();
        while (itr.hasNext()) {
            DepElement de = (DepElement) itr.next();
        System.err.print( "\n nsLev: " + de.nsLev +   " suLev: " + de.suLev +
            " depLev: " + de.depLev +   " hasTypeLoop: " +
            ( de.hasTypeLoop? "true" : "false"));
        System.err.print( "; ");
        de.printDepElement();
        if (de.parent != null) {
            System.err.print("\tParent: \t");
            de.parent.printDepElement();
        }
        de.printDependencies();
        de.printForwards();
        }
    }
    /**
     This method returns a list of the DepElements in all, which depend on the
     DepElement objects in deps.
     With this List the transitive Closure of Records Forward Dependencies are
     computed. A Transitive Dependency Loop exists if the List returned is not empty.
     */
    List transitiveClosureStep (List all, List deps) {
        List newDeps = new ArrayList();
        Iterator itr  = all.iterator();
        while (itr.hasNext()) {
            DepElement de = (DepElement) itr.next();
            Iterator itr2 = deps.iterator();
            while (itr2.hasNext()) {
                DepElement dd = (DepElement) itr2.next();
                // An element joins the result once, on its first match through its forwSet or its
                // depSet.
                if (de.forwSet.contains(dd) || de.depSet.contains(dd)) {
                    newDeps.add(de);
                    break;
                }
            }
        }
        return(newDeps);
    }



    /**
     This method removes all DepElements which have transitive Dependency Loops
     (indicated by list loopDeps) from idxLst and sets the fact.
     */
    void removeLoopDeps(List idxLst, List loopDeps) {
        DepElement de;
        if (debug)
        System.err.println("A Dependency Loops exist:");
        Iterator itr  = loopDeps.iterator();
        int ctr = 0;
        while (itr.hasNext()) {
            de = (DepElement) itr.next();
            de.setHasTypeLoop();
            // Every element is marked, but loop tracing runs only in debug mode and stops after
            // findDepLoop has reported 10 loops.
            if (!debug || ( 10 <= ctr )) continue;
            if (de.findDepLoop(new HashSet<DepElement>()))
                ctr++;
        }
        // Marked elements leave the index list and so get no index item.
        idxLst.removeAll(loopDeps);
    }

     /**
      This method computes for all DepElementes in a list its  depLevel.
      If the Dependency Analyzer has yielded correct Dependency information,
      no loops shall occur. Otherwise the DepElements involved in loops are
      removed from the list.
      @param idxLst - the List of DepElements
      */
     void setDepLevels (List idxLst) {
        DepElement de;
        int level = 0;
        boolean change = true;
        List undone = new ArrayList(idxLst);
        // Each pass gives the current level to every undone element whose
        // unresolvedDepExists(level) is false, then raises the level. It stops when all are placed
        // or a pass places none, leaving the unresolved ones in undone.
        while (change && (0 < undone.size())) {
            change = false;
            Iterator itr = undone.iterator();
            while (itr.hasNext()) {
                de = (DepElement) itr.next();
                if (!de.unresolvedDepExists(level)) {
                    de.depLev = level;
                    change = true;
                    itr.remove();
                }
            }
            level++;
        }

        // Leftovers go with everything that transitively depends on them: each round removes a set
        // from idxLst, then collects remaining elements that refer to it. A non-empty round always
        // shrinks idxLst, so the loop ends.
        if ((undone.size()) > 0) {
            List deps = undone;
            do {
                removeLoopDeps(idxLst, deps);
                printDepTbl(deps);
                deps = transitiveClosureStep(idxLst, deps) ;
            } while (0 < deps.size());
        }
     };

     /**
      * The list from getElementsByTagName is live, so removal runs from last to first; going
      * forward, removing item i would shift the next item into slot i and skip it.
      */
     void removeElementsFromDocument(Document d, String tag) {
         NodeList l = d.getElementsByTagName(tag);
         Node n;
         for (int i = l.getLength() - 1; i >= 0; i--) {
             n = l.item(i);
             if (n == null) continue;
             n.getParentNode().removeChild(n);
         }
     };

     /**
      * Clears <index> and <item> elements from an earlier run, so a document indexed twice ends up
      * with one index.
      */
     void deleteIdxRoot(Document d) {
         removeElementsFromDocument(d,"index");
         removeElementsFromDocument(d,"item");
     }



   /**
     This method inserts an So called Index Root into the Document
     */
     void createIdxRoot(Document d) {


         // Requires a module element; its first descendant element is its first child, so the
         // index becomes the module's first child element, or is appended when the module has no
         // child elements.
         Element m = (Element) d.getElementsByTagName("module").item(0);
         Element mr = (Element) m.getElementsByTagName("*").item(0);
         idxRoot.idxItem =  d.createElement("index");
         m.insertBefore(idxRoot.idxItem, mr);
     }

     /**
      * Finds the nearest shared ancestor: each call aligns one level, namespace depth before
      * struct/union depth. If the two still differ, both step up to their parents; a null on
      * either side yields null.
      */
     DepElement findCommonRoot(DepElement e1, DepElement e2) {
        if ((e1 == null) || (e2==null)) return null;
        if (e1.nsLev < e2.nsLev)
            e2 = e2.getNSAncestor(e1.nsLev);
        else if (e2.nsLev < e1.nsLev)
            e1 = e1.getNSAncestor(e2.nsLev);
        else if (e1.suLev < e2.suLev)
            e2 = e2.getSUAncestor(e1.suLev);
        else if (e2.suLev < e1.suLev)
            e1 = e1.getSUAncestor(e2.suLev);
        if (e1 == e2)
            return e1;
        else
            return  findCommonRoot(e1.parent, e2.parent);
      }

    /**
     * Walks the sorted list, skipping unspecified elements and pointer, reference, const and
     * volatile modifiers. Each other element first gets its forward items, and its common root
     * with what createForwIdxItems returns picks the parent for its own item.
     */
    void makePMLIndex(Document doc, List ls) {
        DepElement previous, current;
        previous = null;
        deleteIdxRoot(doc);
        createIdxRoot(doc);
        Iterator itr = ls.iterator();
        while (itr.hasNext()) {
            current = (DepElement) itr.next();
            if (current.unspecified) continue;
            if (0 != (current.flags & ( TY.PR | TY.CV ))) continue;
            DepElement commonRoot = findCommonRoot(current, current.createForwIdxItems(doc, previous));
            Element typeParent = current.getIdxParent(doc, commonRoot);
            current.createIdxItem(doc, typeParent);
            // previous passes the last indexed element into the next createForwIdxItems call.
            previous = current;
        }
    }

    /**
     * Strips the attribute from e and every descendant element.
     */
    private void removeAllElementAttribute (Element e, String attName) {
        e.removeAttribute(attName);
        NodeList l = e.getElementsByTagName("*");
        Node n;
        int len = l.getLength();
        for (int i = 0; i < len; i++) {
            n = l.item(i);
            if (n == null) continue;
            ((Element)n).removeAttribute(attName);
        }
    }

    /**
     * Replaces any index with an empty <index> and clears hasTypeLoop marks throughout the first
     * module, without building a dependency table.
     */
    public Document emptyPMLIndex(Document d) {
        deleteIdxRoot(d);

        Element m = (Element) d.getElementsByTagName("module").item(0);
        removeAllElementAttribute(m, "hasTypeLoop");

        Element mr = (Element) m.getElementsByTagName("*").item(0);
        Element emptyIndex =  d.createElement("index");
        m.insertBefore(emptyIndex, mr);
        return d;
    }

    public Document appendPMLIndex(Document d) {
        List idxLst = new ArrayList();
        initDepTbl(d);
        setAllDependencies();
        Iterator itr = depKeySet.iterator();
        DepElement de;
        // Only modifiers (typedefs included), enums, structs/unions, methods, members and
        // variables are indexed; namespaces, base types, arrays and functions stay in the table
        // but not in the list.
        int mask = TY.MODIFIER |
                   TY.ENUM |
                   TY.SU |
                   TY.METHOD | TY.MEMBER | TY.VAR;
        while (itr.hasNext()) {
            de = depTblMap.get(itr.next());
            if (0 != (de.flags & mask))
            idxLst.add(de);
        }
        setDepLevels(idxLst);
        Collections.sort(idxLst, depComparator);
        printDepTbl(idxLst);
        Iterator idxItr = idxLst.iterator();
        int i = 0;
        while (idxItr.hasNext()) {
            de = (DepElement) idxItr.next();
            // intId becomes 0..n-1 in sorted order, so later intId comparisons follow index order.
            de.intId = i;
            i++;
        }
        makePMLIndex(d, idxLst);

        //Remove fields that have been no more needed
        depTblMap.clear();
        depTblMap = null;
        depKeySet.clear();
        depKeySet = null;
        idxRoot = null;

        return(d);
    }

    public Document appendPMLIndex(Document d, boolean debugPrint) {
        // Both static flags take debugPrint, so debug output also turns tdefTarg on.
        debug = debugPrint;
        tdefTarg = debugPrint;
        return appendPMLIndex(d);
    }

    public Document appendPMLIndex(Document d, boolean debugPrint, boolean tdefTarg) {
        // debug and tdefTarg are static, so these assignments reach every PMLIndex instance.
        this.debug = debugPrint;
        this.tdefTarg = tdefTarg;
        return appendPMLIndex(d);
    }

    /**
     * Parallel arrays: the prefix at index i goes with the reference attribute at index i to form
     * keys for the used-declaration set.
     */
    static String[] allItemRefAttributes =
        {"typeRef","variableRef","methodRef","memberRef"};
    static String[] allRefIDCode =
        {"T_", "V_", "F_", "D_"};

    /**
     * True when no reference attribute builds a used key; typeRef="42" is checked as "T_42". An
     * item with none of the four attributes counts as unused.
     */
    private static boolean nodeNotUsed (Element m, HashSet usedDecl) {
        for (int i = 0; i < allItemRefAttributes.length; i++ ) {
            String att =m.getAttribute(allItemRefAttributes[i]);
            if (att == null || att.equals(""))
                continue;
            if (usedDecl.contains(allRefIDCode[i]+att))
                return false;
       }
       return true;
    }

    /**
     * Removes each <item> whose references are all absent from pd's used declarations, and returns
     * the document unchanged when it has no items.
     */
    public static Document removeUnusedIndex(Document d, PMLData pd) {
        // get All Decl-Item Nodes
        NodeList l = d.getElementsByTagName("item");
        int len = l.getLength();
        if (len < 1) return d;
        HashSet usedDecl = pd.getUsedDeclaration();
        // get List of Nodes
        Node m;
        // Nodes are copied out of the live NodeList first, so removals cannot shift entries still
        // to be visited.
        Node idxItem[] = new Node[len];
        for (int i = 0; i < len; i++)
            idxItem[i] = l.item(i);
        // remove Nodes which are never used
        for (int i = 0; i < idxItem.length; i++) {
            m = idxItem[i];
            if (m == null) continue;
            if (nodeNotUsed((Element) m, usedDecl))
                m.getParentNode().removeChild(m);
        }
        return d;
    }

}
