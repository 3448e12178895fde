package com.sun.tools.nct.utility;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

/** 
 * A file filter used by the IDE.
 * @see javax.swing.JFileChooser#setFileFilter
 *
 */

public class JanusFileFilter extends FileFilter {

  static public JanusFileFilter carFileFilter = new JanusFileFilter("jar",ResourceBundle.getBundle("com/sun/tools/nct/utility/Bundle").getString("FILTER_NATIVE_CONNECTOR"));
  static public JanusFileFilter objectFileFilter = new JanusFileFilter("o",ResourceBundle.getBundle("com/sun/tools/nct/utility/Bundle").getString("FILTER_SOLARIS_OBJECT_FILES"));
  static public JanusFileFilter dynamicLibraryFilter = new JanusFileFilter("so",ResourceBundle.getBundle("com/sun/tools/nct/utility/Bundle").getString("FILTER_SOLARIS_DYNAMIC_LIBRARY"));
  static public JanusFileFilter executableFilter = new JanusFileFilter("<Executable>",ResourceBundle.getBundle("com/sun/tools/nct/utility/Bundle").getString("FILTER_SOLARIS_EXECUTABLE"));
  static public JanusFileFilter headerFileFilter = new JanusFileFilter("h",ResourceBundle.getBundle("com/sun/tools/nct/utility/Bundle").getString("FILTER_HEADER_FILES"));
  static String [] allLibraries = {"so", "<Executable>"};
  static public JanusFileFilter allJanusFilesFilter = new JanusFileFilter(allLibraries,ResourceBundle.getBundle("com/sun/tools/nct/utility/Bundle").getString("FILTER_ALL_SUPPORTED_FILES"));

  private Hashtable filters = null;
  private String description = null;
  private String fullDescription = null;
  private boolean useExtensionsInDescription = true;
  private String tokensDelimiter = "|";
  
  /**
   * Creates a file filter with no specific extension.
   * 
   * @see #addExtension
   */
  public JanusFileFilter() {
    this.filters = new Hashtable();
  }
   
  /**
   * Creates a file filter that accepts files with the given extension.
   */
  public JanusFileFilter(String extension) {
    this(extension, null);
  }
   
  /**
   * Creates a file filter that accepts files with the given extension and description.
   * Example: new JanusFileFilter("jpg", "JPEG Image Images");
   */
  public JanusFileFilter(String extension, String description) {
    this();
    if (extension != null) {
      StringTokenizer st = new StringTokenizer(extension,tokensDelimiter);
      while(st.hasMoreTokens()) {
        this.addExtension(st.nextToken());
      }
    }
    if (description != null) setDescription(description);
  }
  /** Creates file filter. */
  public JanusFileFilter(String [] extension) {
    this(extension, null);
  }
  /**
   * Creates a file filter from the given string array and description.
   *  
   * @see #addExtension
   */

  /*
   * Note that the "filt" array is copied in the contructor so
   * later modifications (ie. adding an extension) will have
   * no effect on this JanusFileFilter obect.
   */
  public JanusFileFilter(String[] extension, String description) {
    this();
    for (int i = 0; i < extension.length; i++) {
      this.addExtension(extension[i]);
    }
    if(description != null) this.setDescription(description);
  }
   
  /**
   * Return true if this file should be shown in the directory pane,
   * false if it shouldn't.
   *  
   * Files that begin with "." are ignored.
   * 
   * @see #getExtension
   * @see FileFilter#accept
   */
  public boolean accept(File f) {
    if(f != null) {
      if (f.isDirectory())
	return true;
      String extension = this.getExtension(f);
      if((extension != null) && (this.filters.get(this.getExtension(f)) != null))
        return true;
    }
    return false;
  }  
    
  /** Return the extension portion of the file's name . */
  public String getExtension(File f) {
    if (f != null) {
      String filename = f.getName();
      int i = filename.lastIndexOf('.');
      if(i > 0 && i < filename.length() - 1) {
        return filename.substring(i+1).toLowerCase();
      }
    }
    return null;
  }
    
  /** Adds a filetype "dot" extension to filter against. 
   *
   *  For example: the following code will create a return filter that
   *  will return "jpeg" "jpg" and "gif" files.  
   *
   *      JanusFileFilter filter = new JanusFileFilter();
   *      filter.addExtension("jpeg");
   *      filter.addExtension("jpg");
   *      filter.addExtension("gif");
   *
   *  The extension is given without the leading ".".
   */
  public void addExtension(String extension) {
    if(filters == null) {
      filters = new Hashtable(5);
    }
    filters.put(extension.toLowerCase(), this);
    fullDescription = null;
  }
    
  
  /** Returns the human readable description of this filter. */
  public String getDescription() {
    if (fullDescription == null) {
      if (description == null || isExtensionListInDescription()) {
        String extension;
        Enumeration exts;
	fullDescription = description == null ? "(" : description + " (";
        exts = filters.keys();
        if (exts.hasMoreElements()) {
	  extension = (String) exts.nextElement();
	  if (extension.charAt(0) != '<') extension =  "."+extension;
	  fullDescription += extension; 
	  while (exts.hasMoreElements()) {
	    extension = (String) exts.nextElement();
	    if (extension.charAt(0) != '<') extension =  "."+extension;
	    fullDescription +=  ", " + extension;
	  }
        }
	fullDescription += ")";
      } else {
	fullDescription = description;
      }
    }
    return fullDescription;
  }
  
  /** Set the human readable description of this filter. */
  public void setDescription(String description) {
    this.description = description;
    fullDescription = null;
  }

  /** Set whether extension list will be used to describe this filter. */
  public void setExtensionListInDescription(boolean b) {
    useExtensionsInDescription = b;
    fullDescription = null;
  }
   
  /** Check to see if the extension list is used to describe this filter. */
  public boolean isExtensionListInDescription() {
    return useExtensionsInDescription;
  }
}
