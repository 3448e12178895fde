package com.sun.tools.nct.processor;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.PMLData;
import com.sun.tools.nct.bids.CheckBids;
import com.sun.tools.nct.pmlIdx.PMLIndex;
import com.sun.tools.nct.utility.Debug;
import com.sun.tools.nct.utility.ProgressListener;
import com.sun.tools.nct.utility.ProgressStatus;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.openide.ErrorManager;
import org.openide.awt.StatusDisplayer;
import org.openide.filesystems.FileObject;
import org.w3c.dom.Document;

/**
 * CPP to Java Processor
 *
 * C++ to Java processor that will create a Java Wrapper for a C++ library.
 *
 * @see com.sun.tools.nct.processor.ProcessorFactory
 *
 */
public class CPP2J implements Processor, 
                              ProgressStatus{

  
  // Processor Specific Types
  private static String JAVA_ACCESSOR_TEMPLATE   = "be_jacc.xsl";
  private static String JAVA_USERFILE_TEMPLATE   = "be_jusr.xsl";
  private static String CPLUS_SOURCE_TEMPLATE    = "be_cc.xsl";
  private static String CPLUS_USER_HEADER_TEMPLATE = "be_ccusr.xsl";
  private static String MAKE_TEMPLATE            = "be_make.xsl";
  private static String XML_SOURCE_FILE          = "Native.pml";
  private static String actualAccessorTemplate   = null;
  private static String actualUserFileTemplate   = null;
  private static String actualCplusFileTemplate   = null;
  private static String actualMakeTemplate       = null;
  private static String actualCplusUsrHeadTemplate = null;
  private static PMLData pmlData = null;
  private CPP2JEnvironment env = null;
  private static int procType  = ProcessorFactory.CPP2J_PROCESSOR;
  private static CPP2J instance = null;
  private SubProcessor procJavaAccessor  = null;
  private SubProcessor procJavaUserFile  = null;
  private SubProcessor procJavaCplusSrc   = null;
  private SubProcessor procCpp2JavaMake  = null;
  private SubProcessor procJavaCplusUsrHdr  = null;
  private String rootDirectory           = ".";
  private FileObject rootDirectoryObject = null;
  private String actualSourceFile        = XML_SOURCE_FILE;
  private String actualLogFile           = null;
  private String actualOutputFileName    = null;
  
  // To report progress
  private ProgressListener progressListener = null;
  
  private String generatingMsg = ResourceBundle.getBundle("com/sun/tools/nct/processor/Bundle").getString("CPP2J_GENERATING");
  
  /**
   * Create the sole instance of the CPP2J processor.
   * 
   */
  public static CPP2J newInstance(CPP2JEnvironment env, boolean forceNew) {
    if (instance == null || forceNew) {
      instance = new CPP2J(env);
    }
    return instance;
  }

  
  /**
   * Constructor
   * 
   */
  private CPP2J(CPP2JEnvironment env) {
    this.env = env;
    
    NCTMain.printCurrentTimeMem("Start of CPP2J(env)");
    
    pmlData = env.getPMLData();
    
    // Build each template
    actualAccessorTemplate   
        = ProcessorFactory.buildXSLPath(procType, 
                                        JAVA_ACCESSOR_TEMPLATE);
    actualUserFileTemplate   
        = ProcessorFactory.buildXSLPath(procType, 
                                        JAVA_USERFILE_TEMPLATE);
    actualCplusFileTemplate   
        = ProcessorFactory.buildXSLPath(procType, 
                                        CPLUS_SOURCE_TEMPLATE);
    actualCplusUsrHeadTemplate 
        = ProcessorFactory.buildXSLPath(procType, 
                                        CPLUS_USER_HEADER_TEMPLATE);
    actualMakeTemplate
        = ProcessorFactory.buildXSLPath(procType, MAKE_TEMPLATE);

    // PML file to generate code from.
    if (env.getTargetDir() != null) {
      this.actualSourceFile  = new String(env.getTargetDir() + XML_SOURCE_FILE);
    }

    // Log file
    this.actualLogFile = env.getLogFileDir() + env.getLogFileName();
    
    // Output file
    this.actualOutputFileName = env.getOutputFileName();

    NCTMain.printCurrentTimeMem("After create XSL template paths");

      if (!NCTMain.getInstance().getJavaCodeGen() || NCTMain.testJavaAndXSLCodeGen) {
            // Create the Java Accessor Processor
        procJavaAccessor = new SubProcessor(actualAccessorTemplate, new SubProcessorParms[]{
          new SubProcessorParms("NCT_BRIDGE_DIR",  env.getTargetDir()),
          new SubProcessorParms("PACKAGE",  env.getPackageName()),
          new SubProcessorParms("COMPONENT",  env.getComponentName())
        });
        NCTMain.printCurrentTimeMem("After create XSL JavaAccessor process");


        // Create the Java UserFile Processor
        procJavaUserFile = new SubProcessor(actualUserFileTemplate, new SubProcessorParms[]{
          new SubProcessorParms("NCT_BRIDGE_DIR",  env.getTargetDir()),
          new SubProcessorParms("PACKAGE",  env.getPackageName())
        });
        NCTMain.printCurrentTimeMem("After create XSL JavaUser process");

        // Create the C++ source Processor
        procJavaCplusSrc = new SubProcessor(actualCplusFileTemplate, new SubProcessorParms[]{
          new SubProcessorParms("NCT_BRIDGE_DIR",  env.getTargetDir()),
          new SubProcessorParms("PACKAGE",  env.getPackageName())
        });
        NCTMain.printCurrentTimeMem("After create XSL CplusSrc process");

      }

      // Create the C++ header file Processor
      procJavaCplusUsrHdr = new SubProcessor(actualCplusUsrHeadTemplate, new SubProcessorParms[]{
        new SubProcessorParms("NCT_BRIDGE_DIR",  env.getTargetDir()),
        new SubProcessorParms("PACKAGE",  env.getPackageName())
      });
      NCTMain.printCurrentTimeMem("After create XSL CplusUsrHdr process");

    // Create the Makefile Processor
    
    // set the correct architecture for sparcv9
    String arch = (NCTMain.getInstance().getArch() != null) ? NCTMain.getInstance().getArch() : System.getProperty("os.arch");
    if (arch != null && 
       arch.toLowerCase().indexOf("sparc") >= 0) {
      // check to see if it is an sparcv9 lib
      File theLibFile;
      
      try {
        theLibFile = new File(env.getNativeDir() + env.getNativeName() + "." + env.getNativeExtension());
  
        if (theLibFile.exists()) {
          if (CheckBids.isBidsLP64(theLibFile)) {
            arch = "sparcv9";
          }
        }
      } catch (IOException ioe) {
        // ignored, the architecture stays unchanged
      }
    }
    procCpp2JavaMake = new SubProcessor(actualMakeTemplate, new SubProcessorParms[]{
          new SubProcessorParms("JDK_DIR",  env.getJavaDir()),
          new SubProcessorParms("NC_DIR",  env.getJanusDir()),
          new SubProcessorParms("NCT_BRIDGE_DIR",  env.getTargetDir()),
          new SubProcessorParms("PACKAGE",  env.getPackageName()),
          new SubProcessorParms("COMPONENT",  env.getComponentName()),
          new SubProcessorParms("NATIVE_DIR",  env.getNativeDir()),
          new SubProcessorParms("NATIVE",  env.getNativeName()),
          new SubProcessorParms("ARCH",  arch),
          new SubProcessorParms("USER_CCFLAGS",  env.getUserCompilerOptions()),
          new SubProcessorParms("USER_LDFLAGS",  env.getUserLinkerOptions()),
          new SubProcessorParms("OS",    System.getProperty("os.name"))
    });
    NCTMain.printCurrentTimeMem("After create XSL Cpp2JavaMake process");

    NCTMain.printCurrentTimeMem("End of CPP2J(env)");
  }

  public int getNumberOfProgressSteps() {
    return getProgressSteps().length;
  }

  // the length of this array is the number of progress steps. 
  private String[] progressSteps = null;
  
  public String[] getProgressSteps() {
    if (progressSteps == null) {
      // if we're testing codegen, go ahead and generate all.
      if (!NCTMain.getInstance().getJavaCodeGen() || 
        NCTMain.testJavaAndXSLCodeGen) {
            progressSteps = 
              new String[] {
                    generatingMsg,
                    generatingMsg,
                    generatingMsg,
                    generatingMsg,
                    generatingMsg
              };
      } else {
        progressSteps = 
          new String[] {
              generatingMsg,
              generatingMsg,
              generatingMsg
          };
      }
    }

    return progressSteps;
  }
  
  private void progressStarted(int step) {
    if (progressListener != null) {
      progressListener.startingStep(step, getProgressSteps()[step]);
    } else {
      StatusDisplayer.getDefault().setStatusText(getProgressSteps()[step]);
    }
  }

  private void progressCompleted(int step) {
    if (progressListener != null) {
      progressListener.completedStep(step,  getProgressSteps()[step]);
    }
  }
  
  private void progressDone() {
    if (progressListener != null) {
    }
  }
    
  private boolean shouldContinue() {
    if (progressListener != null) {
      return progressListener.shouldContinue();
    }
    // default is true
    return true;
  }
  
  /**
   * The main processor loop.
   *
   * @param document
   *            the parsed tree
   *
   */
  public void process(Document document) {
    int step = 0;
       
    // if we've been cancelled, get out of here
    if (!shouldContinue()) {
      return;
    }
    
    NCTMain.printCurrentTimeMem("Before XSL codegen process\t");
    
    // Set overloaded attributes
    pmlData.setupOverloadedAttributes();
    NCTMain.printCurrentTimeMem("After setOverloadedAttributes\t");
    
    // Refresh all alias type names
    pmlData.refreshAllAliasNames();
    NCTMain.printCurrentTimeMem("After refreshAllAliasNames\t");
    
    boolean userIncludeFile = env.getUserIncludeFileEnabled() && env.getUserIncludeFile() != null;
    
    // if we're doing batch with mapAll option, don't create type index
    if (!NCTMain.getInstance().isBatchMode() || 
        !NCTMain.getInstance().isMapAll()) {
      // Append the PMLIndex
      PMLIndex pmlIndex = new PMLIndex();
      NCTMain.getInstance();

      // With a user include file, the type index is emptied instead of appended.
      if(userIncludeFile) {
        pmlIndex.emptyPMLIndex(document);
        NCTMain.printCurrentTimeMem("After empty PMLIndex\t");
      } else {
        document = pmlIndex.appendPMLIndex(document);
        NCTMain.printCurrentTimeMem("After append PMLIndex\t");

        document = PMLIndex.removeUnusedIndex(document, pmlData);
        NCTMain.printCurrentTimeMem("After remove unused type index\t");
      }
    }
    
    // call the java wrapper codegen if necessary
    if (NCTMain.getInstance().getJavaCodeGen()) {
      NCTMain.printCurrentTimeMem("Before JavaCodeGen\t");
      progressStarted(step);
      pmlData.emitWrapperCode(env);
      progressCompleted(step);
      // if we've been cancelled, get out of here
      if (!shouldContinue()) {
        return;
      }
      NCTMain.printCurrentTimeMem("After JavaCodeGen\t");
    }

    pmlData = null;
    
    // if the Java code generation is on and not under test, skip the XSL code generation for the wrapper
    if (NCTMain.getInstance().getJavaCodeGen() && !NCTMain.testJavaAndXSLCodeGen) { 
      NCTMain.printCurrentTimeMem("skip XSL codegen for wrapper");

    } else {
      
      // Process the Java Accessor file
      progressStarted(step);
      procJavaAccessor.process(document,
                               this.actualSourceFile, 
                               this.actualOutputFileName);
      progressCompleted(step);
      NCTMain.printCurrentTimeMem("After output java accessor files");

      // if we've been cancelled, get out of here
      if (!shouldContinue()) {
        return;
      }
      // discard accessor 
      procJavaAccessor = null;
      step++;

      // Process the Java UserFile file
      progressStarted(step);
      procJavaUserFile.process(document,
                               this.actualSourceFile, 
                               this.actualOutputFileName);
      progressCompleted(step);
      NCTMain.printCurrentTimeMem("After output java user files\t");

      // if we've been cancelled, get out of here
      if (!shouldContinue()) {
        return;
      }
      // discard user file
      procJavaUserFile = null;
      step++;

      // Process the C++ source file
      progressStarted(step);
      procJavaCplusSrc.process(document,
                               this.actualSourceFile, 
                               this.actualOutputFileName);
      progressCompleted(step);
      NCTMain.printCurrentTimeMem("After output cplus source files");

      // if we've been cancelled, get out of here
      if (!shouldContinue()) {
        return;
      }
      procJavaCplusSrc = null;
      
    }

    // Process the C++ header file
    if (!userIncludeFile) {
      step++;
      progressStarted(step);
      procJavaCplusUsrHdr.process(document,
                                 this.actualSourceFile, 
                                 this.actualOutputFileName);
      progressCompleted(step);
      NCTMain.printCurrentTimeMem("After output cplus header files");
    } else {
        NCTMain.printCurrentTimeMem("skip XSL codegen for header file");
    }

    // if we've been cancelled, get out of here
    if (!shouldContinue()) {
      return;
    }
    procJavaCplusUsrHdr = null;
    step++;

    // Process the makefile
    progressStarted(step);
    procCpp2JavaMake.process(document,
                             this.actualSourceFile, 
                             this.actualOutputFileName);
    progressCompleted(step);
    NCTMain.printCurrentTimeMem("After output Makefile");
    procCpp2JavaMake = null;
  }

  public void addProgressListener(ProgressListener progressListener) {
    this.progressListener = progressListener;
  }
  
  /**
   * Create one sub-processor.
   *
   */
  private class SubProcessor implements Processor {
    
    private Transformer    transformer = null;

    /**
     * Constructor
     *
     * @param xslName
     *            the path of the XSL template
     * @param parms
     *            the parameters to set on the transformer
     *
     */
    private SubProcessor(String xslName, SubProcessorParms[] parms) {
      try {
        transformer = ProcessorFactory.getFactory().newTransformer(new StreamSource(xslName));
          if (parms != null) {
            for (int i = 0; i < parms.length; i++) {
              transformer.setParameter(parms[i].parameter, parms[i].value);
            }
          }
      } catch (TransformerConfigurationException e) {
        Debug.dump(e);
        ErrorManager.getDefault().notify(e);
      }
    }

    /**
     * Constructor
     *
     * @param xslName
     *            the path of the XSL template
     *
     */
    private SubProcessor(String xslName) {
      this(xslName, null);
    }

    /**
     * The main processor loop.
     *
     * @param document
     *            the parsed tree
     *
     */
    public void process(Document document) {
      process(document, actualSourceFile, actualOutputFileName);
    }

    /**
     * The main processor loop.
     *
     * @param document
     *            the parsed tree
     * @param in
     *            the system id of the source
     * @param out
     *            the output file name
     *
     */
    public void process(Document document, String in, String out) {
      DOMSource source = new DOMSource(document);

      /* Supply the system id of the source */
      source.setSystemId(in);

      StreamResult result = new StreamResult(out);

      try {
        transformer.transform(source,
                              result);
      } catch (TransformerException e) {
        Debug.dump(e);
      }
    }

    /**
     * Do nothing
     *
     */
    public void setRoot(String root) {
    }
  }
    
  /**
   * Define a public inner class that can be used to collect
   * parameter value pairs to be set on a transformer.
   */
  public class SubProcessorParms {
    public String parameter;
    public Object value;
    
    public SubProcessorParms(String parameter, String value) {
      this.parameter = parameter;
      this.value = (value != null) ? value : "";
    }
  }
  
}
