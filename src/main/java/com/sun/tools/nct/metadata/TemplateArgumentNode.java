/*
 * Represents one template argument read from an XML element, as either a reference to a type
 * (typeRef) or a literal value. initialize reads both attributes from the PropEntry table, and
 * postProcess resolves the type reference through the work set's type map. The name builders and
 * getCplusName return the literal when it is non-empty; otherwise they delegate to the referenced
 * TypeNode and give "void" when it is unresolved. Alias names turn the literal into identifier
 * characters. The node is hidden from the Java tree.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;
import java.util.HashSet;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class TemplateArgumentNode extends MetadataNode implements TypeRefEntry
{
  /**
   * Defaults are "0" for the type reference and "" for the value; TYPEREF and VALUE index into
   * this array.
   */
  private static PropEntry[] entries =
  {
    new PropEntry("typeRef", "0", true),
    new PropEntry("value", "", false),
  };
  private static int TYPEREF = 0;
  private static int VALUE = 1;
  protected RefNode typeRef = null;
  protected String value = null;
  
  protected TemplateArgumentNode (WorkSet set, Element e, boolean isImpliedItem)
  {
    super (set, e, isImpliedItem);
  }
  
  public boolean showInJavaTree() {
    return false;
  }
  protected void initialize ()
  {
    initialize (elem);
  }
  protected void initialize (Element e)
  {
    // Repeated calls and a null element are ignored.
    if (isInitialized() || e==null) return;
    // The superclass is initialized with the parent element, not with this one.
    super.initialize (MetadataUtil.getInstance().getParent (e));
    initialized = true;
    // If a MetadataException is thrown, it is swallowed, and typeRef and value keep whatever they
    // held when it was raised.
    try
    {
      typeRef = new RefNode (entries[TYPEREF].getValue(e));
      value = entries[VALUE].getValue(e);
    }
    catch (MetadataException ex){}
    if (NCTMain.toInitIcon())
    {
      setDefaultIconBase ("com/sun/tools/nct/resources/Node");
      setShortDescription (MetadataUtil.HINT_node);
    }
  }
  
  public boolean isValue() {
    // A value of "3" makes this a literal argument; a null or empty value falls back to the type
    // reference.
    return ((value != null) && (!value.equals("")));
  }
  
  public void postProcess ()
  {
    if (isPostProcessed()) return;
    // An id missing from the type map yields null, which the name builders render as "void".
    TypeNode node = (TypeNode) wset.getTypeMap().get (typeRef.getRefID());
    typeRef.setRefNode(node);
    // The referenced type is post-processed first so its names are ready before updateDisplayName
    // runs.
    if (node != null) node.postProcess();
    super.postProcess();
    updateDisplayName();
  }
  
  public String composeSimpleName (byte mode)
  {
    if (!isValue()) {
      TypeNode node = (TypeNode) typeRef.getRefNode();
      StringBuffer buf = new StringBuffer();
      if (node != null) buf.append (node.composeSimpleName(mode));
      else buf.append ("void");
      return buf.toString();
    } else {
      return value;
    }
  }
  
  public String composeQualifiedName (byte mode, MetadataNode top, String excludeName)
  {
    if (!isValue()) {
      TypeNode node = (TypeNode) typeRef.getRefNode();
      StringBuffer buf = new StringBuffer();
      if (node != null) buf.append (node.composeQualifiedName(mode, top, excludeName));
      else buf.append ("void");
      return buf.toString();
    } else {
      return value;
    }
  }
  
  // replaces every character that is not valid in a Java identifier with '_'
  private String convertValueExpr(String v) {
    // For example "-1" becomes "_1" and "a+b" becomes "a_b"; identifier characters such as letters
    // and digits stay as they are.
    char[] work = v.toCharArray();
    for (int i=work.length-1; i>=0; i--) {
      if (!Character.isJavaIdentifierPart(work[i])) {
        work[i] = '_';
      }
    }
    return new String(work);
  }
  
  public String composeSimpleAliasName (boolean useDisplayName)
  {
    if (!isValue()) {
      TypeNode node = (TypeNode) typeRef.getRefNode();
      StringBuffer buf = new StringBuffer();
      if (node != null) buf.append (node.composeSimpleAliasName(useDisplayName));
      else buf.append ("void");
      return buf.toString();
    } else {
      // Alias names get the sanitized literal, while composeSimpleName and composeQualifiedName
      // return it raw.
      return convertValueExpr(value);
    }
  }
  
  public String composeQualifiedAliasName (MetadataNode top)
  {
    if (!isValue()) {
      TypeNode node = (TypeNode) typeRef.getRefNode();
      StringBuffer buf = new StringBuffer();
      if (node != null) buf.append (node.composeQualifiedAliasName(top));
      else buf.append ("void");
      return buf.toString();
    } else {
      return convertValueExpr(value);
    }
  }
  
  public org.openide.util.HelpCtx getHelpCtx()
  {
		return HelpCtx.DEFAULT_HELP;
	}
  
  public ArrayList getNodeProperties( boolean composite ) {
    ArrayList propList = new ArrayList();
    // The display name comes first, then this node's inherited properties, then the referenced
    // type's properties in composite form.
    propList.add( new PropertyReadOnly( MetadataUtil.LBL_TemplateArgumentValue, getDisplayName(), MetadataUtil.HINT_TemplateArgumentValue, composite ) );
    propList.addAll( super.getNodeProperties( composite ) );
    if (typeRef.getRefNode() != null) {
      propList.addAll (typeRef.getRefNode().getNodeProperties(true));
    }
    return propList;
  }
  
  public ArrayList getReferencedNodes ()
  {
    ArrayList list = new ArrayList();
    // Only the type reference is reported; a literal value has no referenced node.
    list.add (typeRef);
    return list;
  }
  public RefNode getRefID ()
  {
    return typeRef;
  }
  
  public static final class Factory
  {
    public static TemplateArgumentNode create (WorkSet set, Element e)
    {
      return create (set, e, false);
    }
    public static TemplateArgumentNode create (WorkSet set, Element e, boolean isImpliedItem)
    {
      TemplateArgumentNode node = new TemplateArgumentNode (set, e, isImpliedItem);
      node.initialize();
      return node;
    }
}
  
  public void checkUnsupportedTypes() 
  {
    // Runs once per node; hasCheckedType stops repeats.
    if (hasCheckedType) return;
    hasCheckedType = true;
    TypeNode t = (TypeNode) typeRef.getRefNode();
    // The wrap status comes from the referenced type, which may be null if it was never resolved.
    setCannotWrap(typeRefCannotWrap(t));
    updateDisplayName();
  }

  protected void checkAndSetAutoSelected(boolean autoSelected)
  {
    // Both this node and its type reference are updated only when needCheckAutoSelected allows it.
    if (needCheckAutoSelected(autoSelected))
    {
      super.checkAndSetAutoSelected(autoSelected);
      checkMyTypeRefAutoSelected(typeRef);
    }
  }
  
  protected void setImpliedFlag(boolean impliedFlag)
  {
    // Implied items and nodes that cannot be wrapped keep their flag, and so does their type
    // reference.
    if (impliedItem || cannotWrap)
      return;
    super.setImpliedFlag(impliedFlag);
    setImpliedFlag(typeRef);
  }
  
  protected void needDeclaration(HashSet processed)
  {
    // The processed set stops endless recursion through cycles of references.
    if (processed.contains(this)) return;
    processed.add(this);
    needDeclaration(processed, typeRef);
  }
  
  protected String getCplusName(String prefix)
  {
    // Worked out on the first call and cached, so later changes to value or the type reference are
    // not reflected; the prefix argument is not used.
    if (cplusName == null)
    {
      if (isValue())
      {
        cplusName = value;
      }
      else
      {
        TypeNode node = (TypeNode) typeRef.getRefNode();
        if (node != null) cplusName = node.getCplusName();
        else cplusName = "void";
      }
    }
    return cplusName;
  }
  
}
