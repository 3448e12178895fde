/*
 * Builds an in-memory tree of DWARF debugging entries through native reader calls, then merges
 * duplicate entries and exports the tree as PML elements. readDwarfNode reads an entry's tag and
 * picks a subclass. The subclass constructor registers the node in the PMLTree by offset and reads
 * its declaration attributes. readDwarfNode then attaches the node to its parent and recurses into
 * its children through DwarfReader. References are kept in both directions: buildRef records a
 * target and adds the caller to the target's nodeReferer list, which updateNode, mergeNodes and
 * delete consult when entries are merged or dropped. Subclasses override the naming, reference and
 * export hooks, whose base versions return placeholders or do nothing.
 */
package com.sun.tools.nct.bids;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;

import org.apache.xerces.dom.ElementImpl;

public class DwarfNode implements DWARF_H {
  /**
   * These natives take the reader handle from tree.dwptr and a DIE offset. Callers treat a
   * reference result of 0 as an absent attribute and make nonzero results absolute by adding
   * tree.current_CU_offset.
   */
  private static native int	DwarfTag(long dwptr, long dieOffset) throws IOException ;
  private static native long	DwarfDieOffset(long dwptr, long dieOffset) throws IOException ;
  protected static native long DwarfDieCUOffset(long dwptr, long dieOffset) throws IOException ;
  protected static native String Dwarf_read_bcr_attribute(long dwptr, long dieOffset, int attribute) throws IOException ;
  protected static native String Dwarf_read_bcs_attribute(long dwptr, long dieOffset, int attribute) throws IOException ;
  protected static native String Dwarf_read_constant_attribute(long dwptr,
							    long dieOffset, int attribute) throws IOException ;
  protected static native String Dwarf_read_flag_attribute(long dwptr, long dieOffset, int attribute) throws IOException ;
  protected static native String Dwarf_read_loclist_attribute(long dwptr,
							    long dieOffset, int attribute) throws IOException ;
  protected static native long Dwarf_read_ref_attribute(long dwptr,
							long dieOffset, int attribute) throws IOException ;
  protected static native String Dwarf_read_string_attribute(long dwptr,
							   long dieOffset, int attribute) throws IOException ;

  static String addIdent = "\t";
  LinkedList nodeReferer;	// A list containing references to this node

  /**
   * Absolute offset from DwarfDieOffset; it is the node's key in the tree and, through getId, its
   * PML id.
   */
  long nodeOffset;
  LinkedList nodeChildren;
  DwarfNode nodeParent;
  String nodeDeclLine;
  String nodeDeclFile;
  /**
   * Cache filled lazily by getByteSize.
   */
  String nodeByteSize;

  int nodeTag;

  /**
   * Reused by toPML when a subclass has already created its element.
   */
  ElementImpl nodeElem;

  /**
   * Used by buildRef for placeholder nodes that carry only an offset.
   */
  protected DwarfNode(){
  }

  protected DwarfNode(PMLTree tree, long dieOffset){
    try{
      nodeOffset = DwarfDieOffset(tree.dwptr, dieOffset);
      // Registered before attributes are read, so a later buildRef for this offset finds this node
      // instead of creating a placeholder. If the read fails, nodeOffset stays 0 and the node is
      // not registered.
      tree.set(nodeOffset,this);
    } catch (IOException e){
      e.printStackTrace();
    }

    // Read stuff common to all nodes:
    try {
      nodeDeclLine = Dwarf_read_constant_attribute(tree.dwptr, dieOffset, 59); // DW_AT_decl_line
      String idx = Dwarf_read_constant_attribute(tree.dwptr, dieOffset, 58); // DW_AT_decl_file
      if(idx != null){
	int i = Integer.parseInt(idx);
	// The file attribute is an index into the CU's filename table; e.g. index 3 with only two
	// filenames leaves nodeDeclFile null.
	if(i<Array.getLength(tree.filenames)){
	  nodeDeclFile = tree.filenames[i];
	}
      }
    } catch (IOException e){
    }

    Class c = getClass();
    Field f = null;
    try {
      // Only classes with a public nodeLanguage field get a language; for the rest, getField
      // throws and the constructor stops here.
      f = c.getField("nodeLanguage");
    } catch (NoSuchFieldException e) {
      return;
    }

    try {
      // The entry's own language attribute is used when present, otherwise the language of the
      // compilation unit being read.
      if(f.get(this) == null){
	f.set(this, Dwarf_read_constant_attribute(tree.dwptr, dieOffset, 8712));
      }
      if(f.get(this) == null){
	f.set(this, tree.currentLanguage);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null for tags with no matching subclass. Inside a method it also returns null for
   * every tag except 5, 24, 47, 48 and 49. A null entry is neither attached nor descended into.
   */
  public static DwarfNode readDwarfNode(PMLTree tree, long dieOffset,DwarfNode parent){
    DwarfNode node = null;
    int nodeTag = 0;
    try {
      nodeTag = DwarfTag(tree.dwptr, dieOffset);
    } catch (IOException e){
      e.printStackTrace();
    }

    // Inside a method only parameters and template related entries are read
    if(tree.currently_in_method){
      // A null returned here also makes ReadDieRecursive stop walking the remaining siblings.
      switch(nodeTag){
      case 5:
      case 24:
      case 47:
      case 48:
      case 49:
	break;
      default:
	return null;
      }
    }
    switch(nodeTag){
    case 1:
      node = new ArrayTypeNode(tree, dieOffset);
      break;
    case 2:
    case 16643:
      node = new CSUNode(tree, dieOffset);
      break;
    case 4:
      node = new EnumTypeNode(tree, dieOffset);
      break;
    case 5:
      node = new FormalParmNode(tree, dieOffset);
      break;
    case 8:
      node = new ImportedDeclNode(tree, dieOffset);
      break;
    case 13:
      node = new MemberNode(tree,dieOffset);
      break;
    case 15:
      node = new PointerTypeNode(tree, dieOffset);
      break;
    case 16:
    case 66: // DW_TAG_rvalue_reference_type
      node = new RefTypeNode(tree, dieOffset);
      break;
    case 17:
      node = new CUNode(tree,dieOffset);
      break;
    case 19:
      node = new CSUNode(tree, dieOffset);
      break;
    case 21:
      node = new MethodTypeNode(tree, dieOffset);
      break;
    case 22:
      node = new TypedefNode(tree, dieOffset);
      break;
    case 23:
      node = new CSUNode(tree, dieOffset);
      break;
    case 24:
      node = new UnspecParmsNode(tree, dieOffset);
      break;
    case 28:
      node = new InheritanceNode(tree, dieOffset);
      break;
    case 31:
      node = new PtrToMemberTypeNode(tree, dieOffset);
      break;
    case 33:
      node = new SubrangeTypeNode(tree, dieOffset);
      break;
    case 35:
      node = new AccessDeclNode(tree, dieOffset);
      break;
    case 36:
      node = new BaseTypeNode(tree, dieOffset);
      break;
    case 38:
      node = new ConstTypeNode(tree, dieOffset);
      break;
    case 39:
      node = new ConstantNode(tree, dieOffset);
      break;
    case 40:
      node = new EnumeratorNode(tree, dieOffset);
      break;
    case 42:
      node = new FriendNode(tree, dieOffset);
      break;
    case 46:
      node = new MethodNode(tree, dieOffset);
      break;
    case 47:
      node = new TemplTypeParmNode(tree, dieOffset);
      break;
    case 48:
      node = new TemplValueParmNode(tree, dieOffset);
      break;
    case 49:
      node = new ThrownTypeNode(tree, dieOffset);
      break;
    case 52:
      node = new VariableNode(tree, dieOffset);
      break;
    case 53:
      node = new VolatileTypeNode(tree, dieOffset);
      break;
    case 57:
      long member_offset = 0;
      try {
	// DW_AT_extension: this namespace extends an earlier one
	member_offset = DwarfNode.Dwarf_read_ref_attribute(tree.dwptr,
						      dieOffset,
						      84);
	// A nonzero extension reference means the namespace already exists. This DIE's offset is
	// mapped to that node, so references to either offset reach the same node, and readChildren
	// below adds this DIE's children to it.
	if (member_offset != 0) {
	  System.err.print("NS extension ");
	  DwarfNode tmpnode = tree.find(member_offset + tree.current_CU_offset);
	  if(tmpnode != null){
			node = tmpnode;
			tree.set(DwarfNode.DwarfDieOffset(tree.dwptr,dieOffset), tmpnode);
	  }
	  else {
	    // The DIE is then skipped together with all of its children.
	    System.err.println("XXX not found!");
	    node = null;
	  }
	}
	else
	  node = new NamespaceNode(tree,dieOffset);
      } catch (IOException e) {
	e.printStackTrace();
      }
      break;
    case 59:
      node = new UnspecTypeNode(tree, dieOffset);
      break;
    case 16642:
      node = new FunctionTemplateNode(tree, dieOffset);
      break;
    case 16897:
      node = new FunctionTemplateNode(tree, dieOffset);
      break;
    case 16898:
      node = new CSUNode(tree, dieOffset);
      break;
    case 16899:
      node = new CSUNode(tree, dieOffset);
      break;
    case 16900:
      node = new CSUNode(tree, dieOffset);
      break;
    default:
      break;
    }

    if(node == null){
      return null;
    }
    // Set after construction, so constructors still see nodeTag as 0.
    node.nodeTag = nodeTag;
    if(parent!=null){
      if(parent.nodeChildren==null){
	parent.nodeChildren = new LinkedList();
      }
      // A reused namespace may already be a child of this parent; the contains check keeps it from
      // being listed twice.
      if(nodeTag != 57 || !parent.nodeChildren.contains(node)){
	parent.nodeChildren.add(node);
      }
    }
    node.nodeParent = parent;
    // Children are read after the parent link is set, so each child is attached to this node.
    node.readChildren(tree, dieOffset);
    return node;
  }

  /**
   * Reads the first child DIE and, through ReadDieRecursive, its whole sibling chain into
   * nodeChildren, then frees the first child's native DIE. An entry without children yields 0 and
   * nothing is read.
   */
  protected void readChildren(PMLTree tree, long dieOffset){
    long child;
    try {
      if((child = DwarfReader.DwarfChild(tree.dwptr, dieOffset)) != 0){
	DwarfReader.ReadDieRecursive(tree,child,this);
	DwarfReader.DwarfFreeDie(tree.dwptr,child);
      }
    } catch (IOException e){
      e.printStackTrace();
    }
  }

  /**
   * Resolves a reference attribute to a node and records this node as its referer. Example:
   * relative reference 64 with current_CU_offset 1000 looks up 1064; if nothing is registered
   * there yet, an empty placeholder is stored under 1064. Returns null when the attribute is
   * absent.
   */
  protected DwarfNode buildRef(PMLTree tree, long dieOffset, int attribute){
    long offset = 0;
    try {
      offset = Dwarf_read_ref_attribute(tree.dwptr,dieOffset, attribute);
    } catch (IOException e){
      e.printStackTrace();
    }

    DwarfNode node = null;
    if(offset!=0){
      offset += tree.current_CU_offset;
      if((node = tree.find(offset)) == null){
	node = new DwarfNode();
	node.nodeOffset = offset;
	tree.set(offset,node);
      }

      if(node.nodeReferer==null){
	node.nodeReferer = new LinkedList();
      }

      node.nodeReferer.add(this);
    }
    return node;
  }

  /**
   * Base output for nodes that were never built from a DIE, such as buildRef placeholders.
   */
  public void debugPrintNode(PrintStream p, String ident){
    p.println(ident + "XXX Unknown node XXX");
  }

  protected void debugPrintAttrs(PrintStream p, String ident){
    // Children are printed one addIdent deeper after the node's own attributes.
    p.println(ident + "Offset = " + nodeOffset + "\tTag = " + nodeTag);
    p.println(ident + "MangledName = " + getMangledName(0));
    if(nodeDeclFile != null){
      p.println(ident + "File = " + nodeDeclFile);
    }
    if(nodeDeclLine != null){
      p.println(ident + "Line = " + nodeDeclLine);
    }
    String lang = DwarfSupport.translateLanguage(this);
    if(lang != null){
      p.println(ident + "Language = " + lang);
    }
    if(nodeChildren != null){
      ListIterator i = nodeChildren.listIterator(0);
      while(i.hasNext()){
	DwarfNode m = (DwarfNode)i.next();
	m.debugPrintNode(p,ident+addIdent);
      }
    }
  }

  /**
   * Makes this node stand in for toBeDeleted. Each referer swaps its reference through updateRef,
   * null referers are dropped, and the referer list moves to this node. toBeDeleted ends with no
   * referers, so a later delete() will not keep it alive.
   */
  public void updateNode(DwarfNode toBeDeleted){
    if(toBeDeleted.nodeReferer!=null){
      ListIterator i = toBeDeleted.nodeReferer.listIterator();
      while(i.hasNext()){
	DwarfNode n = (DwarfNode)i.next();
	if(n == null){
	  // the list may contain null entries
	  i.remove();
	} else {
	  n.updateRef(toBeDeleted,this);
	}
      }

      if(nodeReferer==null){
	nodeReferer = new LinkedList();
      }
      nodeReferer.addAll(toBeDeleted.nodeReferer);
      toBeDeleted.nodeReferer = null;
    }
  }

  /**
   * No-op here; subclasses that hold references replace oldref with newref.
   */
  protected void updateRef(DwarfNode oldref, DwarfNode newref){
  }

  // Make sure any pointer to 'potential' is removed from 'nodeReferer'.
  protected void deleteReferer(DwarfNode potential){
    if(nodeReferer!=null){
      nodeReferer.remove(potential);
      // Resetting the list to null keeps the rule that a null nodeReferer means unreferenced,
      // which delete() relies on.
      if(nodeReferer.isEmpty()){
	nodeReferer = null;
      }
    }
  }

  protected void addReferer(DwarfNode referer){
    if(referer!=null){
      if(nodeReferer==null){
	nodeReferer = new LinkedList();
      }
      nodeReferer.add(referer);
    }
  }

  /**
   * Moves this node's referer entry from oldreferer to newreferer; a null newreferer only removes.
   */
  protected void updateReferer(DwarfNode oldreferer, DwarfNode newreferer){
    deleteReferer(oldreferer);
    addReferer(newreferer);
  }

  protected String getTemplateParmName(int index){
    return null;
  }

  /**
   * Asks each child for a template parameter name, passing a running index that starts one above
   * the argument. Example: index 0 and children returning "T", null and "int" for indexes 1, 2 and
   * 3 give "<T, int>". Returns "" when no child answers.
   */
  protected String buildTemplateParmPart(int index){
    String p = "";
    if(nodeChildren!=null){
      boolean start = true;
      int level = index;
      ListIterator i = nodeChildren.listIterator(0);
      while(i.hasNext()){
	++index;
	String s = ((DwarfNode)i.next()).getTemplateParmName(index);
	if(s!=null){
	  if(start)
	    p += "<";
	  else
	    p += ", ";
	  start = false;
	  p += s;
	}
      }
      index = level;
      if(!start)
	p += ">";
    }
    return p;
  }

  protected String getMemberName(int index){
    return null;
  }

  /**
   * Joins the non-null child member names with ", " using the same running index, without
   * brackets; returns "" when none answer.
   */
  protected String buildMemberPart(int index){
    String p = "";
    if(nodeChildren!=null){
      boolean start = true;
      int level = index;
      ListIterator i = nodeChildren.listIterator(0);
      while(i.hasNext()){
	++index;
	String s = ((DwarfNode)i.next()).getMemberName(index);
	if(s!=null){
	  if(!start)
	    p += ", ";
	  start = false;
	  p += s;
	}
      }
      index = level;
    }
    return p;
  }

  protected String getParmName(int index){
    return null;
  }

  /**
   * Joins the non-null child parameter names with ", " using the same running index; returns ""
   * when none answer.
   */
  protected String buildParmPart(int index){
    String p = "";
    if(nodeChildren!=null){
      boolean start = true;
      int level = index;
      ListIterator i = nodeChildren.listIterator(0);
      while(i.hasNext()){
	++index;
	String s = ((DwarfNode)i.next()).getParmName(index);
	if(s!=null){
	  if(!start)
	    p += ", ";
	  start = false;
	  p += s;
	}
      }
      index = level;
    }
    return p;
  }

  /**
   * Used as the merge key in cleanupChildren and mergeChildren, so any nodes that do not override
   * this share one key.
   */
  protected String getMangledName(int index){
    return "XXX Unknown node XXX";
  }

  protected String getScopePrefix(int index){
    return "";
  }

  /**
   * Null means the node has no separate declaration to fold into.
   */
  protected DwarfNode handleSpecification(){
    return null;
  }

  public void firstCleanup(){
  }

  /**
   * Drops duplicate children, using h as the record of names already seen. A child is folded into
   * its specification target first; otherwise it is merged into an earlier child with the same
   * mangled name; otherwise it is recorded and cleaned itself.
   */
  protected void cleanupChildren(Hashtable h){
    String s;
    DwarfNode n1,n2;
    if(nodeChildren != null){
      ListIterator i = nodeChildren.listIterator(0);
      while(i.hasNext()){
	n1 = (DwarfNode)i.next();
	if((n2 = n1.handleSpecification()) != null){
	  n2.updateNode(n1);
	  n1.nodeParent = null;
	  i.remove();
	} else if ((n2 = (DwarfNode)h.get(s=n1.getMangledName(0))) != null) {
	  n2.mergeNodes(n1);
	  n1.nodeParent = null;
	  i.remove();
	} else {
	  h.put(s,n1);
	  // firstCleanup runs only on children that are kept.
	  n1.firstCleanup();
	}
      }
    }
  }

  /**
   * Copies nodeLanguage from dd when this node has none, clearing it on dd. If either class lacks
   * the field, this step is skipped. Then dd's referers are moved here.
   */
  public void mergeNodes(DwarfNode dd) {
    Field f1=null,f2=null;
    Object o2=null;
    Class c1 = getClass();
    Class c2 = dd.getClass();
    try{
      f1 = c1.getField("nodeLanguage");
      f2 = c2.getField("nodeLanguage");
      if(f1.get(this)==null){
	if((o2=f2.get(dd)) != null){
	  f1.set(this, o2);
	  f2.set(dd, null);
	}
      }
    } catch (NoSuchFieldException e){
    } catch (Exception e){
      e.printStackTrace();
    }
    updateNode(dd);
  }

  /**
   * Moves all of dd's children under this node, leaving dd with none. Children whose mangled name
   * is already in h are merged into the existing node and then deleted. Those that survive
   * delete() because they are still referenced are passed to DwarfSupport.cleanupDelayed.
   */
  protected void mergeChildren(Hashtable h, DwarfNode dd){
    String s;
    DwarfNode n1,n2;
    LinkedList l = new LinkedList();
    if(dd.nodeChildren != null){
      ListIterator i = dd.nodeChildren.listIterator(0);
      while(i.hasNext()){
	n1 = (DwarfNode)i.next();
	i.remove();
	if((n2 = (DwarfNode)h.get(s = n1.getMangledName(0)))!=null){
	  n2.mergeNodes(n1);
	  if((n1=n1.delete())!=null){
	    l.add(n1);
	  }
	} else {
	  h.put(s, n1);
	  // A new name is re-parented here and registered in h, so later duplicates merge into it.
	  n1.nodeParent = this;
	  if(nodeChildren==null){
	    nodeChildren = new LinkedList();
	  }
	  nodeChildren.add(n1);
	}
      }
    }
    DwarfSupport.cleanupDelayed(l);
  }

  // Delete a node and its children that has no references.
  //  return null if after delete there are no more references to this node,
  //  return this if after delete there are still references to this node.
  public DwarfNode delete(){
    DwarfNode result = null;
    if(nodeChildren!=null){
      ListIterator i2 = nodeChildren.listIterator(0);
      while(i2.hasNext()){
	if(((DwarfNode)i2.next()).delete()==null){
	  i2.remove();
	}
      }
      // A child that is still referenced, directly or through its descendants, keeps this node
      // alive.
      if(nodeChildren.size() > 0){
	result = this;
      } else {
	nodeChildren = null; // clean out list in case I planned to return null
      }      
    }
    if(nodeReferer!=null){
      if(!nodeReferer.isEmpty()){
	ListIterator i = nodeReferer.listIterator();
	while(i.hasNext()){
	  // Null entries are dropped so they do not count as references.
	  if(((DwarfNode)i.next()) == null){
	    i.remove();
	  }
	}
      }
      if(!nodeReferer.isEmpty()){
	result = this;
      } else {
	nodeReferer = null; // clean out list in case I planned to return null
      }
    }
    if(result == null){
      nodeParent = null;
    }
    return result;
  }

  /**
   * Marks named function children that share a name as overloaded. With children f, g, f, f, the
   * second f is matched against the first f in h and both are marked; the third f also matches the
   * first, so all three f are marked. hackGccCompiledConstructor runs on each function child
   * before its name is checked.
   */
  protected void checkOverloaded(){
    if(nodeChildren != null){
      ListIterator i = nodeChildren.listIterator(0);
      Hashtable h = new Hashtable(63);
      while(i.hasNext()){
	DwarfNode n1 = (DwarfNode)i.next();
	if(n1.isFunc()){
	  FuncNode n2 = (FuncNode)n1;
	  n2.hackGccCompiledConstructor();
	  if(n2.nodeName!=null){ // No member functions without name
	    FuncNode n3;
	    if((n3 = (FuncNode)h.get(n2.nodeName)) != null){
	      n2.nodeIsOverloaded = true;
	      n3.nodeIsOverloaded = true;
	    } else {
	      h.put(n2.nodeName,n2);
	    }
	  }
	}
      }
    }
  }

  /**
   * Appends this node's element, with scope reference, file and line, to parent. For nodes with a
   * nodeLanguage other than the tree's current language, it adds a calltype attribute.
   */
  public void toPML(ElementImpl parent, String refid, PMLTree tree){
    if(nodeElem==null){
      nodeElem = new ElementImpl(tree.doc,"Unknown Node");
    }
    if(refid!=null){
      nodeElem.setAttribute("scopeRef", refid);
    }
    if(nodeDeclFile != null){
      nodeElem.setAttribute("file",nodeDeclFile);
    }
    if(nodeDeclLine != null){
      nodeElem.setAttribute("line",nodeDeclLine);
    }
    parent.appendChild(nodeElem);

    Class c = getClass();
    // CUNode, the root, gets no calltype; its Class object is looked up once and cached in
    // cuNodeClass.
    if (c.equals(cuNodeClass==null?(cuNodeClass=classForName("com.sun.tools.nct.bids.CUNode")):cuNodeClass))
      return;

    Field f=null;
    try{
      f = c.getField("nodeLanguage");
    } catch (NoSuchFieldException e) {
      return;
    }
    try{
      String s = null;
      if((s=(String)f.get(this))!=null){
	if(s.compareTo(tree.currentLanguage) != 0){
	  // The attribute goes on the element's first child when one exists, otherwise on the element
	  // itself.
	  ElementImpl p = (ElementImpl)nodeElem.getFirstChild();
	  if(p==null){
	    p=nodeElem;
	  }
	  p.setAttribute("calltype",DwarfSupport.translateLanguagePML(this));
	}
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected String getId(){
    return Long.toString(nodeOffset);
  }

  protected boolean isCSU(){
    return false;
  }

  protected boolean isBoolean(){
    return false;
  }

  protected boolean isArtificial(){
    return false;
  }

  protected boolean isFunc(){
    return false;
  }

  /**
   * A null result is not cached, so the calculation is repeated on each call.
   */
  protected String getByteSize(){
    if(nodeByteSize==null){
      nodeByteSize = calculateByteSize();
    }
    return nodeByteSize;
  }

  /**
   * Base version returns the cached value, which is null unless set elsewhere.
   */
  protected String calculateByteSize(){
    return nodeByteSize;
  }
  static Class cuNodeClass;  
  /**
   * Turns the checked ClassNotFoundException into an unchecked error so it can be called inside an
   * expression.
   */
  static Class classForName(String className) {
    try {
      return(Class.forName(className));
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
