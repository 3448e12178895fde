/*
 * Checked exception for CDF errors, so callers must catch or declare it; the message form leaves
 * any reporting to them.
 */
package com.sun.tools.nct.cdf;

import org.openide.ErrorManager;

// The no-argument constructor reports the exception to the ErrorManager
// as soon as it is created.
public class CDFException extends Exception {

	static final long serialVersionUID =-1033348649373703548L;

	public CDFException () {
		ErrorManager.getDefault().notify(this);
  	}

  	public CDFException ( String s ) {
   		super(s);
	}
}
