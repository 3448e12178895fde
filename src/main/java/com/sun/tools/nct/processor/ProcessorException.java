package com.sun.tools.nct.processor;

import org.openide.ErrorManager;

/**
 * Processor Exception
 *
 * Represents an error that occurred on instantiating of or communicating with a
 * content type processor.
 *
 *
 * @see com.sun.tools.nct.processor.ProcessorFactory
 *
 */
public class ProcessorException extends Exception {
static final long serialVersionUID = 8951945492293847589L;
  
  public ProcessorException() {
    super();
    ErrorManager.getDefault().notify(this);
  }

  public ProcessorException(String s) {
    super(s);
  }
}
