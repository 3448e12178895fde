/*
 * Root node for a DWARF compilation unit. The constructor records the unit's language and offset
 * in the shared PMLTree state and, for the first unit only, creates the shared void type as a
 * child. Duplicate units are merged into this one after a one-time cleanup that indexes children
 * in a hash table. PML conversion first deletes exception-handling helper structs and their
 * non-member referers, then checks overloads, emits a "module" element and converts each child
 * under it.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.xerces.dom.ElementImpl;

/*
 * Mirrors the DWARF_TAG_compilation_unit in debug information entry. This is
 * the root node.
 * 
 * @see DwarfNode
 */
public final class CUNode extends NamedNode {
    
    /**
     * Built lazily by firstCleanup; being non-null means that cleanup already ran.
     */
    private Hashtable nodeHashTable;
    public String nodeLanguage;

    /*
     * Reads a DW_TAG_compilation_unit DIE (Debug Information Entry).
     */
    public CUNode(PMLTree ptree, long offset) {
        super(ptree, offset);
        
        try {
            nodeLanguage = DwarfNode.Dwarf_read_constant_attribute(ptree.dwptr, offset, 19); // DW_AT_language
            long cuOffset = DwarfNode.DwarfDieCUOffset(ptree.dwptr, offset);
            // Stores the difference between this node's offset and the value DwarfDieCUOffset
            // returns, in tree state read by nodes built afterwards.
            ptree.current_CU_offset = nodeOffset - cuOffset;

        } catch (IOException e) {
            // On a read error construction continues and nodeLanguage stays null, so the C default
            // below applies.
            e.printStackTrace();
        }
        
        if (nodeLanguage == null)
            nodeLanguage = Long.toString(2L); // default to C
        
        // Set before any child is read, so nodes built for this unit see its language.
        ptree.currentLanguage = nodeLanguage;
        //
        // Create the shared void type once and add it to the children.
        //
        if (ptree.voidNode == null) {
            // Only the first unit built in a tree creates and owns the void node; later units
            // reuse it without adding it as a child.
            ptree.voidNode = new BaseTypeNode(ptree);
            if (nodeChildren == null)
                nodeChildren = new LinkedList();
            nodeChildren.add(ptree.voidNode);
            ptree.voidNode.nodeParent = this;
        }

    }
    
    public void debugPrintNode(PrintStream stream, String tab) {
        stream.println(tab + "Module");
        debugPrintAttrs(stream, tab + DwarfNode.addIdent);
    }

    public void debugPrintAttrs(PrintStream stream, String tab) {
        String language = DwarfSupport.translateLanguage(this);
        if (language != null)
            stream.println(tab + "Language = " + language);

        super.debugPrintAttrs(stream, tab);
    }
    
    public void firstCleanup() {
        if (nodeHashTable != null)
            return;
        
        // Guarded by the null check above, so repeated calls do no work.
        nodeHashTable = new Hashtable(509);        
        cleanupChildren(nodeHashTable);
    }
    
    public void mergeNodes(DwarfNode nodeDup) {
        firstCleanup();
        nodeDup.firstCleanup(); // its definitions join their specifications before the merge
        mergeChildren(nodeHashTable, nodeDup);
        // if the merged module is C++ and this one is not, take over its language
        if ( !"CPlus".equals(DwarfSupport.translateLanguagePML(this)) &&
             "CPlus".equals(DwarfSupport.translateLanguagePML(nodeDup)) )
            nodeLanguage = ((CUNode)nodeDup).nodeLanguage;
        // The superclass merge runs only after the children have been merged through the hash
        // table.
        super.mergeNodes(nodeDup);
    }
    
    /**
     * Deletion is deferred to a second list because deleting while iterating nodeChildren would
     * modify the list under its iterator.
     */
    private void cleanupGccEhStructs() {
        if (nodeChildren == null)
            return;
        
        LinkedList nodeDelayList = new LinkedList();
        try {
            ListIterator ivChildren = nodeChildren.listIterator(0);        
            while (ivChildren.hasNext()) {
                DwarfNode nodeChild = (DwarfNode)ivChildren.next();        
                if (nodeChild instanceof NamedNode) {
                    NamedNode nodeChildNamed = (NamedNode)nodeChild;
                        if (nodeChildNamed.nodeName != null &&
                            Pattern.matches("^(cp_eh_info|__eh_info)$", nodeChildNamed.nodeName)) {
                            nodeDelayList.add(nodeChild);
                        	if (nodeChild.nodeReferer != null) {
                                ListIterator ivReferer = nodeChild.nodeReferer.listIterator(0);
                                while (ivReferer.hasNext()) {
                                    DwarfNode nodeRef = (DwarfNode)ivReferer.next();
                                    // Members that use these types are left in place; other
                                    // referers are deleted along with the struct.
                                    if ( !(nodeRef instanceof MemberNode) )
                                            nodeDelayList.add(nodeRef);
                                }
                            }
                    }
                }
            }
        } catch (PatternSyntaxException e) { /* should not happen */ }
        ListIterator ivDelay = nodeDelayList.listIterator(0);
        LinkedList nodeCleanup = new LinkedList();
        while (ivDelay.hasNext()) {
            DwarfNode nodeChild = (DwarfNode)ivDelay.next();
            ivDelay.remove();
            // delete may hand back another node that needs cleanup; those are gathered and passed
            // to cleanupDelayed at the end.
            DwarfNode moreCleanup = nodeChild.delete();
            // Referers that are not direct children are not found here, and remove just returns
            // false for them.
            nodeChildren.remove(nodeChild);            
            if (moreCleanup != null)
                nodeCleanup.add(moreCleanup);
        }        
        DwarfSupport.cleanupDelayed(nodeCleanup);
    }

    public void toPML(ElementImpl parentElem, String wProt, PMLTree pmlTree) {
        // Clean up before converting the children. The children are stored in
        // nodeChildren
        cleanupGccEhStructs();
        
        checkOverloaded();
        
        // The module element exists before super.toPML runs and before the children attach to it.
        nodeElem = new ElementImpl(pmlTree.doc, "module");
        
        String tmpLanguage = DwarfSupport.translateLanguagePML(this);
        if (tmpLanguage != null) {
            nodeElem.setAttribute("language", tmpLanguage);
            // Later units overwrite the tree's language during construction, so it is reset to
            // this unit's language before its children convert.
            pmlTree.currentLanguage = nodeLanguage;    
        }
        
        super.toPML(parentElem, wProt, pmlTree);
        
        if (nodeChildren != null) {
            ListIterator ivChildren = nodeChildren.listIterator(0);        
            while (ivChildren.hasNext()) {
                DwarfNode nodeChild = (DwarfNode)ivChildren.next();
                nodeChild.toPML(nodeElem, null, pmlTree);
            }        
        }
       
    }
    
}
