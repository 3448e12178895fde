package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;

import java.util.ArrayList;
import java.util.Hashtable;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class InterfacesNode
    extends MetadataNode
{
    // Wrappers for each leaf Node type.
    private ContainerNode typeContainer = null;
    private ContainerNode globalContainer = null;
    private ContainerNode functionContainer = null;
    private ContainerNode variableContainer = null;
    private ContainerNode namespaceContainer = null;
    private ContainerNode modulesContainer = null;

    // Alias names of the children, used for collision checks.
    private Hashtable childAliasNames = new Hashtable(1);

    // Indices to the containers array.
    private static final int TYPECONTAINERINDEX = 0;
    private static final int GLOBALCONTAINERINDEX = 1;
    private static final int NAMESPACECONTAINERINDEX = 2;

    // Number of bounds classes above.
    private static final int NUMOFCONTAINER = 3;

    // Main storage for the bound classes.
    private ContainerNode[] containers = null;

    // Model manipulation methods:

    // Flyweight instantiator.
    protected InterfacesNode(boolean inner) {
        // Pass additional args to prevent use of flyweight constructor.
        super(inner);
    }

    public MetadataNode copyNode()
    {
        MetadataNode nloNode = super.copyNode();
        nloNode.setDefaultIconBase("com/sun/tools/nct/resources/defaultFolderOpen");
        nloNode.setShortDescription(NbBundle.getMessage(InterfacesNode.class,
                                                        "HINT_Interfaces_selected"));
    
        return nloNode;
    }

    // Initializer:

    protected void initialize() {
        if (isInitialized())
            return;

        super.initialize();

        initialized = true;

        containers = new ContainerNode[NUMOFCONTAINER];

        // Initialize the containers for the node types.
        typeContainer = ContainerNode.Factory.create(MetadataUtil.LBL_types,
                                                     MetadataUtil.LBL_types,
                                                     MetadataUtil.LBL_Classes,
                                                     MetadataUtil.HINT_types);

        functionContainer = ContainerNode.Factory.create(MetadataUtil.LBL_Functions,
                                                         MetadataUtil.LBL_Functions,
                                                         MetadataUtil.LBL_methods,
                                                         MetadataUtil.HINT_Functions);

        variableContainer = ContainerNode.Factory.create(MetadataUtil.LBL_Variables,
                                                         MetadataUtil.LBL_Variables,
                                                         MetadataUtil.LBL_FieldAccessors,
                                                         MetadataUtil.HINT_Variables);

        containers[TYPECONTAINERINDEX] = typeContainer;

        globalContainer =
            ContainerNode.Factory.create(MetadataUtil.LBL_Globals,
                                         MetadataUtil.LBL_Globals,
                                         MetadataUtil.LBL_GlobalsForJava,
                                         MetadataUtil.HINT_Globals);
        globalContainer.lazyAddChildNode(functionContainer);
        globalContainer.addChildNodeNow(variableContainer);

        containers[GLOBALCONTAINERINDEX] = globalContainer;

        namespaceContainer = ContainerNode.Factory.create(MetadataUtil.LBL_Namespaces,
                                                          MetadataUtil.LBL_Namespaces,
                                                          MetadataUtil.LBL_packages,
                                                          MetadataUtil.HINT_Namespaces);

        containers[NAMESPACECONTAINERINDEX] = namespaceContainer;


        // The node's children are determined by the nodes in
        // the containers array.
        getChildren().add(containers);

        // Add a modules node, which is used internally and not
        // exposed to the user explicitly.
        modulesContainer =
            ContainerNode.Factory.create(MetadataUtil.LBL_Modules,
                                         MetadataUtil.LBL_Modules,
                                         MetadataUtil.LBL_Modules,
                                         MetadataUtil.HINT_Modules);

        if ( NCTMain.toInitIcon() ) {
            setDefaultIconBase("com/sun/tools/nct/resources/ShobjElfIcon");
            setDisplayName(MetadataUtil.LBL_Interfaces);
            setShortDescription(MetadataUtil.HINT_Interfaces);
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
        return MetadataUtil.LBL_Interfaces;
    }

    public String composeAliasDisplayName(boolean recalculate) {
        return (MetadataUtil.LBL_JavaInterfaces + " " + getAliasName());
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public ArrayList getNodeProperties(boolean expert) {
        // Super call:
        return super.getNodeProperties(expert);
    }

    /**
     * Return array of all nodes managed by this class.
     *
     */
    public Node[] getAllInterfaces() {
        ArrayList allInterfaces = new ArrayList();

        Node[] interfaces = typeContainer.getActualNodes();

        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                allInterfaces.add(interfaces[i]);
            }
        }
        interfaces = functionContainer.getActualNodes();

        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                allInterfaces.add(interfaces[i]);
            }
        }
        interfaces = variableContainer.getActualNodes();

        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                allInterfaces.add(interfaces[i]);
            }
        }

        interfaces = namespaceContainer.getActualNodes();

        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                allInterfaces.add(interfaces[i]);
            }
        }

        if (allInterfaces.isEmpty()) {
            return null;
        }
        return (Node[])allInterfaces.toArray(new Node[1]);
    }

    /**
     * Return array of type interfaces.
     */
    public Node[] getTypeInterfaces() {
        return typeContainer.getActualNodes();
    }


    /**
     * Add a type interface to the internal list.
     * Note that this is performed in two stages:
     *   - will add list of nodes to the real children
     *   - add the nodes to a list of deferred nodes
    */
    public void lazyAddType(Node intfNode) {
        typeContainer.lazyAddChildNode(intfNode);
    }

    public void addType(Node intfNode) {
        typeContainer.addChildNodeNow(intfNode);
    }

    public void removeType(Node intfNode) {
        typeContainer.removeChildNode(intfNode);
    }

    public ContainerNode getTypes() {
        return typeContainer;
    }

    /**
     * Return array of function interfaces.
     */
    public Node[] getFunctionInterfaces() {
        return functionContainer.getActualNodes();
    }

    public void lazyAddFunction(Node intfNode) {
        functionContainer.lazyAddChildNode(intfNode);
    }

    public void removeFunction(Node intfNode) {
        functionContainer.removeChildNode(intfNode);
    }

    public ContainerNode getFunctions() {
        return functionContainer;
    }

    /**
     * Return array of variable interfaces.
     */
    public Node[] getVariableInterfaces() {
        return variableContainer.getActualNodes();
    }

    public void lazyAddVariable(Node intfNode) {
        variableContainer.lazyAddChildNode(intfNode);
    }

    public void removeVariable(Node intfNode) {
        variableContainer.removeChildNode(intfNode);
    }

    public ContainerNode getVariables() {
        return variableContainer;
    }

    /**
     * Return array of namespace interfaces.
     */
    public Node[] getNamespaceInterfaces() {
        return namespaceContainer.getActualNodes();
    }

    public void lazyAddNamespace(Node intfNode) {
        namespaceContainer.lazyAddChildNode(intfNode);
    }

    public void removeNamespace(Node intfNode) {
        namespaceContainer.removeChildNode(intfNode);
    }

    /**
     * iterates over the containers and add lazy nodes into the containers as real children
    */
    public void addAllDeferredNodes() {
        // Add in deferred nodes.
        typeContainer.addChildNodeList();
        functionContainer.addChildNodeList();
        variableContainer.addChildNodeList();
        namespaceContainer.addChildNodeList();
    }

    public ContainerNode getNamespaces() {
        return namespaceContainer;
    }

    public void addModule(Node intfNode) {
        modulesContainer.addChildNodeNow(intfNode);
    }

    public void removeModule(Node intfNode) {
        modulesContainer.removeChildNode(intfNode);
    }

    public ContainerNode getModules() {
        return modulesContainer;
    }

    public ArrayList getReferencedNodes() {
        Node[] children;

        ArrayList interfacesRefs = new ArrayList();

        // Iterate through children to add all child references too.
        for (int i = 0; i < NUMOFCONTAINER; i++) {
            children = containers[i].getActualNodes();
            if (children == null) {
                continue;
            }
            for (int j = 0; j < children.length; j++) {
                MetadataNode interfaceNode = (MetadataNode)children[j];

                ArrayList uArray = interfaceNode.getReferencedNodes();
                if (uArray != null) {
                    interfacesRefs.addAll(uArray);
                }
            }
        }

        return interfacesRefs;
    }

    /**
     * The Interfaces node is the top
     * of the tree for all children.  All items which might be
     * generated AliasNames have to be unique at the top
     * level.  This means that
     * the contained classes must have their names
     * mangled if their original names duplicate
     * another name in the parent level.
     * If the rawNode is a Global or Namespace container,
     * this search is done recursively.  This is because there is a discreet
     * name space for each of these groups
     */
    @Override
    protected MetadataNode[] checkChildAliasName(MetadataNode rawNode,
                                               boolean autoMangle)
    {
        return checkAliasNameInContainers(rawNode, autoMangle);
    }

    /**
     * Check only the type containers (Namespace and Global) for aliasname collision.
     */
    protected MetadataNode[] checkChildAliasNameTypesOnly
        (MetadataNode rawNode, boolean autoMangle)
    {
        return checkAliasNameInContainers(rawNode, autoMangle);
    } 

    @Override
    public final void setupOverloadedAttributes() {
        MetadataNode.setupOverloadedAttributes(functionContainer);
        super.setupOverloadedAttributes();
    }

    protected void removeChildAliasName(String uAliasName,
                                        MetadataNode node)
    {
        MetadataNode.removeChildAliasName(childAliasNames,
                                          uAliasName,
                                          node);
    }

    protected void addChildAliasName(String uAliasName, MetadataNode node) 
    { 
        MetadataNode.addChildAliasName(childAliasNames, uAliasName, node); 
    }
    
    protected MetadataNode[] findChildAliasName(String uAliasName,
                                                MetadataNode node) 
    { 
        return MetadataNode.findChildAliasName(childAliasNames,
                                               uAliasName,
                                               node); 
    }

    public static final class Factory {
        
        // Main factory method.
        public static InterfacesNode create() {
            return Factory.create(false);
        }

        public static InterfacesNode create(boolean inner) {
            InterfacesNode node = new InterfacesNode(inner);
            node.initialize();
            return node;
        }
    }
}
