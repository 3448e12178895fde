package com.sun.tools.nct.metadata;

/**
 * An exception class for metadata that has not been initialized.
 *
 */
public class MetadataUninitializedException extends Exception {
    static final long serialVersionUID = -5002994831473381919L;

    public MetadataUninitializedException() {
	super();
    }

    public MetadataUninitializedException(String msg) {
	super(msg);
    }
}
