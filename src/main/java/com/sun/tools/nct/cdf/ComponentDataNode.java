/*
 * Explorer node for a metadata element, labelled and hinted with bundle messages looked up through
 * MetadataNode's class, so the keys resolve in the metadata package's bundle. Factory.create
 * constructs and then initializes it; postProcess reapplies the label after the superclass pass.
 */
package com.sun.tools.nct.cdf;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.metadata.MetadataUtil;

import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;

public class ComponentDataNode extends MetadataNode {

    protected ComponentDataNode(WorkSet workSet, Element element) {
	super(workSet, element, false);
    }

    protected void initialize() {
	initialize(elem);
    }

    /**
     * Returns early when already initialized or given null; otherwise it hands the element's
     * parent from MetadataUtil to the superclass before setting icon, label and hint.
     */
    protected void initialize(Element element) {
	if (isInitialized() == true || element == null) {
	    return;
	}

	super.initialize(MetadataUtil.getInstance().getParent(element));

	      setDefaultIconBase("com/sun/tools/nct/resources/Node");

	setDisplayName(composeName());
	setShortDescription(NbBundle.getMessage((metadataNodeClass == null
            ? (metadataNodeClass = loadClass("com.sun.tools.nct.metadata.MetadataNode"))
            : metadataNodeClass), "HINT_componentdata"));

    }

    public void postProcess() {
	if (isPostProcessed() == true) {
	    return;
	}

	super.postProcess();

	setDisplayName(composeName());
    }

    /**
     * The label is a fixed bundle message and does not vary with the element.
     */
    public String composeName() {

	String retName = NbBundle.getMessage((metadataNodeClass == null
            ? (metadataNodeClass = loadClass("com.sun.tools.nct.metadata.MetadataNode"))
            : metadataNodeClass), "LBL_componentdata");
	return retName;
    }

    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }

    public ArrayList getNodeProperties(boolean override) {
	return super.getNodeProperties(override);

    }

    public static final class Factory {

	public static ComponentDataNode create(WorkSet workSet, Element element) {
	    ComponentDataNode cdfNode = new ComponentDataNode(workSet, element);
	    cdfNode.initialize();
	    return cdfNode;
	}
    }
    /**
     * Lazily filled cache of MetadataNode's class, used as the bundle anchor.
     */
    static Class metadataNodeClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
