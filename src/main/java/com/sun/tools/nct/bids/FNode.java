package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.xerces.dom.ElementImpl;

/**
 * Function Node
 */
class FNode extends ANode {
    private DwarfNode nodeTypeRef;
    public String nodeLanguage;     // DW_AT_language value See DW_LANG_*
    protected String nodeDeclaration;
    private String nodeStatic;
    private String nodeSpecial;
    // Set to true for a constructor whose return type was reset to void;
    // see hackGccCompiledConstructor
    private boolean gccCompiledConstructor = false;
    public String nodeInline;       // DW_AT_inline value

    // Deal with all attributes of this node which could be
    // relevant to other nodes. This might be the nodeTypeRef
    // (to get the return type) and others.
    protected
    FNode(PMLTree pml, long offset) {
        super(pml, offset);

        try {
            nodeInline = DwarfNode.Dwarf_read_constant_attribute(pml.dwptr, offset, DW_AT_inline);
            nodeDeclaration = DwarfNode.Dwarf_read_flag_attribute(pml.dwptr, offset, DW_AT_declaration);
            nodeTypeRef = buildRef(pml, offset, DW_AT_type);
        } catch (IOException ioexcept) {
            ioexcept.printStackTrace();
        }
        if (nodeTypeRef == null) {
            nodeTypeRef = pml.voidNode;
            pml.voidNode.addReferer(this);
        }
    }

    protected void
    readChildren(PMLTree pml, long offset) {
        // Children are read with currently_in_method set; the previous
        // value is restored afterwards.
        boolean save_currently_in_method = pml.currently_in_method;
        pml.currently_in_method = true;
        super.readChildren(pml, offset);
        pml.currently_in_method = save_currently_in_method;

        if (nodeParent.isCSU()) {
            // A method whose first parameter is not artificial (no this
            // pointer) is marked as static.
            DwarfNode firstArg = getFirstParameter();
            if (firstArg == null || firstArg.isArtificial() == false) {
                nodeStatic = "true";
            } else if (nodeName != null) {
                // Constructor and destructor processing
                String className = ((CSUNode)nodeParent).nodeName;
                if (className != null) {
                    // Strip template parameters from the class name
                    try {
                        // Match a name followed by a < sign and keep the
                        // part before the < sign as the class name
                        Pattern p = Pattern.compile("^([a-zA-Z_][^<]*)<.*$");
                        Matcher m = p.matcher(className);
                        if (m.matches()) {
                            className = m.group(1);
                        }
                    } catch (PatternSyntaxException e) {
                    }
                    if (nodeName.equals(className)) {
                        // This is a constructor. It is renamed to "{" and
                        // its return type is reset to the voidNode.
                        nodeName = "{";
                        if (nodeTypeRef != pml.voidNode) {
                            updateReferer(nodeTypeRef, pml.voidNode);
                            nodeTypeRef = pml.voidNode;
                        }
                        // Remember this constructor so its second parameter
                        // can be dropped later if the class turns out to be
                        // virtual
                        gccCompiledConstructor = true;
                    } else if (nodeName.equals("~" + className)) {
                        // This is a destructor, renamed to "}"
                        nodeName = "}";
                        // Remove the second formal parameter
                        int countParm = 0;
                        ListIterator it = nodeChildren.listIterator(0);
                        while (it.hasNext()) {
                            DwarfNode node = (DwarfNode)it.next();
                            if (node.nodeTag == 5 || node.nodeTag == 24) {
                                countParm++;
                                if (countParm == 2) {
                                    // Remove it and its connections
                                    it.remove();
                                    node.delete();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Mark all function names with special characters
        // with the special flag
        // We also turn things like operator+() into
        // just "+" and "new []"to "new[]"
        if (nodeName != null) {
            try {
                if (!Pattern.matches("^[a-zA-Z_][a-zA-Z0-9_]*$", nodeName)) {
                    nodeSpecial = "true";
                } else if (nodeName.compareTo("delete") == 0 || nodeName.compareTo("new") == 0
                           || nodeName.compareTo("typedef") == 0) {
                    // Methods named delete, new or typedef are marked special too
                    nodeSpecial = "true";
                }

                Pattern p = Pattern.compile("^operator([^a-zA-Z0-9_]).*$");
                Matcher m = p.matcher(nodeName);
                if (m.matches()) {
                    if (m.group(1).equals(" ")) {
                        // get rid of operator and the whitespace
                        nodeName = nodeName.substring(9, nodeName.length());
                        // remove whitespace between new or delete and []
                        p = Pattern.compile("^(new|delete) \\[\\]$");
                        m = p.matcher(nodeName);
                        if (m.matches()) {
                            nodeName = new StringBuffer().append(m.group(1)).append("[]").toString();
                        } else if (!nodeName.equals("new") && !nodeName.equals("delete")
                                   && Pattern.matches("^[a-zA-Z_].*$", nodeName)) {
                            // Conversion operators are named typedef
                            nodeName = "typedef";
                        }
                    } else {
                        // No space after "operator", get rid of "operator" only
                        nodeName = nodeName.substring(8, nodeName.length());
                    }
                }
            } catch (PatternSyntaxException e) {
            }
        }
    }

    // For a constructor marked in readChildren whose class is virtual,
    // remove the second formal parameter.
    public void
    hackGccCompiledConstructor() {
        if (gccCompiledConstructor && ((CSUNode)nodeParent).isVirtual()) {
            int countParm = 0;
            ListIterator it = nodeChildren.listIterator(0);
            while (it.hasNext()) {
                DwarfNode node = (DwarfNode)it.next();
                if (node.nodeTag == 5 || node.nodeTag == 24) {
                    countParm++;
                    if (countParm == 2) {
                        // Remove it and its connections
                        it.remove();
                        node.delete();
                    }
                }
            }
        }
    }

    // Printout a debugging message for this class only.
    public void
    debugPrintAttrs(PrintStream out, String indent) {
        if (nodeDeclaration != null) {
            out.println(new StringBuffer().append(indent).append("Declarartion = ").append(nodeDeclaration).toString());
        }
        if (nodeSpecial != null) {
            out.println(new StringBuffer().append(indent).append("Special = ").append(nodeSpecial).toString());
        }
        if (nodeStatic != null) {
            out.println(new StringBuffer().append(indent).append("Static = ").append(nodeStatic).toString());
        }
        if (nodeInline != null) {
            out.println(new StringBuffer().append(indent).append("Inline = ").append(DwarfSupport.translateInline(this)).toString());
        }
        out.println(new StringBuffer().append(indent).append("TypeRef = ").append(nodeTypeRef.nodeOffset).toString());
        super.debugPrintAttrs(out, indent);
    }

    // A replacement for a node has taken place, update all references
    // referring to the old node here.
    protected void
    updateRef(DwarfNode oldn, DwarfNode newn) {
        if (nodeTypeRef == oldn) {
            nodeTypeRef = newn;
        }
        super.updateRef(oldn, newn);
    }

    // Return the name including the full qualified class prefix
    protected String
    getMangledName(int level) {
        String ret = "";
        ret = new StringBuffer().append(ret).append(nodeTypeRef.getMangledName(level)).toString();
        ret = new StringBuffer().append(ret).append(" ").append(nodeParent.getScopePrefix(level)).append(getName(level)).toString();
        ret = new StringBuffer().append(ret).append(buildTemplateParmPart(level)).toString();
        ret = new StringBuffer().append(ret).append(" (").append(buildParmPart(level)).append(")").toString();
        nodeUnnamedSuffix = 0;
        return ret;
    }

    public DwarfNode
    delete() {
        nodeTypeRef.deleteReferer(this);
        nodeTypeRef = null;
        return super.delete();
    }

    // Return the first formal parameter which should be the this
    // pointer of this object. This is used to determine
    // the static attribute of the method
    private DwarfNode
    getFirstParameter() {
        if (nodeChildren != null) {
            ListIterator it = nodeChildren.listIterator(0);
            while (it.hasNext()) {
                DwarfNode node = (DwarfNode)it.next();
                if (node.nodeTag == 5 || node.nodeTag == 24) {
                    return node;
                }
            }
        }
        return null;
    }

    // Write out all child nodes of this node which are parameters
    // or template parameters
    protected void handleParams(ElementImpl pe, ElementImpl firstTemplateChild, PMLTree doc) {
        if (nodeChildren != null) {
            ListIterator it = nodeChildren.listIterator(0);
            while (it.hasNext()) {
                DwarfNode node = (DwarfNode)it.next();

                if (node.nodeTag == 47 || node.nodeTag == 48) {
                    if (firstTemplateChild == null) {
                        firstTemplateChild = new ElementImpl(doc.doc, "templateArgument");
                        pe.appendChild(firstTemplateChild);
                    }
                    node.toPML(firstTemplateChild, null, doc);
                } else if (node.nodeTag == 5 || node.nodeTag == 24 || node.nodeTag == 49) {
                    // Parameters go directly below pe, not into the
                    // template subelement
                    node.toPML(pe, getId(), doc);
                }
            }
        }
    }

    // Write out this node in PML form and call down the child list
    public void
    toPML(ElementImpl pe, String parentID, PMLTree doc) {
        if (nodeElem == null) {
            // Don't write anything at all
            return;
        }
        // For member functions we have to really go one deeper
        ElementImpl ree = (ElementImpl)nodeElem.getFirstChild();
        if (ree == null) {
            ree = nodeElem;
        }

        if (nodeSpecial != null) {
            ree.setAttribute("special", nodeSpecial);
        }
        if (nodeStatic != null) {
            ree.setAttribute("static", nodeStatic);
        }
        if (nodeDeclaration != null) {
            ree.setAttribute("declaration", nodeDeclaration);
        }
        if (nodeInline != null) {
            ree.setAttribute("inline", nodeInline);
        }
        ree.setAttribute("typeRef", nodeTypeRef.getId());
        super.toPML(pe, parentID, doc);
    }

    public void
    mergeNodes(DwarfNode source) {
        LinkedList deletes = new LinkedList();

        // Delete all children of the source node if possible
        if (source.nodeChildren != null) {
            ListIterator it = source.nodeChildren.listIterator(0);
            while (it.hasNext()) {
                DwarfNode child = (DwarfNode)it.next();
                it.remove();
                child = child.delete();
                if (child != null) {
                    deletes.add(child);
                }
            }
        }
        super.mergeNodes(source);

        // Retry the deletions that could not be done right away
        DwarfSupport.cleanupDelayed(deletes);
    }
}
