package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

// ComponentTypeNode is a programmable interface to the nodes in the tree and acts as the
// data object for the explorer view, tree view and common properties
public class ComponentTypeNode extends MetadataNode {

    // declare the entry information, this describes the attribute capture for this type of Node
    private static PropEntry[] entries = {
	new PropEntry("name", "", true),
	new PropEntry("language", "", true),
	new PropEntry("access", "file", false)
    };

    // declare index into entry array, to keep code readable. The constants should have the same name as
    // the entry name in the entry array with "COMPONENT" prepended, in uppercase, i.e. COMPONENT[number]
    private static int COMPONENTNAME = 0;
    private static int COMPONENTLANGUAGE = 1;
    private static int COMPONENTACCESS = 2;

	// attribute variables
	private String componentName = null;
	private String componentLanguage = null;
	private String componentAccess = null;

    protected ComponentTypeNode (WorkSet wset, Element element, boolean isBanner) {
	super(wset, element, isBanner); 
    }
	
	protected void initialize() {
	  initialize(elem);
	}
	
    protected void initialize(Element elem) {
      if (isInitialized() || (elem == null)) return;
      Element parent = MetadataUtil.getInstance().getParent(elem);
      super.initialize(parent);

      initialized = true;

      // get children of this node
      ArrayList nodeList = MetadataUtil.getInstance().getChildren(elem);
      
      // traverse children if any
      if(nodeList.size() > 0){
        for (int i = 0; i < nodeList.size(); i ++) {
          Element childNode = (Element) nodeList.get(i);
          String target = childNode.getAttribute("target");
        }
      }

      // now initialize the attributes
      try {
      componentName = entries[COMPONENTNAME].getValue(elem);
      componentLanguage = entries[COMPONENTLANGUAGE].getValue(elem);
      componentAccess = entries[COMPONENTACCESS].getValue(elem);
      } catch (MetadataException e) {
        // Attribute could not be retrieved - do not handle for now
      }

      // set node appearance for this node
      if (NCTMain.toInitIcon()) {
        setDefaultIconBase("com/sun/tools/nct/resources/Node");
        setShortDescription(MetadataUtil.HINT_node);
      }
    }
    
    public void postProcess() {
        if (isPostProcessed()) return;
        super.postProcess();
        updateDisplayName();
    }
	
    public String composeSimpleName(byte ignore) {
	    if (componentName != null && componentName.length() > 0)
		    return componentName;
            else
	    return MetadataUtil.LBL_component;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    // Create the sub properties from the basic properties of this node
    public ArrayList getNodeProperties(boolean commonPropertyFlag) {
	// Fill in the ArrayList with Property objects
	ArrayList propList = new ArrayList();
	    PropertyReadOnly prop;
	    
	    // sets the read only attributes. 
	    prop = new PropertyReadOnly(MetadataUtil.LBL_Name,
							componentName == null ? "" : componentName,
							MetadataUtil.HINT_Name,
							commonPropertyFlag);
	    propList.add(prop);
	    prop = new PropertyReadOnly(MetadataUtil.LBL_Language,
							componentLanguage == null ? "" : componentLanguage,
							MetadataUtil.HINT_Language,
							commonPropertyFlag);
	    propList.add(prop);
	    prop = new PropertyReadOnly(MetadataUtil.LBL_Access,
							componentAccess == null ? "" : componentAccess,
							MetadataUtil.HINT_Access,
							commonPropertyFlag);
	    propList.add(prop);
	
	// Append basic properties and return
	propList.addAll(super.getNodeProperties(commonPropertyFlag));
	    return propList;
    }

    // Create an instance of this node type and initialize it
    public static final class Factory {
        public static ComponentTypeNode create(WorkSet wset, Element element) {
            return create(wset, element, false);
        }

        public static ComponentTypeNode create(WorkSet wset, Element element,
                boolean isBanner) {
            ComponentTypeNode node = new ComponentTypeNode(wset, element, isBanner);
          node.initialize();
            return node;
        }
    }

    public MetadataNode[] setUserAliasName(String newName, 
			boolean setTypeName, boolean setAliasName) {
	MetadataNode[] nodes = new MetadataNode[1];
	nodes[0] = this;
        return nodes;
    }
    
}
