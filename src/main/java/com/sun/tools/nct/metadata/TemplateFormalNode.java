/*
 * Represents a template formal parameter that carries only a type reference read from its XML
 * element. initialize reads that reference, postProcess resolves it through the work set's type
 * map and post-processes the referenced type, and needDeclaration passes the declaration
 * requirement on to it. The node is hidden from the Java tree.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.WorkSet;

import java.util.HashSet;

import org.w3c.dom.Element;

public class TemplateFormalNode extends MetadataNode
{
  private static PropEntry[] entries =
  {
    new PropEntry("typeRef", "0", true)
  };
  private static int TYPEREF = 0;
  protected RefNode typeRef = null;
  
  protected TemplateFormalNode (WorkSet set, Element e, boolean isImpliedItem)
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
    if (isInitialized() || e==null) return;
    super.initialize (MetadataUtil.getInstance().getParent (e));
    initialized = true;
    try
    {
      typeRef = new RefNode (entries[TYPEREF].getValue(e));
    }
    catch (MetadataException ex){}
  }
  
  public void postProcess ()
  {
    if (isPostProcessed()) return;
    // Both a null reference and an id missing from the map leave the resolved node null.
    TypeNode node = typeRef == null ? null : (TypeNode) wset.getTypeMap().get (typeRef.getRefID());
    if (typeRef != null) typeRef.setRefNode(node);
    if (node != null) node.postProcess();
    super.postProcess();
  }
  
  public static final class Factory
  {
    public static TemplateFormalNode create (WorkSet set, Element e)
    {
      return create (set, e, false);
    }
    public static TemplateFormalNode create (WorkSet set, Element e, boolean isImpliedItem)
    {
      TemplateFormalNode node = new TemplateFormalNode (set, e, isImpliedItem);
      node.initialize();
      return node;
    }
  }
  
  protected void needDeclaration(HashSet processed)
  {
    // The processed set stops endless recursion through cycles of references.
    if (processed.contains(this)) return;
    processed.add(this);
    needDeclaration(processed, typeRef);
  }
}
