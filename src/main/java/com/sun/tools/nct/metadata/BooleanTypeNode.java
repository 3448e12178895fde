/*
 * Represents a boolean type as a specialised enum node. Parsing is left to the enum initializer,
 * then a fixed label, icon and hint are set. Its display name, alias and JNI mappings are
 * constants: the JNI type "jboolean", the signature code "Z" and the class type "int".
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class BooleanTypeNode extends EnumTypeNode {

    protected BooleanTypeNode(WorkSet wset, Element element, boolean isBanner) {
        super(wset, element, isBanner);
    }

    protected void initialize() {
      initialize(elem);
	}
    
    protected void initialize(Element elem) {
        // Hands its own element, not the parent, to the enum initializer, then marks itself
        // initialized; repeat calls and a null element do nothing.
        if (isInitialized() || (elem == null)) return;

      super.initialize(elem);
      initialized = true;

      if (NCTMain.toInitIcon()) {
	  setDefaultIconBase("com/sun/tools/nct/resources/Node");
	  setName(MetadataUtil.LBL_type);
	  setShortDescription(MetadataUtil.HINT_type);
      }
    }
    

    public void postProcess() {
        if (isPostProcessed()) return;
        super.postProcess();
        updateDisplayName();
    }

    public String composeSimpleName(byte showType) {
            return MetadataUtil.LBL_BooleanType;
    }
        
    public String composeSimpleAliasName(boolean onlyAutoName) {
        // Uses the user alias only when one was set and automatic names were not requested;
        // otherwise the alias is "boolean".
        if (onlyAutoName || !userAliasName || (getAliasName() == null))
            return "boolean";
        else
            return getAliasName();
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    public ArrayList getNodeProperties(boolean commonPropertyFlag) {
	// Fill in the ArrayList with Property objects
	ArrayList propList = new ArrayList();

	// Append basic properties
	propList.addAll(super.getNodeProperties(commonPropertyFlag));
	return propList;
    }
    
    // Create an instance of this node type and initialize it
    public static final class Factory {
        public static BooleanTypeNode create(WorkSet wset, Element element) {
            return create(wset, element, false);
        }

        public static BooleanTypeNode create(WorkSet wset, Element element,
                boolean isBanner) {
            BooleanTypeNode node = new BooleanTypeNode(wset, element, isBanner);
            node.initialize();
            return node;
        }
    }
    
    /**
     * Ignores the new name and flags and returns only this node, so the alias cannot be changed
     * here.
     */
    public MetadataNode[] setUserAliasName(String newName, 
			boolean setTypeName, boolean setAliasName) {
	MetadataNode[] nodes = new MetadataNode[1];
	nodes[0] = this;
        return nodes;
    }

  public String genJniType()
  {
    return "jboolean";
  }
  
  public String genJniParamEncode()
  {
    return "Z";
  }
  
  /**
   * Maps to "int" for both parameters and other uses.
   */
  public String genJniClassType(boolean isParam)
  {
      return "int";
  }

  
}
