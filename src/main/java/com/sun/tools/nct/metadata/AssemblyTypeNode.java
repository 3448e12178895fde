package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.utility.Debug;

import java.util.ArrayList;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

// AssemblyTypeNode is a programmable interface to the nodes in the tree and acts as the
// data object for the explorer view, tree view and common properties
public class AssemblyTypeNode extends MetadataNode {

    // declare member variables
    private MetadataNode moduleNode = null;
    private MetadataNode componentNode = null;
    private String assemblyName = null;

    // declare the entry information, this describes the attribute capture for this type of Node
    private static PropEntry[] entries = {
	new PropEntry("name", "", true),
    };

    // declare index into entry array, to keep code readable. The constants should have the same name as
    // the entry name in the entry array with "ASSEMBLY" prepended, in uppercase, i.e. ASSEMBLY[number]
    private static int ASSEMBLYNAME = 0;

    protected AssemblyTypeNode (WorkSet wset, Element element, boolean isBanner) {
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
	  
      // initialize child objects with empty defaults
      moduleNode = ModuleTypeNode.Factory.create(wset, null);
      componentNode = ComponentTypeNode.Factory.create(wset, null);

      // now initialize the attributes
      try {
        assemblyName = entries[ASSEMBLYNAME].getValue(elem);
      } catch (MetadataException e) {
        // Attribute could not be retrieved - do not handle for now
      }

      Node node = null;
      ArrayList childList = new ArrayList();
      Node[] childArr = new Node[1];
      
      // get children of this node, and build
      ArrayList nodeList = MetadataUtil.getInstance().getChildren(elem);
      
      // traverse module and component children if any
      for (int i = 0; i < nodeList.size(); i ++) {
        Element childNode = (Element) nodeList.get(i);
        try {
          // set up the parent/child relationship and put child in the list
          // build the appropriate child, here
          if (childNode.getTagName().equals("module")) {
            node = moduleNode = ModuleTypeNode.Factory.create(wset, childNode);
            childArr[0] = node;
            childArr[0].setName(childNode.toString());
            childList.add(childArr[0]);
          }
          else if (childNode.getTagName().equals("component")) {
            node = componentNode = ComponentTypeNode.Factory.create(wset, childNode);
            childArr[0] = node;
            childArr[0].setName(childNode.toString());
            childList.add(childArr[0]);
          }
        } 
        catch (Exception e){
          Debug.dump(e);
        }
      }
	  
    //save the childList into children
    if(childList.size() > 0){
      getChildren().add((Node[])childList.toArray(new Node[1]));
    }
	  
      // set node appearance for this node
      if (NCTMain.toInitIcon()) {
        setDefaultIconBase("com/sun/tools/nct/resources/Node");
	    setName(elem.getTagName());
        setShortDescription(MetadataUtil.HINT_assembly);
      }
    }
    
    public void postProcess() {
        if (isPostProcessed()) return;
        super.postProcess();
        updateDisplayName();
    }
	
    public String composeSimpleAliasName(boolean onlyAutoName) {
        return null;
    }
    
    public String composeSimpleName(byte ignore) {
        if(assemblyName != null && assemblyName.length() > 0)
            return assemblyName;
        return MetadataUtil.LBL_assembly;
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
        prop = new PropertyReadOnly(MetadataUtil.LBL_Name, (assemblyName == null) ? "" : assemblyName, MetadataUtil.HINT_Name, commonPropertyFlag);
        propList.add(prop);
	
	// Append basic properties and return
	propList.addAll(super.getNodeProperties(commonPropertyFlag));
	return propList;
    }

    // Create an instance of this node type and initialize it
    public static final class Factory {
        public static AssemblyTypeNode create(WorkSet wset, Element element) {
            return create(wset, element, false);
        }

        public static AssemblyTypeNode create(WorkSet wset, Element element,
                boolean isBanner) {
            AssemblyTypeNode node = new AssemblyTypeNode(wset, element, isBanner);
          NCTMain.printCurrentTime("Before Assembly init");
          node.initialize();
          NCTMain.printCurrentTime("After Assembly init");
            return node;
        }
    }
    
}
