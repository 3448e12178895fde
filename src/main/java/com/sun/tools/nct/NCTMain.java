/*
 * Command-line driver for the Native Connector Tool: main gets the shared instance, and its run
 * method parses the arguments into option fields and the static input file name, then picks a
 * branch by the file suffix. A .cdf file is loaded into a WorkSet. Each setting is taken from the
 * command line or else from the primary resource node, and a CPP2J processor configured with those
 * values translates the mapped document. A .so file is loaded, all its elements are selected, and
 * the resulting DOM is printed to standard output. Parse and processing errors print a message and
 * end the JVM with status 1.
 */
package com.sun.tools.nct;

import com.sun.tools.nct.bids.DOMWriter;
import com.sun.tools.nct.cdf.ResourceNode;
import com.sun.tools.nct.processor.CPP2J;
import com.sun.tools.nct.processor.CPP2JEnvironment;
import com.sun.tools.nct.processor.ProcessorFactory;
import com.sun.tools.nct.utility.Debug;
import com.sun.tools.nct.utility.ProgressListener;

import java.io.File;
import java.util.Date;

import org.w3c.dom.Document;

public class NCTMain {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static NCTMain instance = null; 
	private	boolean	mapAll				= false;	// if true - should map all interfaces from library
													// without applying filtering
	private boolean		debug			= false;
	private boolean		tdefTarg		= false; 	// Target type of the typedef
	private static boolean		skipInitIcon	=false; 	// Don't show init progressbar icon
														// by default It is 'false'
	private static boolean		echoTime		= false;   // By default - disabled
	private static boolean		echoMemory		= false;   // By default - disabled
	private boolean		includeHeaderFile	= false; // Include header files
	private boolean       	javaCodeGen 		= true;  // if set to 'FALSE' xsl code generator is used

	/**
	 * Wall-clock milliseconds of the previous time stamp; 0 means no stamp has been printed yet,
	 * so the first printCurrentTime call only seeds it.
	 */
	private static long		lastTime 			= 0;	 

	private boolean			surrogateLib		= false; // Surrogate library generation

	public static boolean  	testJavaAndXSLCodeGen	= false; // To test XSL and Java code generators

   	/**
   	 * Raw command-line option values; each stays null unless its option was given, and run_cdf
   	 * then falls back to the primary resource node.
   	 */
   	private String		resource		= null;
	private String		path			= null;
	private String		targetdir		= null;
	private String		componentname	= null;
	private String		packagename		= null;
	private String		jdkhome			= null;
	private String		fortedevhome	= null;
	private String		arch			= null;
	private String		compoptions		= null;
	private String		linkoptions		= null;
	private String		customheader	= null;
	/**
	 * Resolved settings computed by run_cdf and echoed by printWhat.
	 */
	private String      actualTargetDir;
	private String		actualPath;
	private String		actualResource;
	private String		actualPackageName;
	private String		actualComponentName;
	private String		actualJdkHome;
	private String		actualFortedevHome;
	private String		actualCompoptions		= null;
	private String		actualLinkoptions		= null;
	private String		actualCustomheader		= null;
	private boolean		actualCustomheaderenabled = false ;
	
	/**
	 * Set by parseCommandLine from the last argument; static so getInputFileName can read it
	 * without an instance.
	 */
	private static String	   inputFileName;
	
	private	boolean		batchMode		= false;

	public static boolean toInitIcon(){
       return !skipInitIcon;
       } 
	public static String getInputFileName() {
		return inputFileName;
		}
    public static NCTMain getInstance() {
    if(instance==null)
            instance = new NCTMain();
    return instance;
    }

    /**
     * Applies system-property switches; a property only has to be present, its value is ignored.
     * NCT_JAVA_CODEGEN is checked after NCT_XSL_CODEGEN, so with both set the Java generator stays
     * on. Command-line flags parsed later in run can override these.
     */
    public NCTMain(){
	   if (System.getProperty("NCT_INCLUDE_FILE")!=null)
            includeHeaderFile = true;
	   if (System.getProperty("NCT_ECHO_TIME")!=null)
            echoTime = true;
	   if (System.getProperty("NCT_XSL_CODEGEN")!=null)
            javaCodeGen = false;
       if (System.getProperty("NCT_JAVA_CODEGEN")!=null)
            javaCodeGen = true;
	   if (System.getProperty("NCT_TEST_JAVA_XSL_CODEGEN")!=null)
		   testJavaAndXSLCodeGen = true ;
	   if (System.getProperty("NCT_ECHO_MEMORY")!=null)
            echoMemory = true;
	   if (System.getProperty("NCT_SURROGATE_LIB")!=null) 
			surrogateLib = true ;
       }

    public boolean isBatchMode() {
            return batchMode;
    }
	public boolean isMapAll(){
	   return mapAll;
	   }
	private void setBatchMode(boolean batch) {
	   batchMode = batch;
	}
	
	public String getArch(){
	   return arch;
	}
	public boolean getDebug(){
	   return debug;
	   }

    public boolean getIncludeHeaderFile(){
	   return includeHeaderFile;
       }
    public boolean getJavaCodeGen(){
	   return javaCodeGen;
       }

    public boolean getTdefTarg(){
	   return tdefTarg;
	   }
    public boolean getSurrogateLib(){
	   return surrogateLib;
	   }
    /**
     * Parsing must come first because it sets inputFileName, which selects the branch below.
     */
    public void run(String[] args){
    	parseCommandLine(args);  
    	printCurrentTime("Start run");
		setBatchMode(true);
	if(inputFileName.endsWith(".so"))
	    run_dotso();
	else if(inputFileName.endsWith(".cdf"))
		run_cdf();
	else		
		wrongFileName(inputFileName);
    	return;
	}
    /**
     * Translates a .cdf description through CPP2J; every failure path prints to standard error and
     * exits with status 1.
     */
    private	void run_cdf(){
		WorkSet			workSet;
	ResourceNode		primaryResourceNode;
		int				i				= 0;
		String   basename = null; //for class name
		CPP2J cppToJavaTran;	
		int indexSepCh ;

		try{
			// The second argument is Boolean.TRUE only when -customheader was given, otherwise
			// null.
			workSet = WorkSet.getInstance(inputFileName,(customheader !=null) ? Boolean.TRUE : null);
			printCurrentTime("After load input file");
		} catch (WorkSetException ex){
			System.err.println(ex.getMessage());
			// The return after System.exit lets the compiler see workSet as definitely assigned
			// below.
			System.exit(1);
			return;
			}

	    // Derives the default class name from the file name: lastIndexOf gives -1 when there is no
	    // separator, so the whole name is kept, then the last four characters are dropped. For
	    // example /work/libfoo.cdf gives libfoo and className libfooConnector.
	    indexSepCh=inputFileName.lastIndexOf(File.separatorChar);
          basename=inputFileName.substring((indexSepCh+1)) ;
		// strip the file suffix
		if (basename.length() > 4)
			basename = basename.substring(0,(basename.length() -4));
		
		    
		String className = basename + "Connector";
		try {
			workSet.getCDF();

			// With -all, every PML element is selected before processing.
			if (mapAll) 
				workSet.getPML().selectAll();
									
				primaryResourceNode = workSet.getCDF().getPrimaryResourceNode();
									 
			// The default target is the input file's parent directory with a trailing separator,
			// e.g. /work/ for /work/libfoo.cdf. A value not starting with '/' is made absolute
			// against the working directory; an empty value makes charAt throw, which the outer
			// catch turns into exit 1.
			actualTargetDir = (targetdir!=null) ? targetdir :(new StringBuffer().append((new File(inputFileName)).getAbsoluteFile().getParent()).append(File.separator).toString());
        	if(actualTargetDir.charAt(0) != '/')
        		actualTargetDir = new File(actualTargetDir).getAbsolutePath();
									   		
			// Same rule for the library path: the command-line value first, else the node's, then
			// made absolute.
			actualPath = (path!=null) ?  path : primaryResourceNode.getPath();
			if(actualPath.charAt(0) != '/')
        		actualPath = new File(actualPath).getAbsolutePath();
			actualResource = (resource!=null) ?  resource: primaryResourceNode.getResource();
			actualPackageName = (packagename!=null) ?  packagename :  primaryResourceNode.getPackageName();
			// The component name falls back to the derived className, not to the resource node.
			actualComponentName = (componentname!=null) ?  componentname : className;
            actualJdkHome = (jdkhome!=null) ?  jdkhome : primaryResourceNode.getJdkHome();
			actualFortedevHome = (fortedevhome!=null) ? fortedevhome: primaryResourceNode.getFortedevHome();
			actualCompoptions = (compoptions!=null) ? compoptions : primaryResourceNode.getUserCompilerOptions();
			actualLinkoptions = (linkoptions!=null) ? linkoptions: primaryResourceNode.getUserLinkerOptions();

			// Giving -customheader also forces the header on; otherwise both the flag and the file
			// come from the node.
			if(customheader!=null){
				actualCustomheaderenabled = true;
				actualCustomheader = customheader ; 
			}
			else{
				actualCustomheaderenabled = primaryResourceNode.getUserIncludeFileEnabled();
				actualCustomheader = primaryResourceNode.getUserIncludeFile();
			}
			CPP2JEnvironment env = new CPP2JEnvironment(workSet.getPML());
			env.setTargetDir(actualTargetDir); 
			env.setComponentName(actualComponentName);
			env.setPackageName(actualPackageName);
			// Joins directory and library name with '/', e.g. /opt/lib and libfoo.so give
			// /opt/lib/libfoo.so.
			env.setNativePath(actualPath+"/"+actualResource);
			env.setJavaDir(actualJdkHome);
			env.setJanusDir(actualFortedevHome);
			env.setUserIncludeFileEnabled(actualCustomheaderenabled);
			env.setUserIncludeFile(actualCustomheader);
			env.setUserCompilerOptions(actualCompoptions);
			env.setUserLinkerOptions(actualLinkoptions);

			cppToJavaTran = (CPP2J)ProcessorFactory.newInstance(ProcessorFactory.CPP2J_PROCESSOR, env,true);

			// The listener prints each step's description and the final result.
			cppToJavaTran.addProgressListener(new Progress());
			printWhat(primaryResourceNode);

			try{
					cppToJavaTran.process(workSet.getMappedDocument());
			}catch(WorkSetException wse){
				Debug.dump(wse);
				System.err.println(wse.getMessage());
				System.exit(1);
			}
		}catch (Exception ex){
				Debug.dump(ex);
				System.err.println(ex);
				System.exit(1);
				}
		return;
	}
    /**
     * Loads a shared library, selects all its elements and writes the PML document as UTF8 text to
     * standard output, with optional time stamps between the stages.
     */
    private void run_dotso() {
		WorkSet			workSet;

		try{
			workSet = WorkSet.getInstance(inputFileName,null);
			printCurrentTime("After load input file");
			Document	dom = workSet.getPML().getDocument();
			workSet.getPML().selectAll();
			printCurrentTime("After select all elements");

			try{	
				DOMWriter	w =  new DOMWriter(System.out, "UTF8", false, true);
				
				w.print(dom);
				
				printCurrentTime("After dump PML2 tree");
			} catch(Exception e) {
				System.err.println(e);
				System.exit(1);
			}	
		} catch (WorkSetException ex){
			System.err.println(ex.getMessage());
			System.exit(1);
			return;
			}
   }


	/**
	 * Progress listener handed to the CPP2J processor; as an inner class it is tied to the NCTMain
	 * instance that creates it.
	 */
	public class Progress implements ProgressListener {
		public void startingStep (int step, String description) {
			System.out.println(description);
		}

		public void completedStep (int step, String description) {
		}
		
		/**
		 * Always true, so processing is never cancelled through this listener.
		 */
		public boolean shouldContinue() {
			// determine whether to stop processing
			return true;
		}

		public void done(boolean result) {
			System.out.println("Done - " + (result ? "SUCCESS" : "ERROR"));
		}
	}
    /**
     * Every error helper ends here: help goes to standard output, the error line to standard
     * error, then the JVM exits with status 1, so none of these helpers return normally.
     */
    private void stop(){
		help();
		System.err.println("Error parsing options. Terminating.");
		System.exit(1);
    }
    private void			illegalArgument(String option){
		System.err.println("Illegal or unknown option: \""+option+"\"");
		stop();
    }
    private void			tooManyArguments(String option){
		System.err.println("Too many arguments: "+option+" ...");
		stop();
    }
    private void			tooFewArguments(){
		System.err.println("Too few arguments.");
		stop();
    }
    private void			wrongFileName(String name){
		System.err.println("Wrong file name \""+name+"\". Suffix should be \".cdf\".");
		stop();
	}
    /**
     * Returns args[i] without advancing i; callers advance it themselves. When i is past the end
     * it names the option that lacked a value and exits; the null return only satisfies the
     * compiler.
     */
    private String			nextArg(String[] args, int i){
		if(i<args.length) {
			return args[i];
		}
		else {
			System.err.println("Not enough arguments. Argument following \""+args[i-1]+"\" expected.");
			stop();
			return null;
		}
    }
    private void			help(){
		System.out.println();
		System.out.println("Native Connector Tool help:");
		System.out.println();
		System.out.println("java -classpath <classpath> com.sun.tools.nct.NCTMain <options> <filename>.cdf");
		System.out.println("options:");
		System.out.println("  -all                    ;Map all interfaces from library");
		System.out.println("  -resource <string>      ;Overwrite resource in cdf file");
		System.out.println("  -path <string>          ;Overwrite path in cdf file");
		System.out.println("  -targetdir <string>     ;Overwrite targetdir in cdf file");
		System.out.println("  -componentname <string> ;Overwrite componentname in cdf file");
		System.out.println("  -packagename <string>   ;Overwrite packagename in cdf file");
		System.out.println("  -jdkhome <string>       ;Overwrite jdkhome in cdf file");
		System.out.println("  -fortedevhome <string>  ;Overwrite fortedevhome in cdf file");
		System.out.println("  -arch <string>          ;Overwrite os.arch property");
		System.out.println("  -debug                  ;Dump internal data to debug");
		System.out.println("  -time                   ;Dump time stamps");
		System.out.println("  -memory                 ;Dump memory stamps");
		System.out.println("  -compoptions <string>   ;Additional compiler options");
		System.out.println("  -linkoptions <string>   ;Additional compiler options");
		System.out.println("  -customheader <string>  ;Custom header file");
		System.out.println();
		System.out.println("java -classpath <classpath> com.sun.tools.nct.NCTMain <options> <filename>.so");
		System.out.println("options:");
		System.out.println("  -debug                  ;Dump internal data to debug");
		System.out.println("  -tdefTarg               ;Replace typeRef for typedef to target type");
		System.out.println("  -time                   ;Dump time stamps");
		System.out.println("  -memory                 ;Dump memory stamps");
		
		System.out.println();
    }
	/**
	 * Scans options until the first argument not starting with '-', which must be the last one and
	 * becomes the input file. An option with a value advances i by two: for {-path, /opt/lib,
	 * libfoo.cdf}, -path at 0 takes /opt/lib at 1, i becomes 2, and libfoo.cdf is the file. A
	 * value is taken as given even when it starts with '-'.
	 */
	public void parseCommandLine(String[] args) {
		 int i;
        for(i=0;i<args.length;){
            String arg = nextArg(args, i);		// i stays unchanged
            if(arg.charAt(0)!='-') break;
            if(arg.equals("-all")) {
				mapAll = true;
                i++;
                continue;
            }
            if(arg.equals("-resource")) {
                i++;
                resource = nextArg(args, i++);		// i -> i+1
                continue;
            }
            if(arg.equals("-path")) {
                i++;
                path = nextArg(args, i++);		// i -> i+1
                continue;
            }
            if(arg.equals("-targetdir")) {
                i++;
                targetdir = nextArg(args, i++);		// i -> i+1
                continue;
            }
            if(arg.equals("-componentname")) {
                i++;
                componentname = nextArg(args, i++);		// i -> i+1
                continue;
            }
            if(arg.equals("-packagename")) {
                i++;
                packagename = nextArg(args, i++);		// i -> i+1
                continue;
            }
            if(arg.equals("-jdkhome")) {
                i++;
                jdkhome = nextArg(args, i++);		// i -> i+1
                continue;
            }
            if(arg.equals("-fortedevhome")) {
                i++;
                fortedevhome = nextArg(args, i++);		// i -> i+1
                continue;
            }
            if(arg.equals("-arch")) {
                i++;
                arch = nextArg(args, i++);		// i -> i+1
                continue;
            }
    		// -help prints the usage, but parsing continues.
    		if(arg.equals("-help")) {
				help();
    			i++;
    			continue;
    		}
    		if(arg.equals("-skipInitIcon")) {
    			skipInitIcon = true;
    			i++;
    			continue;
    		}
    		if(arg.equals("-debug")) {
    			debug = true;
    			i++;
    			continue;
    		}
    		if(arg.equals("-tdefTarg")) {
    			tdefTarg	 = true;
    			i++;
    			continue;
    		}
    		if(arg.equals("-time")) {
    			echoTime	 = true;
    			i++;
    			continue;
    		}
    		if(arg.equals("-memory")) {
    			echoMemory	 = true;
    			i++;
    			continue;
    		}
    		if(arg.equals("-include")) {
    			includeHeaderFile	 = true;
    			i++;
    			continue;
    		}
    		if(arg.equals("-xslCodeGen")) {
    			javaCodeGen	 = false;
    			i++;
    			continue;
    		}
    		if(arg.equals("-javaCodeGen")) {
    			javaCodeGen	 = true;
    			i++;
    			continue;
    		}
			if(arg.equals("-testJavaAndXSLCodeGen")) {
    			testJavaAndXSLCodeGen	 = true;
    			i++;
    			continue;
    		}
    		// Repeated -compoptions values are joined with a space, so -g then -O give -g -O;
    		// -linkoptions below works the same way.
    		if(arg.equals("-compoptions")) {
                i++;
				if(compoptions!=null) 
					compoptions = new StringBuffer().append(compoptions).append(" ").append(nextArg(args, i++)).toString();
				else
					compoptions = nextArg(args, i++);
    			continue;
			}
			if(arg.equals("-linkoptions")) {
                i++;
				if(linkoptions!=null) 
					linkoptions = new StringBuffer().append(linkoptions).append(" ").append(nextArg(args, i++)).toString();
				else
					linkoptions = nextArg(args, i++);
    			continue;
			}
			if(arg.equals("-customheader")) {
                i++;
				customheader = nextArg(args, i++);
    			continue;
			}
			illegalArgument(arg);
			i++;
		}
		// No argument left means no input file; if more than one is left, the first extra one is
		// reported.
		if(i>=args.length) tooFewArguments();
		if(i<args.length-1) tooManyArguments(args[i]);
		inputFileName = args[i];
		if(!(inputFileName.endsWith(".cdf")||inputFileName.endsWith(".so"))) 
				wrongFileName(inputFileName);
		
	}
	private void printWhat(ResourceNode primaryResourceNode){
		System.out.println() ;
		System.out.println("cdf file: "+inputFileName);
		System.out.println("map all: "+((mapAll)?"yes":"no"));
		System.out.println() ;
		System.out.println("Path: "+actualPath);
		System.out.println("Resource: "+actualResource);
		System.out.println("ComponentName: "+actualComponentName);
		System.out.println("PackageName: "+actualPackageName);
		System.out.println("TargetDir: "+actualTargetDir);
		System.out.println("JdkHome: "+actualJdkHome);
		System.out.println("fortedevhome: "+actualFortedevHome);
		System.out.println("compoptions: "+actualCompoptions);
		System.out.println("linkoptions: "+actualLinkoptions);
		System.out.println("customheader: "+actualCustomheader);
		System.out.println() ;
	}
	/**
	 * Runs a GC first so that used memory reflects live objects; >>10 turns bytes into kilobytes,
	 * e.g. 8388608 bytes print as 8192K. With time stamps on, it also reports milliseconds since
	 * the last stamp, GC included, and moves lastTime to now.
	 */
	private static void printMemory(String s){
		if(echoMemory) {
			Runtime r = Runtime.getRuntime();
			r.gc();
			long		free	= r.freeMemory();
			long		total	= r.totalMemory();
			System.err.println("MEMORY USAGE:\t"+s+":\ttotal: "+(total>>10)+"K; used: "+((total-free)>>10)+"K");
			if(echoTime) {
				Date	now	= new Date();
				long	N			= now.getTime()-lastTime;
				lastTime += N;
				System.err.println("\t\tSynchronous GC time:\t"+N+" msec. used.");
				System.err.println();
			}
		
		}	
	}
	/**
	 * Reports milliseconds since the previous stamp and advances lastTime to now; the first call
	 * reports 0. The printed clock is minute of the hour, seconds and milliseconds of lastTime,
	 * e.g. 3725500 ms since the epoch prints 2:5.500.
	 */
	public static void printCurrentTime(String s){
		if(echoTime) {
			Date	now	= new Date();
			long	n			= now.getTime();
			long	N;
			
			if(lastTime==0) {
				lastTime = n;
				N = 0;
			}
			else {
				N = n-lastTime;
				lastTime += N;
			}
			System.err.println("TIME USAGE:\t"+s+":\t"+(lastTime/(60*1000))%60+":"+(lastTime/1000)%60 +"."+lastTime%1000+"   "+N+" msec. used.");
		}
	}													
	/**
	 * The time stamp comes first so that lastTime is seeded before printMemory measures from it.
	 */
	public static void printCurrentTimeMem(String s){
			printCurrentTime(s); printMemory(s);
	}													
	/**
	 * Exits with 0 once run returns; failures inside run have already exited with 1.
	 */
	public static void main(String[] args){
		getInstance().run(args);
		printCurrentTime("End of main");
		System.exit(0);
	}
}
