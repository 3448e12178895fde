/*
 * Builds the tree node for a whole module from a parsed XML element. On initialization it walks
 * the element's child elements and turns each method, typeDef, namespace and variable element into
 * a child node. It registers methods, namespaces and variables with the work set's interfaces and
 * sends templates to the work set's template set. It groups the non-template children into four
 * container nodes shown beneath it. The module's name, language and access attributes are read
 * after that and feed the display name and the property sheet. Factory.create constructs,
 * initializes and registers the node in that order, and overload setup, reference collection and
 * wrapper emission then work over the same containers.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.processor.CPP2JEnvironment;
import com.sun.tools.nct.utility.Debug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.w3c.dom.Element;

/**
 * Module Metadata Type tree node
 */

public class ModuleTypeNode extends MetadataNode {

    /** Table of children alias names used in declarations of this or child nodes. */
    private Hashtable  childAliasNames = new Hashtable(1);

    /**
     * Holds the module's non-template types; the same object is stored in containers at
     * TYPECONTAINERINDEX, so both references must keep pointing at one node.
     */
    private ContainerNode  typeContainer = null;

    private ContainerNode  functionContainer = null;

    private ContainerNode  variableContainer = null;

    private ContainerNode  namespaceContainer = null;

    /**
     * Slot indices into containers; getReferencedNodes loops from TYPECONTAINERINDEX up to
     * NAMESPACECONTAINERINDEX, so the four values must stay contiguous from 0 to 3.
     */
    private final static int TYPECONTAINERINDEX = 0;

    private final static int FUNCTIONCONTAINERINDEX = 1;

    private final static int VARIABLECONTAINERINDEX = 2;

    private final static int NAMESPACECONTAINERINDEX = 3;

    /**
     * The same four objects as the named container fields, kept in an array so they can be walked
     * in a loop; filled once in the constructor.
     */
    private ContainerNode[]  containers = null;

    /**
     * Module information properties
     * 
     * <b> name, language, access. </b>
     */
    private static PropEntry entries[] = {
        new PropEntry("name", "", true),
        new PropEntry("language", "", true),
        new PropEntry("access", "file", false)
    };

    /** Index to the name attribute of entries array */
    private static int MODULENAME = 0;

    /** Index to the language attribute of entries array */
    private static int MODULELANGUAGE = 1;

    /** Index to the access attribute of entries array */
    private static int MODULEACCESS = 2;

	/**
	 * Set from the element's attributes at the end of initialize, so they are still null while
	 * child nodes are built. They are read in the order name, language, access, so a failure on
	 * language leaves moduleName set but language and access null.
	 */
	private String moduleName = null;
	private String moduleLanguage = null;
	private String moduleAccess = null;


    /** Constructor
     *
     * @param ws the work set for the Metadata tree nodes
     * @param elem the Metadata Element parsed from xml
     * @param isSMPN true for use as SMPN, false otherwise 
     */
    protected ModuleTypeNode(WorkSet ws, Element elem, boolean isSMPN) {
        super(ws, elem, isSMPN);

        // All four containers are created up front even if the module ends up with no children of
        // a kind; initialize attaches only the ones that received children.
        containers = new ContainerNode[4];
        containers[TYPECONTAINERINDEX] = typeContainer =
            ContainerNode.Factory.create(MetadataUtil.LBL_types,
                                         MetadataUtil.LBL_types,
                                         MetadataUtil.LBL_Classes,
                                         MetadataUtil.HINT_types);

        containers[FUNCTIONCONTAINERINDEX] = functionContainer =
            ContainerNode.Factory.create(MetadataUtil.LBL_Functions,
                                         MetadataUtil.LBL_Functions,
                                         MetadataUtil.LBL_methods,
                                         MetadataUtil.HINT_Functions);

        containers[VARIABLECONTAINERINDEX] = variableContainer =
            ContainerNode.Factory.create(MetadataUtil.LBL_Variables,
                                         MetadataUtil.LBL_Variables,
                                         MetadataUtil.LBL_FieldAccessors,
                                         MetadataUtil.HINT_Variables);

        containers[NAMESPACECONTAINERINDEX] = namespaceContainer =
            ContainerNode.Factory.create(MetadataUtil.LBL_Namespaces,
                                         MetadataUtil.LBL_Namespaces,
                                         MetadataUtil.LBL_packages,
                                         MetadataUtil.HINT_Namespaces);
    }


    protected void initialize() {
        initialize(elem);
    }

    /**
     * Does nothing for a null element or an already initialized node. The initialized flag is set
     * right after the superclass setup and before any child is built, so the guard is already in
     * place while the children are created.
     */
    protected void initialize(Element elemParam) {
        if (!isInitialized() && elemParam != null) {

            // The superclass is initialized with the parent of the element, not with the element
            // itself.
            super.initialize(MetadataUtil.getInstance().getParent(elemParam));
            initialized = true;

            // Each list is created only when its first child of that kind is kept, so a null list
            // later means that kind gets no visible container.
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
                    
                        // A method that isn't a function template is both registered through
                        // lazyAddFunction and kept for the function container; a template goes
                        // only to the template set. A failed registration is logged and the method
                        // is still kept.
                        if (tag.equals("method")) {
                        
                            MethodTypeNode node = MethodTypeNode.Factory.create(
                                wset, e , false, false, true);

                            try {
                                if (!node.isFunctionTemplate()){
                                    wset.getInterfaces().lazyAddFunction(node);
                                }
                                else {
                                    wset.getTemplateSet().add(node);
                                }
                            }
                            catch (Exception ie) {
                                Debug.dump(ie);
                            }

                            if (!node.isFunctionTemplate()){
                                if (functions == null) {
                                    functions = new ArrayList(1);
                                }
                                functions.add(node);
                            }

                            // parentType is assigned after registration, for template and
                            // non-template methods alike.
                            node.parentType = this;                                  

                        } // end else if (tag.equals("method")) {

                        else if (tag.equals("typeDef")) {
                        
                            // Types are built through lazyCreate and, unlike methods, namespaces
                            // and variables, are not registered with the interfaces here; class
                            // templates go to the template set instead of the type container.
                            MetadataNode node = TypeNode.Factory.lazyCreate(wset, e, false);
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
                        
                        } // end else if (tag.equals("typeDef")) {

                        else if (tag.equals("namespace")) {
                        
                            // Every nested namespace is both registered and listed; there is no
                            // template case for namespaces.
                            NamespaceTypeNode node = NamespaceTypeNode.Factory.create(wset, e);

                            try {
                                wset.getInterfaces().lazyAddNamespace(node);
                            }
                            catch (Exception ie) {
                                Debug.dump(ie);
                            }

                            if (namespaces == null) {
                                namespaces = new ArrayList(1);
                            }
                            namespaces.add(node);
                            node.parentType = this;                                  
                        
                        } // end else if (tag.equals("namespace")) {

                        else if (tag.equals("variable")) {
                        
                            // The variable is listed before it is registered, so a failed
                            // lazyAddVariable still leaves it in the variable container.
                            VariableTypeNode node = VariableTypeNode.Factory.create(wset, e, true);

                            if (variables == null) {
                                variables = new ArrayList(1);
                            }
                            variables.add(node);
                            try {
                                wset.getInterfaces().lazyAddVariable(node);
                            }
                            catch (Exception ie) {
                                Debug.dump(ie);
                            }
                            node.parentType = this;
                        
                        } // end else if (tag.equals("variable")) {

                    } // end try {
                    catch (Exception ie) {
                        // A failure on one child element is logged and the loop moves on to the
                        // next one, so a single bad element does not stop the rest from being
                        // built.
                        Debug.dump(ie);
                    }
                } // end for (int i = 0; i < nodes.size(); i++) {

                try {
                    // Called once, after every child element has gone through the lazyAdd calls
                    // above; it is not reached at all when the element has no children.
                    wset.getInterfaces().addAllDeferredNodes();
                }
                catch (Exception ie) {
                    Debug.dump(ie);
                }

                // Each container is handed its list even when that list is still null.
                functionContainer.addChildNodeList(functions);
                typeContainer.addChildNodeList(types);
                namespaceContainer.addChildNodeList(namespaces);
                variableContainer.addChildNodeList(variables);

                // Counts the kinds that kept at least one child. For example, a module with two
                // methods and one variable gives size 2 and childNodes [functionContainer,
                // variableContainer]. The order is always types, functions, variables, namespaces,
                // whatever order the elements have in the XML.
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
                    // Only containers with content become visible children, so a module whose
                    // children are all templates shows no containers.
                    getChildren().add(childNodes); 
                }
    
            } //  end if (nodes.size() > 0) {

            // A MetadataException stops reading at the failing attribute and is otherwise ignored;
            // the fields read before it keep their values.
            try {
                moduleName = entries[MODULENAME].getValue(elemParam);
                moduleLanguage = entries[MODULELANGUAGE].getValue(elemParam);
                moduleAccess = entries[MODULEACCESS].getValue(elemParam);
            }
            catch (MetadataException ex) {}

            // The icon and hint are set only when NCTMain.toInitIcon returns true.
            if (NCTMain.toInitIcon()) {
                setDefaultIconBase("com/sun/tools/nct/resources/Node");
                setShortDescription(MetadataUtil.HINT_node);
            }

        } // end if (!isInitialized() && elemParam != null) {

    }

    /**
     * Returns early once the node is post-processed; otherwise it runs the superclass pass first
     * and then refreshes the display name.
     */
    public void postProcess() {
        if (isPostProcessed()) {
            return;
        }
        super.postProcess();
        updateDisplayName();
    }

    /**
     * Overrides composeSimpleAliasName method in <code>MetadataNode</code> with
     * a return value of null because this module does not have any user-defined
     * alias name.
     * 
     * @param wantsDisplayDupSF
     * @return null
     */
    public String composeSimpleAliasName(boolean wantsDisplayDupSF) {
        return null;
    }

    /**
     * colonMode is ignored; a null or empty module name falls back to the MetadataUtil.LBL_module
     * label.
     */
    public String composeSimpleName(byte colonMode) {

	    if (moduleName != null && moduleName.length() > 0)
	        return moduleName;
        else
            return MetadataUtil.LBL_module;	
    }

    public String getModuleName() {
	    return moduleName;
    }

    public String getModuleLanguage() {
	    return moduleLanguage;
    }

    public String getModuleAccess() {
	    return moduleAccess;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }


    /**
     * The cast throws ClassCastException unless the children object held by this node is a
     * MetadataChildren.
     */
    protected MetadataChildren getMetadataChildren() {
        return (MetadataChildren)getChildren();
    }

    /**
     * The module's three attributes come first, each shown as an empty string when null, followed
     * by the superclass properties; readonly is passed through to every property.
     */
    public ArrayList getNodeProperties(boolean readonly)  {

        ArrayList list = new ArrayList();
        list.add(new PropertyReadOnly(MetadataUtil.LBL_Name, moduleName == null ? "" : moduleName, MetadataUtil.HINT_Name, readonly));
        list.add(new PropertyReadOnly(MetadataUtil.LBL_Language, moduleLanguage == null ? "" : moduleLanguage, MetadataUtil.HINT_Language, readonly));
        list.add(new PropertyReadOnly(MetadataUtil.LBL_Access, moduleAccess == null ? "" : moduleAccess, MetadataUtil.HINT_Access, readonly));
        list.addAll(super.getNodeProperties(readonly));

        return list;
    }

    /**
     * Walks all four containers by index, including ones never attached as children, and gathers
     * the referenced nodes of each child; a child returning null adds nothing, and every child
     * must be a MetadataNode or the cast fails.
     */
    public ArrayList getReferencedNodes() {
        ArrayList refedNodes = new ArrayList();
        for (int i = TYPECONTAINERINDEX; i <= NAMESPACECONTAINERINDEX; i++) {
            Node nodesArr[] = containers[i].getActualNodes();
            for (int j = 0; j < nodesArr.length; j++) {
                ArrayList innerRefedNodes = ((MetadataNode)nodesArr[j]).getReferencedNodes();
                if (innerRefedNodes != null)
                    refedNodes.addAll(innerRefedNodes);
            }
        }
        return refedNodes;
    }

    public static final class Factory {

        public static MetadataNode create(WorkSet ws, Element element) {
            return create(ws, element, false);
        }

        /**
         * The node is initialized before it is registered through addModule, and it is registered
         * only for a non-null element. A failed registration is logged and the node is still
         * returned; with a null element it is returned uninitialized and unregistered.
         */
        public static MetadataNode create(WorkSet ws, Element elem, boolean isSMPN) {

            ModuleTypeNode node = new ModuleTypeNode(ws, elem, isSMPN);
            node.initialize();
            if (elem != null) {
                try {

                    ws.getInterfaces().addModule(node);
            
                }
                catch (Exception ie) {
                    Debug.dump(ie);
                }
            }
            return node;
        }
    } // end public static final class Factory {

    /**
     * Check to see if the SMPN that represents a child to be added already
     * has a child with the same SMPN
     */
    /*package*/ protected MetadataNode[] checkChildAliasName(MetadataNode child, boolean skipDupSFChildAN) {
        // Methods whose isFunctionType is true are not checked and yield null; every other child
        // is checked across the containers.
        if (child instanceof MethodTypeNode && ((MethodTypeNode)child).isFunctionType()) {
            return null;
        }

        return checkAliasNameInContainers(child, skipDupSFChildAN);
    }

    /**
     * Recursive method to determine if Declaration of this and its children are needed
     */
    /*package*/ protected void needDeclaration(HashSet needed) {
	//Drop the declare of module for Cplus
        return;        
    }

    /**
     * Overloads among this module's own functions are set up before the superclass step runs.
     */
    public final void setupOverloadedAttributes() {
        // First setup overloads recursively
        MetadataNode.setupOverloadedAttributes(functionContainer);
        super.setupOverloadedAttributes();
    }

    /*package*/ protected void removeChildAliasName(String aliasName, MetadataNode removeNode) {
        // The remove, add and find alias-name methods all work on this node's own childAliasNames
        // table.
        MetadataNode.removeChildAliasName(childAliasNames, aliasName, removeNode);
    }

    /*package*/ protected void addChildAliasName(String aliasName, MetadataNode addNode) {
        MetadataNode.addChildAliasName(childAliasNames, aliasName, addNode);
    }

    /*package*/ protected MetadataNode[] findChildAliasName(String aliasName, MetadataNode reqNode) {
        return MetadataNode.findChildAliasName(childAliasNames, aliasName, reqNode);
    }

    /**
     * Writes wrapper files straight into the base Java and C++ paths, with no module subdirectory,
     * and only from functions and variables. An IOException from either step is logged; if the
     * Java step throws, the C++ step is skipped.
     */
    public void emitWrapperCode(CPP2JEnvironment env) {        
        String javadir = getJavaFilePath(env);
        String cplusdir = getCplusFilePath(env);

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
     * Computed on the first call and cached in packageName, so later calls return the first result
     * even when given a different env.
     */
    protected String getPackageName(CPP2JEnvironment env) {
        if (packageName == null) {
            packageName = env.getPackageName();
        }
        return packageName;
    }

}
