/*
 * Models an integer type from XMI metadata by its byte size and signedness. It maps the type to a
 * C spelling, a Java primitive name, a JNI type name and a JNI signature letter. Factory.create
 * constructs the node and calls initialize, which reads byteSize and signed from the element.
 * postProcess runs the superclass step and then refreshes the display name. The mapping methods
 * branch on byteSize and, for the bool and long cases, on the superclass's typeName string. User
 * alias names are ignored.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class IntTypeNode
    extends TypeNode
{
    /**
     * Descriptors for the byteSize and signed attributes. The boolean flag is set only for
     * byteSize.
     */
    private static PropEntry[] entries = new PropEntry[] {
        new PropEntry("byteSize", "1", true),
        new PropEntry("signed", "true", false),
    };

    /**
     * Positions into entries; these must match the array order.
     */
    private static int BYTESIZE = 0;
    private static int SIGNED = 1;

    // XMI model:

    private Integer byteSize = null;
    /**
     * Both fields stay null if reading fails. The naming and JNI methods unbox them.
     */
    private Boolean signed = null;

    // Model manipulation methods:

    // Nodes should NEVER instantiate themself with a public constructor!!!
    // They should always use their inner Factor class.
    // Otherwise changes are fired before the node is actually initialized,
    // which can cause severe inconsistency issues. The best solutions is for
    // all constructors for MetadataNodes to be protected.
    protected IntTypeNode(WorkSet wset, Element metaNode, boolean inner) {
        // Pass additional args to prevent use of flyweight constructor.
        super(wset, metaNode, inner);
    }

    // Initializers:

    protected void initialize() {
        initialize(elem);
    }

    protected void initialize(Element elem) {
        // Repeated calls do nothing. A null element leaves the node uninitialized.
        if (isInitialized() || (elem == null))
            return;

        MetadataUtil mdu = MetadataUtil.getInstance();

        // The superclass is initialized from the parent element, and the flag is set before the
        // attributes are read.
        super.initialize(mdu.getParent(elem));
        initialized = true;

        try {
            // new Integer parses the attribute text as a decimal number. A MetadataException is
            // swallowed, leaving every field not yet assigned null.
            byteSize = new Integer(entries[BYTESIZE].getValue(elem));
            signed = entries[SIGNED].getBooleanValue(elem);
        }
        catch (MetadataException ex) {};

        // The icon, name and tooltip are set only when NCTMain.toInitIcon() is true.
        if ( NCTMain.toInitIcon() ) {
            setDefaultIconBase("com/sun/tools/nct/resources/Node");
            setName(MetadataUtil.LBL_type);
            setShortDescription(MetadataUtil.HINT_type);
        }
    }

    public void postProcess() {
        if (isPostProcessed())
            return;

        super.postProcess();

        updateDisplayName();
    }

    // 'Complete' name as described in the XMI model.

    public String composeSimpleName(byte compMask) {
        StringBuffer cName = new StringBuffer();

        // When the element has a parent, the name is that parent's name attribute. Only without a
        // parent is a C spelling built, e.g. signed false with byteSize 4 gives "unsigned int".
        Element parentElem = MetadataUtil.getInstance().getParent(super.elem);

        if (parentElem != null) {
            String parentType = parentElem.getAttribute("name");
            if (parentType != null)
                cName.append(parentType);
        }
        else {
            if (signed) {
                cName.append("signed ");
            }
            else {
                cName.append("unsigned ");
            }
            // A size other than 8, 4, 2 or 1 leaves only the sign prefix, e.g. "signed ".
            switch (byteSize) {
            case 8:
                cName.append("long long");    // int64
                break;
            case 4:
                cName.append("int");          // int32
                break;
            case 2:
                cName.append("short");        // int16
                break;
            case 1:
                cName.append("char");         // int8
                break;
            }
        }
        return cName.toString();
    }

    public String composeSimpleAliasName(boolean recalculate) {

    	// Recomputes the name when asked to, when the alias is not user-set, or when no alias
    	// exists; otherwise the stored alias is returned.
    	if (recalculate || !userAliasName || getAliasName() == null) {

            // Size ranges map as follows: 0 gives void, up to 1 gives boolean for typeName "bool"
            // and byte otherwise, up to 2 gives short, up to 4 gives long if typeName contains
            // "long" and int otherwise, and anything larger gives long. For example, size 4 with
            // "unsigned long" gives "long".
            int size = byteSize.intValue();
            if (size == 0)
                return "void";
            if (size <= 1) {
                if((typeName != null) && typeName.equals("bool"))
                    return "boolean";
                else
                    return "byte";
            }
            if (size <= 2)
                return "short";
            if (size <= 4) {
                if((typeName != null) && typeName.indexOf("long") != -1)
                    return "long";
                return "int";
            }
            return "long";
        }

        return getAliasName();
    }

    /**
     * fromNode is unused; the qualified alias is the same as the simple one.
     */
    public String composeQualifiedAliasName(MetadataNode fromNode) {
        // Do the java translation.
        return composeSimpleAliasName();
    }

    public String composeAliasDisplayName(boolean recalculate) {
        return composeSimpleAliasName();
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public ArrayList getNodeProperties(boolean expert) {
        ArrayList nodeProps = new ArrayList();

        // Only the byteSize entry passes LBL_ExpertProperties as an extra argument.
        nodeProps.add
            (new PropertyReadOnly(MetadataUtil.LBL_ByteSize,
                                  byteSize.toString(), 
                                  MetadataUtil.HINT_ByteSize,
                                  MetadataUtil.LBL_ExpertProperties,
                                  expert));
        nodeProps.add
            (new PropertyReadOnly(MetadataUtil.LBL_Signed,
                                  signed.toString(), 
                                  MetadataUtil.HINT_Signed,
                                  expert));

        // Super call:
        nodeProps.addAll(super.getNodeProperties(expert));

        return nodeProps;
    }

    public static final class Factory {
        
        // Main factory method.
        public static IntTypeNode create(WorkSet wset, Element metaNode)
        {
            return Factory.create(wset, metaNode, false);
        }

        public static IntTypeNode create
            (WorkSet wset, Element metaNode, boolean inner)
        {
            IntTypeNode node = new IntTypeNode(wset, metaNode, inner);
            node.initialize();
            return node;
        }
    }


    public boolean isCharType() {
        // Only these three exact spellings count. A null typeName gives false.
        return ((typeName == null) ? false :
            (typeName.equals("char") || typeName.equals("unsigned char")
		|| typeName.equals("signed char")));
    }

    public MetadataNode[] setUserAliasName
        (String uAliasName, boolean isDuplicated, boolean autoRename)
    {
        // Rename requests are ignored, and the result holds only this node.
        MetadataNode[] alteredNodes = new MetadataNode[1];

        alteredNodes[0] = this;
        return alteredNodes;
    }

    public String genJniType() {
    	// A typeName of "bool" takes priority over byteSize. For size 4, a name containing "long"
    	// maps to jlong. Sizes other than 1, 2, 4 and 8 give null.
    	if((typeName != null) && typeName.equals("bool"))
            return "jboolean";

        switch (byteSize.intValue()) {
        case 1:
            return "jbyte";
        case 2:
            return "jshort";
        case 4:
            if((typeName != null) && typeName.indexOf("long") != -1)
                return "jlong";
            
            return "jint";
        case 8:
            return "jlong";
        }

        return null;
    }

    public String genJniParamEncode() {
    	// Uses the same choice as genJniType but returns JNI signature letters, e.g. "unsigned
    	// long" with size 4 gives "J".
    	if((typeName != null) && typeName.equals("bool"))
            return "Z";

        switch (byteSize.intValue()) {
        case 1:
            return "B";
        case 2:
            return "S";
        case 4:
            if((typeName != null) && typeName.indexOf("long") != -1)
                return "J";
            return "I";
        case 8:
            return "J";
        }

        return null;
    }

    /**
     * bCast is unused. Unlike composeSimpleName, signed types get no "signed " prefix. For
     * example, signed false, size 4 and typeName "unsigned long" give "unsigned long", and an
     * unknown signed size gives "".
     */
    public String genJniClassType(boolean bCast) {
        String cName = "";

        if((typeName != null) && typeName.equals("bool"))
            return "bool";

        if (!signed)
            cName = "unsigned ";

        switch (byteSize) {
        case 8:
            cName += "long long";
            break;
        case 4:
            if ((typeName != null) && (typeName.indexOf("long") != -1))
                cName += "long";
            else
                cName += "int";
            break;
        case 2:
            cName += "short";
            break;
        case 1:
            cName += "char";
            break;
        }

        return cName;
    }
}
