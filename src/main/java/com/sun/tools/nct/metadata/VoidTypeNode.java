/*
 * Represents the C void type as a leaf type node with no references. Its alias name, JNI type
 * ("void") and JNI class type ("void *") are fixed strings, it has no parameter encoding, and
 * alias renaming is ignored.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

/**
 * Metadata elements of this type represent the void type.
 *
 * @see MetadataNode
 */
public class VoidTypeNode extends TypeNode {
    protected VoidTypeNode( WorkSet wset, Element elem, boolean copied ) {
        super( wset, elem, copied );
    }

    protected void initialize() {
        initialize( elem );
    }

    protected void initialize( Element elem ) {
        // The guard makes initialization happen once; the superclass is initialized from the
        // parent element.
        if( isInitialized() || elem == null ) return;

        Element parent = MetadataUtil.getInstance().getParent( elem );
        super.initialize( parent );

        // layout node accodrding to the internal data structure
        this.initialized = true;
        if (NCTMain.toInitIcon()) {
            // use default_iconbase
            setDefaultIconBase("com/sun/tools/nct/resources/Node");
            setShortDescription(MetadataUtil.HINT_node);
        }
    }

    public void postProcess() {
        if (isPostProcessed())
            return;
        super.postProcess();

        updateDisplayName();
    }

    public String composeSimpleAliasName( boolean export ) {
        return "void";
    }

    public String composeSimpleName( byte fmt ){
        return MetadataUtil.LBL_void;
    }


    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Add properties to the property list
     */
    public ArrayList getNodeProperties( boolean export ){
        // There are no properties of its own; only the superclass's list is returned.
        return super.getNodeProperties( export );
    }

    public static final class Factory {
        public static VoidTypeNode create( WorkSet wSet, Element elem ){
            return create( wSet, elem, false );
        }

        public static VoidTypeNode create( WorkSet wSet, Element elem, boolean copied ){
            VoidTypeNode node = new VoidTypeNode( wSet, elem, copied );
            node.initialize();
            return node;
        }
    }

    public MetadataNode []  setUserAliasName( String aliasName, boolean skipVars, boolean export ) {
        // The alias is ignored, and only this node is returned as affected, so renaming void
        // changes nothing.
        MetadataNode[] nodes = { this };
        return nodes;
    }

    public String genJniType() {
        return "void";
    }

    public String genJniParamEncode() {
        // This returns null, so void contributes no parameter encoding.
        return null;
    }

    public String genJniClassType(boolean c_plus) {
        return "void *";
    }
}
