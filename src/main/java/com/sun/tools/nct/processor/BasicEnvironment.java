package com.sun.tools.nct.processor;

import java.io.File;
import java.io.PrintStream;

/**
 * Basic Environment
 *
 * Basic environment class
 *
 */

public class BasicEnvironment {
  // variables
  private String javaDir = "/usr/j2se/";
  private String janusDir = "";
  private String logFileName = "nct.log";
  private String logFileDir = null;
  private String outputFileName = null;
  private String outputFileNameWin = "nct.log";
  private String outputFileNameUnix = "/dev/null";
  private String componentName = null;
  private String targetDir = null;
  private String nativeDir = null;
  private String nativeName = null;
  private String nativeExtension = null;
  
  /**
   * Set the Java home path.
   *
   * @param theJavaDir
   *            the Java home path
   *
   */
  public void setJavaDir(String theJavaDir) {
    if (theJavaDir.endsWith("" + File.separatorChar)) {
      javaDir = theJavaDir;
    } else {
      javaDir = theJavaDir + File.separatorChar;
    }
  }

  /**
   * Get the Java home path.
   *
   * @return the javaDir
   *
   */
  public String getJavaDir() {
    return (javaDir);
  }
  
  /**
   * Set the Janus path.
   *
   * @param theJanusDir
   *            the Janus path
   *
   */
  public void setJanusDir(String theJanusDir) {
    if (theJanusDir.endsWith("" + File.separatorChar)) {
      janusDir = theJanusDir;
    } else {
      janusDir = theJanusDir + File.separatorChar;
    }
  }

  /**
   * Get the Janus path.
   *
   * @return the janusDir
   *
   */
  public String getJanusDir() {
    return (janusDir);
  }
  
  /**
   * Set the path of the log file.
   *
   * @param theLogFileName
   *            the path of the log file
   *
   */
  public void setLogFileName(String theLogFileName) {
    logFileName = theLogFileName;
  }

  /**
   * Get the path of the log file.
   *
   * @return the path of the log file
   *
   */
  public String getLogFileName() {
    return (logFileName);
  }
  
  /**
   * Set the path of the output file.
   *
   * @param theOutputFileName
   *            the path of the output file
   *
   */
  public void setOutputFileName(String theOutputFileName) {
    outputFileName = theOutputFileName;
  }

  /**
   * Get the path of the output file.
   *
   * @return the path of the output file
   *
   */
  public String getOutputFileName() {
    if (outputFileName == null) {
      if (System.getProperty("os.name").startsWith("Windows")) {
        outputFileName = outputFileNameWin;
      } else {
        outputFileName = outputFileNameUnix;
      }
    }
    return (outputFileName);
  }
  
  /**
   * Set the directory of the log file.
   *
   * @param theLogFileDir
   *            the directory of the log file
   *
   */
  public void setLogFileDir(String theLogFileDir) {
    if (theLogFileDir.endsWith("" + File.separatorChar)) {
      logFileDir = theLogFileDir;
    } else {
      logFileDir = theLogFileDir + File.separatorChar;
    }
  }

  /**
   * Get the directory of the log file.
   *
   * The default value is targetDir.
   *
   * @return the directory of the log file
   *
   */
  public String getLogFileDir() {
    if (logFileDir != null) {
      return (logFileDir);
    } else {
      return (targetDir);
    }
  }

  /**
   * Set the component name.
   *
   * @param theComponentName
   *            the component name
   *
   */
  public void setComponentName(String theComponentName) {
    componentName = theComponentName;
  }

  /**
   * Get the component name.
   *
   * @return the component name
   *
   */
  public String getComponentName() {
    return (componentName);
  }

  /**
   * Set the target directory.
   *
   * @param theTargetDir
   *            the target directory
   *
   */
  public void setTargetDir(String theTargetDir) {
    if (theTargetDir.endsWith("" + File.separatorChar)) {
      targetDir = theTargetDir;
    } else {
      targetDir = theTargetDir + File.separatorChar;
    }
  }

  /**
   * Get the target directory.
   *
   * @return the target directory
   *
   */
  public String getTargetDir() {
    return (targetDir);
  }

  /**
   * Set the native library path.
   *
   * @param thePath
   *            the native library path
   *
   */
  public void setNativePath(String thePath) {
    int splash;
    int dot;

    if (thePath == null) {
      return;
    }

    splash = thePath.lastIndexOf(('/'));
    dot = thePath.lastIndexOf(('.'));

    nativeDir = thePath.substring(0, (splash + 1));

    if (dot > splash) {
      nativeName = thePath.substring((splash + 1), dot);
      nativeExtension = thePath.substring((dot + 1));
    } else {
      nativeName = thePath.substring(splash + 1);
      nativeExtension = null;
    }
  }

  /**
   * Get the native library directory.
   *
   * @return the native library directory
   *
   */
  public String getNativeDir() {
    return (nativeDir);
  }

  /**
   * Get the native library name.
   *
   * @return the native library name
   *
   */
  public String getNativeName() {
    return (nativeName);
  }

  /**
   * Get the native library extension.
   *
   * @return the native library extension
   *
   */
  public String getNativeExtension() {
    return (nativeExtension);
  }

  /**
   * Dump all variables.
   *
   * @param out
   *            the PrintStream
   *
   */
  public void dump(PrintStream out) {
    out.println("javaDir = " + javaDir);
    out.println("janusDir = " + janusDir);
    out.println("logFileName = " + logFileName);
    out.println("logFileDir = " + logFileDir);
    out.println("componentName = " + componentName);
    out.println("targetDir = " + targetDir);
    out.println("nativeDir = " + nativeDir);
    out.println("nativeName = " + nativeName);
    out.println("nativeExtension = " + nativeExtension);
  }

}
