/*
 * Represents a type element with no kind child whose category is unspecified; TypeNode's factory
 * builds it on the type element itself. It adds no attributes of its own and names itself by
 * typeName, with an alias override as the only variation.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class UnspecTypeNode extends TypeNode {

    protected UnspecTypeNode(WorkSet wset, Element elem, boolean createAlias) {
        super(wset, elem, createAlias);
    }

    protected void initialize() {
        initialize(elem);
    }

    /**
     * elem is the type element itself, so TypeNode reads the common attributes from elem's parent.
     */
    protected void initialize(Element elem) {
        if (isInitialized() || elem == null) return;
        Element parent = MetadataUtil.getInstance().getParent(elem);
        super.initialize(parent);
        initialized = true;
        if (NCTMain.toInitIcon()) {
            setDefaultIconBase("com/sun/tools/nct/resources/Node");
            setShortDescription(MetadataUtil.HINT_node);
        }
    }


    public void postProcess() {
        if (isPostProcessed()) return;

        super.postProcess();

        updateDisplayName();
        
    }


    /**
     * Returns the user alias unless refresh is set, else typeName, which may be null because there
     * is no _anonymous_ fallback here.
     */
    public String composeSimpleAliasName(boolean refresh) {
        if (!refresh && userAliasName && getAliasName() != null)
            return getAliasName();
        return typeName;
    }

    public String composeSimpleName(byte stripScope) {
        return typeName;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public ArrayList getNodeProperties(boolean expert) {
        return super.getNodeProperties(expert);
    }

    public static final class Factory {
        public static UnspecTypeNode create(WorkSet wset, Element elem) {
            return create(wset, elem, false);
        }
        public static UnspecTypeNode create(WorkSet wset, Element elem, boolean createAlias) {
            UnspecTypeNode type = new UnspecTypeNode(wset, elem, createAlias);
            type.initialize();
            return type;
        }
    }
}
