/*
 * Builds the tree node for a namespace from its XML element, sorting its typeDef, namespace,
 * method and variable children into four container nodes and sending templates to the work set's
 * template set. Unlike the module node, it does not register its children with the work set's
 * interfaces, and nested namespaces are built recursively through Factory.create. The name and
 * typeID attributes are read after the children and drive the simple, alias and display names, the
 * package name and the unsupported-type check. Wrapper code is emitted into a subdirectory named
 * after the alias, and only once the node has been selected.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.processor.CPP2JEnvironment;
import com.sun.tools.nct.utility.Debug;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

/**
 * NamespaceType TypeNode.
 */

public class NamespaceTypeNode extends MetadataNode implements MappableEntry {

    /*
     * Namespace declaration looks like:
     * <!ELEMENT	NAMESPACE	(typeDef|namespace|method|variable)*>
     * <!ATTLIST	NAMESPACE	name		NAME	#REQUIRED
     *				typeID		CDATA	#REQUIRED>
     * Namespace Child Elements are TypeDef, namespace, method and variable. 
     */

    private Hashtable  childAliasNames = new Hashtable(1);

    /**
     * Each container is also stored in containers at its index constant; the field and the array
     * slot must stay the same object.
     */
    private ContainerNode  typeContainer = null;

    private ContainerNode  functionContainer = null;

    private ContainerNode  variableContainer = null;

    private ContainerNode  namespaceContainer = null;

    private final static int TYPECONTAINERINDEX = 0;

    private final static int FUNCTIONCONTAINERINDEX = 1;

    private final static int VARIABLECONTAINERINDEX = 2;

    private final static int NAMESPACECONTAINERINDEX = 3;
	
    private final static int NUMOFCONTAINER = 4;

    private ContainerNode[]  containers = null;

    /**
     * Null until it is read at the end of initialize, so it is still null while the children are
     * built.
     */
    private String namespaceName = null;

    private String typeID = null;

    /**
     * Read by index in initialize: NAMESPACENAME gives namespaceName and TYPEID gives typeID.
     */
    private static PropEntry entries[] = {
        new PropEntry("name", "", true),
        new PropEntry("typeID", "1", true),
    };

    private static int NAMESPACENAME = 0;
    private static int TYPEID = 1;

    protected NamespaceTypeNode(WorkSet ws, Element elem, boolean isSMPN) {
        super(ws, elem, isSMPN);

        // All four containers exist from construction; only the ones that receive children are
        // attached later.
        containers = new ContainerNode[4];
        containers[TYPECONTAINERINDEX] = typeContainer =
            ContainerNode.Factory.create(MetadataUtil.LBL_types,
                                         MetadataUtil.LBL_types,
                                         MetadataUtil.LBL_Classes,
                                         MetadataUtil.HINT_types);;

        containers[FUNCTIONCONTAINERINDEX] = functionContainer =
            ContainerNode.Factory.create(MetadataUtil.LBL_Functions,
                                         MetadataUtil.LBL_Functions,
                                         MetadataUtil.LBL_methods,
                                         MetadataUtil.HINT_Functions);;

        containers[VARIABLECONTAINERINDEX] = variableContainer =
            ContainerNode.Factory.create(MetadataUtil.LBL_Variables,
                                         MetadataUtil.LBL_Variables,
                                         MetadataUtil.LBL_FieldAccessors,
                                         MetadataUtil.HINT_Variables);;

        containers[NAMESPACECONTAINERINDEX] = namespaceContainer =
            ContainerNode.Factory.create(MetadataUtil.LBL_Namespaces,
                                         MetadataUtil.LBL_Namespaces,
                                         MetadataUtil.LBL_packages,
                                         MetadataUtil.HINT_Namespaces);;

    }

    protected void initialize() {
        initialize(elem);
    }

    /**
     * Does nothing for a null element or an already initialized node; the superclass gets the
     * parent element, and the flag is set before the children are built.
     */
    protected void initialize(Element elemParam) {
        if (!isInitialized() && elemParam != null) {
		
            super.initialize(MetadataUtil.getInstance().getParent(elemParam));
            initialized = true;
	    
            ArrayList nodes = MetadataUtil.getInstance().getChildren(elemParam);
            ArrayList types = null;
            ArrayList functions = null;
            ArrayList namespaces = null;
            ArrayList variables = null;
	    
            if (nodes.size() > 0) {
	    
                for (int i = 0; i < nodes.size(); i++) {
                    Element e = (Element)nodes.get(i);
                    String tag = e.getTagName();
		
                    try {
                        if (tag.equals("typeDef")) {
			 	
                            // Unlike the module node, types are built eagerly with create, and no
                            // child kind is passed to the work set's interfaces here.
                            MetadataNode node = TypeNode.Factory.create(wset, e, true);
                            if (!node.isClassTemplate()) {
                                if (types == null) {
                                    types = new ArrayList(1);
                                }
                                types.add(node);
                            }
                            else {
                                wset.getTemplateSet().add(node);
                            }

                            node.parentType = this;
		    		
                        } // end if (tag.equals("typeDef")) 
		    
                        else if (tag.equals("namespace")) {
		    	 
                            // Recursion: the nested namespace is fully initialized by its factory,
                            // with isSMPN false, before it is listed here.
                            NamespaceTypeNode node = NamespaceTypeNode.Factory.create(wset, e);

                            if (namespaces == null) {
                                namespaces = new ArrayList(1);
                            }
                            namespaces.add(node);
                            node.parentType = this;
		    
                        } // end else if (tag.equals("namespace")) {
			 
                        else if (tag.equals("method")) {
		    	 
                            // Non-template methods go to the function list; function templates go
                            // only to the template set.
                            MethodTypeNode node = MethodTypeNode.Factory.create(
                                wset, e , false, false, true);
                            if (!node.isFunctionTemplate()) {
                                if (functions == null) {
                                    functions = new ArrayList(1);
                                }
                                functions.add(node);
                            }  
                            else {
                                wset.getTemplateSet().add(node);
                            }

                            node.parentType = this;
			 			 
                        } // end else if (tag.equals("method")) {
		    
                        else if (tag.equals("variable")) {
		    	 
                            MetadataNode node = VariableTypeNode.Factory.create(wset, e, true);

                            if (variables == null) {
                                variables = new ArrayList(1);
                            }
                            variables.add(node);
                            node.parentType = this;
			    		 
                        } // end else if (tag.equals("variable")) {
		    
                    }// end try { 
                    catch (Exception ie) {
                        // A failure on one child element is logged and the loop continues with the
                        // next one.
                        Debug.dump(ie);
                    }
		   
                } // end for (int i = 0; i < nodes.size(); i++) {
		
                // Each container is handed its list even when that list is still null.
                functionContainer.addChildNodeList(functions);
                typeContainer.addChildNodeList(types);
                namespaceContainer.addChildNodeList(namespaces);
                variableContainer.addChildNodeList(variables);
			
                // For example, a namespace holding one typeDef and one nested namespace gives size
                // 2 and childNodes [typeContainer, namespaceContainer]; the order never depends on
                // the XML.
                int size = 0;
                if (types != null) {
                    size++;
                }
						
                if (functions != null) {
                    size++;
                }
						
                if (variables != null) {
                    size++;
                }
						
                if (namespaces != null) {
                    size++;
                }
						
						
                if ( size > 0) {
                    ContainerNode[] childNodes = new ContainerNode[size];
                    int index = 0;
                    if (types != null) {
                        childNodes[index++] = typeContainer;
                    }
                    if (functions != null) {
                        childNodes[index++] = functionContainer;
                    }
                    if (variables != null) {
                        childNodes[index++] = variableContainer;
                    }			
                    if (namespaces != null) {
                        childNodes[index++] = namespaceContainer;
                    }
                    getChildren().add(childNodes); 
                }
            } //  end if (nodes.size() > 0) {

            // A MetadataException stops at the failing attribute, so a failure on typeID leaves
            // namespaceName set and typeID null.
            try {
                namespaceName = entries[NAMESPACENAME].getValue(elemParam);
                typeID = entries[TYPEID].getValue(elemParam);
            }
            catch (MetadataException ex) {
                }

            if (NCTMain.toInitIcon()) {
                setDefaultIconBase("com/sun/tools/nct/resources/Node");
            }

            // Unlike the module node, a namespace node can be renamed by the user.
            setUserCanRename(true);

        } // end if (!isInitialized() && elemParam != null) {

    }

    /** Returns the fully qualified display name, prefixed with a space. */
    public String getShortDescription() {
        return " " + composeDisplayName(true);
    }

    /**
     * Recursive call to do postProcessing.
     */
    public void postProcess() {
        // Returns early once the node is post-processed; otherwise it runs the superclass pass and
        // then refreshes the display name.
        if (isPostProcessed()) 
            return;
        super.postProcess();	
        updateDisplayName();	
    }

    /**
     * colonMode is ignored; the result is null if the name was never read.
     */
    public String composeSimpleName(byte colonMode) {
        return namespaceName;
    }

    /**
     * With fullName set, it builds the qualified name from nameForCxx with an empty second
     * argument; otherwise it returns the bare namespace name.
     */
    public String composeDisplayName(boolean fullName) {
        return fullName ?
            composeQualifiedName(nameForCxx, "") : namespaceName;
    }

    public String composeSimpleAliasName(boolean wantsDisplayDupSF) {
        // The alias is returned only when the user set one, it is non-null and wantsDisplayDupSF
        // is false. For example, a user alias Util on namespace util gives Util, but util when
        // wantsDisplayDupSF is true.
        if (wantsDisplayDupSF || !userAliasName || getAliasName() == null)
            return namespaceName;
        else {
            return getAliasName();
        }
    }

    /** Returns the <code>HelpCtx</code> associated with this node.
     * @return help context for this node
     * @see HelpCtx
     */
    public HelpCtx getHelpCtx ()  {
        return HelpCtx.DEFAULT_HELP;
    }

    public MetadataNode copyNode() {
        // The copy gets a folder icon and a description built from the alias display name, whereas
        // this node's own description uses composeDisplayName.
        MetadataNode newNode = super.copyNode();
        newNode.setDefaultIconBase("com/sun/tools/nct/resources/defaultFolderOpen");
        newNode.setShortDescription(" " + composeAliasDisplayName(true));
        return newNode;
    }

    public ArrayList getNodeProperties(boolean readonly) {
        ArrayList list = new ArrayList();
        list.add(new PropertyReadOnly(MetadataUtil.LBL_NamespaceName, namespaceName.toString(), MetadataUtil.HINT_NamespaceName, readonly));
        list.addAll(super.getNodeProperties(readonly));

        return list;
    }

    public static final class Factory {

        public static NamespaceTypeNode create(WorkSet ws, Element element) {
            return create(ws, element, false);
        }

        /**
         * Unlike the module factory, this one registers nothing; with a null element the returned
         * node stays uninitialized.
         */
        public static NamespaceTypeNode create(WorkSet ws, Element elem, boolean isSMPN) {
            NamespaceTypeNode node = new NamespaceTypeNode(ws, elem, isSMPN);
            node.initialize();
            return node;
        }
    } // end public static final class Factory {


    public String getTypeName() {
        return namespaceName;
    }

    /**
     * hasCheckedType is set before any work, so repeated calls return at once. A null or empty
     * name makes this node unwrappable, refreshes its display name and marks all of its children
     * unsupported; otherwise only the children are checked.
     */
    public void checkUnsupportedTypes() {
        if (hasCheckedType) {
            return;
        }
        hasCheckedType = true;
        if (namespaceName !=null && !namespaceName.equals("")) {
            checkUnsupportedTypesForChildren();
        }
        else {
            // mark itself as unsupported
            setCannotWrap(true);
            updateDisplayName();
            setAllChildrenAsUnsupported();
        }
    }


    /**
     * Check to see if the SMPN that represents a child to be added already
     * has a child with the same SMPN
     */
    /*package*/ protected MetadataNode[] checkChildAliasName(MetadataNode child, boolean skipDupSFChildAN) {

        // Methods whose isFunctionType is true yield null without a check; every other child is
        // checked across the containers.
        if (child instanceof MethodTypeNode && ((MethodTypeNode)child).isFunctionType()) {
            return null;
        }

        return checkAliasNameInContainers(child, skipDupSFChildAN);
    }


    public String getName() {
        return namespaceName;
    }
    /**
     * Returns the typeID attribute read in initialize, or null if it was never read.
     */
    public String getID() {
        return typeID;
    }
    /**
     * Returns true for every namespace, whatever its children.
     */
    public boolean isComplete() {
        return true;
    }
    /**
     * Overloads among this namespace's functions are set up before the superclass step.
     */
    public final void setupOverloadedAttributes() {
        // First setup overloads recursively
        MetadataNode.setupOverloadedAttributes(functionContainer);
        super.setupOverloadedAttributes();
    }

    /*package*/ protected void removeChildAliasName(String aliasName, MetadataNode removeNode) {
        // The remove, add and find alias-name methods all share this namespace's own
        // childAliasNames table.
        MetadataNode.removeChildAliasName(childAliasNames, aliasName, removeNode);
    }

    /*package*/ protected void addChildAliasName(String aliasName, MetadataNode addNode) {
        MetadataNode.addChildAliasName(childAliasNames, aliasName, addNode);
    }

    /*package*/ protected MetadataNode[] findChildAliasName(String aliasName, MetadataNode reqNode) {
        return MetadataNode.findChildAliasName(childAliasNames, aliasName, reqNode);
    }

    public void emitWrapperCode(CPP2JEnvironment env) {
        // Nothing is emitted unless this namespace has been selected. Files go into a subdirectory
        // named after the alias, joined with File.separatorChar for Java and with a forward slash
        // for C++, and only functions and variables are written. An IOException is logged, and if
        // the Java step throws, the C++ step is skipped.
        if (!hasBeenSelected()) {
            return;
        }
        String javadir = getJavaFilePath(env) + getAliasName() + File.separatorChar;
        String cplusdir = getCplusFilePath(env) + getAliasName() + "/";
        try {  
            emitGlobalJavaFiles(env,
                                         javadir,
                                         functionContainer,   
                                         variableContainer);
					

            emitGlobalCplusFiles(cplusdir,
                                         functionContainer,
                                         variableContainer);
    
        } catch (IOException ie) {
            Debug.dump(ie);
        }
    }

    /**
     * Computed on the first call and cached; for example, env package p and qualified name q give
     * p.q, and later calls return it even with a different env.
     */
    protected String getPackageName(CPP2JEnvironment env) {
        if (packageName == null) {
            String name = composeQualifiedName(nameForCxx, "");
            packageName = env.getPackageName() + "." + name;
        }
        return packageName;
    }
    
    /**
     * Every namespace reports itself as a user-defined type.
     */
    public boolean isUserDefinedType() {
        return true;
    }
}
