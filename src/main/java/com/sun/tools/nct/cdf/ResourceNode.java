package com.sun.tools.nct.cdf;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.WorkSetException;
import com.sun.tools.nct.metadata.MetadataException;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.metadata.MetadataUtil;
import com.sun.tools.nct.utility.Debug;
import com.sun.tools.nct.utility.InstallLocation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.event.EventListenerList;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ResourceNode extends CDFNode
{


    private static float currentVersion = 2.5f;
    protected EventListenerList listenerList = new EventListenerList();

    // Target options, used as bundle keys
    public static String[] targetTypes = {
        "WRAPPER_TYPE_JNI", "WRAPPER_TYPE_RMI", "WRAPPER_TYPE_SUNONE"
      };

      	public static String[]  apiSources = {"API_AUTO_GENERATED", "API_CUSTOM"};
		public static String API_AUTO_VALUE = "auto"; //NB value for API_AUTO_GENERATED
		public static String API_CUSTOM_VALUE = "custom"; //NB same value for API_CUSTOM
		public static String[]  apiSourcesValues = {API_AUTO_VALUE, API_CUSTOM_VALUE};



    // Constants used for for attribute names
    public static final String RESOURCE_NAME = "resource";
    public static final String PATH_NAME = "path";
    public static final String VERSION_NAME = "version";
    public static final String PRIMARY_NAME = "primary";
    public static final String PACKAGENAME_NAME = "packagename";
    public static final String TARGETTYPE_NAME = "targettype";
    public static final String CHECKSUM_NAME = "checksum";
    public static final String JDKHOME_NAME = "jdkhome";
    public static final String FORTEDEVHOME_NAME = "fortedevhome";
    public static final String OS_NAME = "os";
    public static final String ARCH_NAME = "arch";
    public static final String USER_INCLUDE_FILE_ENABLED_NAME= "userincludefileenabled";
    public static final String USER_INCLUDE_FILE_NAME= "userincludefile";
    public static final String USER_COMPILER_OPTIONS_NAME = "usercompileroptions";
    public static final String USER_LINKER_OPTIONS_NAME = "userlinkeroptions";
	public static final String APISOURCE_NAME = "apisource";

    // Attribute names with their default values, indexed by the constants below.
    private static MetadataNode.PropEntry[] entries = {
	new MetadataNode.PropEntry(RESOURCE_NAME, "", true),
	new MetadataNode.PropEntry(PATH_NAME, ".", false),
	new MetadataNode.PropEntry(VERSION_NAME, "" + ResourceNode.currentVersion, false),
	new MetadataNode.PropEntry(PRIMARY_NAME, "true", false),
	new MetadataNode.PropEntry(PACKAGENAME_NAME, "", false),
	new MetadataNode.PropEntry(TARGETTYPE_NAME, "javajni", false),
	new MetadataNode.PropEntry(CHECKSUM_NAME, "0", false),
	new MetadataNode.PropEntry(JDKHOME_NAME, "/usr/j2se/", false),
	new MetadataNode.PropEntry(FORTEDEVHOME_NAME, InstallLocation.getPlatformHome(),false),
	new MetadataNode.PropEntry(OS_NAME, "", false),
	new MetadataNode.PropEntry(ARCH_NAME, "", false),
	new MetadataNode.PropEntry(USER_INCLUDE_FILE_ENABLED_NAME, "", false),
	new MetadataNode.PropEntry(USER_INCLUDE_FILE_NAME, "", false),
	new MetadataNode.PropEntry(USER_COMPILER_OPTIONS_NAME, "", false),
	new MetadataNode.PropEntry(USER_LINKER_OPTIONS_NAME, "", false),
	new MetadataNode.PropEntry(APISOURCE_NAME, apiSourcesValues[0], false)
    };
    private static int RESOURCE = 0;
    private static int PATH = 1;
    private static int VERSION = 2;
    private static int PRIMARY = 3;
    private static int PACKAGENAME = 4;
    private static int TARGETTYPE = 5;
    private static int CHECKSUM = 6;
    private static int JDKHOME = 7;
    private static int FORTEDEVHOME = 8;
    private static int OS = 9;
    private static int ARCH = 10;
    private static int USER_INCLUDE_FILE_ENABLED = 11;
    private static int USER_INCLUDE_FILE = 12;
    private static int USER_COMPILER_OPTIONS = 13;
    private static int USER_LINKER_OPTIONS = 14;
	private static int APISOURCE = 15;

    // The following objects must be assigned actual values when intializing
    private String resource = null;
    private String path = null;
    private Float version = null;
    private Boolean primary = null;
    private String packagename = null;
    private String targettype = null;
    private Long checksum = null;
    private String jdkhome = null;
    private String fortedevhome = null;
    private String os = null;
    private String arch = null;
    private Boolean userincludefileenabled = Boolean.FALSE;
    private String userincludefile = null;
    private String usercompileroptions = null;
    private String userlinkeroptions = null;
	private String apisource = null;

    public void dumpContent() {
	System.out.println ("===== dump of a " + "Resouce Node:");
	System.out.println ("  resource = " + resource);
	System.out.println ("  path = " + path);
	System.out.println ("  version = " + version.toString());
	System.out.println ("  primary = " + primary.toString());
	System.out.println ("  packagename = " + packagename);
	System.out.println ("  targettype = " + targettype);
	System.out.println ("  checksum = " + checksum);
	System.out.println ("  jdkhome = " + jdkhome);
	System.out.println ("  fortedevhome = " + fortedevhome);
	System.out.println ("  os = " + os);
	System.out.println ("  arch = " + arch);
	System.out.println ("  userincludefileenabled = " + userincludefileenabled);
	System.out.println ("  userincludefile = " + userincludefile);
	System.out.println ("  usercompileroptions = " + usercompileroptions);
	System.out.println ("  userlinkeroptions = " + userlinkeroptions);
	System.out.println ("  apisource = " + apisource);
    }

    protected ResourceNode(WorkSet workSet, Element elem) {
	super(workSet, elem);

	// initialize variables for default settings
	resource = entries[RESOURCE].getDefault();
	path = entries[PATH].getDefault();
	version = new Float(entries[VERSION].getDefault());
	primary = new Boolean(entries[PRIMARY].getDefault());
	packagename = entries[PACKAGENAME].getDefault();
	targettype = entries[TARGETTYPE].getDefault();
	checksum = new Long(entries[CHECKSUM].getDefault());
	jdkhome = entries[JDKHOME].getDefault();
	fortedevhome = entries[FORTEDEVHOME].getDefault();
	os = entries[OS].getDefault();
	arch = entries[ARCH].getDefault();
	userincludefileenabled = new Boolean(entries[USER_INCLUDE_FILE_ENABLED].getDefault());
	userincludefile = entries[USER_INCLUDE_FILE].getDefault();
	usercompileroptions = entries[USER_COMPILER_OPTIONS].getDefault();
	userlinkeroptions = entries[USER_LINKER_OPTIONS].getDefault();
	apisource = entries[APISOURCE].getDefault();
    }

    // This method is designed for constructing new objects.
    protected void initialize() {
	initialize(elem);
    }

    // This method is designed for constructing objects from existing Elements
    // in a Document.  This method will only work once.  After that the object
    // is considered initialized.
    // Initialization of portions that are common with other nodes is
    // controlled by CDFNode.initialize().
    protected void initialize(Element elem) {

	if (isInitialized() || elem==null) {
	    return;
	}

	// Call initialize() in CDFNode only.
	super.initialize(MetadataUtil.getInstance().getParent(elem));

	// Read attribute values from this element.
	try {
	    resource = entries[RESOURCE].getValue(elem);
	    path = entries[PATH].getValue(elem);
	    version = new Float(entries[VERSION].getValue(elem));
	    primary = new Boolean(entries[PRIMARY].getValue(elem));
	    packagename = entries[PACKAGENAME].getValue(elem);
	    targettype = entries[TARGETTYPE].getValue(elem);
	    checksum = new Long(entries[CHECKSUM].getValue(elem));
	    jdkhome = entries[JDKHOME].getValue(elem);
	    fortedevhome = entries[FORTEDEVHOME].getValue(elem);
	    os = entries[OS].getValue(elem);
	    arch = entries[ARCH].getValue(elem);
	    userincludefileenabled = new Boolean(entries[USER_INCLUDE_FILE_ENABLED].getValue(elem));
	    userincludefile = entries[USER_INCLUDE_FILE].getValue(elem);
	    usercompileroptions = entries[USER_COMPILER_OPTIONS].getValue(elem);
	    userlinkeroptions = entries[USER_LINKER_OPTIONS].getValue(elem);
	    apisource = entries[APISOURCE].getValue(elem);
	} catch (MetadataException mde) {
	    // Fields not yet read keep their defaults
	}

	setDefaultIconBase("com/sun/tools/nct/resources/Node");

	// Set the display name and hint.
	setDisplayName(composeName());
	setShortDescription(NbBundle.getMessage(resourceNodeClass==null?(resourceNodeClass=loadClass("com.sun.tools.nct.cdf.ResourceNode")):resourceNodeClass,"HINT_Resource"));
    }

    public void postProcess() {
	super.postProcess();
	setDisplayName(composeName());
    }

    public void addChangeListener(VetoableChangeListener l) {
      listenerList.add(vetoableChangeListenerClass==null?(vetoableChangeListenerClass=loadClass("java.beans.VetoableChangeListener")):vetoableChangeListenerClass, l);
    }

    public void removeChangeListener(VetoableChangeListener l) {
      listenerList.remove(vetoableChangeListenerClass==null?(vetoableChangeListenerClass=loadClass("java.beans.VetoableChangeListener")):vetoableChangeListenerClass, l);
    }

    protected void fireChanged(PropertyChangeEvent evt) throws PropertyVetoException {
      // Guaranteed to return a non-null array
      Object[] listeners = listenerList.getListenerList();
      // Notify the vetoable change listeners in order
      for (int i = 0; i < listeners.length; i+=2) {
          if (listeners[i]==(vetoableChangeListenerClass==null?(vetoableChangeListenerClass=loadClass("java.beans.VetoableChangeListener")):vetoableChangeListenerClass))
            ((VetoableChangeListener)listeners[i+1]).vetoableChange(evt);
      }
    }

    public String composeName() {
      return NbBundle.getMessage(resourceNodeClass==null?(resourceNodeClass=loadClass("com.sun.tools.nct.cdf.ResourceNode")):resourceNodeClass,"LBL_Resource");
    }

    public HelpCtx getHelpCtx() {
      return HelpCtx.DEFAULT_HELP;
    }

    public ArrayList getNodeProperties(boolean advanced)
    {
        new Exception().printStackTrace();
        return null;
    }


    public Element createElement(Document document, Node parentElement) throws WorkSetException {
      Element element = document.createElement("resources");

      element.setAttribute(RESOURCE_NAME, this.resource);
      element.setAttribute(PATH_NAME, this.path);
      element.setAttribute(VERSION_NAME, this.version.toString());
      element.setAttribute(PRIMARY_NAME, this.primary.toString());
      element.setAttribute(PACKAGENAME_NAME, this.packagename);
      element.setAttribute(TARGETTYPE_NAME, this.targettype);
      element.setAttribute(CHECKSUM_NAME, this.checksum.toString());
      element.setAttribute(JDKHOME_NAME, this.jdkhome);
      element.setAttribute(FORTEDEVHOME_NAME, this.fortedevhome);
      element.setAttribute(OS_NAME, this.os);
      element.setAttribute(ARCH_NAME, this.arch);
      element.setAttribute(USER_INCLUDE_FILE_ENABLED_NAME, this.userincludefileenabled.toString());
      element.setAttribute(USER_INCLUDE_FILE_NAME, this.userincludefile);
      element.setAttribute(USER_COMPILER_OPTIONS_NAME, this.usercompileroptions);
      element.setAttribute(USER_LINKER_OPTIONS_NAME, this.userlinkeroptions);
      element.setAttribute(APISOURCE_NAME, this.apisource);

      parentElement.appendChild(element);

      super.setElement(element);
      return element;
    }

    // Writes the current values onto the existing element.
    public Element updateElement() throws WorkSetException {
      Element element = super.getElement();
      if (element==null) throw new WorkSetException(NbBundle.getMessage(resourceNodeClass==null?(resourceNodeClass=loadClass("com.sun.tools.nct.cdf.ResourceNode")):resourceNodeClass,"TEXT_InternalError")); //Probably shouldn't happen, but just in case it does.
      element.setAttribute(RESOURCE_NAME, this.resource);
      element.setAttribute(PATH_NAME, this.path);
      element.setAttribute(VERSION_NAME, this.version.toString());
      element.setAttribute(PRIMARY_NAME, this.primary.toString());
      element.setAttribute(PACKAGENAME_NAME, this.packagename);
      element.setAttribute(TARGETTYPE_NAME, this.targettype);
      element.setAttribute(CHECKSUM_NAME, this.checksum.toString());
      element.setAttribute(JDKHOME_NAME, this.jdkhome);
      element.setAttribute(FORTEDEVHOME_NAME, this.fortedevhome);
      element.setAttribute(OS_NAME, this.os);
      element.setAttribute(ARCH_NAME, this.arch);
      element.setAttribute(USER_INCLUDE_FILE_ENABLED_NAME, this.userincludefileenabled.toString());
      element.setAttribute(USER_INCLUDE_FILE_NAME, this.userincludefile);
      element.setAttribute(USER_COMPILER_OPTIONS_NAME, this.usercompileroptions);
      element.setAttribute(USER_LINKER_OPTIONS_NAME, this.userlinkeroptions);
      element.setAttribute(APISOURCE_NAME, this.apisource);
      return element;
    }


     // Method to get resource
     public String getResource () {
        // returns resource
        return this.resource;
     }

     // Method to set resource
     public void setResource (String resource) {
        // assign resource to data member
        this.resource = resource;
     }

     // Method to get path
     public String getPath () {
        // returns path
        return this.path;
     }

     // Method to set path
     public void setPath (String path) {
        // assign path to data member
        this.path = path;
     }

     // Method set the path and resource part of the field from a full
     // resource path name
     public void setResourcePath (String fullResourceName)
     {
        int pos = fullResourceName.lastIndexOf(File.separatorChar);

        setPath(pos < 0 ? "." : fullResourceName.substring(0, pos));
        setResource(fullResourceName.substring(pos + 1));
     }

     // Method to get the full resource path name
     public String getResourcePath () {
        return getPath() + File.separator + getResource();
     }

     // Method to get version
     public float getVersion () {
        // returns version
        return this.version.floatValue();
     }

     // Method to set version
     public void setVersion (float version) {
        // assign version to data member
        this.version = new Float(version);
     }

     // override the version to be equivalent to the current Workshop version
     public void setCurrentVersion() {
        // assign version to currentVersion
        this.version = new Float(ResourceNode.currentVersion);

     }

    // get the current version of the workshop.
    public static float getCurrentVersion() {
        return ResourceNode.currentVersion;

    }

     // Method to get primary
     public boolean getPrimary () {
        // returns primary
        return this.primary.booleanValue();
     }

     // Method to set primary
     public void setPrimary (boolean primary) {
        // assign primary to data member
        this.primary = new Boolean(primary);
     }

     // Method to get package name
     public String getPackageName () {
        // returns packagename
        return this.packagename;
     }

     // Method to set package name without firing a change event
     public void setPackageNameNoCheck (String packageName) {
        // assign packagename to data member
        this.packagename = packageName;
     }

     // Method to set package name  - with checks
     public void setPackageName (String packageName) throws PropertyVetoException {
        // Fires a vetoable change event before assigning packagename

        String oldPkgName = this.packagename;

        this.fireChanged(new PropertyChangeEvent(this, entries[PACKAGENAME].getName(), oldPkgName, packageName));
        this.packagename = packageName;

     }
     // Method to get target type
     public String getTargetType () {
        // returns targettype string
        return this.targettype;
     }

     // Method to set target type
     public void setTargetType (int index) {

              if ((index < 0) || (index >= this.targetTypes.length))
                Debug.dump(new Exception());

        // assign targettype to targetTypes[index] of data member
        this.targettype = NbBundle.getMessage(resourceNodeClass==null?(resourceNodeClass=loadClass("com.sun.tools.nct.cdf.ResourceNode")):resourceNodeClass,this.targetTypes[index]);
     }

     // Method to get API Source
     public String getAPISource () {
		
		// returns apisource string
        return this.apisource;
     }

     // Method to set API Source
     public void setAPISource (int index) {

              if ((index < 0) || (index >= this.apiSources.length))
                Debug.dump(new Exception());

        // assign API Source to apiSources[index] of data member
        this.apisource = NbBundle.getMessage(resourceNodeClass==null?(resourceNodeClass=loadClass("com.sun.tools.nct.cdf.ResourceNode")):resourceNodeClass,this.apiSources[index]);
     }

	public void setAPISource(String v) {
		this.apisource = v;
	}
	
     // Method to get checksum
     public long getChecksum () {
        // returns checksum
        return this.checksum.longValue();
     }

     // Method to set checksum
     public void setChecksum (long checksum) {
        // assign checksum to data member
        this.checksum = new Long(checksum);
     }

     // Method to set jdkhome
     public void setJdkHome (String jdkhome) {
        // assign jdkhome to data member
        this.jdkhome = jdkhome;
     }

     // Method to get jdkhome
     public String getJdkHome () {
        // returns jdkhome
        return this.jdkhome;
     }

     // Method to set fortedevhome
     public void setFortedevHome (String fortedevhome) {
        // assign fortedevhome to data member
        this.fortedevhome = fortedevhome;
     }

     // Method to get fortedevhome
     public String getFortedevHome () {
        // returns fortedevhome
        return this.fortedevhome;
     }

     // Method to return os
     public String getOS () {
        // returns os
        return this.os;
    }
     // Method to return arch
     public String getArch () {
        // returns arch
        return this.arch;
    }


     // Method to set OS
     public void setOS (String os) {
        // assign os to data member
        this.os = os;
     }

     // Method to set arch
     public void setArch (String arch) {
        // assign arch to data member
        this.arch = arch;
     }

     // Method to set user include file enabled
     public void setUserIncludeFileEnabled (Boolean userincludefileenabled) {
        // assign userincludefileenabled to data member
        this.userincludefileenabled = userincludefileenabled;
     }

     // Method to get user include file enabled
     public Boolean getUserIncludeFileEnabled() {
        // returns userincludefileenabled
        return this.userincludefileenabled;
     }

     // Method to set user include file 
     public void setUserIncludeFile (String userincludefile) {
        // assign userincludefile to data member
        this.userincludefile = userincludefile;
     }

     // Method to get user include file
     public String getUserIncludeFile() {
        // returns userincludefile string
        return this.userincludefile;
     }

     // Method to set user compiler options
     public void setUserCompilerOptions (String usercompileroptions) {
        // assign usercompileroptions to data member
        this.usercompileroptions = usercompileroptions;
     }

     // Method to get user compiler opions
     public String getUserCompilerOptions() {
        // returns usercompileroptions string
        return this.usercompileroptions;
     }

     // Method to set user linker options
     public void setUserLinkerOptions (String userlinkeroptions) {
        // assign userlinkeroptions to data member
        this.userlinkeroptions = userlinkeroptions;
     }

     // Method to get user linker opions
     public String getUserLinkerOptions() {
        // returns userlinkeroptions string
        return this.userlinkeroptions;
     }

    static Class resourceNodeClass;
    // Loads a class by name, turning a missing class into an error
    static Class loadClass(String className) {
          try { return Class.forName(className); }
           catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    }

    static Class vetoableChangeListenerClass;


    public final static class Factory  {

       public static ResourceNode create(WorkSet ws, Element elem) {
           ResourceNode o = new ResourceNode(ws,elem);
           o.initialize();
           return o;
       }
    }

 }
