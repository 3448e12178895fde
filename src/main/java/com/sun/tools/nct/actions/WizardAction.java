/*
 * Runs the connector wizard on a shared-object file node and, unless it is cancelled, saves the
 * wizard's data to a new file, refreshes it and opens it. enable limits the action to exactly one
 * node whose DataObject is a ShobjElfObject. ActionsManager places this action at the head of a
 * loader's actions and uses its presence in slot 0 to detect an earlier install.
 */
package com.sun.tools.nct.actions;

import com.sun.tools.nct.wizard.JanusWizardDescriptor;

import java.awt.Dialog;

import org.netbeans.modules.cpp.loaders.ShobjElfObject;
import org.openide.DialogDescriptor;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * WizardAction class used to display NetBeans wizard.
 * 
 */
public class WizardAction extends NodeAction {

    // --- serial version id  ------------------------------------------------
    
    static final long serialVersionUID =1091656995817165591L;


    // --- member data fields ------------------------------------------------

    /**
     * Dialog descriptor.
     */
    private DialogDescriptor descriptor;


    /**
     * Dialog.
     */
    private Dialog dialog;

    /**
     * Cached class fields.
     */
    static Class dataObjectClass;
    /**
     * Filled on first use by the ternary in getName and reused afterwards.
     */
    static Class wizardActionClass;


    // --- constructor -------------------------------------------------------

     /**
     * Creates new WizardAction object.
     */
    public WizardAction () {
    }


    // --- utility methods  --------------------------------------------------

    /**
     * Runs the wizard for the first node and saves its result.
     */
    protected void performAction( Node[] nodes ) {

        // Only the first node is used; a null or empty array does nothing.
        if (nodes == null || nodes.length == 0)
            return;

        Node node = nodes[0];

        // The wizard is built around the selected node. go() must have run before wasCancelled()
        // or getWizardData() is read.
        JanusWizardDescriptor wizard = new JanusWizardDescriptor(node);

        // go wizard
        wizard.go();

        // if cancelled during processing of wizard, return
        if( wizard.wasCancelled() ) {
            // A cancelled wizard writes no file and opens nothing.
            return;
        }
        
        // save to a new file
        wizard.getWizardData().saveToNewFile();
        // refresh and open the saved data
        wizard.getWizardData().refreshAndOpen();
    }  // performAction()

    // ------------------------------------------------------------------

    /**
     * Enabled for a single node whose DataObject is a ShobjElfObject.
     *
     *   @param nodes the activated nodes.
     *
     *   @return enabled or disabled.
     */
    protected boolean enable( Node[] nodes ) {
        
        // A null selection or more than one node disables the action.
        if( nodes == null ) {
            return( false );
        }

        // can't work on more than one Node at a time
        if (nodes.length != 1)
            return false;
	
        // The node's DataObject cookie, looked up through the cached class, must be a
        // ShobjElfObject; a node without a DataObject leaves the action disabled.
        DataObject dobj = (DataObject) nodes[0].getCookie((dataObjectClass == null) ? (dataObjectClass = classForName("org.openide.loaders.DataObject")) : dataObjectClass);
        if (dobj != null) {
            if (dobj instanceof ShobjElfObject)
                return true;
        }

        return( false );
    } // enable()
    

    // ------------------------------------------------------------------

    /**
     * Get name of action.
     */
    public String getName() {
        // The cached class locates the resource bundle that holds LBL_Wizard.
        return NbBundle.getMessage(((wizardActionClass == null) ? (wizardActionClass = classForName("com.sun.tools.nct.actions.WizardAction")) : wizardActionClass), "LBL_Wizard");
    }

    /**
     * Get action's help context.
     */
    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    } // getHelpCtx()


    /**
     * Implements <code>Class.forName(String)</code> for caching fields of type class.
     */
    static Class classForName(String className) {
	// Converts ClassNotFoundException into the unchecked NoClassDefFoundError, so the caching
	// ternaries need no try block.
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }    

} // WizardAction
