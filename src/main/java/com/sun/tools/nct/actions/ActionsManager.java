/*
 * Installs and removes a leading WizardAction entry in a DataLoader's action list. installActions
 * prepends the ACTIONS block once, treating a WizardAction already in slot 0 as an earlier
 * install. unInstallActions strips exactly ACTIONS.length leading entries under the same test, so
 * the two stay symmetric while the block starts with a WizardAction.
 */
package com.sun.tools.nct.actions;

import org.openide.loaders.DataLoader;
import org.openide.util.actions.SystemAction;

public class ActionsManager {
    // --- static constants ----------------------------------------------------
    
    private static final int MENU_ADD_COUNT = 7;
    // actions put in front of the loader's own actions
    private static final SystemAction [] ACTIONS = {
        SystemAction.get (WizardAction.class),
	null
    };
    
	/**
	 * Returns the loader's resulting actions, or null for a null loader; a loader with no actions
	 * gets nothing added. Example: five existing actions become a seven-element array, with
	 * WizardAction and the null entry followed by the original five.
	 */
	public SystemAction [] installActions (DataLoader loader) {
        SystemAction [] actions = null;
        if (loader != null) {
            actions = loader.getActions();
            if (actions.length > 0) {
                if (!(actions[0] instanceof WizardAction)) {
                    int length = ACTIONS.length;
                    SystemAction [] tempActions = new SystemAction[actions.length + length];
                    for (int i = 0; i < length; i++)
                        tempActions[i] = ACTIONS[i];
                    for (int i = 0; i < actions.length; i++)
                        tempActions[i + length] = actions[i];
                    loader.setActions(actions = tempActions);
                }
            }
        }
        return actions;
    }
    
    /**
     * Returns null after removing the block or for a null loader, and returns the loader unchanged
     * when slot 0 holds no WizardAction. Example: seven actions shrink back to five.
     */
    public DataLoader unInstallActions (DataLoader loader) {
        if (loader != null) {
            SystemAction [] actions = loader.getActions();
            if (actions.length > 0 && actions[0] instanceof WizardAction) {
                int length = ACTIONS.length;
                SystemAction [] tempActions = new SystemAction[actions.length - length];
                int i;
                for (i = 0; i < actions.length - length; i++)
                    tempActions[i] = actions[i + length];
                loader.setActions(tempActions);
            } else
                return loader;
        }
        
        return null;
    }
    

    /**
     * Implements <code>Class.forName(String)</code> for caching fields of type class.
     */
    static Class classForName(String className) {
        // Converts ClassNotFoundException into the unchecked NoClassDefFoundError, so callers need
        // no try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }    
}
