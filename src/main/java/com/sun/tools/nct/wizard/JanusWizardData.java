/*
 * Holds every value the wizard panels collect, then builds a new connector descriptor file from
 * them and opens it. The panels call the setters. saveToNewFile() builds a WorkSet from one of
 * three sources: parsed header files or a surrogate library, a native binary path, or a selected
 * node. It then hands that WorkSet to the overload that fills the CDF's primary resource node and
 * writes it to disk. refreshAndOpen() runs afterwards to find the written file in a folder and
 * open it. Both steps share the usage-tracking object that saveToNewFile() creates.
 */
package com.sun.tools.nct.wizard;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.WorkSetException;
import com.sun.tools.nct.cdf.CDFDataObject;
import com.sun.tools.nct.cdf.ResourceNode;
import com.sun.tools.nct.headerparser.HeaderParser;
import com.sun.tools.nct.surrogate.SurrogateLib;
import com.sun.tools.nct.utility.Checksum;
import com.sun.tools.nct.utility.ErrorDialog;
import com.sun.tools.nct.utility.InstallLocation;
import com.sun.tools.nct.utility.Platform;
import com.sun.tools.nct.utility.UsageTrackingWizard;

import java.io.File;
import java.util.Enumeration;

import org.openide.awt.StatusDisplayer;
import org.openide.cookies.OpenCookie;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
 * All data entered in the wizard panels is stored in this class, as
 * &quot;one true data source&quot;.
 */
public class JanusWizardData {

    /** JNI wrapper type */
    public static final int WRAPPER_TYPE_JNI = 0;
    /** RMI wrapper type */
    public static final int WRAPPER_TYPE_RMI = 1;

    /** Bundle keys of the wrapper type names */
    private String [] wrapperTypes = { "WRAPPER_TYPE_JNI" };

    /** No language selected */
    public static final int LANGUAGE_NOLANGUAGE = 0;
    /** C Language */
    public static final int LANGUAGE_C = 1;
    /** C++ Language */
    public static final int LANGUAGE_CPP = 2;
    
    // Language choices, indexed by the LANGUAGE_* constants.
    private String [] languages = { "HEADER_PANEL_LANGUAGE_SELECT", "C", "C++" };

    // Data members. Each data member corresponds to one piece of data entered in one of the wizard panes

    private String connectorDescriptorName = null;
    /**
     * Directories are joined to names by plain concatenation, with no separator added, so a
     * directory is expected to end with one. For example, "/work/" and "foo" give "/work/foo".
     */
    private String connectorDescriptorDir = null;
    private String nativeBinaryName = null;
    private String nativeBinaryDir = null;
    private String packageName = null;
    /**
     * Used as an index into wrapperTypes. That array holds a single bundle key, so only
     * WRAPPER_TYPE_JNI (0) resolves to a display name.
     */
    private int wrapperType = WRAPPER_TYPE_JNI;
    /**
     * Used as an index into languages. Index 0 is the prompt entry, not a real language.
     */
    private int language = LANGUAGE_NOLANGUAGE;

    /**
     * Serves as the WorkSet source when neither custom headers nor a binary path apply. Its parent
     * node is also the fallback folder in refreshAndOpen().
     */
    private Node selectedNode = null;  
    /**
     * When non-null, it forces the WorkSet to be built from the native binary path, and it is the
     * first folder searched for the written file.
     */
    private DataFolder selectedTargetFolder = null;
    private boolean useNativeBinaryPath = false;  // used to determine if we should use construct the workset from a binary path or a NB node
    /**
     * Only passed on to usage tracking in saveToNewFile().
     */
    private boolean hasBids = false; //used when CDF file is created.
    private boolean useCustomHeaderFiles = false;
    /**
     * For the surrogate-library route, entries are separated by semicolons.
     */
    private String headerFiles = null;
    private String compilerOptions = null;
    private String linkerOptions = null;
    
    /**
     * Stays null until saveToNewFile() runs, which is why refreshAndOpen() checks it before use.
     */
    private UsageTrackingWizard utWizard;


    public void setSelectedNode(Node node) 
    {
        this.selectedNode = node; 
    }
    public Node getSelectedNode() { return selectedNode; }
    public void setUseNativeBinaryPath(boolean b) { this.useNativeBinaryPath = b; }
    public boolean getUseNativeBinaryPath() { return useNativeBinaryPath; }
    
    public void setSelectedTargetFolder(DataFolder df) { 
        this.selectedTargetFolder = df; 
    }
    public DataFolder getSelectedTargetFolder() { return selectedTargetFolder; }
    
    public void setConnectorDescriptorName(String str) { this.connectorDescriptorName = str; }
    public String getConnectorDescriptorName() { return connectorDescriptorName; }
    /**
     * A null name yields "null.cdf", because string concatenation turns null into "null".
     */
    public String getConnectorDescriptorNameExt() { return connectorDescriptorName + ".cdf"; }
    public void setConnectorDescriptorDir(String str) { this.connectorDescriptorDir = str; }
    public String getConnectorDescriptorDir() { return connectorDescriptorDir; }

    /**
     * For example, the name "foo" gives "_generated_foo_nc". getHeaderParserDir() follows the same
     * pattern with "_headerparser_".
     */
    public String getGeneratedDir() { return "_generated_" + connectorDescriptorName + "_nc"; }
    public String getHeaderParserDir() { return "_headerparser_" + connectorDescriptorName + "_nc"; }

    /**
     * For example, "/work/" plus "_generated_foo_nc" gives "/work/_generated_foo_nc".
     */
    public String getConnectorDescriptorGeneratedDir() { return connectorDescriptorDir + getGeneratedDir(); }

    public String getConnectorDescriptorPath() { return connectorDescriptorDir + connectorDescriptorName; }

    public String getConnectorDescriptorPathExt() { return connectorDescriptorDir + connectorDescriptorName + ".cdf"; }

    public void setNativeBinaryName(String str) { this.nativeBinaryName = str; }
    public String getNativeBinaryName() { return nativeBinaryName; }

    public void setNativeBinaryDir(String str) { this.nativeBinaryDir = str; }
    public String getNativeBinaryDir() { return nativeBinaryDir; }

    public String getNativeBinaryPath() { return this.nativeBinaryDir + this.nativeBinaryName; }

    public void setPackageName(String str) { this.packageName = str; }
    public String getPackageName() { return packageName; }

    public void setWrapperType(int i) { this.wrapperType = i; }
    public int getWrapperType() { return wrapperType; }
    public String[] getWrapperTypes() { return wrapperTypes; }
    public String getWrapperTypeName() { return getWrapperTypeName(getWrapperType()); }
    
    public String getWrapperTypeName(int i)
    {
        // Looks up the bundle key at index i and returns its localized text. An index outside
        // wrapperTypes throws ArrayIndexOutOfBoundsException.
        return NbBundle.getMessage(JanusWizardData.class, getWrapperTypes()[i]);
    }

    /** Language */
    public int getLanguage() {
        return language;
    }

    /** Set the language to use */
    public void setLanguage(int language) {
        this.language = language;
    }

    /** Get the languages to choose from */
    public String[] getLanguageNames() {
        return languages;
    }

    /**
     * If the jdk.home property is unset, the result is "null" followed by the separator.
     */
    private String getDefaultJDKPath() { return (System.getProperty("jdk.home") + File.separator); }

    //use this if surrogate lib is not selected.
    private String getPlanML() { 
           // Splits the stored header list into separate file names for the parser.
           String[] headers = HeaderFileEditor.headersArray(getHeaderFiles()); 
           // The parser works in a subdirectory of the descriptor directory. saveToNewFile()
           // treats a null result as "stop without creating anything".
           return new HeaderParser(connectorDescriptorDir + File.separator + getHeaderParserDir(), headers, getCompilerOptions(), getLinkerOptions(), getLanguage()).createPlanMLFile();
    } 
    
    public void setUseCustomHeaderFiles(boolean b) {
        this.useCustomHeaderFiles = b;
    }
    
    public boolean getUseCustomHeaderFiles() {
        return this.useCustomHeaderFiles;
    }

    public void setHeaderFiles(String s) { this.headerFiles = s; }
    public String getHeaderFiles() { return headerFiles; }
    
    public void setCompilerOptions(String s) { this.compilerOptions = s; }
    public String getCompilerOptions() { return compilerOptions; }

    public void setLinkerOptions(String s) { this.linkerOptions = s; }
    public String getLinkerOptions() { return linkerOptions; }

    public void setHasBids(boolean b) {
        this.hasBids = b;
    }
    
    public boolean getHasBids() {
        return this.hasBids;
    }

    private String getNativeBinarySurrogatePath() {
           // Turns the semicolon-separated list into a space-separated one, e.g. "a.h;b.h" becomes
           // "a.h b.h".
           String headers = getHeaderFiles().replace(';',' ');
           return new SurrogateLib(connectorDescriptorDir + File.separator + "_surrogate", headers, getCompilerOptions(), getLinkerOptions()).createSurrogateNativeBinary();
    }

    /** use only when doing create from scratch thru the wizard. */
    public void saveToNewFile() { 
        
        // Each call replaces any earlier tracking object, so later marks go to this creation
        // attempt only.
        utWizard=new UsageTrackingWizard(getConnectorDescriptorName(),getPackageName());
        
        utWizard.setBids(getHasBids());
        utWizard.setHeaderApi(getUseCustomHeaderFiles());
        utWizard.markCreationStarted();
        
        StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(JanusWizardData.class, "FILE_CREATING",getConnectorDescriptorNameExt()));
        
        WorkSet ws;
        try {       
            //workset from native binary.
            if (getUseCustomHeaderFiles()) {
                String tmp;
                // A global application flag chooses between building a surrogate library and
                // parsing the headers.
                if(NCTMain.getInstance().getSurrogateLib()) {
                    tmp = getNativeBinarySurrogatePath();
                }
                else {
                    tmp = getPlanML();
                }
                // A null path ends the method silently. Tracking has been marked as started but is
                // never marked finished.
                if (tmp == null) 
                    return;
                ws = WorkSet.getInstance( tmp, null); 
                
            }
            //workset from native binary path, otherwise from NB node.
            else if (getSelectedTargetFolder() != null || getUseNativeBinaryPath() )
                ws = WorkSet.getInstance( getNativeBinaryPath(), null);
            else
                ws = WorkSet.getInstance( getSelectedNode() );                  
        } catch (WorkSetException wse) {
            // A WorkSet failure shows the message and stops before any CDF is written.
            new ErrorDialog(wse.getMessage());
            return;
        }    
        
        saveToNewFile(ws);
    }
    
    public void saveToNewFile(WorkSet ws) { 
        //a PML work set needs its CDF created first.
        if (ws.isPML()) 
            ws.createCDF();
        
        try {
            // This overload relies on utWizard already existing, because it is marked finished at
            // the end. Only the no-argument overload creates it.
            ResourceNode resourceNode = ws.getCDF().getPrimaryResourceNode();
            resourceNode.setPackageNameNoCheck( getPackageName());
            resourceNode.setTargetType(getWrapperType());

            // Records the JDK, runtime location, OS and architecture so the descriptor describes
            // the build environment.
            resourceNode.setJdkHome(getDefaultJDKPath());
            resourceNode.setFortedevHome(InstallLocation.getRuntimeHome(getNativeBinaryPath()));
            resourceNode.setOS(Platform.getOS());
            resourceNode.setArch(Platform.getArch());

            resourceNode.setUserIncludeFileEnabled(new Boolean (getUseCustomHeaderFiles()));
            resourceNode.setUserIncludeFile(getHeaderFiles());
            resourceNode.setUserCompilerOptions(getCompilerOptions());
            resourceNode.setUserLinkerOptions(getLinkerOptions());
            
            if (getUseCustomHeaderFiles ()) 
                resourceNode.setAPISource(ResourceNode.API_CUSTOM_VALUE);
            else
                resourceNode.setAPISource(ResourceNode.API_AUTO_VALUE);

            // With custom headers, the binary path and its checksum are recorded. Any failure
            // while checksumming stores 0 instead of aborting the save.
            if (getUseCustomHeaderFiles())  {
                resourceNode.setResourcePath(getNativeBinaryPath());
                try {    
                        resourceNode.setChecksum(Checksum.checksumFile(getNativeBinaryPath()));
                    } catch (Exception e) {
                        resourceNode.setChecksum(0L);
                    }
             }
            
            // Written under the path without the ".cdf" extension.
            ws.getCDF().writeCDF( getConnectorDescriptorPath());
            
            StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(JanusWizardData.class, "FILE_CREATED",getConnectorDescriptorNameExt()));
        } catch (WorkSetException wse) {
            // After an error the dialog is shown, but execution still reaches the finished mark
            // below.
            new ErrorDialog(wse.getMessage());
        }
            
         utWizard.markCreationFinished();
    }
    
    /** use for both open existing or after creating from scratch to get confirmation
     *  from filesystem that file exists.
     */
    public void refreshAndOpen() {
         
        // The explicitly chosen target folder takes priority. Otherwise the folder holding the
        // selected node is used.
        DataFolder df= getSelectedTargetFolder();

        if (df == null) {
            Node node = getSelectedNode();
            if (node != null) {
                // A node without a parent, or whose parent is not a DataFolder, leaves df null,
                // which leads to the error dialog below.
                Node parentNode = (Node) node.getParentNode();

                // Get the data object of the parent node
                DataObject parentDO = (DataObject) parentNode.getCookie( DataObject.class);

                // if it is a DataFolder
                if (parentDO != null && parentDO instanceof DataFolder)
                    df = (DataFolder) parentDO;
            }
        }
        
        if ( df == null) {
            // Clears the "created" status text before reporting that the file cannot be found.
            StatusDisplayer.getDefault().setStatusText("");
            new ErrorDialog (NbBundle.getMessage(JanusWizardData.class, "DIALOG_DOTDO_DONTEXIST_MESSAGE",
                    getConnectorDescriptorNameExt()));
            return;
        }

        // forcing a refresh so that newly written files are visible in the folder
        df.getPrimaryFile().refresh();

        CDFDataObject obj = null;
        String cdfName = getConnectorDescriptorName();

        // Takes the first CDF child whose name (without extension) equals the descriptor name.
        // Children of other types are skipped.
        Enumeration enumeration = df.children();
        while (enumeration.hasMoreElements()) {
            Object o = enumeration.nextElement();
            if (!(o instanceof CDFDataObject)) {
                continue;
            }
            CDFDataObject tempObj = (CDFDataObject) o;
            if (cdfName.equals(tempObj.getName())) {
                obj = tempObj;
                break;
            }
        }

        // If no match is found, or the object has no OpenCookie, nothing is opened and no error is
        // reported.
        if (obj != null) {
            OpenCookie oc = (OpenCookie) obj.getCookie( OpenCookie.class);
            if (oc != null)
                oc.open();
        }
        
        // utWizard is null when an existing file is opened without a creation step, so tracking is
        // skipped in that case.
        if (utWizard != null) {
            utWizard.markFileOpened();
            utWizard.done();
        }
        
    }
    
    /**
     * Prints the main fields and derived paths to standard output.
     */
    public void dump() {
        System.out.println("----------------------");
        System.out.println("selectedNode = " + selectedNode);
        System.out.println("connectorDescriptorName = " + connectorDescriptorName);
        System.out.println("connectorDescriptorDir = " + connectorDescriptorDir);
        System.out.println("getConnectorDescriptorPath = " + getConnectorDescriptorPath());
        System.out.println("nativeBinaryName = " + nativeBinaryName);
        System.out.println("nativeBinaryDir = " + nativeBinaryDir);
        System.out.println("getNativeBinaryPath = " + getNativeBinaryPath());
        System.out.println("useCustomHeaderFiles = " + getUseCustomHeaderFiles());
        System.out.println("headerFiles = " + getHeaderFiles());
        System.out.println("compilerOptions = " + getCompilerOptions());
        System.out.println("linkerOptions = " + getLinkerOptions());
   }
}
