/*
 * Wraps one metadata element that describes a data member of a struct or union. initialize reads
 * the member's name, ID, type reference, export, access and static attributes, and registers the
 * node in the work set's type map under its ID. postProcess resolves the type reference through
 * that same map and marks the member read-only when the resolved type is const. The resolved type
 * then drives the display text, the alias accessor signatures, the property sheets and the JNI
 * native name, parameter list and argument conversion code for the member's getter and setter.
 * Factory.create builds and initializes a node in one call; postProcess must run after the
 * referenced type is registered, or the reference stays null and names show "???".
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

/**
 * Metadata elements of this type represent data member of struct or union
 *
 * @see MetadataNode
 */
public class VariableTypeNode extends MetadataNode implements MappableEntry, TypeRefEntry {
    /**
     * These values are read from the element in initialize and stay null until it runs with a
     * non-null element.
     */
    private String variableName= null;
    private String variableID = null;
    private RefNode typeRef = null;
    private Boolean variableExport= null;
    private AccessAttribute variableAccess = null;
    private Boolean variableStatic = null;

    /**
     * Set by postProcess from the resolved type's isConstType and mirrored as a readOnly attribute
     * on the element.
     */
    private boolean readOnly = false;
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Attribute descriptors giving the attribute name and a default. initialize picks them by the
     * index constants below, so their order must match those constants.
     */
    private static MetadataNode.PropEntry[] entries = { new MetadataNode.PropEntry( "name", "", true),
                                     new MetadataNode.PropEntry( "variableID", "1", true),
                                     new MetadataNode.PropEntry( "typeRef", "0", true),
                                     new MetadataNode.PropEntry( "export", "true", true),
                                     new MetadataNode.PropEntry( "access", AccessAttribute.toString(AccessAttribute.getDefault()), false),
                                     new MetadataNode.PropEntry( "static", "false", true)
                                     };
    /**
     * These are indices into entries; changing one without reordering entries makes initialize
     * read the wrong attribute.
     */
    private static int VARIABLENAME =0;
    private static int VARIABLEID = 1;
    private static int TYPEREF = 2;
    private static int VARIABLEEXPORT = 3;
    private static int VARIABLEACCESS = 4;
    private static int VARIABLESTATIC = 5;


    protected VariableTypeNode(WorkSet wset, Element elem, boolean copied ){
        super( wset, elem, copied );
    }

    protected void initialize() {
        initialize( elem );
    }

   protected void initialize( Element elem ) {
        // The guard makes initialization happen once, and a null element leaves the node
        // uninitialized. The superclass is initialized from the parent element, not from this one.
        if( isInitialized() || elem == null ) return;

        Element parent = MetadataUtil.getInstance().getParent( elem );
        super.initialize( parent );

        // Layout node accodrding to the internal data structure
        this.initialized = true;

        // The reads run in order, so if one throws, the swallowed MetadataException leaves that
        // field and every later field null.
        try {
            typeRef = new RefNode( entries[TYPEREF].getValue(elem));
            variableName = entries[VARIABLENAME].getValue(elem);
            variableID = entries[VARIABLEID].getValue(elem);
            variableExport = entries[VARIABLEEXPORT].getBooleanValue(elem);
            variableAccess = new AccessAttribute(entries[VARIABLEACCESS].getValue(elem));
            variableStatic = entries[VARIABLESTATIC].getBooleanValue(elem);
        } catch( MetadataException ex ) {
            // Not going to happen
        }
        // Registering under variableID lets any RefNode carrying this ID resolve to this node when
        // postProcess looks it up.
        wset.getTypeMap().put( variableID, this);

        if (NCTMain.toInitIcon()) {
            // use default_iconbase
            setDefaultIconBase("com/sun/tools/nct/resources/Node");
        }

        setUserCanRename(true);
    }

    /**
     * Return description of the node (used for tooltips).
     */
    public String getShortDescription() {
        // The tooltip is the exported (qualified) declaration with a leading space.
        return " "+composeDisplayName(true);
    }

    public String getVariableName() { return this.variableName; }
    public String getVariableID() { return this.variableID; }

    /// For post processing, we set the ref ptr to direct type Node
    // It avoids the search later
    public void postProcess() {
        if (isPostProcessed())
            return;

        // The lookup is null when no node was registered under the referenced ID; the reference
        // then stays unresolved and readOnly keeps its current value.
        TypeNode refID = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        typeRef.setRefNode(refID);
        if (refID!=null) {
            // The target is post-processed first so that its own references are resolved before
            // isConstType is asked.
            refID.postProcess();
            readOnly = refID.isConstType();
            // The readOnly attribute is written or removed on every run, so the element always
            // matches the current type.
            if (readOnly)
                elem.setAttribute("readOnly","true");
            else
                elem.removeAttribute("readOnly");
        }
        super.postProcess();

        // The display name is refreshed only after resolution so that it shows the resolved type.
        updateDisplayName();
    }

    public String composeSimpleAliasName( boolean export ){
        // A user-chosen alias applies only when not exporting; exported names always use the
        // member's own name.
        if( !export && userAliasName && getAliasName() != null )
            return getAliasName();
        return variableName;
    }

    /**
     * Builds the text of the accessor signatures for a member. For example, with a type alias T,
     * alias "Count", export true and no parent, it returns "T Global.getCount();  void
     * Global.setCount(T);".
     */
    public static String composeAliasAccessorNames( TypeNode nodeType, String aliasName,
            MetadataNode parentType, boolean export ) {
        // "???" stands in for the type name when the type is unresolved, and the non-array branch
        // is then taken.
        String tName = nodeType!=null? nodeType.composeQualifiedAliasName(parentType) : "???";
        String globalPrefix;
        // Exported members with no parent or a module parent get the prefix "Global."; others get
        // the parent's qualified alias name plus a dot; non-exported names get no prefix.
        if( export )
            if( parentType==null || parentType instanceof ModuleTypeNode) {
                globalPrefix="Global.";
            } else {
                String parentName = parentType.composeQualifiedAliasName(null);
                globalPrefix=parentName+".";
            }
        else
            globalPrefix="";

        // Static arrays get one int index per dimension. A two-dimension array of element E gives
        // "int[] getXLength();  E getXAt(int,int);" plus a setter unless the type is const.
        if( nodeType!=null && nodeType.isStaticArray()) {
            // Composite getter amd setter
            ArrayList dims = new ArrayList();
            ArrayList dimOffsets = new ArrayList();
            nodeType.getArrayDimension(dims,dimOffsets);
            int dimCount = dims.size();

            StringBuffer indices = new StringBuffer("int");
            // The loop starts at 2 because the first "int" is already in the buffer, so even an
            // empty dimension list yields one index.
            for (int i=2; i<=dimCount; i++)
                indices.append(",int");

            String tQualifiedName=null;
            tQualifiedName = nodeType.composeQualifiedAliasArrayElementName(parentType);

            String testString = "int[] "+globalPrefix+"get"+aliasName+"Length();  "+tQualifiedName
                    +" "+globalPrefix+"get"+aliasName+"At("+indices+");";

            // Const arrays get no setAt, which leaves them read-only like the const scalar branch.
            if (!nodeType.isConstType())
                testString+="  void "+globalPrefix+"set"+aliasName+"At("+tQualifiedName+","+indices+");";
            return testString;
        } else if( nodeType!=null && nodeType.isConstType())  {
            // read only getter only
            return tName+" "+globalPrefix+"get"+aliasName+"();";
        } else {
            // Normal getter and setter
            String testString = tName +" "+globalPrefix+"get"+aliasName+"();"+"  void "+globalPrefix+"set"+aliasName+"("
                    +tName+");";
            return testString;
        }
    }

    public String composeAliasDisplayName(boolean export) {
        // The reference is null while unresolved, and composeAliasAccessorNames then prints "???".
        TypeNode nodeType = (TypeNode)typeRef.getRefNode();
        return composeAliasAccessorNames(nodeType,getAliasName(),parentType,export);
    }


    public String composeSimpleName( byte fmt ){
        return variableName;
    }

    public String composeDisplayName( boolean export ) {
        TypeNode nodeType = (TypeNode)typeRef.getRefNode();

        // Export selects the qualified C++ name, otherwise the bare member name. The resolved type
        // then builds the final declaration around that name.
        String displayName = export==true ? composeQualifiedName( nameForCxx,"" ) : variableName;
        if( nodeType == null )
            return "??? "+displayName;

        return nodeType.composeQualifiedName( nameForCxx, parentType, displayName );
    }

        public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returns copy of this node. Copies are used in as class fields,
     * parameters, return types.
     */
    public MetadataNode copyNode() {
        // A copy gets its icon by whether the parent is a class type. Its tooltip is the exported
        // accessor signature.
        MetadataNode copy = super.copyNode();
        if (parentType!=null && parentType instanceof ClassTypeNode) {
            copy.setDefaultIconBase("com/sun/tools/nct/resources/methodPublic");
        } else {
            copy.setDefaultIconBase("com/sun/tools/nct/resources/methodStPublic");
        }
        copy.setShortDescription(" "+composeAliasDisplayName(true));
        return copy;
    }

    protected MetadataChildren getMetadataChildren(){
        return (MetadataChildren)getChildren();
    }

     /**
      * Add properties to the property list
     */
    public ArrayList getNodeProperties( boolean export ){
        // There are four read-only properties: name, type display name (or "???" when unresolved),
        // access and static.
        ArrayList props = new ArrayList();
        PropertyReadOnly prop = new PropertyReadOnly( MetadataUtil.LBL_VariableName,
         variableName, MetadataUtil.HINT_VariableName, export ) ;
        props.add( prop);

        prop = new PropertyReadOnly( MetadataUtil.LBL_type,
         typeRef.getRefNode()!=null ? typeRef.getRefNode().getDisplayName() : "???", MetadataUtil.HINT_type, export ) ;
        props.add( prop);

        prop = new PropertyReadOnly( MetadataUtil.LBL_Access,
         variableAccess.toString(), MetadataUtil.HINT_Access, export ) ;
        props.add( prop);

        prop = new PropertyReadOnly( MetadataUtil.LBL_VariableStatic,
         variableStatic.toString(), MetadataUtil.HINT_VariableStatic, export ) ;
        props.add( prop);

        return props;
    }

    public void addNodePropertiesForTargetNode(ArrayList props, boolean export ){
        PropertyReadOnly prop;
        // The type property is added only when the reference is resolved; otherwise nothing is
        // added.
        if (typeRef.getRefNode()!=null) {
          prop = new PropertyReadOnly( MetadataUtil.LBL_type,
               typeRef.getRefNode().composeAliasDisplayName(), MetadataUtil.HINT_type, export ) ;
          props.add( prop);
        }
    }


    public String getName(){
        return variableName;
    }

    public String getID() {
        return this.variableID;
    }

    /**
     * This method returns whether the given metadata entry has everything it needs to
     * generate its code correctly.
     */
    public boolean isComplete() {
        // This always returns true, so a member is never reported as incomplete.
        return true;
    }

    /**
     * This method iterates through the properties of this type
     * and returns a list of all RefNode objects which represent contained references.
     */
    public ArrayList getReferencedNodes(){
        ArrayList childrenArr = new ArrayList();
        // The type reference is the member's only reference, so the list always holds exactly one
        // entry.
        childrenArr.add(typeRef);
        return childrenArr;
    }

    public RefNode getRefID() { return typeRef; }

    public static final class Factory {
        /**
         * This is equivalent to create with copied set to false.
         */
        public static VariableTypeNode create( WorkSet wSet, Element elem ){
            return create( wSet, elem, false );
        }

        public static VariableTypeNode create( WorkSet wSet, Element elem, boolean copied ){
            // The constructor is protected and does no attribute reading; initialize must follow
            // it, which create does.
            VariableTypeNode node = new VariableTypeNode( wSet, elem, copied );
            node.initialize();
            return node;
        }
    }

    public void checkUnsupportedTypes() {
        // The check runs once. An unsupported parent makes the member unwrappable whatever its
        // type; otherwise the member follows its type.
        if( hasCheckedType )
            return;
        hasCheckedType = true;

        // Check if the parent type is supported
        if (parentType!=null && parentType.notSupported()) {
            setCannotWrap();
        } else {
            setCannotWrap( typeRefCannotWrap( (TypeNode)typeRef.getRefNode()) );
        }

        updateDisplayName();
    }

    protected void checkAndSetAutoSelected( boolean final_select ) {
        // Auto-selection spreads to the referenced type only when needCheckAutoSelected allows it
        // for this node.
        if( this.needCheckAutoSelected( final_select ) ) {
            super.checkAndSetAutoSelected( final_select );
            checkMyTypeRefAutoSelected( typeRef );
        }
    }

    protected void setImpliedFlag(boolean implied) {
        // Nodes already implied or marked unwrappable are skipped, so the flag does not spread
        // further through them.
        if( (!impliedItem) && !cannotWrap ) {
            super.setImpliedFlag(implied);
            setImpliedFlag( typeRef );
        }
    }

    protected void needDeclaration( HashSet decls ){
        // Expand implied ref
        if( decls.contains( this ) )
            return;
        decls.add( this );

        // Expand dependant references
        needDeclaration(decls,typeRef);
    }

    public void emitVarType(PrintStream output) {
        emitJavaType(output,typeRef,true);
    }

    protected String getCplusTypeName() {
        return getCplusTypeName(typeRef);
    }

    /**
     * This returns true whatever the static attribute read in initialize says.
     */
    public boolean isStatic() { return true; }

    protected TypeNode getVarType() { return (TypeNode)typeRef.getRefNode(); }

    public String getMaptype() { return null; }

    public TypeNode getNodeType() {
        return getVarType();
    }

    public String genJniNativeName() {
        return getAliasName();
    }

    /**
     * Builds the JNI native function name. With package "p", class "C", alias "my_var" and a
     * getter, it gives "Java_p_C__1getmy_1var", with "At" added for static arrays; "_" is written
     * as "_1" as JNI name mangling requires.
     */
    protected String genJniSignature( String pkgName, String jniClassName, boolean c_plus, boolean genGetter,
            boolean genJniParam, Node[] file2classForward){
        StringBuffer nativeDecl = new StringBuffer();
        nativeDecl.append("Java_");
        nativeDecl.append(pkgName+"_");
        nativeDecl.append(jniClassName+"__1");
        nativeDecl.append((genGetter?"get":"set")+replaceString(getAliasName(),"_","_1"));
        if (getVarType().isStaticArray())
            nativeDecl.append("At");
        return nativeDecl.toString();
    }

    protected String genJniParamList( boolean cplus, boolean getter, boolean genJniParam) {
        TypeNode refNode = getVarType().targetRef();
        String params;
        // The container handle always comes first. A setter adds arg1 of the type's JNI type, and
        // static arrays add one int per dimension; for example, a two-dimension setter gets ",
        // jlong container, T arg1, int p1, int p2".
        params = ", jlong container";
        if (!getter)
            params+=", "+refNode.genJniType()+" arg1";

        if (refNode.isStaticArray()) {
            ArrayList _dims = new ArrayList();
            ArrayList _offsets = new ArrayList();
            refNode.getArrayDimension(_dims,_offsets);
            int dimCount = _dims.size();
            for (int i=1; i<=dimCount; i++) {
                params+=", int p"+i;
            }
        }
        return params;
    }

    /**
     * Emits C++ that converts the Java arg1 into a native newArg1. A jobject goes through
     * CONTAINER_CAST, a jstring through GetStringNative, and any other JNI type produces an empty
     * string.
     */
    protected String genJniObjArgAccess() {
        StringBuffer output = new StringBuffer();
        TypeNode refNode = getNodeType().targetRef();
        String jniType = refNode.genJniType();
        String containerType;
        if (jniType.equals("jobject")) {
            TypeNode targetNode = refNode.stripCVT();
            String mName;
            // A target with a container reference uses the member-pointer container keyed by its
            // C++ name. Otherwise the plain container is keyed by "const char *" when a map type
            // exists, else by the JNI class type.
            if(targetNode.getContainerRef()!=null) {
                mName = targetNode.getCplusName();
                containerType="Nc::NcMemPtrContainer";
            } else {
                mName = getMapType()!=null?"const char *":refNode.genJniClassType(false);
                containerType="Nc::NcContainer";
            }

            output.append("\t\t\t"+containerType+"< "+mName+" > *newArg1 = ");
            // Only pointer targets get the NULL guard before the cast.
            if (targetNode instanceof PtrTypeNode)
                output.append("(arg1 == NULL) ? NULL :");
            output.append("\n\t\t\t\tCONTAINER_CAST(env, arg1, ("+containerType+"< "+mName+" >*)0);\n\n");
        } else if (jniType.equals("jstring")) {
            String fullCplusName;
            if (refNode.isStaticArray()) {
                // For static arrays the const qualifier is stripped with stripCVT and then
                // re-added in front, so the cast type keeps const.
                fullCplusName = (refNode.isConstType()?"const ":"")+refNode.stripCVT().getCplusName();
            } else {
                fullCplusName = refNode.getCplusName();
            }

            output.append("\t\t\t"+fullCplusName+" newArg1");

            output.append(" = (arg1 == NULL) ? NULL :\n");
            output.append("\t\t\t\t("+fullCplusName+")Nc::NcRuntime::GetStringNative(env, arg1");
            output.append(");\n\n");

        }
        return output.toString();
    }
}
