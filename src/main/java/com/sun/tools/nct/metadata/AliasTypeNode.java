/*
 * Metadata node for an alias type element, created through Factory, which builds the node and then
 * calls initialize. Initialization sets up the superclass from the parent of the element instead
 * of the element itself, then marks the node initialized and may set an icon and hint. postProcess
 * runs at most once and refreshes the display name, whose simple name is always the type label and
 * which never has an alias name.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class AliasTypeNode extends MetadataNode {
    
    /** Creates new <code>AliasTypeNode</code> instance.
     * @param ws handle to the workset, the container of the nodes
     * @param elem xml element to which this alias type node corresponds
     */
    protected AliasTypeNode(WorkSet ws, Element elem, boolean isNew) {
        super(ws, elem, isNew);
    }
    
         
    /**
	 * Setup the AliasTypeNode instance based on its element.
	 */
    protected void initialize() {
	 	initialize(elem);
	}
     
     /**
	 * Setup the AliasTypeNode instance based on the parent of the
	 * given element, once only.
	 */
	protected void initialize(Element elem) {
		
		// Repeated calls do nothing once initialized, and a null element leaves the node
		// uninitialized so a later call can still set it up.
		if( isInitialized() || elem == null ) {
			return;
		}
	
		// The superclass is set up from the parent element, not from elem.
		super.initialize(MetadataUtil.getInstance().getParent(elem));
		
		// The flag is set only after the superclass setup, so the guard above stops later calls.
		initialized = true;
		
		// Icon and hint are set only when NCTMain.toInitIcon() returns true.
		if( NCTMain.toInitIcon() ) {
				setDefaultIconBase("com/sun/tools/nct/resources/Node");
			
			setShortDescription(MetadataUtil.HINT_node);
		}
	}
    
    /** Post-processes the node once and updates its display name.
	 */
	public void postProcess() {
		if( isPostProcessed() ) {
	    	return;
	    }
	    
	    super.postProcess();
	    // The display name is updated after super.postProcess so it reflects the post-processed
	    // state.
	    updateDisplayName();
	} 
    
    /**
	 * @return the simple name for an alias type node as "type"
	 */
	public String composeSimpleName(byte nameType) {
	    return MetadataUtil.LBL_type;
	}
    
    /**
	 * No alias name is composed for this node.
	 * 
	 * @param isCapAlias TRUE indicates that composed alias name is to be 
	 * capitalized
	 * @return always null
	 */
	public String composeSimpleAliasName(boolean isCapAlias) {
	    return null;
	}
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
      
    }
	
	/**
	 * Get properties of AliasTypeNode. 
	 */ 
	public ArrayList getNodeProperties(boolean readOnly) {
		return super.getNodeProperties(readOnly);
	}
	
	public static final class Factory {
		
		public static AliasTypeNode create(WorkSet ws, Element elem) {
		
			// Uses isNew false, the case for an element that is not new.
			return create(ws, elem, false);
		}
		
		/** Static factory method for creating AliasTypeNode object */
		public static AliasTypeNode create(WorkSet ws, Element elem, boolean isNew) {
			
			AliasTypeNode aliasTypeNode = new AliasTypeNode(ws, elem, isNew);
			// initialize runs right after construction, so every node returned here is already set
			// up from its element's parent.
			aliasTypeNode.initialize();
			
			return aliasTypeNode;
		}
	}
}
