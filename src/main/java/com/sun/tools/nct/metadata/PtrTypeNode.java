/*
 * Models a C pointer type from a metadata XML element: a typeRef to the pointee, an optional
 * containerRef for a member pointer, and a restricted flag. postProcess binds both references
 * through the WorkSet type map. C names are built by handing a "*" suffix to the pointee. Java
 * aliases map a struct pointee to the struct's alias, a char pointee to java.lang.String, and
 * anything else to com.sun.nc.Address while USE_Address is true. The JNI helpers choose their
 * output by comparing the alias name with those two class names.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;
import java.util.HashSet;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

public class PtrTypeNode extends TypeNode implements TypeRefEntry{
	
	/**
	 * Never reassigned here, so the Address mapping is always taken. When false,
	 * composeSimpleAliasName builds "ptr_of_" plus the pointee alias, and checkUnsupportedTypes
	 * keeps only struct or char pointees wrappable.
	 */
	private static boolean USE_Address = true;
	
    private static PropEntry[] entries =
    {
        new PropEntry("restricted", "false", false),
        new PropEntry("typeRef", "0", true),
        new PropEntry("containerRef", "0", false),
    };
    private static int RESTRICTED  = 0;
    private static int TYPEREF  = RESTRICTED+1;
    private static int CONTAINERREF = TYPEREF+1;

    private Boolean restricted = null;
    
    private RefNode typeRef = null;
    
    /**
     * Stays null when the attribute holds "0", its default, which is how a pointer with no
     * container is told apart.
     */
    private RefNode containerRef = null; // reference to container

    protected PtrTypeNode(WorkSet wset, Element ele, boolean recover) {
        super(wset, ele, recover);
    }

    protected void initialize() {
        initialize(elem);
    }

    protected void initialize(Element ele) {
        if(isInitialized() || ele == null) return;
        Element parent = MetadataUtil.getInstance().getParent(ele);
        super.initialize(parent);

        initialized = true;
        
        try {
            // The pointee reference is always created; the container reference is created only for
            // a value other than "0".
            typeRef = new RefNode(entries[TYPEREF].getValue(ele));
            restricted = entries[RESTRICTED].getBooleanValue(ele);
            String cRef = entries[CONTAINERREF].getValue(ele);
            if(!cRef.equals("0"))
                containerRef = new RefNode(cRef);
        } catch (MetadataException me) {
        }

        if(NCTMain.toInitIcon()) {
            setDefaultIconBase("com/sun/tools/nct/resources/Node");
            setShortDescription(MetadataUtil.HINT_node);
        }
    }

    public void postProcess() {
        if(isPostProcessed()) return;

        // Binds the pointee and then the container, post-processing each one first, so names built
        // through either reference are ready before updateDisplayName runs.
        TypeNode boundTypeNode = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        typeRef.setRefNode(boundTypeNode);

        if(null != boundTypeNode){
            boundTypeNode.postProcess();
        }

        if(containerRef != null) {
            TypeNode container = (TypeNode)wset.getTypeMap().get(containerRef.getRefID());
            containerRef.setRefNode(container);
            if(null != container) {
                container.postProcess();
            }
        }

        super.postProcess();

        updateDisplayName();
    }

    /**
     * Post-processes the pointee on demand, then appends "*"; for example an int pointee gives
     * "int*", and an unbound one gives just "*".
     */
    public String composeSimpleName(byte level){
        TypeNode type = (TypeNode)typeRef.getRefNode();
        StringBuffer result = new StringBuffer();
        if(type != null){
            type.postProcess();
            result.append(type.composeSimpleName(level));
        }
        result.append("*");

        return result.toString();
    }

    public String composeQualifiedName(byte level, MetadataNode relator, String post){
        TypeNode type = (TypeNode)typeRef.getRefNode();

        if(type != null){
            type.postProcess();
            // Passes "*" plus post as the suffix into the pointee's own composition; for example
            // post "" gives the pointee's qualified name composed with suffix "*".
            return type.composeQualifiedName(level, relator, "*" + post);
        }else{
            return "??? *" + post;
        }
    }

    // for structure argument passed into the method, the type is ptr
    // and it can be turned into struct type in java
    public String composeSimpleAliasName(boolean strict){
        // A user alias is honored only in non-strict mode; strict callers always get the derived
        // name.
        if ( !strict && userAliasName && getAliasName() != null )
            return getAliasName();

        TypeNode type = (TypeNode)typeRef.getRefNode();

        if(type != null){
            type.postProcess();
            // Checks run in order: struct, then char, then Address. A char pointer gives
            // "java.lang.String", a struct pointer gives the struct alias, and an int pointer
            // gives "com.sun.nc.Address".
            if(type.isStruct())
                return type.composeSimpleAliasName(strict);
            if(type.isCharType())
                return "java.lang.String";
			if(USE_Address)
				return "com.sun.nc.Address";
            return "ptr_of_" + type.composeSimpleAliasName(strict);
        } else {
            return "ptr_of_";
        }
    }
    
    public String aliasQualification(MetadataNode relator){
        TypeNode type = (TypeNode)typeRef.getRefNode();
        
        if(type != null)
            return type.aliasQualification(relator);
        
        return super.aliasQualification(relator);
    }

    public String composeQualifiedAliasName(MetadataNode relator) {

        String aName;
        if(userAliasName && getAliasName() != null) {
            aName = getAliasName();
        } else {
            TypeNode type = (TypeNode)typeRef.getRefNode();
            if( type != null && type.isCharType() ) {
                aName = "java.lang.String";
            } else {
                aName = composeSimpleAliasName();
            }
        }

        // The two fixed class names are returned as they are; any other alias gets the pointee's
        // qualification prefix.
        return ( "java.lang.String".equals(aName) || "com.sun.nc.Address".equals(aName) )
                ? aName 
				: ( aliasQualification(relator) + aName );
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public ArrayList getNodeProperties(boolean noConstraints) {
        Property prop = new PropertyReadOnly(MetadataUtil.LBL_Restricted,
                restricted.toString(),
                MetadataUtil.HINT_Restricted,
                noConstraints);

        ArrayList al = new ArrayList();
        al.add(prop);

        Property prop1 = new PropertyReadOnly(MetadataUtil.LBL_TypeName,
                getDisplayName(),
                MetadataUtil.HINT_TypeName,
                noConstraints);
        al.add(prop1);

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


    public String refreshAliasName() {
        TypeNode type = (TypeNode)typeRef.getRefNode();

        if(type != null){
            if(type.isStruct())
                return refreshAliasName(type.refreshAliasName());
            // With USE_Address true, every non-struct pointee keeps its current alias unchanged
            // rather than rebuilding one.
            if(type.isCharType() || USE_Address)
                return getAliasName();
            else
                return refreshAliasName("ptr_of_" + type.refreshAliasName());
        }else{
            return refreshAliasName("ptr_of_");
        }
    }

    public static final class Factory{
        public static PtrTypeNode create(WorkSet wset, Element ele){
            return create(wset, ele, false);
        }

        public static PtrTypeNode create(WorkSet wset, Element ele, boolean recover){
            PtrTypeNode node = new PtrTypeNode(wset, ele, recover);
            node.initialize();
            return node;
        }
    }
	
	public void checkUnsupportedTypes(){
        if( hasCheckedType ) return;
        hasCheckedType = true;
		
        TypeNode typeNode = (TypeNode) typeRef.getRefNode();
		// Starts from the generic wrap check, then adjusts it in two steps. A function pointee is
		// forced wrappable whenever USE_Address is set, so a pointer to a function type that
		// typeRefCannotWrap rejects still ends with canWrap true. The second step narrows to
		// struct or char pointees only when USE_Address is false.
		boolean canWrap = !typeRefCannotWrap(typeNode);

		{
			TypeNode tn = (TypeNode)typeRef.getRefNode();
	        if( tn != null && tn instanceof MethodTypeNode ){
				canWrap = USE_Address ? true : canWrap;
			}
		}
		{
			TypeNode tn = (TypeNode)typeRef.getRefNode();
			if( tn != null && canWrap ){
				canWrap = USE_Address ? canWrap : ( tn.isStruct() || tn.isCharType() );
			}
		}
		
        setCannotWrap(!canWrap);
        updateDisplayName();
	}

    /**
     * Ignores every argument and stores nothing, returning only this node, so a pointer's alias
     * cannot be renamed through this call.
     */
    public MetadataNode [] setUserAliasName(String aName, boolean is_qualified, boolean recursive){
        return new MetadataNode[]{ this };
     }

    protected void checkAndSetAutoSelected(boolean propagation) {
        // The inherited check and the pointee propagation run only when needCheckAutoSelected
        // allows it for this propagation mode.
        if( needCheckAutoSelected(propagation) ) {
            super.checkAndSetAutoSelected(propagation);

            checkMyTypeRefAutoSelected( typeRef );
        }
    }

    protected void setImpliedFlag( boolean propagation ) {
        // Stops once the node is already implied or cannot be wrapped, so the flag is not pushed
        // to the pointee in those cases.
        if( impliedItem || cannotWrap ) {
            return;
        }
        super.setImpliedFlag(propagation);
        setImpliedFlag( typeRef );
    }

    protected void needDeclaration(HashSet bag) {
        // The bag acts as a visited set, so this pointer and its pointee are each reached at most
        // once per walk.
        if( bag.contains(this) ) return;
        bag.add(this);
        needDeclaration(bag, typeRef);
    }

    protected String getCplusName(String suffix) {
        // Only the suffix-less result is cached. A container ::N::A turns the suffix into "::N::A::*",
        // so the pointee composes a member-pointer name.
        if ( cplusName != null && suffix == null) {
            return cplusName;
        }
        TypeNode tn = (TypeNode)typeRef.getRefNode();
        String memberPtrScope = "";
        if ( containerRef != null )
        {
            TypeNode container = (TypeNode)containerRef.getRefNode();
            memberPtrScope = "::" + container.composeQualifiedName(nameForJavaDoc, "") + "::";
        }
        if ( tn == null )
        {
            return memberPtrScope + "*" + (suffix == null ? "" : suffix);
        }
        if ( suffix == null)
        {
            cplusName = tn.getCplusName(memberPtrScope + "*");
            return cplusName;
        }
        return tn.getCplusName(memberPtrScope + "*" + suffix);
    }

    //This method returns the containerRef(RefNode) which points to TypeNode
    public RefNode getContainerRef(){
        return containerRef;
    }

    public boolean isFuncPtr(){
        TypeNode tn = (TypeNode)typeRef.getRefNode();
        // A function-type pointee returns true; otherwise the pointee is asked, so a pointer to a
        // function pointer also counts.
        if ( tn instanceof MethodTypeNode ) return true;
        return tn.isFuncPtr();
    }
    
    public String genJniType() {
        // The JNI type is jstring only when the alias is the String class; every other pointer
        // maps to jobject.
        if ( getAliasName().equals("java.lang.String") ) return "jstring";
        return "jobject";
    }

    public String genCVSuffix() { 
        TypeNode tNode = (TypeNode)typeRef.getRefNode();
        if ( tNode == null ) return "";
        return tNode.genCVSuffix();
    }

    public String genJniParamEncode() {
        String aliasname = getAliasName();
        // The two fixed aliases have fixed JNI encodings; any other alias defers to the pointee's
        // encoding.
        if ( aliasname.equals("java.lang.String") ) return "Ljava_lang_String_2";
        if ( aliasname.equals("com.sun.nc.Address") ) return "Lcom_sun_nc_Address_2";
        TypeNode tNode = (TypeNode)typeRef.getRefNode();
        return tNode.genJniParamEncode();
    }   
    
    public String genJniClassType(boolean jclass) {
        // When jclass is true the result is always "void *"; otherwise the pointee's answer is
        // requested with true.
        if( jclass ) {
            return "void *";
        }
        TypeNode tNode = (TypeNode)typeRef.getRefNode();
        return tNode.genJniClassType(true);
    }
    
    public String genFullPathStructName() {
        // The fixed aliases map to their slash-separated class paths; any other alias defers to
        // the pointee.
        if ( getAliasName().equals("java.lang.String") ) return "java/lang/String";
        if ( getAliasName().equals("com.sun.nc.Address") ) return "com/sun/nc/Address";
        TypeNode tNode = (TypeNode)typeRef.getRefNode();
        return tNode.genFullPathStructName();
    }
}
