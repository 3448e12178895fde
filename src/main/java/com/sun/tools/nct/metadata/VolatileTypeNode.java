/*
 * Represents a volatile-qualified wrapper around one referenced type. initialize reads the
 * referenced type's ID from the element, and postProcess resolves it through the work set's type
 * map after post-processing the target. Most type queries and JNI generation forward to the
 * target, so volatile stays invisible to them; only the simple name, the C++ name and the CV
 * suffix add the volatile label. Some forwards fall back to false, to this node or to the
 * superclass when the target is unresolved, while others dereference it directly and so need
 * postProcess to have resolved it first.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;
import java.util.HashSet;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

/**
 * Metadata elements of this type represent a volatile-qualified type.
 *
 * @see MetadataNode
 */
public class VolatileTypeNode extends TypeNode implements TypeRefEntry {
    /**
     * There is a single attribute descriptor, read at index TYPEREF.
     */
    private static MetadataNode.PropEntry[] entries = { new MetadataNode.PropEntry( "typeRef", "0", true) };
    private static int TYPEREF = 0;

    private RefNode typeRef=null;

    protected VolatileTypeNode( WorkSet wset, Element elem, boolean copied ) {
        super( wset, elem, copied );
    }

    protected void initialize() {
        initialize( elem );
    }

    protected void initialize( Element elem ) {
        if( isInitialized() || elem == null ) return;

        Element parent = MetadataUtil.getInstance().getParent( elem );
        super.initialize( parent );

        // Layout node accodrding to the internal data structure
        this.initialized = true;

        // A failed read is swallowed and leaves typeRef null.
        try {
            typeRef = new RefNode( entries[TYPEREF].getValue(elem));
        } catch( MetadataException ex ){
            // not going to happen
        }

        if (NCTMain.toInitIcon()) {
            // use default_iconbase
            setDefaultIconBase("com/sun/tools/nct/resources/Node");
            setName(MetadataUtil.LBL_volatile);
            setShortDescription(MetadataUtil.HINT_node);
        }
    }

    public void postProcess() {
        if (isPostProcessed())
            return;

        // The lookup is null when the ID is unregistered; the reference then stays unresolved and
        // no target is post-processed.
        TypeNode refID = (TypeNode)wset.getTypeMap().get( typeRef.getRefID() );
        typeRef.setRefNode( refID );
        if (refID!=null)
            refID.postProcess();
        super.postProcess();

        updateDisplayName();
    }

    public String composeSimpleAliasName( boolean export ) {
        return super.composeSimpleAliasName( typeRef, export );
    }

    public String aliasQualification(MetadataNode parentNode) {
        TypeNode  targetNode = (TypeNode)typeRef.getRefNode();
        if (targetNode!=null)
            return targetNode.aliasQualification(parentNode);
        else
            return super.aliasQualification(parentNode);
    }

    public String composeQualifiedAliasName( MetadataNode parentNode ) {
        return super.composeQualifiedAliasName( parentNode, typeRef );
    }

    public String composeQualifiedAliasArrayElementName( MetadataNode parentType ) {
        return super.composeQualifiedAliasArrayElementName( parentType, typeRef );
    }


    public String composeSimpleName( byte fmt ){
        TypeNode targetNode = (TypeNode)typeRef.getRefNode();
        StringBuffer sb = new StringBuffer();
        sb.append(MetadataUtil.LBL_volatile);
        // An unresolved target yields just the volatile label; otherwise a space and the target's
        // simple name follow it.
        if (targetNode!=null) {
            sb.append(' ');
            sb.append(targetNode.composeSimpleName(fmt));
        }
        return sb.toString();
    }


    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Add properties to the property list
     */
    public ArrayList getNodeProperties( boolean export ){
        ArrayList props = new ArrayList();

        // The superclass properties come first, then the target's properties, which are always
        // requested with export set to true.
        props.addAll( super.getNodeProperties(export) );

        if (typeRef.getRefNode()!=null)
           props.addAll( typeRef.getRefNode().getNodeProperties(true) );
        return props;
    }

    /**
     * This method iterates through the properties of this type
     * and returns a list of all RefNode objects which represent
     * contained references.
     */
    public ArrayList getReferencedNodes(){
        ArrayList childrenArr = new ArrayList();
        childrenArr.add(typeRef);
        return childrenArr;
    }

    public RefNode getRefID() { return typeRef; }

    public String refreshAliasName() {
        return super.refreshAliasName(typeRef);
    }

    public static final class Factory {
        public static VolatileTypeNode create( WorkSet wSet, Element elem ){
            return create( wSet, elem, false );
        }

        public static VolatileTypeNode create( WorkSet wSet, Element elem, boolean copied ){
            VolatileTypeNode node = new VolatileTypeNode( wSet, elem, copied );
            node.initialize();
            return node;
        }
    }

    public void checkUnsupportedTypes() {
        if( hasCheckedType )
            return;
        hasCheckedType = true;
        // Unlike a variable, the wrapper has no parent check; wrappability depends only on the
        // referenced type.
        setCannotWrap( typeRefCannotWrap( (TypeNode)typeRef.getRefNode()) );

        updateDisplayName();
    }

    public boolean isStruct() {
        TypeNode targetNode = (TypeNode)typeRef.getRefNode();
        return targetNode!=null?targetNode.isStruct():false;
    }

    public boolean isStaticArray() {
        TypeNode targetNode = (TypeNode)typeRef.getRefNode();
        return targetNode!=null?targetNode.isStaticArray():false;
    }

    public void getArrayDimension( ArrayList dimCounts, ArrayList dimOffset ) {
        TypeNode targetNode = (TypeNode)typeRef.getRefNode();
        if (targetNode!=null)
            targetNode.getArrayDimension(dimCounts,dimOffset);
    }

    public boolean isCharType(){
       TypeNode targetNode = (TypeNode)typeRef.getRefNode();
       return targetNode!=null?targetNode.isCharType():false;
    }

    public boolean isConstType(){
       TypeNode targetNode = (TypeNode)typeRef.getRefNode();
       return targetNode!=null?targetNode.isConstType():false;
    }

    public MetadataNode []  setUserAliasName( String aliasName, boolean skipVars, boolean export ) {
        // The alias is ignored and only this node is returned, so renaming goes no further than
        // this wrapper.
        MetadataNode[] nodes = { this };
        return nodes;
    }

    protected void checkAndSetAutoSelected( boolean explicit ) {
         // Auto-selection spreads to the referenced type only when this node needs the check.
         if( this.needCheckAutoSelected( explicit ) ) {
            super.checkAndSetAutoSelected( explicit );
            checkMyTypeRefAutoSelected(typeRef);
         }
    }

    protected void setImpliedFlag(boolean implied) {
        // Nodes already implied or unwrappable are skipped, so the flag does not spread past them.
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

    public TypeNode getCVTarget() {
        // This reads the type map rather than the resolved reference, so it works before
        // postProcess; an unregistered ID returns this wrapper.
        TypeNode ref = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        return ref!=null?ref.getCVTarget():this;
    }


    public TypeNode stripCVR() {
        TypeNode ref = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        return ref!=null?ref.stripCVR():this;
    }

    public TypeNode getElementType() {
        TypeNode targetNode = (TypeNode)typeRef.getRefNode();
        return targetNode.getElementType();
    }


    protected String getCplusName( String cv ) {
        // Only the form with no extra qualifiers is cached. With cv null the target is asked with
        // " volatile"; with cv "const" it is asked with "volatile const", and that result is not
        // cached.
        if (cplusName!=null && cv==null)
            return cplusName;

        TypeNode targetNode = (TypeNode)typeRef.getRefNode();
        if (cv==null) {
            cplusName = targetNode.getCplusName(" volatile");
            return cplusName;
        } else {
            return targetNode.getCplusName("volatile "+cv);
        }
    }

    public TypeNode stripCVT() {
        TypeNode targetNode = (TypeNode)typeRef.getRefNode();
        return targetNode.stripCVT();
    }

    public boolean isFuncPtr() {
        TypeNode targetNode = (TypeNode)typeRef.getRefNode();
        return targetNode.isFuncPtr();
    }


    public String genJniType() {
        TypeNode targetNode = (TypeNode)typeRef.getRefNode();
        return targetNode.genJniType();
    }

    public String genJniParamEncode() {
        TypeNode targetNode = (TypeNode)typeRef.getRefNode();
        return targetNode.genJniParamEncode();
    }

    public String genJniClassType(boolean c_plus) {
        TypeNode targetNode = (TypeNode)typeRef.getRefNode();
        return targetNode.genJniClassType(c_plus);
    }

    public String genCVSuffix() {
        TypeNode targetNode = (TypeNode)typeRef.getRefNode();
        // Each volatile layer puts " volatile" in front of the target's suffix; an unresolved
        // target adds nothing more.
        String cv = " volatile";
        return cv+(targetNode==null?"":targetNode.genCVSuffix());
    }

    public String genFullPathStructName() {
        TypeNode targetNode = (TypeNode)typeRef.getRefNode();
        return targetNode.genFullPathStructName();
    }
}
