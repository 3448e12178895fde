package com.sun.tools.nct.processor;

import org.w3c.dom.Document;

/**
 * Processor
 *
 * Abstract processor interface.  It defines API for all Processors.
 *
 * @see com.sun.tools.nct.processor.ProcessorFactory
 *
 */

public interface Processor {

  public void process(Document document);
}
