/*
 * Models a floating-point type node read from a DOM element: initialization takes the byte size
 * and encoding from the element, and every name generator later switches on that byte size. Size 4
 * maps to float and size 8 to double. Size 16 maps to long double in the C-style name and to
 * double in the alias name, and it gets no JNI mapping. The Factory constructs a node and
 * initializes it at once, so byteSize is set before any name or JNI method unboxes it. Alias
 * renaming is refused, and postProcess only refreshes the display name.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class RealTypeNode extends TypeNode
{
    /**
     * Attribute names paired with default strings; BYTESIZE and ENCODING index into this table.
     */
    private static PropEntry[] entries = {
        new PropEntry("byteSize", "4", true),
        new PropEntry("encoding", "IEEE", false),
    };
    private static int BYTESIZE = 0;
    private static int ENCODING = 1;

    /**
     * Null until initialize runs; the switch methods and getNodeProperties unbox or dereference
     * it, so they rely on the Factory having initialized the node.
     */
    private Integer byteSize = null;
    private String encoding = null;

    protected RealTypeNode(WorkSet wset, Element elem, boolean isDefined)
    {
        super(wset, elem, isDefined);
    }

    protected void initialize()
    {
        // We always initialize the same element.
        initialize(elem);
    }

    /**
     * The superclass is initialized with the parent of elem, while the attributes of this type are
     * read from this.elem.
     */
    protected void initialize(Element elem)
    {
        if (isInitialized()) {    // prevent re-entry
            return;
        }
        if (elem == null) {
            return;
        }

        super.initialize(MetadataUtil.getInstance().getParent(elem));

        // Set before the attribute reads, so any later initialize call returns at the guard above.
        this.initialized = true;
        this.byteSize = new Integer(this.elem.getAttribute("byteSize"));
        this.encoding = this.elem.getAttribute("signed");
        if (this.encoding == null) {
            this.encoding = new String("IEEE");
        }

        // Values from the entry table replace those read directly above; if getValue throws, the
        // exception is swallowed and the earlier values stay.
        try {
            byteSize = new Integer(entries[BYTESIZE].getValue(elem));
            encoding = entries[ENCODING].getValue(elem);
        } catch (MetadataException ex) {}

        if (NCTMain.toInitIcon()) {
            setDefaultIconBase("com/sun/tools/nct/resources/Node"); // NOI18N
            setShortDescription(MetadataUtil.HINT_node);
        }
    }

    public void postProcess()
    {
        if (isPostProcessed()) {    // prevent re-entry
            return;
        }

        super.postProcess();

        // Runs after the superclass post-processing, so the display name is rebuilt from state
        // that step has already settled.
        updateDisplayName();
    }

    /**
      *   Generate the simple alias name for the type.
      */
    public String composeSimpleAliasName(boolean inArgParam)
    {
        String label = null;

        // A user-chosen alias wins only outside argument parameters, and only when one is set and
        // non-null.
        if ((!inArgParam) && userAliasName && (getAliasName() != null)) {
            return getAliasName();
        }

        // Every size except 4 yields double, for example byteSize 16 gives "double" here.
        switch(byteSize.intValue()) {
            case 4:
                label = "float"; // NOI18N
                break;

            case 8:
                label = "double"; // NOI18N
                break;

            case 16:
                label = "double"; // NOI18N
                break;

            default:
                label = "double"; // NOI18N
        }

        return label;
    }

    public void checkUnsupportedTypes()
    {
        if (hasCheckedType) // prevent re-entry
            return;

        // Sizes above 8 cannot be wrapped: 16 sets cannotWrap to true, while 4 and 8 set it to
        // false.
        this.setCannotWrap(byteSize.intValue() > 8);

        updateDisplayName();
    }

    /**
      *   Generate the qualified alias name for the type.
      */
    public String composeQualifiedAliasName(MetadataNode parent)
    {
        // The parent is ignored; the qualified alias is the same as the simple alias.
        return composeSimpleAliasName();
    }

    /**
      *   Generate the alias display name for the type.
      */
    public String composeAliasDisplayName(boolean qualify)
    {
        return composeSimpleAliasName();
    }

    public String composeSimpleName(byte destination)
    {
        StringBuffer  buffer = new StringBuffer();

        // A named parent element supplies the name; with no parent the name comes from the byte
        // size, and an unlisted size leaves the buffer empty, so the result is "".
        Element parent = MetadataUtil.getInstance().getParent(super.elem);
        if (parent != null) {
            String name = parent.getAttribute("name"); // NOI18N;
            if (name != null) {
                buffer.append(name);
            }
        } else {
            switch(byteSize.intValue()) {
                case 4:
                    buffer.append("float"); // NOI18N
                    break;

                case 8:
                    buffer.append("double"); // NOI18N
                    break;

                case 16:
                    buffer.append("long double"); // NOI18N
                    break;

                default:
            }
        }

        return buffer.toString();
    }

    public org.openide.util.HelpCtx getHelpCtx()
    {
        return HelpCtx.DEFAULT_HELP;
    }

    protected MetadataChildren getMetadataChildren()
    {
        return (MetadataChildren) getChildren();
    }

    /**
      *   Returns MetadataNode specific properties.
      *
      *   @param expert if true return expert properties
      *   @return list of non-expert/expert properties
      */
    public ArrayList getNodeProperties(boolean expert)
    {
        ArrayList  propList = new ArrayList();

	    // The byte size and encoding come first as read-only expert-grouped properties, followed
	    // by the inherited properties.
	    Node.Property prop = new MetadataNode.PropertyReadOnly(MetadataUtil.LBL_ByteSize,
                                                               byteSize.toString(),
                                                               MetadataUtil.HINT_ByteSize,
                                                               MetadataUtil.LBL_ExpertProperties,
                                                               expert);
	    propList.add(prop);

	    prop = new MetadataNode.PropertyReadOnly(MetadataUtil.LBL_Encoding,
                                                         encoding.toString(),
                                                         MetadataUtil.HINT_Encoding,
                                                         MetadataUtil.LBL_ExpertProperties,
                                                         expert);
	    propList.add(prop);

        propList.addAll(super.getNodeProperties(expert));

        return propList;
    }

    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    /**
      *   RealTypeNode factory.  Creates and initializes a RealTypeNode.
      *
      *   @param  wset   the WorkSet associated with these nodes
      *   @param  elem   the DOM element used to initialize this RealTypeNode
      */
    public static final class Factory
    {
        public static RealTypeNode create(WorkSet wset, Element elem)
        {
            // The one-argument form creates the node with isDefined false.
            return create(wset, elem, false);
        }

        public static RealTypeNode create(WorkSet wset, Element elem, boolean isDefined)
        {
            RealTypeNode realnode = new RealTypeNode(wset, elem, isDefined);

            // Initialization has to follow construction at once, because byteSize stays null until
            // it runs.
            realnode.initialize();

            return realnode;
        }
    }

    // Not allowed to rename AliasName.
    public MetadataNode[] setUserAliasName(String name, boolean modifyAliasName, boolean addChange)
    {
        // The name and flags are ignored; the only node reported as changed is this one.
        MetadataNode[] changedNodes = new MetadataNode[1];
        changedNodes[0] = this;
        return changedNodes;
    }

    // For code generation
    public String genJniType()
    {
        // Only sizes 4 and 8 have a JNI type; 16 and every other size fall through and return
        // null.
        switch(byteSize.intValue()) {
            case 4:
                return "jfloat"; // NOI18N

            case 8:
                return "jdouble"; // NOI18N

            case 16:
            default:
        }
        return null;
    }

    public String genJniParamEncode()
    {
        // These are the JNI signature letters F and D; every other size returns null.
        switch(byteSize.intValue()) {
            case 4:
                return "F"; // NOI18N

            case 8:
                return "D"; // NOI18N

            case 16:
            default:
        }
        return null;
    }

    public String genJniClassType(boolean isTarget)
    {
        // Other sizes return null, so a caller that appends to the result has to handle that case.
        switch(byteSize.intValue()) {
            case 4:
                return "float"; // NOI18N

            case 8:
                return "double"; // NOI18N

            case 16:
            default:
        }
        return null;
    }
}
