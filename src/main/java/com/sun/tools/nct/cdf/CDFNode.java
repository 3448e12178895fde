/*
 * Explorer node for a metadata element whose label and hint come from this package's resource
 * bundle rather than from the element. Factory.create builds and initializes it in one call, and
 * postProcess reapplies the same label after the superclass pass.
 */
package com.sun.tools.nct.cdf;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.metadata.MetadataUtil;

import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;

public class CDFNode extends MetadataNode {

    protected CDFNode(WorkSet workSet, Element element) {
        super(workSet, element, false);
    }

    protected void initialize() {
        initialize(elem);
    }

    /**
     * Does nothing when already initialized or when element is null; otherwise the superclass is
     * initialized with the element's parent from MetadataUtil, not with element itself.
     */
    protected void initialize(Element element) {
        if (isInitialized() == true || element == null) {
            return;
        }

        super.initialize(MetadataUtil.getInstance().getParent(element));

        setDefaultIconBase("com/sun/tools/nct/resources/Node");

        setDisplayName(composeName());
        setShortDescription(NbBundle.getMessage((cdfNodeClass == null
            ? (cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode"))
            : cdfNodeClass), "HINT_CDFNode"));

    }

    public void postProcess() {
        if (isPostProcessed() == true) {
            return;
        }

        super.postProcess();

        setDisplayName(composeName());
    }

    /**
     * Returns the LBL_CDFNode bundle message, the same whatever element the node holds.
     */
    public String composeName() {

        String retName = NbBundle.getMessage((cdfNodeClass == null
            ? (cdfNodeClass = loadClass("com.sun.tools.nct.cdf.CDFNode"))
            : cdfNodeClass), "LBL_CDFNode");
        return retName;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public ArrayList getNodeProperties(boolean override) {
        return super.getNodeProperties(override);

    }

    public static final class Factory {

        public static CDFNode create(WorkSet workSet, Element element) {
            CDFNode cdfNode = new CDFNode(workSet, element);
            cdfNode.initialize();
            return cdfNode;
        }
    }
    /**
     * Lazily filled cache of this class, the anchor for NbBundle lookups in this package.
     */
    static Class cdfNodeClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
