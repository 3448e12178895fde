/*
 * Models one function parameter read from a metadata XML element, whose typeRef id is bound to a
 * TypeNode from the WorkSet type map. Factory.create runs the constructor and then initialize,
 * which reads the attributes. postProcess must run before the naming methods, because they read
 * the bound node through typeRef.getRefNode(). Every naming method uses the same order: varargs
 * gives "...", then the bound type's own name, then "void" when nothing is bound. A non-null
 * mapType overrides the derived Java alias and also drives the alternative type list.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;
import java.util.HashSet;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class ParameterTypeNode extends MetadataNode implements TypeRefEntry{
    
    /**
     * User-chosen Java type that replaces the alias derived from the parameter's type; null means
     * no override is in effect.
     */
    private String mapType = null;

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        setMapType(mapType, true);
    }
    
    /**
     * Bypasses mapType, so it always yields the alias the bound type would give without an
     * override.
     */
    public String getDefaultMapType(){
        return composeQualifiedAliasNameFromTypeRef(null);
    }

    public void setMapType(String mapType, boolean update) {
        // Compares references, not contents, so a new String with the same text still counts as a
        // change and triggers updateAttributes when update is true.
        if(this.mapType != mapType){
            this.mapType = mapType;
            if(update)
                updateAttributes();
        }
    }

    public void setTypeMapping(String typeMapping) {
        setMapType(typeMapping, true);
    }

    public String getTypeMapping() {
        // Returns mapType when it is set, and otherwise the alias derived from the bound type,
        // because composeQualifiedAliasName checks mapType first.
        return composeQualifiedAliasName(null);
    }

    static final String nameOfNCTString = "com.sun.nc.NCTString";

    static final String nameOfString = "java.lang.String";

    static final String[] choicesOfStringTypes = {nameOfString, nameOfNCTString};

    /**
     * The two string-like types share one two-element choice list, and any other type yields a
     * one-element array holding itself. For example, "int" gives {"int"} and "java.lang.String"
     * gives {"java.lang.String", "com.sun.nc.NCTString"}; the string case hands back the same
     * static array on every call.
     */
    public static final String[] getAlternativeMapTypes(String originalType){
        if(originalType.equals(nameOfNCTString) || originalType.equals(nameOfString)){
            return choicesOfStringTypes;
        }else{
            return new String[]{originalType};
        }
    }

    public String[] getTypeMappings() {
		return getAlternativeMapTypes(mapType != null ? mapType : getTypeMapping());
    }
    
    /**
     * Each entry holds an attribute name, its default value and a flag that is true only for
     * typeRef; the index constants below must follow this order.
     */
    private static PropEntry[] entries =
    {
        new PropEntry("typeRef", "0", true),
        new PropEntry("name", "", false),
        new PropEntry("defaultExpr", "", false),
        new PropEntry("artificial", "false", false),
        new PropEntry("varargs", "false", false),
    };
    private static int TYPEREF   = 0;
    private static int NAME      = TYPEREF + 1;
    private static int DEFAULTEXPR = NAME + 1;
    private static int ARTIFICIAL = DEFAULTEXPR + 1;
    private static int VARARGS = ARTIFICIAL + 1;

    protected RefNode typeRef = null;
    protected String name =null;
    protected String defaultExpr = null;
    protected Boolean artificial = null;
    protected Boolean varArgs = null;

    /** Creates a new instance of ParameterTypeNode */
    protected ParameterTypeNode(WorkSet wset, Element ele, boolean recover) {
        super(wset, ele, recover);

        // Read in the constructor rather than in initialize, with notify off, so loading a stored
        // override does not write attributes back; DOM getAttribute returns an empty string for a
        // missing attribute, which the empty check treats as no override.
        String temp = ele.getAttribute("mapType");
        if (temp != null && !temp.equals("")) {
            setMapType(temp, false);
        }
    }

    protected void initialize()  {
        initialize(elem);
    }

    protected void initialize(Element ele) {
        // Repeated calls do nothing; the parent element is initialized through super before this
        // node's own attributes are read.
        if(isInitialized() || ele == null) return;
        Element parent = MetadataUtil.getInstance().getParent(ele);
        super.initialize(parent);

        // The flag is set before reading, so if a MetadataException interrupts the reads the node
        // still counts as initialized, keeping the fields read so far while the rest stay null.
        initialized = true;

        try {
            typeRef = new RefNode(entries[TYPEREF].getValue(ele));
            name = entries[NAME].getValue(ele);
            defaultExpr = entries[DEFAULTEXPR].getValue(ele);
            artificial = entries[ARTIFICIAL].getBooleanValue(ele);
            varArgs = entries[VARARGS].getBooleanValue(ele);
        } catch (MetadataException me) {
        }

        if(NCTMain.toInitIcon()) {
            setDefaultIconBase("com/sun/tools/nct/resources/Node");
            setShortDescription(MetadataUtil.HINT_node);
        }
    }

    public boolean isArtificial(){
        return artificial.booleanValue();
    }

    /**
     * Resolves the typeRef id in the type map and stores the result in the RefNode. The bound type
     * is post-processed first so its names exist before updateDisplayName runs. An id missing from
     * the map leaves the reference null, and the naming methods then fall back to "void".
     */
    public void postProcess() {
        if(isPostProcessed()) return;

        TypeNode boundTypeNode = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        typeRef.setRefNode(boundTypeNode);
        if(null != boundTypeNode){
            boundTypeNode.postProcess();
        }
        super.postProcess();
        updateDisplayName();
    }

    public boolean isVarArgs(){
        return varArgs!=null && varArgs.booleanValue();
    }

    /**
     * For example, a parameter bound to an int type yields that type's simple name, while a
     * varargs parameter yields "..." even when a type is bound.
     */
    public String composeSimpleName(byte level) {
        TypeNode tn = (TypeNode)typeRef.getRefNode();
        StringBuffer result = new StringBuffer();
        if(varArgs)
            result.append("...");
        else if(tn != null)
            result.append(tn.composeSimpleName(level));
        else
            result.append("void");

        return result.toString();
    }
    
    public String composeQualifiedName(byte level, MetadataNode relator, String post) {
        TypeNode tn = (TypeNode)typeRef.getRefNode();
        StringBuffer result = new StringBuffer();
        if(varArgs)
            result.append("...");
        else if(tn != null)
            result.append(tn.composeQualifiedName(level, relator, post));
        else
            result.append("void");
            
        return result.toString();
    }

    public String composeSimpleAliasName(boolean strict) {
        TypeNode tn = (TypeNode)typeRef.getRefNode();
        StringBuffer result = new StringBuffer();
        if(varArgs){
			return "...";
        }else if(tn != null)
            result.append(tn.composeSimpleAliasName(strict));
        else
            result.append("void");

        return result.toString();

    }
    
    public String composeQualifiedAliasName(MetadataNode relator){
        // The override wins outright: with mapType "java.lang.String" that string is returned
        // whatever the bound type is.
        if(mapType != null) return mapType;
        return composeQualifiedAliasNameFromTypeRef(relator);
    }

    public String composeQualifiedAliasNameFromTypeRef(MetadataNode relator){
        TypeNode tn = (TypeNode)typeRef.getRefNode();
        StringBuffer result = new StringBuffer();
        if(varArgs){
            return "...";
        }
        else if(tn != null)
            result.append(tn.composeQualifiedAliasName(relator));
        else
            result.append("void");

        return result.toString();
    }
 
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Lists this parameter's four read-only values first, then the inherited properties, then the
     * bound type's properties, which are always built with noConstraints true.
     */
    public ArrayList getNodeProperties(boolean noConstraints) {
        Property prop1 = new PropertyReadOnly(MetadataUtil.LBL_ParmName,
                                              getDisplayName(),
                                              MetadataUtil.HINT_ParmName,
                                              noConstraints);

        Property prop2 = new PropertyReadOnly(MetadataUtil.LBL_DefaultExpr,
                                              defaultExpr,
                                              MetadataUtil.HINT_DefaultExpr,
                                              noConstraints);
        Property prop3 = new PropertyReadOnly(MetadataUtil.LBL_Artificial,
                                              artificial.toString(),
                                              MetadataUtil.HINT_Artificial,
                                              noConstraints);
        Property prop4 = new PropertyReadOnly(MetadataUtil.LBL_VarArgs,
                                              varArgs.toString(),
                                              MetadataUtil.HINT_VarArgs,
                                              noConstraints);

        ArrayList al = new ArrayList();
        al.add(prop1);
        al.add(prop2);
        al.add(prop3);
        al.add(prop4);
        
        // the properties of parent
        al.addAll(super.getNodeProperties(noConstraints));

        MetadataNode mNode = (MetadataNode)typeRef.getRefNode();
        if(mNode != null) {
            al.addAll(mNode.getNodeProperties(true));
        }

        return al;
    }

    public ArrayList getReferencedNodes() {
        ArrayList al = new ArrayList();
        al.add(typeRef);
        return al;
    }

    public RefNode getRefID(){
        return typeRef;
    }

    /**
     * Chooses the base name in the same order as the compose methods and passes it to the
     * inherited refreshAliasName(String).
     */
    public String refreshAliasName() {
        TypeNode tn = (TypeNode)typeRef.getRefNode();

        if(varArgs){
            return refreshAliasName("...");
        }else if(tn != null)
            return refreshAliasName(tn.refreshAliasName());
        else
            return refreshAliasName("void");
    }
   
    /**
     * Always constructs and then calls initialize; a node built only by the constructor keeps its
     * attribute fields null.
     */
    public static final class Factory{
        
        public static ParameterTypeNode create(WorkSet wset, Element ele){
            return create(wset, ele, false);
        }

        public static ParameterTypeNode create(WorkSet wset, Element ele, boolean recover){
            ParameterTypeNode node = new ParameterTypeNode(wset, ele, recover);
            node.initialize();
            return node;
        }
    }

    public TypeNode getType() {
        // Looks the id up in the type map on every call instead of using the bound reference, so
        // it works before postProcess has run.
        return (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
    }    

    public RefNode getTypeRef() {
        return typeRef;
    }

    public void checkUnsupportedTypes() {
        // Runs once per node; cannotWrap comes only from typeRefCannotWrap on the bound type, and
        // the display name is refreshed to show the result.
        if( hasCheckedType ) return;
        hasCheckedType = true;
        TypeNode typeNode = (TypeNode) typeRef.getRefNode();
        boolean cannot = typeRefCannotWrap(typeNode);
        setCannotWrap(cannot);
        updateDisplayName();
    }

    protected void checkAndSetAutoSelected(boolean propagation) {

        super.checkAndSetAutoSelected(propagation);

        checkMyTypeRefAutoSelected( typeRef );
    }

    protected void setImpliedFlag(boolean propagation) {
        // Stops once the node is already implied or cannot be wrapped, which also ends repeated
        // walks through types that refer to each other.
        if( impliedItem || cannotWrap ) {
            return;
        }
        super.setImpliedFlag(propagation);
        setImpliedFlag(typeRef);
    }

    protected void needDeclaration(HashSet bag) {
        // The bag acts as a visited set, so each node adds itself once and recursion through
        // typeRef stops on a second visit.
        if( bag.contains(this) ) return;
        bag.add(this);
        needDeclaration(bag, typeRef);
    }

    public boolean sameAliasName(ParameterTypeNode other){
        // Strips cv qualifiers and then typedefs on both sides. The two match if they reach the
        // same target node, or if both targets exist and have equal non-null alias names; two
        // typedefs of one struct reach the same target and return true.
        if ( this == other ||  typeRef == other.typeRef ) return true;
            
        TypeNode tn1 = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        TypeNode tn2 = (TypeNode)wset.getTypeMap().get( other.typeRef.getRefID() );
        if ( tn1 == null || tn2 == null ) return tn1 == tn2;

        TypeNode ttn1 = tn1.getCVTarget().getTypedefTarget();
        TypeNode ttn2 = tn2.getCVTarget().getTypedefTarget();
        if ( ttn1 == ttn2 ) return true;
        if ( ttn1 != null && ttn2 != null ) {
            return ttn1.getAliasName() != null && ttn1.getAliasName().equals(ttn2.getAliasName());
        }
        return false;
    }

    public boolean sameParameterType(ParameterTypeNode other){
        // Stricter than sameAliasName because alias names are never compared, only the final
        // target nodes. If both lookups are null the check at the next step returns true; if only
        // one is null it returns false.
        if ( this == other || typeRef == other.typeRef ) return true;  
        TypeNode tn1 = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        TypeNode tn2 = (TypeNode)wset.getTypeMap().get( other.typeRef.getRefID() );
        if ( tn1 == tn2 ) return true; 
        if ( tn1 == null || tn2 == null ) return false;       
        tn1 = tn1.getCVTarget().getTypedefTarget();
        tn2 = tn2.getCVTarget().getTypedefTarget(); 
        return tn1 == tn2;
    }

    protected String getCplusName(String suffix) {
        // Only the suffix-less name is cached in cplusName; a call with a suffix is recomputed
        // each time and leaves the cache untouched.
        if ( cplusName != null && suffix == null) return cplusName;
        String name;
        if ( varArgs ) {
            name = "&#46;&#46;&#46;";
        } else {
            TypeNode tn = (TypeNode)typeRef.getRefNode();        
            name = tn != null ? tn.getCplusName(suffix) : "void";
        }
        if ( suffix == null ) cplusName = name;
        return name;
    }

    protected String getJavaNameQualified() {
        // Order is mapType, then varargs, then the bound type's qualified Java name, with "???"
        // when no type is bound.
        if ( mapType != null ) return mapType;
        if ( varArgs ) return "...";
        TypeNode tn = (TypeNode)typeRef.getRefNode();
        if ( tn == null ) return "???";
        return tn.getJavaNameQualified();
    }
    
    protected String getCplusTypeName() {
        // Varargs returns early without consulting typeRef; every other parameter defers to the
        // inherited lookup for its type reference.
        if ( varArgs ) return "&#46;&#46;&#46;";
        return getCplusTypeName(typeRef);
    }

	public TypeNode getNodeType(){
		return (TypeNode)typeRef.getRefNode();
	}
}
