package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class InterfaceTypeNode
    extends StructTypeNode
{
    // Model manipulation methods:

    // Nodes should NEVER instantiate themself with a public constructor!!!
    // They should always use their inner Factor class.
    // Otherwise changes are fired before the node is actually initialized,
    // which can cause severe inconsistency issues. The best solutions is for
    // all constructors for MetadataNodes to be protected.
    protected InterfaceTypeNode(WorkSet wset,
                                Element metaNode,
                                boolean inner)
    {
        // Pass additional args to prevent use of flyweight constructor.
        super(wset, metaNode, inner);
    }

    // Initializers:

    protected void initialize() {
        this.initialize(elem);
    }

    protected void initialize(Element elem) {
        if (isInitialized() || (elem == null)) {
            return;
        }

        super.initialize(elem);

        initialized = true;

        if ( NCTMain.toInitIcon() ) {
            setDefaultIconBase("com/sun/tools/nct/resources/Node");
            setName(MetadataUtil.LBL_interface);
            setShortDescription(MetadataUtil.HINT_node);
        }
    }

    public void postProcess() {
        if (isPostProcessed())
            return;

        super.postProcess();
        updateDisplayName();
    }

    /**
     * This method is for a person to read and understand, NOT the compiler.
     */
    public String composeSimpleName(byte compMask) {
        StringBuffer cName = new StringBuffer();

        if (typeName.equals(""))
            cName.append(MetadataUtil.LBL_anonymous);
        else
            cName.append(typeName);

        return cName.toString();
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public ArrayList getNodeProperties(boolean expert) {

        // Super call:
        return super.getNodeProperties(expert);
    }

    public static final class Factory {
        
        // Main factory method.
        public static InterfaceTypeNode create(WorkSet wset, Element metaNode)
        {
            return Factory.create(wset, metaNode, false);
        }

        public static InterfaceTypeNode create
            (WorkSet wset, Element metaNode, boolean inner)
        {
            InterfaceTypeNode node = new InterfaceTypeNode(wset, metaNode, inner);
            node.initialize();
            return node;
        }
    }
}
