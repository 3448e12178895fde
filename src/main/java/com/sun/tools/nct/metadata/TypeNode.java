/*
 * Models one native type read from XML metadata and is the base for the per-kind type nodes; the
 * nested factory picks the subclass from the first child tag of a type element. A node's common
 * attributes (type ID, export flag, category, name, access) are read in initialize from the
 * element one level above the element the subclass works on. Initialize also registers the node in
 * the work set's type map by ID, and subclasses such as typedefs later resolve references through
 * that map in postProcess before the display name is refreshed. Alias and qualified names can
 * route through a RefNode target, and the remaining queries return identity or false defaults for
 * subclasses to override.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.utility.Debug;

import java.util.ArrayList;
import java.util.HashSet;

import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class TypeNode extends MetadataNode {

    /**
     * Attribute descriptors read by initialize; their positions must match the index constants
     * below, so a new entry needs a matching index.
     */
    private static MetadataNode.PropEntry entries [] = {
        new MetadataNode.PropEntry("typeID", "1", true),
        new MetadataNode.PropEntry("export", "true", false),
        new MetadataNode.PropEntry("category", "void", true),
        new MetadataNode.PropEntry("name", "", false),
        new MetadataNode.PropEntry("access", "public", false),
    };
    /**
     * Indexes into entries, one per common attribute field.
     */
    private static int
        TYPEID = 0,
        EXPORT = 1,
        CATEGORY = 2,
        NAME = 3,
        ACCESS = 4;

    // member
    protected String typeID = null;
    protected Boolean export = null;
    protected String category = null;
    protected String typeName = null;
    protected String access = null;

    /**
     * Only records the element; attributes are read later by initialize, which the shown subclass
     * factories call right after construction.
     */
    protected TypeNode(WorkSet set, Element elem, boolean createAlias) {
        super(set, elem, createAlias);
    }

    protected void initialize() {
        initialize(elem);
    }

    /**
     * Subclasses call this with their own element's parent, so for a typedef node built on the
     * inner typedef element, elem here is the enclosing type element, and that element's parent
     * goes on to MetadataNode. The guard makes a repeated call a no-op.
     */
    protected void initialize(Element elem) {
        if (isInitialized() || elem == null) return;
        Element parent = MetadataUtil.getInstance().getParent(elem);
        super.initialize(parent);
        initialized = true;
        // A MetadataException stops reading at the failing entry, and that field and the ones
        // after it stay null.
        try {
            typeID = entries[ TYPEID ].getValue(elem);
            export = entries[ EXPORT ].getBooleanValue(elem);
            category = entries[ CATEGORY ].getValue(elem);
            typeName = entries[ NAME ].getValue(elem);
            access = entries[ ACCESS ].getValue(elem);
        } catch (MetadataException e) {}

        // add to hash table so it can be found all the time
        if (typeID != null)
            wset.getTypeMap().put(typeID, this);
    }

    public String getTypeID() {
    	return typeID;
    }
    
    public String getTypeName(){
        return typeName;
    }


    /**
     * Runs once per node; the display name is recomputed after the base post-processing.
     */
    public void postProcess() {
        if (isPostProcessed()) return;

        super.postProcess();

        updateDisplayName();
    }

    /**
     * stripScope is ignored; a type with no name yields the marker _anonymous_.
     */
    public String composeSimpleName(byte stripScope) {
        if (typeName == null)
            return "_anonymous_";
        return typeName;
    }

    /**
     * For a resolved reference, the target's alias is refreshed first and fed to the string
     * overload, so a chain of references refreshes from the far end inward; an unresolved
     * reference keeps the current alias.
     */
    public String refreshAliasName(RefNode ref) {
        TypeNode targetNode = (TypeNode) ref.getRefNode();
        if (targetNode != null)
            return refreshAliasName(targetNode.refreshAliasName());
        return getAliasName();
    }

    /**
     * Preference order: a user-set alias (skipped when refresh is true), then the resolved
     * target's simple alias, then typeName, then _anonymous_. Example: refresh false,
     * userAliasName true and alias Foo returns Foo without touching the target.
     */
    protected String composeSimpleAliasName(RefNode ref, boolean refresh) {
        if (!refresh && userAliasName && getAliasName() != null)
            return getAliasName();
        TypeNode targetNode = (TypeNode) ref.getRefNode();
        if (targetNode != null)
            return targetNode.composeSimpleAliasName(refresh);
        return typeName != null ? typeName : "_anonymous_";
    }

    /**
     * By default an array element is named like the ordinary qualified alias; nodes holding a
     * RefNode use the overload below.
     */
    protected String composeQualifiedAliasArrayElementName(MetadataNode parentType) {
        return composeQualifiedAliasName(parentType);
    }

    /**
     * Unlike composeQualifiedAliasName, a resolved target wins over a user alias here, so array
     * elements take the target's name; only an unresolved reference falls back to this node's
     * alias with the parent's qualification prefix.
     */
    protected String composeQualifiedAliasArrayElementName(MetadataNode parentType, RefNode ref) {
        TypeNode targetNode = (TypeNode) ref.getRefNode();
        if (targetNode != null)
            return targetNode.composeQualifiedAliasArrayElementName(parentType);
        if (userAliasName && getAliasName() != null)
            return aliasQualification(parentType) + getAliasName();
        return aliasQualification(parentType) + composeSimpleAliasName();
    }

    /**
     * A user alias wins over the target here; otherwise the resolved target names itself, else
     * this node's simple alias gets the parent's qualification prefix.
     */
    protected String composeQualifiedAliasName(MetadataNode parentType, RefNode ref) {
        if (userAliasName && getAliasName() != null)
            return aliasQualification(parentType) + getAliasName();
        TypeNode targetNode = (TypeNode) ref.getRefNode();
        if (targetNode != null)
            return targetNode.composeQualifiedAliasName(parentType);
        return aliasQualification(parentType) + composeSimpleAliasName();
    }

    /**
     * Returns the enclosing element, which is the element the common attributes were read from.
     */
    public Element getElement() {
        return (Element) elem.getParentNode();
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected MetadataChildren getMetadataChildren() {
        return (MetadataChildren) getChildren();
    }

    @Override
	protected Sheet createSheet() {
        return MetadataNode.Property.createSheet(getNodeProperties(false));
    }
    /**
     * Overwrites typeName with the current display name before listing it, so composeSimpleName
     * afterwards returns that display name; access and the base properties follow.
     */
    public ArrayList getNodeProperties(boolean expert) {
        ArrayList list = new ArrayList();
        typeName = getDisplayName();
        list.add(new PropertyReadOnly(
                    MetadataUtil.LBL_TypeName, typeName, MetadataUtil.HINT_TypeName,
                    expert));
        list.add(new PropertyReadOnly(
                    MetadataUtil.LBL_TypeAccess, access, MetadataUtil.HINT_TypeAccess,
                    expert));
        list.addAll(super.getNodeProperties(expert));
        return list;
    }

    //////////////////////// static factory class /////////////////
    public static final class Factory {

        /**
         * Only non-alias nodes are added to the work set's interfaces, and lazy selects
         * lazyAddType over addType. Any exception is dumped and dropped, so the caller still gets
         * its node.
         */
        private static void addToInterface(WorkSet wset, MetadataNode type, boolean createAlias, boolean lazy) {
            if (!createAlias)
                try {
                    InterfacesNode ifs = wset.getInterfaces();
                    if (lazy)
                        ifs.lazyAddType(type);
                    else
                        ifs.addType(type);
                } catch (Exception ex) {
                    Debug.dump(ex);
                }
            return;
        }

        public static TypeNode create(WorkSet wset, Element elem, boolean createAlias) {
            return create(wset, elem, createAlias, false);
        }
        public static TypeNode lazyCreate(WorkSet wset, Element elem, boolean createAlias) {
            return create(wset, elem, createAlias, true);
        }
        /**
         * Expects the enclosing type element; its first child decides the kind and is what the
         * subclass factory receives. A childless element yields an UnspecTypeNode on elem itself
         * when category is unspecified; otherwise it, like an unknown tag, dumps a stack trace and
         * returns null. Example: category boolean with an enum child gives a BooleanTypeNode kept
         * out of the interfaces, while any other enum becomes an EnumTypeNode added to them.
         */
        private static TypeNode create(WorkSet wset, Element elem, boolean createAlias, boolean lazy) {
            ArrayList list = MetadataUtil.getInstance().getChildren(elem);
            if (list.size() == 0) {
                String val = elem.getAttribute("category");
                if (val != null && val.equals("unspecified"))
                    return UnspecTypeNode.Factory.create(wset, elem);
                Debug.dump(new Exception());
                return null;
            }
            // Kept so the enum branch can still read category from the outer element after elem is
            // reassigned to the child.
            Element typeElem = elem;
            elem = (Element) list.get(0);
            String tagName = elem.getTagName();
            TypeNode tn;

            if (tagName.equals("void")) {
                tn = VoidTypeNode.Factory.create(wset, elem);
            }
            else if (tagName.equals("int")) {
                tn = IntTypeNode.Factory.create(wset, elem);
            }
            else if (tagName.equals("real")) {
                tn = RealTypeNode.Factory.create(wset, elem);
            }
            else if (tagName.equals("struct")) {
                StructTypeNode sn = StructTypeNode.Factory.create(wset, elem);
                // Class templates go to the template set instead of the interfaces.
                if (!sn.isClassTemplate())
                    addToInterface(wset, sn, createAlias, lazy);
                else 
                    wset.getTemplateSet().add(sn);
                tn = sn;
            }
            else if (tagName.equals("ptr")) {
                tn = PtrTypeNode.Factory.create(wset, elem);
            }
            else if (tagName.equals("ref")) {
                tn = RefTypeNode.Factory.create(wset, elem);
            }
            else if (tagName.equals("array")) {
                tn = ArrayTypeNode.Factory.create(wset, elem);
            }
            else if (tagName.equals("enum")) {
                if (typeElem.getAttribute("category").equals("boolean"))
                    tn = BooleanTypeNode.Factory.create(wset, elem);
                 else {
                    EnumTypeNode en = EnumTypeNode.Factory.create(wset, elem);
                    addToInterface(wset, en, createAlias, lazy);
                    tn = en;
                }
            }
            else if (tagName.equals("typedef")) {
                TypedefTypeNode tdn = TypedefTypeNode.Factory.create(wset, elem);
                addToInterface(wset, tdn, createAlias, lazy);
                tn = tdn;
            }
            else if (tagName.equals("const")) {
                tn = ConstTypeNode.Factory.create(wset, elem);
            }
            else if (tagName.equals("volatile")) {
                tn = VolatileTypeNode.Factory.create(wset, elem);
            }
            else if (tagName.equals("method")) {
                // method type node
                tn = MethodTypeNode.Factory.create(wset, elem, false, true, true);
                // these are for method parameters ---
                // there is no need to add them to interface for display
            }
            else {
                Debug.dump(new Exception());
                return null;
            }
            return tn;
        }
    }
    //////////////////////// end of static factory class /////////////////

    // assumed not a struct type
    public boolean isStruct() {
        return false;
    }
    public boolean isCharType() {
        return false;
    }
    public boolean isConstType() {
        return false;
    }
    public boolean isStaticArray() {
        return false;
    }
    /**
     * Leaves s and e unchanged for types without array dimensions.
     */
    public void getArrayDimension(ArrayList s, ArrayList e) {
        return;
    }
    /**
     * Identity defaults: a base type is its own typedef target, cv target and stripped form, and
     * typedef nodes override these to follow their reference.
     */
    public TypeNode getTypedefTarget() {
        return this;
    }
    public TypeNode getCVTarget() {
        return this;
    }
    public TypeNode stripCVR() {
        return this;
    }

    public boolean getHasDefaultConstructor(){
        return false;
    }

    /**
     * Records this node once; the contains check lets overriding nodes that follow references stop
     * on repeats and cycles.
     */
    protected void needDeclaration(HashSet decl) {
        if (decl.contains(this)) return;
        decl.add(this);
        return;
    }

    /**
     * No-op hook; typedef post-processing passes its own name to the target through this.
     */
    protected void injectTypedefName(String name) {}

    public TypeNode getElementType() {
        return this;
    }

    public TypeNode stripCVT() {
        return this;
    }

	public boolean isFuncPtr() {
		return false;
	}
	
	/**
	 * The JNI generators return marker strings instead of throwing when a type kind has no
	 * override.
	 */
	public String genJniType() {
		return "JNI_TYPE_ERROR";
	}
	
	public String genJniParamEncode() {
		return "JNI_PARAM_ENCODE_ERROR";
	}
	
	public String genJniClassType(boolean isCVR) {
		return "JNI_CLASSTYPE_ERROR";
	}
	
	public String genFullPathStructName() {
		return "JNI_FULLPATHSTRUCT_ERROR";
	}	
	public String genCVSuffix() {
		return "";
	}
	public TypeNode targetRef() {
		return this;
	}
}
