/*
 * Holds the tool's user-visible settings as a NetBeans system option: getInstance fetches the one
 * shared object through SharedClassObject, creating it on first use, and displayName and
 * getHelpCtx supply its label from the package bundle and its help ID. Each property lives in a
 * static field, so every instance reads and writes the same values. The three dialog setters fire
 * a property-change event only when the value actually changes; the debug level and usage tracking
 * setters fire none.
 */
package com.sun.tools.nct;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.options.SystemOption;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.SharedClassObject;

public class NCTOptions extends SystemOption implements PropertyChangeListener {

	static final long serialVersionUID = 5619248173730516348L;

	private static NCTOptions instance = null;

	/**
	 * Caches the shared object after the first lookup; the class reference is resolved lazily
	 * through loadClass.
	 */
	public static NCTOptions getInstance() {
		if (instance == null) {
			instance = (NCTOptions)SharedClassObject.findObject(
				nctOptionsClass != null ? nctOptionsClass :
				(nctOptionsClass = loadClass ("com.sun.tools.nct.NCTOptions")), true);
		}
		return instance;
	}

	/**
	 * Registers itself as listener of its own property changes; propertyChange below ignores them.
	 */
	public NCTOptions() {
		addPropertyChangeListener(this);
	}
	
	public String displayName() {
		return NbBundle.getBundle (
			nctOptionsClass != null ? nctOptionsClass :
			(nctOptionsClass = loadClass ("com.sun.tools.nct.NCTOptions"))
		).getString("NCT_OPTIONS");
	}
	
	static final String PROP_SHOW_RENAME_DIALOG = "showRenameDialog";		

	private static boolean showRenameDialog = true;		   		

	/**
	* Get the property SHOW_RENAME_DIALOG 
	*/
	public boolean getShowRenameDialog() {
		return showRenameDialog;
	}
	
	/** 
	* Set the property SHOW_RENAME_DIALOG	  
	* @param value boolean
	*/
	public void setShowRenameDialog(boolean value) {
		boolean oldValue = getShowRenameDialog();
		showRenameDialog = value;
		// Comparing with the old value avoids firing an event when the setting is unchanged; both
		// values travel as Boolean objects.
		if(oldValue != value)
			firePropertyChange (PROP_SHOW_RENAME_DIALOG, new Boolean(oldValue), new Boolean(value));
	}

	static final String PROP_SHOW_CANNOTFIND_DIALOG = "showCannotFindDialog";		

	private static boolean showCannotFindDialog = true;		   		

	/**
	* Get the property SHOW_CANNOTFIND_DIALOG 
	*/
	public boolean getShowCannotFindDialog() {
		return showCannotFindDialog;
	}
	
	/** 
	* Set the property SHOW_CANNOTFIND_DIALOG	  
	* @param value boolean
	*/
	public void setShowCannotFindDialog(boolean value) {
		boolean oldValue = getShowCannotFindDialog();
		showCannotFindDialog = value;
		if(oldValue != value)
			firePropertyChange (PROP_SHOW_CANNOTFIND_DIALOG, new Boolean(oldValue), new Boolean(value));
	}

	static final String PROP_CLOSE_PROGRESS_DIALOG = "closeProgressDialog";		

	private static boolean closeProgressDialog = false;
		

	/**
	* Get the property CLOSE_PROGRESS_DIALOG 
	*/
	public boolean getCloseProgressDialog() {
		return closeProgressDialog;
	}
	
	/** 
	* Set the property CLOSE_PROGRESS_DIALOG	  
	* @param value boolean
	*/
	public void setCloseProgressDialog(boolean value) {
		boolean oldValue = getCloseProgressDialog();
		closeProgressDialog = value;
		if(oldValue != value)
			firePropertyChange (PROP_CLOSE_PROGRESS_DIALOG, new Boolean(oldValue), new Boolean(value));
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
	}

	static final String PROP_DEBUG_LEVEL = "debugLevel";		
	
	private static int debugLevel = 0;		   		

	/**
	* Get the property DEBUG_LEVEL 
	*/
	public int getDebugLevel() {
		return debugLevel;
	}
	
	/** 
	* Set the property DEBUG_LEVEL	  
	* @param value int
	*/
	public void setDebugLevel(int value) {
		// Stores the value without firing a property-change event, unlike the dialog settings.
		debugLevel = value;
	}

	static final String PROP_USAGE_TRACKING = "usageTracking";		

	private static boolean usageTracking = true;
		

	/**
	* Get the property USAGE_TRACKING 
	*/
	public boolean getUsageTracking() {
		return usageTracking;
	}
	
	/** 
	* Set the property USAGE_TRACKING	  
	* @param value boolean
	*/
	public void setUsageTracking(boolean value) {
		usageTracking = value;
	}
	
	public HelpCtx getHelpCtx() {
		return new HelpCtx("Welcome_cdf_editor_settings");
	}

	/**
	 * Holds the Class object once loadClass has resolved it; null until then.
	 */
	static Class nctOptionsClass;
	/**
	 * Turns a missing class into NoClassDefFoundError, so callers need not handle the checked
	 * exception.
	 */
	static Class loadClass (String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
		}
	}
}
