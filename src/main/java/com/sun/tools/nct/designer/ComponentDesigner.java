/*
 * Shows a two-pane explorer window in which the user picks metadata nodes in a source tree, whose
 * root is given to setNode, and copies them into a target tree made of copyNode copies. Source and
 * target nodes are linked through the static to-copy and from-copy lookups on TargetNode. Each add
 * or remove action detaches the shared ModifiedListener, changes the selection flags and the
 * target tree, recomputes badges, aliases and display names bottom-up, marks the document modified
 * through a save cookie and then reattaches the listener. setDataObject must run before setNode,
 * because building the target root reads the work set from the data object. Find-next and
 * find-previous walk both trees depth-first, using startNode as a shared cursor.
 */
package com.sun.tools.nct.designer;

import com.sun.tools.nct.NCTOptions;
import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.WorkSetException;
import com.sun.tools.nct.cdf.ResourceNode;
import com.sun.tools.nct.metadata.ActiveNodeCookie;
import com.sun.tools.nct.metadata.ContainerNode;
import com.sun.tools.nct.metadata.MemberTypeNode;
import com.sun.tools.nct.metadata.MetadataChildren;
import com.sun.tools.nct.metadata.MetadataFilterNode;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.metadata.TargetNode;
import com.sun.tools.nct.metadata.VariableTypeNode;
import com.sun.tools.nct.utility.Debug;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.netbeans.api.javahelp.Help;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerPanel;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class ComponentDesigner extends ExplorerPanel implements Serializable
{
    static final long serialVersionUID = 5928410222529341029L;

    private JSplitPane mainPanel;
    private ButtonPanel buttonPanel;
    private ExplorerPanel targetPanel;
    private ExplorerPanel sourcePanel;
    private TargetTreePanel targetTreePanel;
    private SourceTreePanel sourceTreePanel;

    private MetadataNode rootNode;
    private TargetNode targetRootNode;

    /**
     * Button references are taken from the two button panels in createSplit; the listeners and
     * actions enable or disable them as the selection moves between panes.
     */
    JButton addButton = null;
    JButton removeButton = null;
    JButton addAllButton = null;
    JButton removeAllButton = null;
    JButton generateButton = null;
    JButton helpButton = null;

    /**
     * Single listener instance registered on both explorer managers; removeListeners and
     * addListeners must pair around every programmatic tree or selection change, or the selection
     * mirroring below would re-enter itself.
     */
    ModifiedListener ml = new ModifiedListener();
    /**
     * Kept so setTargetRootNode and closeDocuments can unregister the exact listener instance from
     * the previous resource node.
     */
    ResourceNodeChangeListener resourceNodeChangeListener = null;
    ResourceNode resourceNode = null;

    /**
     * Ensures the divider position is computed only on the first reshape, so later resizes keep
     * the user's divider.
     */
    private boolean reshaped = false;

    /**
     * Cursor shared by the find methods and the selection handlers: selecting a single node moves
     * it there, and findNextNode or findPrevNode advance it.
     */
    private MetadataNode startNode = null;

    private static KeyStroke findNextKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
    private static KeyStroke findPrevKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK);
    private ActionListener findNextActionListener;
    private ActionListener findPrevActionListener;

    /**
     * componentDesignerClass has no initializer of its own further down, so the Class cached here
     * during static initialization is kept and reused by later lookups.
     */
    private static final URL iconURL = (ComponentDesigner.componentDesignerClass == null ? (ComponentDesigner.componentDesignerClass = classForName("com.sun.tools.nct.designer.ComponentDesigner")) : ComponentDesigner.componentDesignerClass).getResource("/com/sun/tools/nct/resources/NativeConnector.gif");
    private static final Image inspectorIcon = Toolkit.getDefaultToolkit().getImage(iconURL);

    DesignerDataObject propDataObject = null;

    /**
     * Every constructed designer is kept here, ordered so that the most recently activated one is
     * at the tail; closeDocuments takes an instance out again.
     */
    static final LinkedList activeComponentDesigners = new LinkedList();

    public static ComponentDesigner getInstance()
    {
        return new ComponentDesigner();
    }

    /**
     * Private, so instances come only from getInstance or ResolvableHelper. The F3 and Shift+F3
     * bindings use WHEN_IN_FOCUSED_WINDOW so that they fire while any child component has focus,
     * and they delegate to the shared FindPerformer.
     */
    private ComponentDesigner()
    {
        super ();

        setCloseOperation (WindowConstants.HIDE_ON_CLOSE);
        setName (NbBundle.getMessage ((componentDesignerClass == null ? (componentDesignerClass = classForName("com.sun.tools.nct.designer.ComponentDesigner")) : componentDesignerClass), "LBL_COMPONENT_NAME"));
        setLayout(new BorderLayout());
        createSplit();
        setIcon (inspectorIcon);

        findNextActionListener = new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                FindPerformer.getFindPerformer().findNextAction();
            }
        };

        findPrevActionListener = new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                FindPerformer.getFindPerformer().findPrevAction();
            }
        };        

        registerKeyboardAction(findNextActionListener,
                                findNextKeyStroke,
                                WHEN_IN_FOCUSED_WINDOW);

        registerKeyboardAction(findPrevActionListener,
                                findPrevKeyStroke,
                                WHEN_IN_FOCUSED_WINDOW);        


        activeComponentDesigners.add (this);
    }

    public HelpCtx getHelpCtx()
    {
        return new HelpCtx("Welcome_ed_designer");
    }

    public ExplorerPanel getMainPanel()
    {
        return this;
    }

    protected void componentActivated()
    {
        super.componentActivated();

        onComponentActivated ();
    }

    /**
     * Removing before adding moves this instance to the tail without duplicating it. For example,
     * a list of [A, B] becomes [B, A] when A is activated, so getLastActivated returns A.
     */
    void onComponentActivated()
    {
        activeComponentDesigners.remove (this);
        activeComponentDesigners.add (this);

        sourceTreePanel.requestFocus();
    }

    public static ComponentDesigner getLastActivated()
    {
        return activeComponentDesigners.isEmpty () ? null : (ComponentDesigner)activeComponentDesigners.getLast ();
    }

    public ExplorerPanel getSourcePanel()
    {
        return sourcePanel;
    }

    public ExplorerPanel getTargetPanel()
    {
        return targetPanel;
    }

    /**
     * Resets the icon and clears the source-to-target link for every visible, supported node. The
     * walk stops at unsupported or hidden nodes, so their subtrees keep whatever state they had.
     */
    private void cleanTree(MetadataNode node)
    {
        if (!node.notSupported() && node.showInJavaTree())
        {
            node.setDefaultIcon();
            setToCopyNode(node, null);

            if (!node.isLeaf())
            {
                Enumeration children = ((MetadataChildren)node.getChildren()).nodes();
                while (children.hasMoreElements())
                    cleanTree(getMetadataNode((Node)children.nextElement()));
            }
        }
    }


    /**
     * If fetching the work set throws, the exception is dumped and the walk still runs, with a
     * null work set passed to the map and unmap calls.
     */
    public void commitChanges()
    {
        WorkSet workSet = null;
        try
        {
            workSet = propDataObject.getWorkSet ();
        }
        catch (Exception e)
        {
            Debug.dump (e);
        }

        commitChanges (workSet, rootNode, true);
    }

    /**
     * Pre-order walk. The first user-selected node on a path is mapped, and if mapping succeeds,
     * add turns false for its whole subtree, so selected descendants are unmapped because the
     * ancestor covers them. For example, with A selected and mapped and its child B also selected,
     * B gets unmapInterface. If mapping A fails, B may still be mapped.
     */
    private void commitChanges(WorkSet workSet, MetadataNode node, boolean add)
    {
        if (add && node.isUserSelected())
        {
            if (mapInterface (workSet, node))
                add = false;
        }
        else
            unmapInterface (workSet, node);

        if (!node.isLeaf())
        {
            Enumeration children = ((MetadataChildren)node.getChildren()).nodes();
            while (children.hasMoreElements())
                commitChanges (workSet, getMetadataNode ((Node)children.nextElement()), add);
        }
    }

    /**
     * Badges and addToTarget flags are computed before the target tree is built, because
     * createTargetTree copies any node whose addToTarget is set, including ancestors of selected
     * nodes. Statuses are recomputed afterwards, once auto-selection has been refreshed.
     */
    private void markAndCreateTree(MetadataNode node)
    {
        markSourceTree(node);
        createTargetTree(node);

        node.refreshAllAutoSelection();
        refreshSelectionStatus(node);
    }

    /**
     * Post-order, so each parent's badge is computed from children whose status is already fresh.
     * The returned flag is never set and is always false.
     */
    private boolean markSourceTree(MetadataNode node)
    {
        boolean changed = false;

        if (!node.isLeaf())
        {
            Enumeration children = ((MetadataChildren)node.getChildren()).nodes();
            while (children.hasMoreElements())
            {
                markSourceTree(getMetadataNode((Node)children.nextElement()));
            }
        }

        refreshNodeStatus(node);

        return changed;
    }

    /**
     * Converts the collected copies into one array and adds them in a single call to the children
     * of targetNode's target copy; targetNode is the source node whose copy is looked up. With
     * expand set, the target view is moved to the parent of the first added copy.
     */
    private void addDeferredChildren(MetadataNode targetNode, boolean expand, ArrayList deferredChildren)
    {
        if (deferredChildren != null && deferredChildren.size() != 0)
        {
            int size = deferredChildren.size();
            Node[] children = new Node[size];
            for (int crt = 0; crt < size; crt++)
                children[crt] = (Node)deferredChildren.get(crt);

            getToCopyNode(targetNode).getChildren().add(children);

            if (expand)
                try
                {
                    targetPanel.getExplorerManager().setExploredContext(children[0].getParentNode());
                }
                catch (Exception e)
                {System.out.println(e);}
        }
    }

    /**
     * Copies of this node's visible children are collected in a list and attached in one batch
     * after the loop. Each child is recursed into before its own copy is attached, and that
     * recursion attaches the grandchildren to the child's copy found through getToCopyNode. Hidden
     * children are skipped together with their subtrees.
     */
    private void createTargetTree(MetadataNode node)
    {
        if (!node.isLeaf())
        {
            MetadataChildren childrenNodes = (MetadataChildren)node.getChildren();
            ArrayList deferredChildren = new ArrayList();

            Enumeration children = childrenNodes.nodes();
            while (children.hasMoreElements())
            {
                MetadataNode child = getMetadataNode((Node)children.nextElement());
                if (child.showInJavaTree())
                {
                    if (child.isUserSelected() || child.getAddToTarget())
                        addNodeToTargetTree(child, node, false, deferredChildren);

                    createTargetTree(child);
                }
            }
            addDeferredChildren(node, false, deferredChildren);
        }
    }

    /**
     * Same post-order walk as markSourceTree; it is called again after auto-selection changes so
     * that parent badges reflect the new child flags.
     */
    private void refreshSelectionStatus(MetadataNode node)
    {
        if (!node.isLeaf())
        {
            Enumeration children = ((MetadataChildren)node.getChildren()).nodes();
            while (children.hasMoreElements())
            {
                MetadataNode child = getMetadataNode((Node)children.nextElement());

                refreshSelectionStatus(child);
            }
        }

        refreshNodeStatus(node);
    }

    /**
     * Replaces the entire target tree with a fresh copy of the source root; remove-all and
     * removing the target root both reset the tree through here. The change listener is moved from
     * the previous resource node to the current primary one, so only one registration is held at a
     * time.
     */
    private void setTargetRootNode (MetadataNode rootNode)
    {
        targetRootNode = (TargetNode)rootNode.copyNode ();
        targetPanel.getExplorerManager ().setRootContext (targetRootNode);

        String name;
        
        try
        {
        	if (resourceNode != null)
        		resourceNode.removeChangeListener(resourceNodeChangeListener);
        	resourceNode = propDataObject.getWorkSet().getCDF().getPrimaryResourceNode();
        	name = resourceNode.getPackageName();
        	resourceNode.addChangeListener (resourceNodeChangeListener = new ResourceNodeChangeListener());
        }
        catch (WorkSetException exception)
        {
        	// Used as the display name when the work set cannot supply the package name.
        	name = "...";
        }
     
        setTargetRootNodeDisplayName(name, false);
    }

    /**
     * The result comes straight from TargetNode.setName, and ResourceNodeChangeListener vetoes the
     * package rename when it is false. Returns false when no target root exists yet.
     */
    public boolean setTargetRootNodeDisplayName (final String name, boolean rollback)
    {
    	boolean vetoed = false;
    	if (targetRootNode != null)
    	{
    		vetoed = targetRootNode.setName(name, true, rollback);
    		updateAllDisplayName(targetRootNode);
    	}
    	
    	return vetoed;
    }

    /**
     * Order matters: stale links are cleared before the target root copy is made, the target tree
     * is then rebuilt from the surviving selection flags, and the find cursor is reset to the
     * source root last.
     */
    public void setNode(Node node)
    {
        rootNode = (MetadataNode)node;
        cleanTree (rootNode);

        sourcePanel.getExplorerManager ().setRootContext (node);

        setTargetRootNode (rootNode);
        markAndCreateTree (rootNode);

        expandFirstLevelSourceNodes ();
        expandFirstLevelTargetNodes ();

        startNode = rootNode;
    }

    private void expandFirstLevelSourceNodes()
    {
        Enumeration children = ((MetadataChildren)rootNode.getChildren()).nodes();
        while (children.hasMoreElements())
            sourceTreePanel.getBeanTreeView().expandNode((Node)children.nextElement());
    }

    private void expandFirstLevelTargetNodes()
    {
        Enumeration children = ((MetadataChildren)targetRootNode.getChildren()).nodes();
        while (children.hasMoreElements())
            targetTreePanel.getBeanTreeView().expandNode((Node)children.nextElement());
    }
        
    /**
     * The generate button is only ever disabled here; nothing in this method enables it again for
     * a data object that does not need the restriction.
     */
    public void setDataObject(DesignerDataObject propDataObject)
    {
        this.propDataObject = propDataObject;
        
        if (propDataObject.getWorkSet().getNeedMerge() || propDataObject.getWorkSet().getNoResource())
            generateButton.setEnabled(false);
    }

    /**
     * Builds the source/target split pane and the button panel
     */
    private void createSplit()
    {

        targetPanel = new ExplorerPanel();
        // The mnemonic is the first character of a bundle string, so an empty string would throw
        // an index exception here.
        targetPanel.add(targetTreePanel = new TargetTreePanel(ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("TARGET_PANEL_LBL"),
                                                              ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("TARGET_PANEL_LBL_MNEMONIC").toCharArray()[0]));

        sourcePanel = new ExplorerPanel();
        sourcePanel.add(sourceTreePanel = new SourceTreePanel(ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("SOURCE_PANEL_LBL"),
                                                              ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("SOURCE_PANEL_LBL_MNEMONIC").toCharArray()[0]));

        // Each listener also handles key events, so pressing Enter on a focused button does the
        // same as clicking it.
        addButton = sourceTreePanel.getAddButton();
        AddButtonListener addButtonListener = new AddButtonListener(this);
        addButton.addActionListener(addButtonListener);
        addButton.addKeyListener(addButtonListener);

        addAllButton = sourceTreePanel.getAddAllButton();
        AddAllButtonListener addAllButtonListener = new AddAllButtonListener(this);
        addAllButton.addActionListener(addAllButtonListener);
        addAllButton.addKeyListener(addAllButtonListener);
        addAllButton.setEnabled(true);

        removeButton = sourceTreePanel.getRemoveButton();
        RemoveButtonListener removeButtonListener = new RemoveButtonListener(this);
        removeButton.addActionListener(removeButtonListener);
        removeButton.addKeyListener(removeButtonListener);

        removeAllButton = sourceTreePanel.getRemoveAllButton();
        RemoveAllButtonListener removeAllButtonListener = new RemoveAllButtonListener(this);
        removeAllButton.addActionListener(removeAllButtonListener);
        removeAllButton.addKeyListener(removeAllButtonListener);
        removeAllButton.setEnabled(true);

        // Source tree on the left, target tree on the right, with a thin divider that relays out
        // continuously while dragged.
        mainPanel = new JSplitPane();
        mainPanel.setDividerSize(2);
        mainPanel.setContinuousLayout(true);
        mainPanel.setOrientation(1);
        mainPanel.setLeftComponent(sourcePanel);
        mainPanel.setRightComponent(targetPanel);
  
        buttonPanel = new ButtonPanel();
       
        generateButton = buttonPanel.getGenerateButton();
        GenerateButtonListener generateButtonListener = new GenerateButtonListener(this);
        generateButton.addActionListener(generateButtonListener);
        generateButton.addKeyListener(generateButtonListener);
        
        helpButton = buttonPanel.getHelpButton();
        HelpButtonListener helpButtonListener = new HelpButtonListener(this);
        helpButton.addActionListener(helpButtonListener);
        helpButton.addKeyListener(helpButtonListener);

        // The first registration of ml; every later removeListeners call in this class relies on
        // it being registered here.
        addListeners ();

        add("Center", mainPanel);
        add("South", buttonPanel);
        sourcePanel.requestFocus();
    }

    /**
     * On the first call only, the divider is placed at 58 percent of the new width (for example,
     * 1000 pixels gives 580), and 58 percent of any later extra width goes to the source pane.
     */
    public void reshape(int i, int j, int k, int l)
    {
        if(!reshaped)
        {
            mainPanel.setDividerLocation((k * 58) / 100);
            mainPanel.setResizeWeight(0.58D);
            reshaped = true;
        }
        super.reshape(i, j, k, l);
    }

    /**
     * A deserialized designer resolves to null; ResolvableHelper is the serializable form that
     * produces a new instance.
     */
    private Object readResolve() throws ObjectStreamException {
        return null;
    }

    /**
     * Each target node that has a source counterpart takes the alias display name composed by that
     * source node; the whole subtree is refreshed recursively.
     */
    private void updateAllDisplayName (MetadataNode node)
    {
        MetadataNode copy = getFromCopyNode (node);

        if (copy != null)
            node.setDisplayName (copy.composeAliasDisplayName());

        if (!node.isLeaf())
        {
            Enumeration nodeEnum = ((MetadataChildren)node.getChildren()).nodes();
            while (nodeEnum.hasMoreElements())
                updateAllDisplayName (getMetadataNode((Node)nodeEnum.nextElement()));
        }
    }

    /**
     * Listeners are detached so that the display-name changes are not handled by ModifiedListener
     * as user edits.
     */
    public void updateDisplay (boolean setCookie)
    {
        removeListeners ();

        updateAllDisplayName (targetRootNode);

        if (setCookie)
            addSaveCookie();

        addListeners ();
    }

    /**
     * Clearing a selection fires selectedNodes, which ModifiedListener would mirror into the other
     * panel, so the listener is detached around the change.
     */
    private void unselectAllNodes (ExplorerPanel panel)
    {
        removeListeners ();

        try
        {
            Node[] nodes = new Node[0];
            panel.getExplorerManager().setSelectedNodes (nodes);
        }
        catch (Exception e)
        {System.out.println (e);}

        addListeners ();
    }

    /**
     * Recurses to the topmost ancestor first, so expansions are queued from the top down. Each
     * expansion is queued on the event thread and uses the filter clone when the source node has
     * one, because the source view shows the clone.
     */
    private void expandParentNodes (Node node)
    {
        Node parent = node.getParentNode ();

        if (parent == null)
            return;

        MetadataNode metadataParent = getMetadataNode (parent);

        expandParentNodes (parent);

        final MetadataNode sourceNode = getFromCopyNode (metadataParent);

        if (sourceNode != null)
            try
            {
                SwingUtilities.invokeLater (new Runnable() {public void run () {
                    Node node;
                    if (sourceNode.getClone() != null)
                        node = sourceNode.getClone();
                    else
                        node = sourceNode;
                    sourceTreePanel.getBeanTreeView().expandNode (node);
                }});
            }
            catch (Exception e)
            {}
    }

    /**
     * Unwraps filter nodes to their actual metadata node. Any other node type yields null after a
     * console message, and callers that dereference the result will then fail.
     */
    private MetadataNode getMetadataNode (Node node)
    {
        MetadataNode metadataNode = null;

        if (node == null)
            return null;
            
        if (node instanceof MetadataFilterNode)
            metadataNode = ((MetadataFilterNode)node).getActual ();
        else if (node instanceof MetadataNode)
            metadataNode = (MetadataNode)node;
        else
            System.out.println ("getMetadataNode - not a MetadataNode - " + node);

        return metadataNode;
    }

    private void setToCopyNode (MetadataNode sourceNode, MetadataNode targetNode)
    {
        TargetNode.setToCopyNode (sourceNode, targetNode);
    }

    private MetadataNode getToCopyNode (MetadataNode sourceNode)
    {
        return TargetNode.getToCopyNode (sourceNode);
    }

    private MetadataNode getFromCopyNode (MetadataNode targetNode)
    {
        return TargetNode.getFromCopyNode (targetNode);
    }

    /**
     * Nodes that are unsupported or hidden from the Java tree are never marked.
     */
    private void addNode (MetadataNode node)
    {
        if (node.notSupported() || !node.showInJavaTree())
            return;

        node.setUserSelected(true);
        node.setAddToTarget (true);
    }

    /**
     * The recursion stops at unsupported or hidden nodes, so their descendants are not marked
     * either.
     */
    private void addNodeAndChildrenNodes (MetadataNode node)
    {
        if (node.notSupported() || !node.showInJavaTree())
            return;

        addNode (node);

        if (!node.isLeaf())
        {
            Enumeration children = ((MetadataChildren)node.getChildren()).nodes();
            while (children.hasMoreElements())
                addNodeAndChildrenNodes (getMetadataNode((Node)children.nextElement()));
        }
    }

    /**
     * Unlike addNode, this has no visibility check of its own; the recursive caller does that
     * filtering. The link to the target copy is cleared so a later add makes a new copy.
     */
    private void removeNode (MetadataNode node)
    {
        node.setDefaultIcon ();
        node.setUserSelected(false);
        node.setAddToTarget (false);

        setToCopyNode (node, null);
    }

    private void removeNodeAndChildrenNodes (MetadataNode node)
    {
        if (node.notSupported() || !node.showInJavaTree())
            return;

        removeNode (node);

        if (!node.isLeaf())
        {
            Enumeration children = ((MetadataChildren)node.getChildren()).nodes();
            while (children.hasMoreElements())
                removeNodeAndChildrenNodes (getMetadataNode((Node)children.nextElement()));
        }
    }

    /**
     * A node counts toward its parent's badge when the user chose it, when it was auto-selected,
     * or when it is already marked for the target.
     */
    private boolean isSelected (MetadataNode node)
    {
        return (node.isUserSelected() || node.isAutoSelected() || node.getAddToTarget());
    }

    /**
     * Empty containers are skipped when computing the parent's badge, so they never keep a parent
     * from reaching the all state.
     */
    private boolean isEmptyContainer (MetadataNode child)
    {
        boolean ret = false;

        if (child instanceof ContainerNode &&
            child.getChildren() instanceof MetadataChildren)
            ret = ((MetadataChildren)child.getChildren()).getNodesCount() == 0;

        return (ret);
    }

    /**
     * For example, with children A selected and B not, allSelected becomes false and stays false,
     * anySelected becomes true and stays true, and the node gets the some badge. A node with no
     * counted children uses its own user and auto flags. addToTarget is only ever set here, never
     * cleared.
     */
    private void refreshNodeStatus (MetadataNode node)
    {
        boolean allSelected = true;
        boolean anySelected = false;
        boolean hasChildren = false;

        if (node.notSupported() || !node.showInJavaTree())
            return;

        if (!node.isLeaf())
        {
            Enumeration children = ((MetadataChildren)node.getChildren()).nodes();
            while (children.hasMoreElements())
            {
                MetadataNode child = getMetadataNode((Node)children.nextElement());

                if (isEmptyContainer (child))
                    continue;

                allSelected = allSelected ? isSelected (child) : false;
                anySelected = anySelected ? true : isSelected(child);
                hasChildren = true;
            }
        }

        if (!hasChildren)
            allSelected = node.isUserSelected() || node.isAutoSelected();

        if (allSelected)
        {
            node.setBadgeState (MetadataNode.BADGE_STATE_ALL);
            node.setAddToTarget (true);
        }
        else if (anySelected)
        {
            node.setBadgeState (MetadataNode.BADGE_STATE_SOME);
            node.setAddToTarget (true);
        }
        else if (node.isAutoSelected())
            node.setBadgeState (MetadataNode.BADGE_STATE_AUTO);
        else
        {
            node.setDefaultIcon ();
            node.setBadgeState (MetadataNode.BADGE_STATE_NONE);
        }
    }

    /**
     * Climbs until an ancestor already has a target copy, then adds the missing ancestors
     * top-down. For example, with the root copied, A not copied and B under A selected: the call
     * for B recurses for A, finds the root's copy and stops, and A is then added under the root's
     * copy, so B's parent copy exists.
     */
    private void addParentsToTargetTree (Node node)
    {
        Node parent = node.getParentNode ();

        if (parent == null)
            return;

        MetadataNode metadataParent = getMetadataNode(parent);

        if (getToCopyNode (metadataParent) != null)
            return;

        addParentsToTargetTree (parent);

        Node grandParent = parent.getParentNode();

        addNodeToTargetTree (metadataParent, getMetadataNode(grandParent), false, null);
    }

    /**
     * Does nothing when there is no parent, the node is hidden, the parent has no target copy, or
     * that copy is a leaf. Without a deferred list the copy is attached at once; with one, the
     * copy is only queued for the caller's batch add.
     */
    private void addNodeToTargetTree (MetadataNode node, MetadataNode parent, boolean expand, ArrayList deferredChildren)
    {
        if (parent == null)
            return;

        if (!node.showInJavaTree())
            return;

        MetadataNode targetParent = getToCopyNode (parent);

        if (targetParent == null || targetParent.isLeaf())
            return;

        if (deferredChildren == null)
        {
            MetadataChildren targetParentChildren = (MetadataChildren)targetParent.getChildren();

            MetadataNode[] nodes = new MetadataNode[1];
            nodes[0] = node.copyNode();

            targetParentChildren.add(nodes);

            if (expand)
                try
                {
                    targetPanel.getExplorerManager().setExploredContext(nodes[0].getParentNode());
                }
                catch (Exception e)
                {System.out.println(e);}
        }
        else
            deferredChildren.add (node.copyNode());
    }

    /**
     * Copies only nodes that have no copy yet, so repeated adds do not duplicate entries. Each
     * node's children are batched and attached after recursing. With a null parent, as for add-all
     * from the root, the root itself is not copied, because its copy already exists from
     * setTargetRootNode.
     */
    private void addNodeAndChildrenToTargetTree (MetadataNode node, MetadataNode parent, boolean expand, ArrayList deferredChildren)
    {
        if (node.notSupported() || !node.showInJavaTree())
            return;

        if (getToCopyNode (node) == null)
        {
            addNodeToTargetTree(node, parent, expand, deferredChildren);
        }

        if (!node.isLeaf())
        {
            MetadataChildren children = (MetadataChildren)node.getChildren();
            ArrayList childDefChildren = new ArrayList();
            Enumeration childrenEnum = children.nodes();
            
            while (childrenEnum.hasMoreElements())
                addNodeAndChildrenToTargetTree(getMetadataNode((Node)childrenEnum.nextElement()), node, false, childDefChildren);

            addDeferredChildren(node, false, childDefChildren);
        }
    }

    /**
     * Removing the node from its parent's children removes its displayed subtree with it.
     */
    private void removeNodeAndChildrenInTargetTree (MetadataNode node, MetadataNode parent)
    {
        if (node == null || parent == null)
            return;

        MetadataChildren childrenNodes = (MetadataChildren)parent.getChildren();

        Node[] nodes = new Node[1];
        nodes[0] = node;

        childrenNodes.remove(nodes);
    }

    private void addListeners()
    {
            sourcePanel.getExplorerManager().addPropertyChangeListener(ml);
            targetPanel.getExplorerManager().addPropertyChangeListener(ml);
    }

    private void removeListeners()
    {
            sourcePanel.getExplorerManager().removePropertyChangeListener(ml);
            targetPanel.getExplorerManager().removePropertyChangeListener(ml);
    }

    /**
     * Marks only this node, which is used for implied items whose subtrees are not part of the
     * request.
     */
    private void setSinglePreselection (MetadataNode node, boolean flag)
    {
        if (node.notSupported() || !node.showInJavaTree())
            return;

        node.setPreSelected (flag);
    }

    /**
     * Recursive variant, used for explicitly chosen nodes; it skips unsupported or hidden nodes
     * and their subtrees.
     */
    private void setPreselection (MetadataNode node, boolean flag)
    {
        if (node.notSupported() || !node.showInJavaTree())
            return;

        node.setPreSelected (flag);

        if (!node.isLeaf())
        {
            Enumeration children = ((MetadataChildren)node.getChildren()).nodes();

            while (children.hasMoreElements())
                setPreselection (getMetadataNode((Node)children.nextElement()), flag);
        }
    }

    /**
     * Returns true when there are no conflicts or the rename dialog is turned off in the options.
     * Otherwise each row shows the target name and the proposed alias, and the answer is read from
     * the dialog after show returns.
     */
    private boolean acknowledgeNameConflicts (Vector nodes)
    {
    	boolean ok = true;
    	
        if (nodes.size() > 0 &&
            NCTOptions.getInstance().getShowRenameDialog())
        {
            RenameDialog dialog = new RenameDialog (WindowManager.getDefault().getMainWindow(),
                                                    true, nodes.size());
            
            for (int crt = 0; crt < nodes.size(); crt++)
            {
                MetadataNode node = (MetadataNode)nodes.elementAt(crt);
            
                String target = node.composeDisplayName (true);
                String alias = node.composeAliasDisplayName (true);
            
                dialog.setValueAt (target, crt, 0);
                dialog.setToolTipTextAt (target, crt, 0);
                dialog.setValueAt (alias, crt, 1);
                dialog.setToolTipTextAt (alias, crt, 1);
            }
            
            dialog.show ();
            ok = dialog.isOk();
        }
        
        return ok;
    }

    /**
     * The alias correction is called inside the condition, so it runs as a side effect, and only
     * for supported nodes that the user has not selected.
     */
    private void collectSingleNameConflicts (MetadataNode node, Vector nodes)
    {
        if (!node.isUserSelected() && !node.notSupported()
        		&& node.autoCorrectDefaultAliasName())
            nodes.addElement (node);
    }

    /**
     * Variable and member type nodes that are not collected themselves may report descendants
     * whose aliases they corrected, and those are collected too. The walk always continues into
     * all children.
     */
    private void collectNameConflicts (MetadataNode node, Vector nodes)
    {
	if (!node.isUserSelected() && !node.notSupported()
	    && node.autoCorrectDefaultAliasName())
	    nodes.addElement (node);
	else if (node instanceof VariableTypeNode ||
		 node instanceof MemberTypeNode)
	{
	    MetadataNode[] children = node.checkMyAliasName ();

	    if (children != null)
		for (int crt = 0; crt < children.length; crt++)
		{
		    MetadataNode correctedNode = children[crt];
		    correctedNode.autoCorrectDefaultAliasName();
		    nodes.add (correctedNode);
		}
	}
    
	if (!node.isLeaf())
	{
	    Enumeration children = ((MetadataChildren)node.getChildren()).nodes();

	    while (children.hasMoreElements())
		collectNameConflicts (getMetadataNode((Node)children.nextElement()), nodes);
	}
    }

    /**
     * The chosen nodes and the items they imply are preselected before conflicts are collected. If
     * the user cancels the rename dialog, the preselection is undone and nothing else changes;
     * otherwise it is cleared at the end.
     */
    public void addAction()
    {
        Node[] sourceNodes = sourcePanel.getExplorerManager().getSelectedNodes();

        MetadataNode[] nodes = new MetadataNode[sourceNodes.length];
        for (int crt = 0; crt < sourceNodes.length; crt++)
            nodes[crt] = getMetadataNode(sourceNodes[crt]);

        MetadataNode[] impliedNodes = MetadataNode.collectImpliedItems(nodes);

        for (int crt = 0; crt < nodes.length; crt++)
            setPreselection (nodes[crt], true);

        if (impliedNodes != null)
            for (int crt = 0; crt < impliedNodes.length; crt++)
                setSinglePreselection (impliedNodes[crt], true);

        Vector conflicts = new Vector();

        for (int crt = 0; crt < nodes.length; crt++)
            collectNameConflicts (nodes[crt], conflicts);

        if (impliedNodes != null)
            for (int crt = 0; crt < impliedNodes.length; crt++)
                collectSingleNameConflicts (impliedNodes[crt], conflicts);

        if (!acknowledgeNameConflicts (conflicts))
        {
            for (int crt = 0; crt < nodes.length; crt++)
                setPreselection (nodes[crt], false);

            if (impliedNodes != null)
                for (int crt = 0; crt < impliedNodes.length; crt++)
                    setSinglePreselection (impliedNodes[crt], false);

            return;
        }

        removeListeners();

        // For each chosen node: set its flags, make sure its ancestors have target copies, then
        // copy its subtree, with expand moving the target view only for the top node. A chosen
        // source root has no parent, so it gets no copy of its own here.
        for (int crt = 0; crt < sourceNodes.length; crt++)
        {
            MetadataNode node = getMetadataNode (sourceNodes[crt]);
            addNodeAndChildrenNodes (node);
            addParentsToTargetTree(sourceNodes[crt]);
            addNodeAndChildrenToTargetTree(node, getMetadataNode(sourceNodes[crt].getParentNode()), true, null);
        }

        // Refreshed once after all additions, so auto-selection, badges, aliases and display names
        // see the combined result.
        rootNode.refreshAllAutoSelection();
        refreshSelectionStatus (rootNode);
        targetRootNode.updateAllAliasName();
        updateAllDisplayName(targetRootNode);

        for (int crt = 0; crt < nodes.length; crt++)
            setPreselection (nodes[crt], false);

        if (impliedNodes != null)
            for (int crt = 0; crt < impliedNodes.length; crt++)
                setSinglePreselection (impliedNodes[crt], false);

        if (sourceNodes.length > 0)
            removeAllButton.setEnabled(true);

        addSaveCookie ();
        addListeners();
    }


    /**
     * Selecting the target root resets the whole target tree and stops the loop, ignoring the
     * remaining selected nodes. Otherwise only the selected copy is removed from its parent, which
     * takes its descendants with it, while the source flags are cleared recursively.
     */
    public void removeAction()
    {
        Node[] nodes = targetPanel.getExplorerManager().getSelectedNodes();

        removeListeners();
        
        for (int crt = 0; crt < nodes.length; crt++)
        {
        	MetadataNode targetNode = getMetadataNode (nodes[crt]);
        	MetadataNode sourceNode = getFromCopyNode (targetNode);
        
        	removeNodeAndChildrenNodes (sourceNode);
        
        	if (targetNode == targetRootNode)
        	{
        		setTargetRootNode (rootNode);
        		break;
        	}
        	else
        		removeNodeAndChildrenInTargetTree (targetNode, getMetadataNode(targetNode.getParentNode()));
        }

        rootNode.refreshAllAutoSelection();
        refreshSelectionStatus(rootNode);

        if (nodes.length > 0)
            removeButton.setEnabled(false);

        addSaveCookie ();
        addListeners();
    }

    /**
     * The activated node travels as a cookie on the data object; getActivatedNode reads it back
     * and returns null when no cookie is set.
     */
    protected void setActivatedNode (Node node)
    {
        propDataObject.myAddCookie (new ActiveNodeCookie (node));
    }
    
    public Node getActivatedNode ()
    {
        ActiveNodeCookie cook = (ActiveNodeCookie)propDataObject.myGetCookie (activeNodeCookieClass == null ? (activeNodeCookieClass = classForName("com.sun.tools.nct.metadata.ActiveNodeCookie")) : activeNodeCookieClass);
        
        if (cook != null)
            return (cook.getNode());
        else
            return (null);
    }

    /**
     * Add a save cookie to the TopComponent
     */
    protected void addSaveCookie() {
        propDataObject.getDesignerOpen().addSaveCookie();
    }
    /**
     * Remove the save cookie from the TopComponent
     */
    protected void removeSaveCookie() {
        propDataObject.getDesignerOpen().removeSaveCookie();
    }

    /**
     * Mapping and unmapping are delegated to the designer open object; commitChanges uses the
     * boolean result to decide whether descendants are also mapped.
     */
    protected boolean mapInterface (WorkSet workSet, MetadataNode mappedNode)
    {
        return propDataObject.getDesignerOpen().mapInterface (workSet, mappedNode);
    }

    protected boolean unmapInterface (WorkSet workSet, MetadataNode mappedNode)
    {
        return propDataObject.getDesignerOpen().unmapInterface (workSet, mappedNode);
    }

    protected boolean hasMappedInterface (MetadataNode mappedNode)
    {
        return propDataObject.getDesignerOpen().hasMappedInterface (mappedNode);
    }


    //
    // support for findNext...
    //

    private void expandSourceParents (Node node)
    {
        Node parent = null;
        MetadataFilterNode filterNode = null;

        parent = node.getParentNode ();
        if (parent == null && node instanceof MetadataNode && 
            ((MetadataNode)node).getClone() != null) {
            parent = ((MetadataNode)node).getClone().getParentNode ();
        }

        if (parent == null) {
            return;
        }

        expandSourceParents (parent);

        sourceTreePanel.getBeanTreeView().expandNode (parent);

        if (parent instanceof MetadataNode) {
            filterNode = ((MetadataNode)parent).getClone ();
        }

        if (filterNode != null) {
            expandSourceParents (filterNode);
            sourceTreePanel.getBeanTreeView().expandNode (filterNode);
        }
    }

    /**
     * Both selections are cleared first. TargetNode instances are selected in the target panel;
     * any other node is selected in the source panel through its clone when it has one, after its
     * ancestors are expanded so the node is visible.
     */
    public void selectNode (final MetadataNode sourceNode)
    {
        unselectAllNodes (sourcePanel);
        unselectAllNodes (targetPanel);

        Node selectedNode = sourceNode;

        if (!(sourceNode instanceof TargetNode)) {
            expandSourceParents (sourceNode);

            if (sourceNode.getClone() != null) {
                selectedNode = sourceNode.getClone();
            }
        }

        Node[] nodes = new Node[1];
        nodes[0] = selectedNode;

        ExplorerPanel panel;

        if (selectedNode instanceof TargetNode) {
            panel = targetPanel;
        }
        else {
            panel = sourcePanel;
        }

        try
        {
            removeListeners();
            panel.getExplorerManager().setSelectedNodes (nodes);
        }
        catch (Exception e)
        {System.out.println("Exception ..." + e);}
        finally
        {
            addListeners();
        }
    }


    /**
     * The parent is taken through the clone when one exists. Children are compared by identity
     * after unwrapping. Returns null when the node is the last child or is not found.
     */
    private MetadataNode findNextSibling (MetadataNode node) {
        MetadataNode parent = null;

        if (node.getClone() != null) {
            parent = getMetadataNode (node.getClone().getParentNode());
        }
        else {
            parent = getMetadataNode (node.getParentNode());
        }

        if (parent != null) {
            Enumeration children = ((MetadataChildren)parent.getChildren()).nodes();

            while (children.hasMoreElements()) {
                MetadataNode childNode = getMetadataNode ((Node)children.nextElement());

                if (childNode == node && children.hasMoreElements()) {
                    childNode = getMetadataNode ((Node)children.nextElement());

                    return (childNode);
                }
            }
        }

        return (null);
    }

    /**
     * Returns the child just before the node, or null when the node is the first child or has no
     * parent.
     */
    private MetadataNode findPrevSibling (MetadataNode node) {
        MetadataNode parent = null;

        if (node.getClone() != null) {
            parent = getMetadataNode (node.getClone().getParentNode());
        }
        else {
            parent = getMetadataNode (node.getParentNode());
        }

        if (parent != null) {
            Enumeration children = ((MetadataChildren)parent.getChildren()).nodes();
            MetadataNode prevNode = null;

            while (children.hasMoreElements()) {
                MetadataNode childNode = getMetadataNode ((Node)children.nextElement());

                if (childNode == node) {
                    return (prevNode);
                }

                prevNode = childNode;
            }
        }

        return (null);
    }

    public MetadataNode getCurrentNode()
    {
        return startNode;
    }
    
    /**
     * Pre-order step: the first child, else the next sibling, else the next sibling of the nearest
     * ancestor that has one. For example, in R{A{A1},B}, A1 goes to B. From B nothing is found, so
     * the cursor jumps to the other tree's root, source to target and back.
     */
    public MetadataNode findNextNode ()  {
        MetadataNode current = startNode;
        MetadataNode next = null;

        if (startNode == null) {
            startNode = rootNode;
            return (startNode);
        }

        boolean found = false;

        if (!startNode.isLeaf()) {
            Enumeration children = ((MetadataChildren)current.getChildren()).nodes();

            if (children.hasMoreElements()) {
                next = getMetadataNode ((Node)children.nextElement());

                if (next != null) {
                    found = true;
                }
            }
        }

        if (!found) {
            next = findNextSibling (current);

            if (next != null) {
                found = true;
            }
        }

        if (!found) {
            // no sibling; step up
            MetadataNode intermed = current;

            while (true) {
                if (intermed.getClone() != null) {
                    intermed = getMetadataNode (intermed.getClone().getParentNode());
                }
                else {
                    intermed = getMetadataNode (intermed.getParentNode());
                }

                if (intermed == null) {
                    break;
                }

                next = findNextSibling (intermed);

                if (next != null) {
                    found = true;
                    break;
                }
            }
        }

        if (!found) {
            // no parent, check the roots
            if (startNode instanceof TargetNode) {
                startNode = rootNode;
            }
            else {
                startNode = targetRootNode;
            }

            return (startNode);
        }

        startNode = next;

        return (next);
    }

    /**
     * Reverse pre-order step: the deepest last descendant of the previous sibling, else the
     * parent. For example, in R{A{A1,A2},B}, B goes to A2, and A goes to R. From a root, the walk
     * jumps to the other tree's root and descends to its deepest last node.
     */
    public MetadataNode findPrevNode ()  {
        MetadataNode current = startNode;
        MetadataNode next = null;

        if (startNode == null) {
            startNode = rootNode;
            return (startNode);
        }

        next = findPrevSibling (current);

        if (next != null) {
             if (!next.isLeaf()) {
                 while (!next.isLeaf()) {
                     MetadataChildren children = (MetadataChildren)next.getChildren();

                     if (children.getNodesCount () == 0) 
                         break;

                     Enumeration childrenEnum  = children.nodes();

                     // Drains the enumeration so that next ends on the last child before
                     // descending again.
                     while (childrenEnum.hasMoreElements()) {
                         next = getMetadataNode ((Node)childrenEnum.nextElement());
                     }
                 }
            }
        }        

        if (next == null) {
            if (current.getClone() != null) {
                next = getMetadataNode (current.getClone().getParentNode());
            }
            else {
                next = getMetadataNode (current.getParentNode());
            }
        }
        
        if (next == null) {
            // no parent, check the roots
            if (startNode instanceof TargetNode) {
                startNode = rootNode;
            }
            else {
                startNode = targetRootNode;
            }

            next = startNode;

            if (next != null && !next.isLeaf ()) {
                 while (!next.isLeaf()) {
                     MetadataChildren children = (MetadataChildren)next.getChildren();
                     
                     if (children.getNodesCount () == 0) 
                         break;

                     Enumeration childrenEnum  = children.nodes();

                     while (childrenEnum.hasMoreElements()) {
                         next = getMetadataNode ((Node)childrenEnum.nextElement());
                     }
                }
            }
         }
        startNode = next;

        return (next);
    }


    /**
     * Returns the text after the last dot, for example C for a.b.C; with no dot, lastIndexOf gives
     * -1 and the whole string is returned.
     */
    String strip (String in) {
        int firstPos = in.lastIndexOf (".");

        return (in.substring (firstPos + 1));
    }

    /**
     * Prints the chain of ancestors, indented two spaces per level. With withClones set, the climb
     * continues from the unwrapped metadata parent instead of the filter node.
     */
    void dumpParentNodes (Node node, int level, boolean withClones) {
        Node parent = null;
        MetadataNode metadataParent;

        parent = node.getParentNode ();
        if (parent == null) {
            return;
        }

        metadataParent = getMetadataNode (parent);

        for (int i = 0; i < level; i++) {
            System.out.print ("  ");
        }

        System.out.println ("dumpParentNodes pn   - " + node.getDisplayName() + " ---> " + parent.getDisplayName());

        if (metadataParent != null) {
            for (int i = 0; i < level; i++) {
                System.out.print ("  ");
            }

            System.out.println ("dumpParentNodes mpn - " + node.getDisplayName() + " ---> " + metadataParent.getDisplayName());
        }

        if (withClones && metadataParent != null) {
            parent = metadataParent;
        }

        dumpParentNodes (parent, level + 1, withClones);
    }

    /**
     * Detaches all listeners, drops this designer from the activation list and tells FindPerformer
     * it closed, so nothing keeps routing events to a closed window.
     */
    void closeDocuments ()
    {
        removeListeners ();

        if (resourceNode != null)
            resourceNode.removeChangeListener(resourceNodeChangeListener);

        activeComponentDesigners.remove (this);

        FindPerformer.getFindPerformer().onComponentDesignerClosed();
    }

    void activate ()
    {
        propDataObject.getDesignerOpen().open();
    }

    /**
     * Handles events from both explorer managers: renames made in the target tree, and selection
     * changes, which are mirrored between the two panes.
     */
    private class ModifiedListener implements PropertyChangeListener
    {

        public void propertyChange (PropertyChangeEvent evt)
        {
        
            if (evt.getPropertyName().equals("nodeChange"))
            {
                ExplorerManager em = (ExplorerManager)evt.getSource();
                // Renames are handled only in the target tree; nodeChange events from the source
                // manager are ignored.
                if (em == sourcePanel.getExplorerManager())
                    return;
                if (em.getSelectedNodes() != null && em.getSelectedNodes().length == 1)
                {
                    Node[] nodes = em.getSelectedNodes();

                    // Cast directly rather than unwrapped, so the selected target node must itself
                    // be a MetadataNode.
                    MetadataNode node = (MetadataNode)nodes[0];

                    removeListeners();
                
                    String name = node.getName();
                    node.setUserAliasName(name, true, false);

                    node.updateBadgeState();
                    updateAllDisplayName(targetRootNode);
                    
                    // Renaming the target root also renames the package on the data object's root
                    // node.
                    if (node == targetRootNode)
                        propDataObject.getRootNode().setPackageName(name);
                
                    addSaveCookie();
                    addListeners();
                }
            }
        
            if ("selectedNodes".equals(evt.getPropertyName()))
            {
                ExplorerManager em = (ExplorerManager)evt.getSource();

                if (em == sourcePanel.getExplorerManager())
                {
                    addButton.setEnabled(true);
                    removeButton.setEnabled(false);
                    
                    unselectAllNodes (targetPanel);

                    if (em.getSelectedNodes() != null && em.getSelectedNodes().length == 1)
                    {
                        setActivatedNode (getMetadataNode(em.getSelectedNodes()[0]));
                        startNode = getMetadataNode(em.getSelectedNodes()[0]);
                    }
                    else
                        setActivatedNode (null);

                    // Mirrors the selection onto target copies that exist and are still attached.
                    // The index advances only on a valid entry, so an invalid slot is overwritten;
                    // for example, three nodes with the middle one uncopied fill slots 0 and 1,
                    // and valid is 2.
                    Node[] sourceNodes = em.getSelectedNodes();
                    MetadataNode[] filterNodes = new MetadataNode[sourceNodes.length];
                    int valid = 0;
                    for (int crt = 0; crt < sourceNodes.length; crt++)
                    {
                        filterNodes[valid] = getToCopyNode (getMetadataNode(sourceNodes[crt]));
                        if (filterNodes[valid] != null && filterNodes[valid].getParentNode() != null)
                            valid++;
                    }
                    
                    if (valid > 0)
                    {
                        MetadataNode[] nodes = new MetadataNode[valid];
                        for (int crt = 0; crt < valid; crt++)
                            nodes[crt] = filterNodes[crt];

                        try
                        {
                                removeListeners();
                                targetPanel.getExplorerManager().setSelectedNodes(nodes);
                        }
                        catch (Exception e)
                        {System.out.println("Exception ..." + e);}
                        finally
                        {
                                addListeners();
                        }
                    }
                }
                else if (em == targetPanel.getExplorerManager())
                {
                    addButton.setEnabled(false);
                    removeButton.setEnabled(true);

                    unselectAllNodes (sourcePanel);

                    if (em.getSelectedNodes() != null && em.getSelectedNodes().length == 1)
                    {
                        setActivatedNode (em.getSelectedNodes()[0]);
                        startNode = getMetadataNode(em.getSelectedNodes()[0]);
                    }
                    else
                        setActivatedNode (null);

                    Node[] nodeSet = em.getSelectedNodes();

                    final MetadataNode[] nodes = new MetadataNode[nodeSet.length];
                    int count = 0;

                    for (int crt = 0; crt < nodeSet.length; crt++)
                    {
                        MetadataNode sourceNode = getFromCopyNode(getMetadataNode(nodeSet[crt]));
                        
                        if (sourceNode != null)
                        {
                            nodes[count++] = sourceNode;
                            expandParentNodes (nodeSet[crt]);
                        }
                    }

                    // The selection runnable is queued after the parent expansions queued by
                    // expandParentNodes, and the event queue runs them in order, so the source
                    // nodes are expanded before they are selected.
                    if (count > 0)
                    {
                        // only the first "count" entries of nodes are filled
                        final int selectedCount = count;

                        try {
                            SwingUtilities.invokeLater (new Runnable() {public void run ()
                            {
                            Node[] sourceNodes = new Node[selectedCount];

                            try
                            {
                                for (int crt = 0; crt < sourceNodes.length; crt++)
                                {
                                    // The source view shows filter clones, so the clone is
                                    // selected when there is one.
                                    if (nodes[crt].getClone() != null)
                                        sourceNodes[crt] = nodes[crt].getClone();
                                    else
                                        sourceNodes[crt] = nodes[crt];
                                }

                                removeListeners();
                                sourcePanel.getExplorerManager().setSelectedNodes(sourceNodes);
                            }
                            catch (Exception e)
                            {System.out.println("Exception ..." + e);}
                            finally
                            {
                                addListeners();
                            }
                        }});} catch (Exception e) {}
                    }
                }
                else
                    System.out.println("ModifiedListener - propertyChange - no explorermanager ...");
            }
        }        
    }



    public final static class ResolvableHelper implements Serializable
    {
        static final long serialVersionUID = -6169261991459947921L;
        public Object readResolve ()
        {
            return ComponentDesigner.getInstance();
        }
    }


    /**
     * Filled lazily by the conditional expressions that call classForName, then reused.
     */
    static Class componentDesignerClass;
    static Class helpClass;
    static Class activeNodeCookieClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers in field
     * initializers need no try block.
     */
    static Class classForName(String name) {
        try {
             return (Class.forName(name));
        }
        catch (ClassNotFoundException e) {
             throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * When the resource node's package name is about to change, the target root is renamed with
     * rollback requested, and the change is vetoed when that rename returns false.
     */
    class ResourceNodeChangeListener implements VetoableChangeListener
    {
        public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
        {
            if (evt.getPropertyName().equals("packagename")
                && !setTargetRootNodeDisplayName((String)evt.getNewValue(), true))
                throw new PropertyVetoException("", evt);
        }
    }
    
    /**
     * Clicking the button or typing Enter while it has focus both run the same action; the other
     * button listeners below follow the same pattern.
     */
    private static class AddButtonListener extends KeyAdapter implements ActionListener, KeyListener
    {
            private final ComponentDesigner owner;
        
            private AddButtonListener(final ComponentDesigner owner)
            {
                    this.owner = owner;
            }
        
            public void actionPerformed(ActionEvent evt)
            {
                            owner.addAction();
                    }
        
            public void keyTyped(KeyEvent evt)
            {
                if (evt.getKeyChar() == '\n')
                    owner.addAction();
            }
    }
        
    private static class AddAllButtonListener extends KeyAdapter implements ActionListener, KeyListener
    {
            private final ComponentDesigner owner;
        
            private AddAllButtonListener(final ComponentDesigner owner)
            {
                    this.owner = owner;
            }
        
            /**
             * Same confirm-then-apply sequence as addAction, applied to the whole source tree. A
             * null parent keeps the existing root copy from being duplicated, and only the first
             * target level is expanded afterwards.
             */
            private void doIt()
            {
                Vector conflicts = new Vector();
                
                owner.setPreselection (owner.rootNode, true);
                owner.collectNameConflicts (owner.rootNode, conflicts);
                
                if (!owner.acknowledgeNameConflicts (conflicts))
                {
                    owner.setPreselection (owner.rootNode, false);
                    
                    return;
                }
                owner.removeListeners();
            
                owner.addNodeAndChildrenNodes (owner.rootNode);
                owner.addNodeAndChildrenToTargetTree (owner.rootNode, null, false, null);
            
                owner.rootNode.refreshAllAutoSelection ();
                owner.refreshSelectionStatus (owner.rootNode);
                owner.targetRootNode.updateAllAliasName();
                owner.updateAllDisplayName(owner.targetRootNode);

                owner.setPreselection (owner.rootNode, false);
            
                owner.removeAllButton.setEnabled(true);
            
                owner.expandFirstLevelTargetNodes ();
            
                owner.addSaveCookie();
                owner.addListeners();
            }
        
            public void actionPerformed(ActionEvent evt)
            {
                doIt();
            }
        
            public void keyTyped(KeyEvent evt)
            {
                if (evt.getKeyChar() == '\n')
                    doIt();
            }
    }
        
    private static class RemoveButtonListener extends KeyAdapter implements ActionListener, KeyListener
    {
            private final ComponentDesigner owner;
        
            private RemoveButtonListener(final ComponentDesigner owner)
            {
                    this.owner = owner;
            }
        
            public void actionPerformed(ActionEvent evt)
            {
                            owner.removeAction();
                    }
        
            public void keyTyped(KeyEvent evt)
            {
                if (evt.getKeyChar() == '\n')
                    owner.removeAction();
            }        
    }
        
    private static class RemoveAllButtonListener extends KeyAdapter implements ActionListener, KeyListener
    {
            private final ComponentDesigner owner;
        
            private RemoveAllButtonListener(final ComponentDesigner owner)
            {
                    this.owner = owner;
            }
        
            /**
             * Clears the flags on the whole source tree, recomputes the badges, then rebuilds the
             * target tree from a fresh root copy, which discards every previous copy.
             */
            private void doIt()
            {
                        owner.removeListeners();
            
                owner.removeNodeAndChildrenNodes(owner.rootNode);
            
                owner.rootNode.refreshAllAutoSelection();
                owner.refreshSelectionStatus(owner.rootNode);
                owner.setTargetRootNode (owner.rootNode);   
            
                owner.removeAllButton.setEnabled(false);
            
                owner.addSaveCookie();
            
                owner.addListeners();
            }
        
            public void actionPerformed(ActionEvent evt)
            {
                doIt();
            }
        
            public void keyTyped(KeyEvent evt)
            {
                if (evt.getKeyChar() == '\n')
                    doIt();
            }
    }
        
    private static class GenerateButtonListener extends KeyAdapter implements ActionListener, KeyListener
    {
            private final ComponentDesigner owner;
        
            private GenerateButtonListener(final ComponentDesigner owner)
            {
                    this.owner = owner;
            }
        
            private void doIt()
            {
                // Generation works from the data object alone, not from the trees shown in this
                // window.
                new DesignerExecute (owner.propDataObject).start();
            }
        
            public void actionPerformed(ActionEvent evt)
            {
                doIt();
            }
        
            public void keyTyped(KeyEvent evt)
            {
                if (evt.getKeyChar() == '\n')
                    doIt();
            }
    }

    private static class HelpButtonListener extends KeyAdapter implements ActionListener, KeyListener
    {
            private final ComponentDesigner owner;
        
            private HelpButtonListener(final ComponentDesigner owner)
            {
                    this.owner = owner;
            }
        
            private void doIt()
            {
                    // Help comes from the global lookup; when no Help implementation is
                    // registered, the user hears a beep and a console message is printed instead.
                    Help help = (Help)Lookup.getDefault().lookup((helpClass == null ? (helpClass = classForName("org.netbeans.api.javahelp.Help")) : helpClass));
                    
                    if (help != null)
                            help.showHelp(new HelpCtx("Welcome_ed_designer"));
                    else
                    {
                            Toolkit.getDefaultToolkit().beep();
                            System.out.println("[ComponentDesignerDesing]Help.class not found!");
                    }
            }
        
            public void actionPerformed (ActionEvent evt)
            {
                            doIt();
                    }
        
            public void keyTyped(KeyEvent evt)
            {
                if (evt.getKeyChar() == '\n')
                    doIt();
            }
    }        
}
