/*
 * Turns a list of header files into a PlanML file by running an external shell script.
 * createPlanMLFile writes a C or C++ source of #include lines into dirpath, then runs /bin/sh
 * nct_parser.sh there with the compiler options and that source name. It returns the path of
 * headers.pml only if the script exits with 0 and the file then exists. Every failure is shown to
 * the user in an error dialog and answered with null. The constructor only stores its settings,
 * normalising the option strings first.
 */
package com.sun.tools.nct.headerparser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public class HeaderParser {
    
    private String dirpath = null;
    private String[] headerfilepath = null;
    private String compilerOptions = null;
    private String linkerOptions = null;
    /**
     * 1 means C and 2 means C++; any other value makes createPlanMLFile report an error and return
     * null.
     */
    private int language = -1;
    
    // Assume these two files will be in the same, "project directory".
    private final String scriptFilename = "nct_parser.sh";
    private final String pmlOutputFilename = "headers.pml";
    
    private final String sourceFilenameC = "headers.c";
    private final String sourceFilenameCPP = "headers.cc";
    
    public HeaderParser(String dirpath, String[] headerfilepath, 
		String compilerOptions, String linkerOptions, int language) {
	
	this.dirpath = dirpath;
	this.headerfilepath = headerfilepath;
	// A null option string becomes a single space, and any other string gets a trailing space, for
	// example "-g" becomes "-g ".
	if (compilerOptions == null)
	    this.compilerOptions = " ";
	else
	    this.compilerOptions = compilerOptions + " ";
	if (linkerOptions == null)
	    this.linkerOptions = " ";
	else
	    this.linkerOptions = linkerOptions + " ";
	this.language = language;
    }

    /**
     * Builds a multi-line message naming the missing file, the directory and how the script is
     * expected to be called and what it should produce, then shows it as an error dialog.
     */
    private void cannotFindError(String filename) {
	String errorMsg = "Cannot find\n" + 
	    "    " + filename + "\n" +
	    "in\n" +
	    "    " + dirpath + "\n\n" + 
	    "Please provide a script\n" +
	    "    " + scriptFilename + " <compiler options>" + " <header files>\n" + 
	    "in the above directory. " +
	    "It should output planml to a file called \'" + pmlOutputFilename + "\'" + " in the same directory.";

	NotifyDescriptor.Message d = new NotifyDescriptor.Message(errorMsg, NotifyDescriptor.ERROR_MESSAGE);
	DialogDisplayer.getDefault().notify(d);
    }

    private static void drain(final InputStream in) {
	new Thread() {
	    public void run() {
		try {
		    byte[] buf = new byte[4096];
		    while (in.read(buf) != -1) {
		    }
		} catch (IOException e) {
		} finally {
		    try { in.close(); } catch (IOException e) { }
		}
	    }
	}.start();
    }
    
    /**
     * Writes a source file including all header files into the directory,
     * runs the script <code>nct_parser.sh</code> in that directory and,
     * if successful, returns a <code>String</code> with the path name of
     * the pml file.  Otherwise, returns <code>null</code>.
     *
     */
    public String createPlanMLFile() {
	String sourceFilename;
	File dirpathFile = new File(dirpath);

	// Creates dirpath and any missing parents so the source file below can be written there; an
	// already existing directory is fine.
	dirpathFile.mkdirs();

	PrintStream headersfile = null;

	if (language == 1) // C
	    sourceFilename = sourceFilenameC;
	else if (language == 2) // C++
	    sourceFilename = sourceFilenameCPP;
	else {
	    // error: language should be one of the above.
	    String errorMsg = "Invalid language: " + language;
	    NotifyDescriptor.Message d = new NotifyDescriptor.Message(errorMsg, NotifyDescriptor.ERROR_MESSAGE);
	    DialogDisplayer.getDefault().notify(d);
	    return null;
	}
    
	try {
	    // Any existing headers.c or headers.cc in dirpath is overwritten.
	    headersfile = new PrintStream(
	    new FileOutputStream(dirpath + File.separator + sourceFilename));
	} catch (FileNotFoundException ex) {
	    String errorMsg = "Cannot create\n    " + dirpath + File.separator + sourceFilename + "\n" + ex;
	    NotifyDescriptor.Message d = new NotifyDescriptor.Message(errorMsg, NotifyDescriptor.ERROR_MESSAGE);
	    DialogDisplayer.getDefault().notify(d);
	    return null;
	}
    
	// Each path is written exactly as given inside quotes, for example a/b.h becomes #include
	// "a/b.h".
	for (int i = 0; i < headerfilepath.length; i++) {
	    headersfile.println("#include \"" + headerfilepath[i] + "\"");
	}
    
	// Closing makes sure the include lines are on disk before the script reads the file.
	headersfile.close();
    
	// first check if the shell script exists
	File shellscriptFile = new File(dirpath + File.separator + scriptFilename);
	// This check runs after the source file is written, so that file stays behind even when the
	// script is missing.
	if (!shellscriptFile.exists()) {
	    cannotFindError(scriptFilename);
	    return null;
	}
	
	// execute the shell script.
	int exitValue = -1;
	Runtime r = Runtime.getRuntime();
	// The script name is relative and is resolved against the working directory dirpathFile passed
	// to exec; compilerOptions travels as a single argument.
	String[] args = {"/bin/sh", 
		 scriptFilename, 
		 compilerOptions, 
		 sourceFilename};

	// commandLine is only used for the console log and the error message, never executed.
	String commandLine = "";
	for(int j=0; j<args.length; j++) {
	    commandLine = commandLine + args[j] + " ";
	}
    
	System.out.println("executing: \"" + commandLine+ "\"");
    
	try {
	    // If exec or waitFor throws, exitValue stays -1 and the check below reports the failure.
	    exitValue = -1;
	    Process p = null;
	    p = r.exec(args, null, dirpathFile);
	    p.getOutputStream().close();
	    drain(p.getErrorStream());
	    drain(p.getInputStream());
	    // Blocks the calling thread until the script finishes.
	    p.waitFor();
	    exitValue = p.exitValue();
	} catch (Exception ex) {
	    System.out.println("cannot exec: " + ex);                 
	}
    
	// check 'status'
	if (exitValue != 0) {
	    String errorMsg = "Error(s) running:\n" + commandLine +
	    "\nin:\n" + 
	    dirpath + "\nexitValue = " + exitValue;
	    NotifyDescriptor.Message d = new NotifyDescriptor.Message(errorMsg, NotifyDescriptor.ERROR_MESSAGE);
	    DialogDisplayer.getDefault().notify(d);
	    return null;
	}
    
	// check if pml file exists.
	File pmlFile = new File(dirpath + File.separator + pmlOutputFilename);
	// A zero exit code is not enough; the script must also have written headers.pml into dirpath.
	if (!pmlFile.exists()) {
	    cannotFindError(pmlOutputFilename);
	    return null;
	}
    
	// If successful, return pml filename.
	return dirpath + File.separator + pmlOutputFilename;

    }

}
