/*
 * Models an array type read from XML metadata and builds C-style declarations for it. initialize
 * takes the element-type reference from the array element and both bounds from its first
 * "dimension" descendant. postProcess then resolves that reference through the work set's type
 * map. Naming methods append an index suffix to the declarator and pass it to the element type, so
 * nested arrays build their declarations from the inside out. The JNI methods delegate wholly to
 * the element type.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.util.ArrayList;
import java.util.HashSet;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Array Type
public class ArrayTypeNode extends TypeNode implements TypeRefEntry {
	public final static boolean supportStaticArray = true;
    /**
     * Attribute descriptors picked by the index constants below; typeRef is read from the array
     * element itself, the two bounds from the dimension element.
     */
    private static PropEntry[] entries = {
        new PropEntry("lowerBound", "0", false),
        new PropEntry("upperBound", "", true),
        new PropEntry("typeRef", "0", true)
	};
	private static int LOWERBOUND = 0;
	private static int UPPERBOUND = 1;
	private static int TYPEREF = 2;
    
	/**
	 * Boxed bounds stay null until initialize parses them; isStaticArray, composeArrayIndex and
	 * getNodeProperties unbox them directly.
	 */
	private Integer lowerBound = null;
    private Integer upperBound = null;
	private RefNode typeRef = null;
    /**
     * Only the first matching descendant is used, because getElementsByTagName returns every
     * descendant in document order.
     */
    private Element dimension = null;

    protected ArrayTypeNode (WorkSet wset, Element element, boolean isBanner) {
        super(wset, element, isBanner); 
    }
    
    protected void initialize() {
      initialize(elem);
	}
    
    protected void initialize(Element elem) {
      // Repeat calls do nothing, and a null element leaves the node uninitialized.
      if (isInitialized() || (elem == null)) return;
      Element parent = MetadataUtil.getInstance().getParent(elem);
      super.initialize(parent);

      // The flag is set before the attributes are read, so a failed read below leaves the node
      // initialized and it is not parsed again.
      initialized = true;

      // get the dimension node
      NodeList nodeList = elem.getElementsByTagName("dimension");
      if(nodeList.getLength() > 0){
        dimension = (Element)nodeList.item(0);
      }
      // get attributes; the bounds are read from the dimension node
      try {
        // Reads run in order, so a MetadataException stops every later read and leaves those
        // fields null.
        typeRef = new RefNode(entries[TYPEREF].getValue(elem)); 
        String query_lb = entries[LOWERBOUND].getValue(dimension);
        lowerBound = new Integer(query_lb); 

        String query_ub = entries[UPPERBOUND].getValue(dimension);
        upperBound = new Integer(query_ub); 
      } 
      catch (MetadataException e) {
        // Attribute could not be retrieved - do not handle for now
      }

      if (NCTMain.toInitIcon()) {
        setDefaultIconBase("com/sun/tools/nct/resources/Node");
        setShortDescription(MetadataUtil.HINT_Array);
      }
    }
    
    /**
     * Runs once; looks up the element type by ID and post-processes it first, so its names are
     * ready before this node's display name is rebuilt; if the ID is missing from the map, the
     * reference stays null.
     */
    public void postProcess() {
        if (isPostProcessed()) return;

        TypeNode node = (TypeNode)wset.getTypeMap().get(typeRef.getRefID());
        typeRef.setRefNode(node);
        if (node != null)
            node.postProcess();
        super.postProcess();
        
        updateDisplayName();
    }

    /**
     * Static when lower <= upper, e.g. 0..9 is static and 0..-1 is not.
     */
    public boolean isStaticArray() {
        return (lowerBound.intValue() <= upperBound.intValue());
    }
    
    /**
     * Appends this level's bounds and then recurses into the element type, so the outermost
     * dimension comes first in both lists.
     */
    public void getArrayDimension(ArrayList lbData, ArrayList ubData) {
        TypeNode refNode = (TypeNode)typeRef.getRefNode();
        lbData.add(lowerBound);
        ubData.add(upperBound);
        if (refNode != null)
            refNode.getArrayDimension(lbData, ubData);
    }
    
    public boolean isConstType() {
        return (((TypeNode)typeRef.getRefNode()) != null) 
            ? ((TypeNode)typeRef.getRefNode()).isConstType() : false;
    }
    
    /**
     * Examples: bounds 0..9 give "[10]", 1..5 give "[1..5]", and a non-static array gives "[]".
     */
    private String composeArrayIndex() {
        String arrayIndex;
        if (!isStaticArray()) 
            arrayIndex = "[]";
        else {
            int iLB = lowerBound.intValue();
            if (iLB == 0)
                arrayIndex = "[" + (upperBound.intValue() + 1) + "]";
            else
                arrayIndex = "[" + iLB + ".." + upperBound.intValue() + "]";
        }
        return arrayIndex;
    }

    /**
     * A null or empty declarator becomes "*" with no index; otherwise the index is appended and
     * the result is handed to the element type to prefix with its own name, or prefixed with "???
     * " when the reference is unresolved.
     */
    public String composeQualifiedName(byte decl_flag, 
            MetadataNode node,
            String endecl) {
	TypeNode refNode = (TypeNode)typeRef.getRefNode();
        String arrayDecl;
        if (endecl == null || endecl.equals(""))
            arrayDecl = "*";
        else{
            // Parenthesising keeps pointer or reference declarators binding first, e.g. "*p"
            // becomes "(*p)[10]", a pointer to an array rather than an array of pointers.
            if(endecl.startsWith("*") || endecl.startsWith("&"))
                endecl = "(" + endecl + ")";
            arrayDecl = endecl + composeArrayIndex();
        }
            
	if (refNode == null) 
            return "??? " + arrayDecl;
	else
            return refNode.composeQualifiedName(decl_flag, node, arrayDecl);
    }

    public String composeQualifiedAliasArrayElementName(MetadataNode refNode) {
        return super.composeQualifiedAliasArrayElementName(refNode, typeRef);
    }

    /**
     * Element simple name followed by the index suffix, or only the suffix when the reference is
     * unresolved.
     */
    public String composeSimpleName(byte showType) {
	TypeNode refNode = (TypeNode)typeRef.getRefNode();
        StringBuffer arrayDecl = new StringBuffer();
        if (refNode != null)
            arrayDecl.append(refNode.composeSimpleName(showType));
        arrayDecl.append(composeArrayIndex());
	return arrayDecl.toString();
    }
    
    public String composeSimpleAliasName(boolean onlyAutoName) {
        // The user alias is used only when one was set and automatic names were not requested;
        // automatic names nest, e.g. "array_of_array_of_" plus the inner element's alias.
        if (onlyAutoName || !userAliasName || (getAliasName() == null)) {
            TypeNode refNode = (TypeNode)typeRef.getRefNode();
            if(refNode != null)
                return "array_of_" + refNode.composeSimpleAliasName(onlyAutoName);
            else
                return "array_";
        } else
            return getAliasName();
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    // Create the sub properties from the basic properties of this array type
    public ArrayList getNodeProperties(boolean commonPropertyFlag) {
        // Fill in the ArrayList with Property objects
        ArrayList propList = new ArrayList();
        // Bounds come first, then base properties, then the element type's properties, always
        // requested with the common flag set.
        PropertyReadOnly prop;
        
        // sets the read only attributes 
        // 1. lowerBound
        prop = new PropertyReadOnly(MetadataUtil.LBL_LowerBound,
                                    lowerBound.toString(),
                                    MetadataUtil.HINT_LowerBound,
                                    commonPropertyFlag);
        propList.add(prop);
        // 2. upperBound
        prop = new PropertyReadOnly(MetadataUtil.LBL_UpperBound,
                                    upperBound.toString(),
                                    MetadataUtil.HINT_UpperBound,
                                    commonPropertyFlag);
        propList.add(prop);            
        // 3. Append basic properties
        propList.addAll(super.getNodeProperties(commonPropertyFlag));
        // 4. recurse to refNode
        if(typeRef.getRefNode() != null)
            propList.addAll(typeRef.getRefNode().getNodeProperties(true));
        return propList;
    }
    
    // get the reference list
    public ArrayList getReferencedNodes() {
        // The element type is this node's only dependency.
        ArrayList refNodeList = new ArrayList();
        refNodeList.add(typeRef);
        return refNodeList;
    }
    
    public RefNode getRefID() {
        return typeRef;
    }

    /**
     * Same naming scheme as composeSimpleAliasName, but recomputed through the element type and
     * stored by the base refreshAliasName.
     */
    public String refreshAliasName() {
        TypeNode refNode = (TypeNode)typeRef.getRefNode();
        if(refNode != null)
            return refreshAliasName("array_of_" + refNode.refreshAliasName());
        else
            return refreshAliasName("array_");
    }
    
    /**
     * Builds the node and runs initialize before returning it; the two-argument form passes
     * isBanner false.
     */
    public static final class Factory {
        public static ArrayTypeNode create(WorkSet wset, Element element) {
            return create(wset, element, false);
        }

        public static ArrayTypeNode create(WorkSet wset, Element element,
                boolean isBanner) {
            ArrayTypeNode node = new ArrayTypeNode(wset, element, isBanner);
            node.initialize();
            return node;
        }
    }
    
    /**
     * Runs once; the array cannot be wrapped when its element type cannot be wrapped or its bounds
     * are not static.
     */
    public void checkUnsupportedTypes() {
        if (hasCheckedType)
            return;
	hasCheckedType = true;
        boolean topType = (!typeRefCannotWrap((TypeNode)typeRef.getRefNode()));
        
        setCannotWrap(!topType || !isStaticArray());
        updateDisplayName();
    }
    
    /**
     * Ignores the new name and flags and returns only this node.
     */
    public MetadataNode[] setUserAliasName(String newName, 
			boolean setTypeName, boolean setAliasName) {
	MetadataNode[] nodes = new MetadataNode[1];
	nodes[0] = this;
        return nodes;
    }
    
    protected void checkAndSetAutoSelected(boolean ifTrue) {
        // Propagates the auto-selection to the element type only after the base class accepts the
        // change.
        if (needCheckAutoSelected(ifTrue)) {
          super.checkAndSetAutoSelected(ifTrue);
          checkMyTypeRefAutoSelected(typeRef);
        }
    }    

    protected void setImpliedFlag(boolean ifTrue) {
        // An already-implied or unwrappable node stops here; this guard also ends the propagation
        // into the element type.
        if (!impliedItem && !cannotWrap) {
            super.setImpliedFlag(ifTrue);
            setImpliedFlag(typeRef);
        }
    }
    
    protected void needDeclaration(HashSet referenceMap) {
        // referenceMap serves as a visited set, so a reference cycle ends instead of recursing
        // forever.
        if (referenceMap.contains(this)) return;
        referenceMap.add(this);
        needDeclaration(referenceMap, typeRef);
    }

    public TypeNode getElementType() {
        // Delegates to the element type, so with nested arrays the call passes through each level;
        // returns null when unresolved.
        TypeNode refNode = (TypeNode)typeRef.getRefNode();
        return (refNode != null) ? refNode.getElementType() : null;
    }

    // Make the c++ type name; cached when no variable name is given
    public String getCplusName(String varName) {
        // Only calls with a null variable name read or fill the cache; "" yields the same "*" form
        // but is never cached.
        if(cplusName != null && varName == null)
            return cplusName;
        TypeNode refNode = (TypeNode)typeRef.getRefNode();
        boolean cache = (varName == null);
        String arrayDecl;
        if (varName == null || varName.equals(""))
            arrayDecl = "*";
        else{
            if(varName.startsWith("*") || varName.startsWith("&"))
                varName = "(" + varName + ")";
            arrayDecl = varName + composeArrayIndex();
        }
        String retV;
	if (refNode == null) 
            retV = "??? " + arrayDecl;
	else
            retV = refNode.getCplusName(arrayDecl);
        if(cache)
            cplusName = retV;
        return retV;
    }
    
    /**
     * This and the following JNI methods use the element type without a null check, so they need
     * the reference resolved by postProcess.
     */
    public boolean isFuncPtr() {
        return ((TypeNode)typeRef.getRefNode()).isFuncPtr();
    }

    // support JNI interface
    public TypeNode stripCVT()
    {
        return ((TypeNode)typeRef.getRefNode()).stripCVT();	
    }

    public String genJniType()
    {
        return ((TypeNode)typeRef.getRefNode()).genJniType();	
    }

    public String genJniParamEncode()
    {
        return ((TypeNode)typeRef.getRefNode()).genJniParamEncode();
    }

    // a parameter just defaults to void *; otherwise the element type is used
    public String genJniClassType(boolean isParam)
    {
        // As a parameter the array is passed as "void *"; otherwise the element type's class type
        // is used.
        if(!isParam)
           return ((TypeNode)typeRef.getRefNode()).genJniClassType(isParam); 
        else
           return "void *";
    }

    // get the full path name of this struct
    public String genFullPathStructName()
    {
        return ((TypeNode)typeRef.getRefNode()).genFullPathStructName();
    }

}
