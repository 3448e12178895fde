/*
 * Represents a class type as a struct node. Parsing and properties come from the struct base
 * class, while this class sets its own label and icon and enables renaming. It also builds the
 * display name through the class-specific composer. Copies made by copyNode get a class icon.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class ClassTypeNode extends StructTypeNode {

    protected ClassTypeNode(WorkSet wset, Element element, boolean isBanner) {
        super(wset, element, isBanner); 
    }
    
    protected void initialize() {
      initialize(elem);

	}
    protected void initialize(Element elem) {
        // Repeat calls and a null element return early; otherwise the struct initializer parses
        // the element before the label, icon and rename flag are set.
        if (isInitialized() || (elem == null)) return;
        
	super.initialize(elem);
	initialized = true;
	if (NCTMain.toInitIcon()) {
	    setDefaultIconBase("com/sun/tools/nct/resources/Node");
	    setName(MetadataUtil.LBL_class);
	    setShortDescription(MetadataUtil.HINT_node);
	}
        
    // set the rename attribute to true
    setUserCanRename(true);
    }
        
    public void postProcess() {
        if (isPostProcessed()) return;
        super.postProcess();
        updateDisplayName();
    }
    
    /**
     * Builds the name from the type fields inherited from the base class; showType decides whether
     * the type is shown.
     */
    public String composeDisplayName(boolean showType) {
        return composeClassDisplayName(type, typeName, showType);
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public MetadataNode copyNode(){
        // The copy keeps the struct copy's state, but its icon base is replaced with the class
        // icon.
        MetadataNode node = super.copyNode();
        node.setDefaultIconBase("com/sun/tools/nct/resources/class");
        return node;
    }

    
    public ArrayList getNodeProperties(boolean commonPropertyFlag) {
        return super.getNodeProperties(commonPropertyFlag);
    }

    public static final class Factory {
        public static ClassTypeNode create(WorkSet wset, Element element) {
            return create(wset, element, false);
        }

        public static ClassTypeNode create(WorkSet wset, Element element,
                boolean isBanner) {
            ClassTypeNode node = new ClassTypeNode(wset, element, isBanner);
            node.initialize();
            return node;
        }
    }
}
