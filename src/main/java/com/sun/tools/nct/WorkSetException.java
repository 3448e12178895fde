/*
 * Checked exception for work-set failures; only the no-argument constructor also reports itself to
 * the default ErrorManager.
 */
package com.sun.tools.nct;

import org.openide.ErrorManager;

public class WorkSetException extends Exception {

    static final long serialVersionUID = -2634572486396942444L;

    public WorkSetException() {
        ErrorManager errManager = ErrorManager.getDefault();
        errManager.notify(this);
    }

    public WorkSetException(String s) {
        super(s);
    }

}
