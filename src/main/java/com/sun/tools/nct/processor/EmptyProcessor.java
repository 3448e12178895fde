package com.sun.tools.nct.processor;

import org.w3c.dom.Document;

/**
 * Empty Processor
 *
 * If there is no any specific processor for the type, then this processor will be
 * chosen.  It does nothing.
 *
 * @see com.sun.tools.nct.processor.ProcessorFactory
 *
 */

public class EmptyProcessor implements Processor {
  private static EmptyProcessor instance = null;

  public static EmptyProcessor newInstance() {
    if (instance == null) {
      instance = new EmptyProcessor();
    }
    return instance;
  }

  /**
   * Constructor
   *
   */
  private EmptyProcessor() {
  }

  /**
   * The main processor loop.
   *
   * @param document
   *            the parsed tree
   *
   */
  public void process(Document document) {
  }
}
