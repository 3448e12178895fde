/*
 * Turns a C++ header into a shared library in four steps: the header is run through "CC -E" into a
 * .i file, run() copies only the lines that came from the header itself into a .ii file, CPPParser
 * reads the .ii file and writes a .cc stub, and "CC -xnativeconnect -G" builds lib<base>.so from
 * that stub. Both compiler runs go through /bin/sh with the working directory as the process
 * directory, so later commands use bare file names. The in and out fields are shared between
 * createSurrogateNativeBinary, run and done, which must be called in that order.
 */
package com.sun.tools.nct.surrogate;

import com.sun.tools.nct.cppparser.CPPParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Generates a platform-specific Janus native library representing
 * methods and variables inside of a provided C++ header file. 
 *
 */

public class SurrogateLib {

    private String		dirpath = null;
    private String		headerfilepath = null;
    private String		headerfilename = null;
    private String		compilerOptions = null;
    private String		linkerOptions = null;
    private BufferedReader	in = null;
    private PrintWriter		out = null;

    /**
     * Creates an instance of SurrogateLib using the provided header file.
     * The Native Connector class and stub compilers are launched in the
     * specified directory.
     *
     * @param dirpath Local working directory for the surrogate library creation
     * @param headerfilepath Complete header file path
     * @param compilerOpts optional list of compiler options
     * @param linkerOpts optional list of linker options
     */
    public SurrogateLib(String dirpath, String headerfilepath,
		        String compilerOpts, String linkerOpts) {
	this.dirpath = dirpath; 
	this.headerfilepath = headerfilepath;
        // A null option string becomes a single space and any other gets a trailing space, so the
        // command lines built later always have a separator; "-I/inc" becomes "-I/inc ".
        if (compilerOpts == null)
	    this.compilerOptions = " "; 
	else
	    this.compilerOptions = compilerOpts+" "; 
        if (linkerOpts == null)
	    this.linkerOptions = " "; 
	else
	    this.linkerOptions = linkerOpts+" "; 
    }

    public String createSurrogateNativeBinary() {

	// create the working directory
	File f = new File(dirpath);
	f.mkdirs();

        int lastIndexofSeparator = this.headerfilepath.lastIndexOf(File.separator);
        int lastIndexofDot = this.headerfilepath.lastIndexOf('.');
        // The base name lies between the last separator and the last dot, so "/x/y/filestat.h"
        // gives "filestat". The path needs a dot after its last separator, or substring throws.
        String headerfilebasename = this.headerfilepath.substring(lastIndexofSeparator+1, lastIndexofDot);
	String iFileName = dirpath + File.separator + headerfilebasename+".i";
	String iiFileName = dirpath + File.separator + headerfilebasename+".ii";
	// run() looks for this name in the preprocessor line markers, and it always ends in ".h"
	// whatever the header's real extension is.
	this.headerfilename = headerfilebasename+".h";

	// Create .i file
	int exitValue = -1;
	System.out.println("creating "+iFileName);
	Runtime rt = Runtime.getRuntime();
	// The options are left unquoted so the shell splits them into separate words, while the paths
	// are quoted so they stay single arguments. The shell performs the redirection into the .i
	// file.
	String execcommand = "CC -E "+this.compilerOptions+shellQuote(this.headerfilepath)+" > "+shellQuote(iFileName);
	String[] cmd = {"/bin/sh", "-c", execcommand};
	System.out.println("compiling: "+execcommand);
	try {
	    exitValue = -1;
	    Process p = null;
	    // inheritIO sends the compiler's output to this JVM's console. If start or waitFor throws,
	    // exitValue stays -1 and the error dialog below is shown.
	    p = new ProcessBuilder(cmd).directory(f).inheritIO().start();
	    p.waitFor();
	    exitValue = p.exitValue();
	} catch (Exception e) {
	    System.out.println("cannot exec: "+e);
	}
	if (exitValue != 0) {
	    String msg = "Error(s) running:\n" + execcommand+ "\nin:\n" + dirpath + "\nexitValue = "+exitValue;
	    NotifyDescriptor.Message d = new NotifyDescriptor.Message(msg , NotifyDescriptor.ERROR_MESSAGE);
	    DialogDisplayer.getDefault().notify(d);

	    return null;
	}

	// Create .ii file
	System.out.println("creating "+iiFileName);
	// These fields are read by run() and written to by run() and done(), so they must be open
	// before run() is called.
	try {
	    FileReader iFileNameRdr = new FileReader(iFileName);
	    in = new BufferedReader(iFileNameRdr); 
	    FileOutputStream osiFile = new FileOutputStream(iiFileName);
	    out = new PrintWriter(osiFile);
	} catch (Exception e) {
            System.err.println("cannot create in/out "+e);
	    try {
		if (in != null) in.close();
	    } catch (Exception e2) {
	    }
	    NotifyDescriptor.Message d = new NotifyDescriptor.Message("cannot create in/out "+e, NotifyDescriptor.ERROR_MESSAGE);
	    DialogDisplayer.getDefault().notify(d);
	    return null;
	}
	// done() flushes and closes the .ii writer, and that must happen before the parser opens the
	// file below.
	run();
	done();
	try {
	    in.close();
	} catch (Exception e) {
	    System.err.println("cannot close "+iFileName+": "+e);
	}
	System.out.println("creating "+iiFileName+" - done");

	// Create stub file
	String ccFileName = headerfilebasename+".cc";
	String ccFilepath = dirpath + File.separator + ccFileName;
	System.out.println("creating "+ccFilepath);
	FileInputStream fis = null;
	PrintStream outCCFile = null;
	try {
	    fis = new FileInputStream(iiFileName);
	    outCCFile = new PrintStream(new FileOutputStream(ccFilepath));
	    // The stub starts with an include of the original header so the generated code compiles
	    // against the real declarations.
	    outCCFile.println("#include \""+headerfilepath+"\"");
	    outCCFile.println();
	    CPPParser parser = new CPPParser(fis, outCCFile);
	    parser.translation_unit();
	} catch (Exception e) {
            System.out.println("cannot parse: "+e);
	    NotifyDescriptor.Message d = new NotifyDescriptor.Message("cannot parse: "+e, NotifyDescriptor.ERROR_MESSAGE);
	    DialogDisplayer.getDefault().notify(d);
	    return null;
	} finally {
	    if (outCCFile != null) outCCFile.close();
	    try {
		if (fis != null) fis.close();
	    } catch (Exception e) {
	    }
	}
	System.out.println("creating "+ccFilepath+" - done");

	// Compile .cc into the shared library
	String libraryName = "lib"+headerfilebasename+".so";
	String libraryPath = dirpath+File.separator+libraryName;
	System.out.println("creating "+libraryPath);
	rt = Runtime.getRuntime();
	// The library and stub names are relative because the process runs inside dirpath.
	execcommand = "CC -xnativeconnect -G "+this.compilerOptions+this.linkerOptions+"-o "+shellQuote(libraryName)+" "+shellQuote(ccFileName);
	String[] shcmd = {"/bin/sh", "-c", execcommand};
	System.out.println("compiling: "+execcommand);
        try {
	    exitValue = -1;
	    Process p = null;
	    p = new ProcessBuilder(shcmd).directory(f).inheritIO().start();
	    p.waitFor();
	    exitValue = p.exitValue();
	} catch (Exception e) {
	    System.out.println("cannot exec: "+e);
	}
	if (exitValue != 0) {
	    String msg = "Error(s) running:\n" + execcommand + "\nexitValue = "+exitValue;
	    NotifyDescriptor.Message d = new NotifyDescriptor.Message(msg , NotifyDescriptor.ERROR_MESSAGE);
	    DialogDisplayer.getDefault().notify(d);

	    return null;
	}
	System.out.println("creating "+libraryPath+" - done"+"  exitvalue="+exitValue);

	// The result is the full library path. Each failing step returns null after showing a dialog.
	return libraryPath;

    }

    /**
     * Reads from the given reader and writes to the given stream,
     * or to standard output if the stream is null.
     */
    public SurrogateLib(InputStreamReader ir, OutputStream os, String headerfilename) {
	// Here the reader and writer are supplied by the caller. A null stream makes output go to
	// standard output.
	this.in = new BufferedReader(ir);
	if(os!=null) 
	    this.out = new PrintWriter(os);
	else 
	    this.out = new PrintWriter(System.out); 
	this.headerfilename = headerfilename;
    }


    private void run() {
	String inputString = null;
	int lines = 0;
	boolean copy = false;
	try {
	    while (true) {
		inputString = in.readLine();
		if (inputString == null) break;
		lines++;
	
		if (inputString.length() == 0) continue;
		// the lines after a line marker naming the header file are its own
		if (inputString.charAt(0) == '#') {
		    // The test "> 0" is enough here because a marker starts with '#', so the name can
		    // never appear at index 0.
		    if (!inputString.startsWith("#pragma")) copy = inputString.indexOf(headerfilename) > 0;
		    continue;
		}
		if (inputString.indexOf("using") >= 0) continue;
		if (copy) {
		    this.out.println(inputString);
		}
	    }
	} catch (Exception e) {
	    System.err.println("Exception caught while reading "+this.in+": "+e);
	    e.printStackTrace();
	}
    }

    /**
     * Closing the writer also closes the stream beneath it, so the .ii file is complete on disk
     * afterwards.
     */
    public void done() {
	out.flush();
	out.close();
    }

    /** Quotes a single argument for use on a /bin/sh command line. */
    private static String shellQuote(String s) {
	// Wraps the text in single quotes and writes each embedded quote as '\'' so the shell takes
	// the whole value literally. For example, a'b becomes 'a'\''b'.
	StringBuffer sb = new StringBuffer("'");
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if (c == '\'')
		sb.append("'\\''");
	    else
		sb.append(c);
	}
	return sb.append('\'').toString();
    }

    public static void main(String[] args) {
	// Runs the full pipeline with fixed paths and null for both option lists.
	SurrogateLib ec = new SurrogateLib("/tmp/surrogate", "/home/devuser/janusTests/nativeconnector/demos/filestat/nativelib/filestat.h", null, null);
	ec.createSurrogateNativeBinary();
    }


}
