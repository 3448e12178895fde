package com.sun.tools.nct.metadata;

import com.sun.tools.nct.utility.Debug;

import org.openide.ErrorManager;
import org.w3c.dom.Element;

/**
 * An exception class for metadata. The only new item is the attachment of
 * the offending element for logging purpose. The MetadataException class is
 * used to communicate error conditions occurring when manipulating nodes and
 * the metadata document.
 *
 */
public class MetadataException extends Exception {
    static final long serialVersionUID = 6519242585193998878L;
    private Element elem = null;

    public MetadataException() {
	super();

	// Report this exception through the error manager
	ErrorManager errManager = ErrorManager.getDefault();
	errManager.notify(this);
    }

    public MetadataException(Element elem) {
	super();
	this.elem = elem;
	Debug.dump(this);
    }

    public MetadataException(String msg) {
	super(msg);
    }

    public MetadataException(Element elem, String msg) {
	super(msg);
	this.elem = elem;
    }

    public Element getElement() {
	return(elem);
    }
}
