package com.sun.tools.nct.processor;

import com.sun.tools.nct.PMLData;

import java.io.PrintStream;

/**
 * CPP to Java Environment
 *
 * The environment for CPP to Java Processor
 *
 * @see com.sun.tools.nct.processor.ProcessorFactory
 *
 */

public class CPP2JEnvironment extends BasicEnvironment {
  // variables
  private String packageName = null;
  private boolean userIncludeFileEnabled = false;
  private String userIncludeFile = null;
  private String userCompilerOptions = null;
  private String userLinkerOptions = null;
  private PMLData pmlData;
  
  PMLData getPMLData(){
      return pmlData;
  }

  public CPP2JEnvironment(PMLData data){
    pmlData = data;
  }

  /**
   * Set the Java package name.
   *
   * @param thePackageName
   *            the package name
   *
   */
  public void setPackageName(String thePackageName) {
    packageName = thePackageName;
  }

  /**
   * Get the Java package name.
   *
   * @return the package name
   *
   */
  public String getPackageName() {
    return (packageName);
  }

  /**
   * Set to use a user-defined Java include file.
   *
   */
  public void setUserIncludeFileEnabled(boolean useUserIncludeFile) {
    userIncludeFileEnabled = useUserIncludeFile;
  }

  /**
   * Get whether a user-defined Java include file should be used.
   *
   * @return whether a user-defined Java include file should be used
   *
   */
  public boolean getUserIncludeFileEnabled() {
    return (userIncludeFileEnabled);
  }

  /**
   * Set the path of user-defined Java include file.
   *
   * @param theUserIncludeFile
   *            the path of user-defined Java include file
   *
   */
  public void setUserIncludeFile(String theUserIncludeFile) {
    if (theUserIncludeFile != null && theUserIncludeFile.length() == 0) {
      theUserIncludeFile = null;
    }
    userIncludeFile = theUserIncludeFile;
  }

  /**
   * Get the path of user-defined Java include file.
   *
   * @return the path of user-defined Java include file
   *
   */
  public String getUserIncludeFile() {
    return (userIncludeFile);
  }
  
  /**
   * Set user's compiler options.
   */
  public void setUserCompilerOptions(String anOption) {
    if (anOption != null && anOption.length() == 0) {
      anOption = null;
    }

    userCompilerOptions = anOption;
  }
  
  /**
   * Get user's compiler options.
   */
  public String getUserCompilerOptions() {
    return (userCompilerOptions);
  }
  
  /**
   * Set user's linker options.
   */
  public void setUserLinkerOptions(String anOption) {
    if (anOption != null && anOption.length() == 0) {
      anOption = null;
    }

    userLinkerOptions = anOption;
  }
  
  /**
   * Get user's linker options.
   */
  public String getUserLinkerOptions() {
    return (userLinkerOptions);
  }

  /**
   * Dump all variables.
   *
   * @param out
   *            the PrintStream
   *
   */
  public void dump(PrintStream out) {
    super.dump(out);
    out.println("packageName = " + packageName);
  }

}
