package com.sun.tools.nct.processor;

import com.sun.tools.nct.utility.ClassLocation;
import com.sun.tools.nct.utility.Debug;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.transform.TransformerFactory;

/**
 * Processor Factory
 *
 * This factory will create the processor based on the type passed in.  It does
 * not perform any actual processing.  This class is responsible for seeing that
 * the correct type of Processor is created to process the request.
 *
 * @see com.sun.tools.nct.processor.Processor
 *
 */
public class ProcessorFactory 
{
  // Java roots into the XSL Dir
  private static String JAR_PREFIX = "jar:";
  private static String META_PREFIX = "metadata";
  private static String XSL_PREFIX = "xsl";
  private static String CPP2JDIR = "cpp2java";
  private static String xslPath = null;
  private static URL jarLocation = null;
  private static long jarLastModified;
  
  
  // Processor Factory Types
  public static final int EMPTY_PROCESSOR = 0;
  public static final int CPP2J_PROCESSOR = 1;
  public static final int CPP2J_RMI_PROCESSOR = 2;

  /**
   * The factory variable.
   */
  private static TransformerFactory factory = null;

  /**
   * The sole instance of the ProcessorFactory.
   * 
   */
  private static ProcessorFactory instance = null;
 
  private Processor activeProcessor = null;
  private int currentProcessor      = EMPTY_PROCESSOR;
    
  // Define the path to the XSL directory
  static {
    xslPath = "/" + META_PREFIX + "/" + XSL_PREFIX;
  }
    
  /**
   * Return the url to the Jar Location
   *   
   */ 
  private static URL getJarLocation() {
    if(jarLocation == null) {
      try{
        jarLocation = new URL("file:" + ClassLocation.getClassLocation());
      } catch (MalformedURLException e) {
        Debug.dump(e);
      }
    }// end if   
    return jarLocation;    
  }

  /**
   * Create the sole instance of the ProcessorFactory.
   * 
   */
  private static Processor newInstance(int procType) {
    if (factory == null) {
      factory = TransformerFactory.newInstance();
    }
    instance = new ProcessorFactory(procType);

    return instance.getActive();
  }

  /**
   * Get the sole instance of the ProcessorFactory.
   * 
   */
  public static ProcessorFactory getInstance() {
    newInstance(EMPTY_PROCESSOR);
    return instance;
  }

  /**
   * Create the sole instance of the ProcessorFactory.
   * 
   */
  public static Processor newInstance(int procType, BasicEnvironment env) {
    return newInstance(procType, env, false);
  }
    
  /**
   * Create the sole instance of the ProcessorFactory.
   * 
   */
  public static Processor newInstance(int procType, 
                                      BasicEnvironment env,
                                      boolean forceNew) {
    if (factory == null || forceNew) {
      factory = TransformerFactory.newInstance();
    }
    instance = new ProcessorFactory(procType,env, forceNew);

    return instance.getActive();
  }

  /**
   * Get the sole instance of the TransformerFactory.
   * 
   */
  public static TransformerFactory getFactory() {
    if (factory == null) {
      factory = TransformerFactory.newInstance();
    }

    return factory;
  }

  /**
   * Constructor.
   *
   * @param procType
   *            the processor type
   *
   */
  private ProcessorFactory(int procType) {
    activeProcessor = EmptyProcessor.newInstance();
  }

  /**
   * Constructor.
   *
   * @param procType
   *            the processor type
   *
   */
  private ProcessorFactory(int procType, BasicEnvironment env, boolean forceNew) {
    if (forceNew || 
        this.activeProcessor == null || 
        procType != this.currentProcessor || 
        this.currentProcessor == EMPTY_PROCESSOR) {
      switch (procType) {
      case CPP2J_PROCESSOR:
        if (!(env instanceof CPP2JEnvironment)) {
        }
        this.activeProcessor = CPP2J.newInstance((CPP2JEnvironment) env, forceNew);
        break;// end case
      default:
        this.activeProcessor = EmptyProcessor.newInstance();
        break;// end default
      }// end switch
    }// end if
  }

  /**
   * Get the active processor.
   *
   * @return the active processor
   *
   */
  public Processor getActive() {
    if (this.activeProcessor == null) {
      this.activeProcessor = ProcessorFactory.newInstance(EMPTY_PROCESSOR);
    }
    return this.activeProcessor;
  }
    
  /**
   * Retrieve the path to an XSL file in the meta data directory
   *
   * @param xslDir
   *            The name of the XSL file
   *
   */
  public static String buildXSLPath(int procType, String xslDir) {
    String jurl = null;

    switch (procType) {
    case CPP2J_PROCESSOR:
      if (getJarLocation().getFile().endsWith(".jar")) {
        jurl = JAR_PREFIX +
                              getJarLocation() + "!" +
                              xslPath + "/" +
                              CPP2JDIR + "/" +
                              xslDir;
      }// if
      else {
        jurl = getJarLocation() +
                              xslPath + "/" +
                              CPP2JDIR + "/" +
                              xslDir;
      }// else
      break;
    default:
      jurl = xslDir;
    }// end switch

    return jurl;
  }
}
