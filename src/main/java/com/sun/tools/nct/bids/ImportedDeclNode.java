package com.sun.tools.nct.bids;

import org.apache.xerces.dom.ElementImpl;

/*
 * class ImportedDeclNode
 */
public class ImportedDeclNode extends DwarfNode {

	/* public access String variables */
	public String nodeLanguage;
 
	/*
	 * Constructor
	 */
	public ImportedDeclNode(PMLTree _tree, long _offset) {
		super(_tree, _offset);
	}
    
	/* public methods */

	/*
	 * toPML : pure PML Method
	 */
	public void toPML(ElementImpl parent,
			  String scopeName,
			  PMLTree tree)
	{
		// ignore imported declarations
	}
}
