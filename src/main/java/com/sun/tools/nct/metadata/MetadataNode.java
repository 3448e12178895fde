/*
 * A NetBeans-style tree node models one C++ declaration read from a DOM Element, keeping that
 * element's attributes in step with the node's selection flags, alias name and map type. Its
 * constructor loads the persisted attributes. Selection changes and the auto-selection passes,
 * which run from the root along both the view tree and the parentType chain, write the flags back
 * through updateAttributes. Alias names are kept unique per enclosing scope through per-parent
 * alias maps, conflict checks and numeric auto-renames. After initForCodeGen has set the
 * environment and cleared the name caches, the emit and gen methods write Java wrapper classes,
 * their accessor classes and JNI C++ glue from those names.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.processor.CPP2JEnvironment;
import com.sun.tools.nct.utility.Keywords;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;
import org.w3c.dom.Element;

/**
 * Base node for declarations in the metadata tree: most query methods return neutral defaults
 * (false, null, "" or no-ops) that subclasses such as StructTypeNode or MethodTypeNode replace,
 * while the selection, alias and code-generation logic here calls them polymorphically.
 */
public class MetadataNode extends AbstractNode {
  static final boolean supportInheritance = true;

  /**
   * Gates the array accessor branch of emitVariables; while it is true, isArray alone decides
   * whether element and length accessors are generated.
   */
  static final boolean supportArrays = true;


  /**
   * Set only while the node is not selected (setPreSelected forces it false otherwise);
   * checkAliasNameInContainers and autoCorrectDefaultAliasName treat a pre-selected node as a live
   * name outside batch mode.
   */
  protected boolean preSelected = false;

  /**
   * Explicit choice from the user, loaded from and written back to the element's userSelected
   * attribute.
   */
  protected boolean userSelected = false;

  /**
   * Remembers only the first MetadataFilterNode produced by cloneNode; later clones are returned
   * but not stored here.
   */
  private MetadataFilterNode filterClone = null;

  public MetadataFilterNode getClone() {
    return filterClone;
  }
  public void setClone(MetadataFilterNode clone) {
    filterClone = clone;
  }

  /**
   * Set when a selected node needs this one, and pushed up to tree parents and parentType
   * ancestors by checkAndSetAutoSelected; cleared by resetAutoSelected and by updateAttributes for
   * unsupported nodes.
   */
  protected boolean autoSelected = false;

  /**
   * Scratch flag for collectImpliedItems; resetImpliedFlag clears it under the chosen root before
   * each new marking pass.
   */
  protected boolean impliedItem = false;

  /**
   * Marks that checkAndSetAutoSelected or checkUnsupportedTypes already visited the node, so
   * repeated passes skip it; resetAutoSelected and resetAllMarks clear it.
   */
  protected boolean hasCheckedType = false;

  /**
   * Computed by init_cannotWrap from the hasTypeLoop attribute; an unsupported node is never
   * exported and is kept out of its parent's alias map.
   */
  protected boolean cannotWrap = false;

  /**
   * True once an alias came from the element or from setDefaultAliasName, so setDefaultAliasName
   * does not overwrite a loaded name.
   */
  protected boolean hasSetDefaultAliasName = false;

  /**
   * Written only through setAliasName so that the parentType's alias map and any dependent names
   * follow each change.
   */
  private String aliasName = null;

  /**
   * When true, composeSimpleAliasName keeps the stored alias instead of recomposing it from the
   * C++ name, so auto-renames and user renames survive updateAllAliasName.
   */
  protected boolean userAliasName = false;

  /**
   * True when the current alias differs from the default composed name, whether from a numeric
   * auto-rename or a user rename; autoCorrectDefaultAliasName returns early on it.
   */
  protected boolean withAutoRename = false;

  private static final boolean reportAutoRename = false;
  private boolean canRename = false;

  public void updateBadgeState() {}
  private boolean userCanRename = false;

  /**
   * The state indexes getBadgeCache; fireIconChange makes the view ask getIcon again, which merges
   * the matching badge.
   */
  public void setBadgeState(int state) {
    badgeState = state;
    fireIconChange();
  }
  public int getBadgeState() {
    return badgeState;
  }

  /**
   * Loads the badge images once; the array order must match the BADGE_STATE constants, and slot 0
   * stays null because getBadgedIcon skips merging for BADGE_STATE_NONE.
   */
  public Image[] getBadgeCache() {
    if (badgeCache == null) {
      badgeCache = (new Image[]
        {null,
         Utilities.loadImage
            ("com/sun/tools/nct/resources/PartiallyAddedBadge.gif"),
         Utilities.loadImage
            ("com/sun/tools/nct/resources/AddedBadge.gif"),
         Utilities.loadImage
            ("com/sun/tools/nct/resources/AutoSelectedBadge.gif")});
    }
    return badgeCache;
  }

  // Whether this node is a struct, class or union. Default is false.
  public boolean isStruct() {
    return false;
  }

  // Whether this node is a class template declaration. Default is false.
  public boolean isClassTemplate() {
    return false;
  }

  // Whether this node is a function template declaration. Default is false.
  public boolean isFunctionTemplate() {
    return false;
  }

  /**
   * Together with notSupported, decides in setAliasName whether the node is registered in its
   * parent's alias map.
   */
  public boolean showInJavaTree() {
    return true;
  }

  // Selection variables and methods

  public boolean hasBeenAutoRenamed() {
    return withAutoRename;
  }

  // Whether the node is selected
  public boolean isUserSelected() { return userSelected; }

  /**
   * Either kind of selection counts; most selection-dependent code, including export and code
   * generation, tests this rather than the single flags.
   */
  public boolean hasBeenSelected() {
    return userSelected || autoSelected;
  }

  // Default
  public boolean getAutoDelete() {
    return false;
  }

  public void setAutoDelete(boolean autoDelete) {
    setAutoDelete(autoDelete, true);
  }

  /**
   * The updateElement argument lets the constructor and resetAllMarks change the value without
   * writing it back to the element.
   */
  public void setAutoDelete(boolean autoDelete, boolean updateElement) {
  }

  // Default
  public String getMapType() {
    return null;
  }
  /**
   * updateAttributes removes the mapType attribute whenever the current map type equals this
   * default, so only overrides are persisted.
   */
  public String getDefaultMapType() {
    return "UNKNOWN";
  }

  public void setMapType(String mapType) {
    setMapType(mapType, true);
  }

  public void setMapType(String mapType, boolean updateElement) {
  }

  /**
   * Pre-selection is ignored once the node is selected. Clearing it on a node that was
   * auto-renamed drops the rename and restores the default alias composed from the C++ name
   * (forced, so the old user alias is bypassed).
   */
  public void setPreSelected(boolean preSelected) {
    if (hasBeenSelected()) {
      this.preSelected = false;
    } else {
      this.preSelected = preSelected;
      if (!preSelected && withAutoRename) {
        withAutoRename = false;
        userAliasName = false;
        setAliasName(composeSimpleAliasName(true));
      }
    }
  }

  /**
   * Deselecting gives up any user or auto-renamed alias and returns to the default name; selecting
   * marks the alias as user-owned so later recomposition keeps it.
   */
  public void setUserSelected(boolean selected) {
    userSelected = selected;
    if (!selected) {
      userAliasName = false;
      withAutoRename = false;
      setAliasName(composeSimpleAliasName(true));
    }
    if (selected) {
      userAliasName = true;
    }

    if (selected && withAutoRename) {
    }

    // The element attributes (export, userSelected, aliasName) must be rewritten after the flags
    // change, and the icon refreshed because badges depend on selection.
    updateAttributes();
    fireIconChange();
  }

  /**
   * Children in the view may be filter wrappers; recursive walks unwrap them so the flags are read
   * and set on the real node.
   */
  protected static final MetadataNode toMetadataNode(Node node) {
    if (node instanceof MetadataFilterNode) {
      return ((MetadataFilterNode) node).getActual();
    }
    return (MetadataNode) node;
  }

  /**
   * Recurses into each child so that nodes overriding this method can mark overloads in their own
   * method containers.
   */
  public void setupOverloadedAttributes() {
    Enumeration members = getChildren().nodes();
    while (members.hasMoreElements()) {
      toMetadataNode((Node) members.nextElement()).setupOverloadedAttributes();
    }
  }

  public void setOverloadedAttribute(boolean overloaded) {
  }

  /**
   * Linear scan for the first other selected node with an equal alias; callers pass an array of
   * actual MetadataNodes, and this node's alias must be non-null.
   */
  protected MetadataNode findOverloadedMethod(Node[] allSelectedMethodNodes) {
    // If this method is overloaded with another method, return the
    // other method, otherwise return null
    String aliasName = getAliasName();
    for (int i = 0; i < allSelectedMethodNodes.length; ++i) {
      MetadataNode otherMethod = (MetadataNode) allSelectedMethodNodes[i];
      if (this != otherMethod &&
          otherMethod.hasBeenSelected() &&
          aliasName.equals(otherMethod.getAliasName())) {
        return otherMethod;
      }
    }
    return null;
  }

  /**
   * Quadratic pairing: each selected node is flagged overloaded exactly when another selected node
   * in the same array shares its alias. Example: selected foo, foo and bar give true, true, false;
   * unselected entries are neither flagged nor counted as partners.
   */
  private static final void setupOverloadedAttributes(Node[]
                                                        allSelectedMethodNodes)
  {
    for (int i = 0; i < allSelectedMethodNodes.length; ++i) {
      MetadataNode m = (MetadataNode) allSelectedMethodNodes[i];
      if (m.hasBeenSelected()) {
        m.setOverloadedAttribute(null != m.findOverloadedMethod
                                 (allSelectedMethodNodes));
      }
    }
  }

  /**
   * A missing container means there is nothing to mark.
   */
  public static final void setupOverloadedAttributes
    (ContainerNode methodContainer)
  {
    if (methodContainer == null) {
      return;
    }
    setupOverloadedAttributes(methodContainer.getActualNodes());
  }

  /**
   * Internal and external methods are merged into one array so that an overload split across the
   * two containers is still detected; missing or empty containers shortcut to the single-array
   * case without copying. Example: 2 internal and 3 external nodes give a 5-slot array with
   * internal at 0..1 and external at 2..4.
   */
  public static final void setupOverloadedAttributes
    (ContainerNode methodContainer,
     ContainerNode externalMethodContainer)
  {
    if (methodContainer == null) {
      if (externalMethodContainer == null) {
        return;
      }
      setupOverloadedAttributes(externalMethodContainer.getActualNodes());
      return;
    }
    if (externalMethodContainer == null) {
      setupOverloadedAttributes(methodContainer.getActualNodes());
      return;
    }
    Node[] internalMethodNodes = methodContainer.getActualNodes();
    Node[] externalMethodNodes = externalMethodContainer.getActualNodes();
    if (internalMethodNodes.length == 0) {
      setupOverloadedAttributes(externalMethodNodes);
      return;
    }
    if (externalMethodNodes.length == 0) {
      setupOverloadedAttributes(internalMethodNodes);
      return;
    }
    Node[] allMethodNodes = new Node[internalMethodNodes.length +
                                     externalMethodNodes.length];
    for (int i = internalMethodNodes.length - 1; i >= 0; --i) {
      allMethodNodes[i] = internalMethodNodes[i];
    }
    int idx = internalMethodNodes.length;
    for (int i = 0; i < externalMethodNodes.length; ++i) {
      allMethodNodes[idx++] = externalMethodNodes[i];
    }
    setupOverloadedAttributes(allMethodNodes);
  }

  /**
   * Clears the whole subtree under this node, so a marking pass started afterwards sees no stale
   * implied flags.
   */
  private final void resetImpliedFlag() {
    impliedItem = false;
    Enumeration children = getChildren().nodes();
    while (children.hasMoreElements()) {
      toMetadataNode((Node) children.nextElement()).resetImpliedFlag();
    }
  }

  /**
   * Nodes whose element carries export="true" register themselves through needDeclaration; the
   * walk continues into all children whether or not the parent is exported.
   */
  protected void collectAllDeclaration(HashSet refIDs) {
    if (elem != null && elem.getAttribute("export").equals("true")) {
      needDeclaration(refIDs);
    }
    for (Enumeration children = getChildren().nodes();
         children.hasMoreElements(); ) {
      toMetadataNode((Node) children.nextElement()).collectAllDeclaration(refIDs);
    }
  }


  /**
   * Parallel to allRefIDCode: the attribute at index i gets the prefix at index i, which keeps IDs
   * of different kinds apart in one set.
   */
  static String[] allRefIDAttributes = { "typeID",
                                         "variableID",
                                         "methodID",
                                         "memberID" };
  static String[] allRefIDCode = { "T_",
                                   "V_",
                                   "F_",
                                   "D_" };
  /**
   * Only the first non-empty attribute in array order is used, so an element yields at most one
   * ID. Example: typeID="42" gives "T_42"; an element with none of the four attributes adds
   * nothing.
   */
  private static void addRefID(HashSet ids, Element elem)
  {
    for (int i = 0; i < allRefIDAttributes.length; ++i) {
      String ref = elem.getAttribute(allRefIDAttributes[i]);
      if ((ref != null) && (!ref.equals(""))) {
        ids.add(allRefIDCode[i] + ref);
        return;
      }
    }
  }

  /**
   * Two phases: first gather exported nodes from the root and from every template of the work set,
   * then turn them into prefixed reference-ID strings. The result is a set of strings, not nodes.
   */
  public HashSet collectAllDeclaration() {
    NCTMain.printCurrentTime("Begin collectAllDeclaration");
    HashSet result = new HashSet();
    // Start from the root so that no exported node is omitted
    findRootNode().collectAllDeclaration(result);
    // Iterate over templates as well
    for (Iterator iter = wset.getTemplateSet().iterator(); iter.hasNext(); ) {
      MetadataNode node = (MetadataNode) iter.next();
      node.collectAllDeclaration(result);
    }
    // Transform into a set of reference ID's
    HashSet refIDs = new HashSet();
    for (Iterator iter = result.iterator(); iter.hasNext(); ) {
      MetadataNode node = (MetadataNode) iter.next();
      if (node.elem != null) {
        addRefID(refIDs, node.elem);
        // For typedefs: if this type is a child of a typeDef tag,
        // also add the referencing ID of that container
        if (node instanceof TypeNode) {
          // A type nested directly inside a typeDef element also contributes the typeDef's own ID,
          // so the alias it is declared through is kept as well.
          Element parent = (Element) node.elem.getParentNode();
          if (parent.getTagName().equals("typeDef")) {
            addRefID(refIDs, parent);
          }
        }
      }
    }
    NCTMain.printCurrentTime("End collectAllDeclaration");
    return (refIDs);
  }

  /**
   * The set removes duplicates, so a node reached through several references is recorded once.
   */
  protected void needDeclaration(HashSet refIDs) {
    if (refIDs.contains(this)) {
    } else {
      refIDs.add(this);
    }
  }
  /**
   * Adds every actual node of the container; a missing container or node array contributes
   * nothing.
   */
  protected void needDeclaration(HashSet refIDs, ContainerNode externalIDs) {
    if (externalIDs == null) {
      return;
    }
    Node[] all = externalIDs.getActualNodes();
    if (all == null) {
      return;
    }
    for (int i = 0; i < all.length; ++i) {
      ((MetadataNode) all[i]).needDeclaration(refIDs);
    }
  }
  /**
   * An unresolved reference (null target) is skipped.
   */
  protected void needDeclaration(HashSet refIDs, RefNode externalID) {
    TypeNode externalNode = (TypeNode) externalID.getRefNode();

    if (externalNode != null) {
      externalNode.needDeclaration(refIDs);
    }
  }

  /**
   * Clears auto-selection over the whole subtree and rewrites attributes, so export reflects user
   * selection alone until checkAndSetAutoSelected recomputes dependencies.
   */
  private final void resetAutoSelected() {
    autoSelected = false;
    hasCheckedType = false;
    updateAttributes();
    Enumeration children = getChildren().nodes();
    while (children.hasMoreElements()) {
      toMetadataNode((Node) children.nextElement()).resetAutoSelected();
    }
  }

  /**
   * After recomputation, a node that is no longer selected but still holds a user-owned alias (set
   * while it was auto-selected) falls back to its default name and writes that back.
   */
  private final void resetAutoSelectedAliasName() {
    if ((!hasBeenSelected()) && userAliasName) {
      userAliasName = false;
      setAliasName(composeSimpleAliasName(true));
      updateAttributes();
    }
    Enumeration children = getChildren().nodes();
    while (children.hasMoreElements()) {
      toMetadataNode((Node) children.nextElement()).resetAutoSelectedAliasName();
    }
  }

  /**
   * Since && binds tighter than ||, this reads !hasCheckedType || (recursive && !autoSelected): a
   * node is always visited once, and revisited in recursive mode only until it becomes
   * auto-selected. Example: checked, recursive, not yet auto-selected gives true.
   */
  protected final boolean needCheckAutoSelected(boolean recursive) {
    return !hasCheckedType || recursive && !autoSelected;
  }

  /**
   * With recursive true the node is required: it becomes auto-selected with a conflict-free pinned
   * alias, and its tree parents and parentType ancestors are marked too. Each child is then
   * checked in recursive mode exactly when it is itself selected.
   */
  protected void checkAndSetAutoSelected(boolean recursive) {
    if (!needCheckAutoSelected(recursive)) {
      return;
    }
    // Recorded before the cannotWrap exit so an unsupported node is not revisited by later passes.
    hasCheckedType = true;
    if (cannotWrap) {
      return;
    }
    if (recursive) {
      if (!autoSelected) {
        if (!userSelected) {
          // The default alias is deconflicted before userAliasName pins it, otherwise a clashing
          // default name would become permanent; user-selected nodes already own their alias.
          autoCorrectDefaultAliasName();
        }
        userAliasName = true;
        autoSelected = true;
        updateAttributes();
      }
      // Propagate the autoSelected bit to all ancestors, both in the
      // node tree and along the parentType chain
      MetadataNode parent = this;
      // The climb stops at the first ancestor that is already auto-selected, so repeated calls do
      // not walk the whole chain every time.
      while ((null != (parent = parent.getMyParentNode())) &&
             !parent.autoSelected) {
        if (!parent.userSelected) {
          parent.autoCorrectDefaultAliasName();
        }
        parent.userAliasName = true;
        parent.autoSelected = true;
        parent.updateAttributes();
      }
      // The parentType chain is walked separately because the enclosing declaration can differ
      // from the view parent found by getMyParentNode.
      MetadataNode ancestor = this;
      while ((null != (ancestor = ancestor.parentType)) &&
             !ancestor.autoSelected) {
        if (!ancestor.userSelected) {
          ancestor.autoCorrectDefaultAliasName();
        }
        ancestor.userAliasName = true;
        ancestor.autoSelected = true;
        ancestor.updateAttributes();
      }
    }
    Enumeration children = getChildren().nodes();
    while (children.hasMoreElements()) {
      MetadataNode cur = toMetadataNode((Node) children.nextElement());
      // Specify recursive true when the node has been selected
      cur.checkAndSetAutoSelected(cur.hasBeenSelected());
    }
  }

  /**
   * Marks the referenced type and its ancestors; an unresolved reference is ignored.
   */
  protected void setImpliedFlag(RefNode externalID) {
    TypeNode externalNode = (TypeNode) externalID.getRefNode();

    if (externalNode != null) {
      externalNode.setImpliedFlag(true);
    }
  }

  /**
   * Already implied or unsupported nodes return at once. In recursive mode every tree parent and
   * every parentType ancestor is marked non-recursively; the loops keep climbing even past
   * ancestors that were already implied.
   */
  protected void setImpliedFlag(boolean recursive) {
    if (impliedItem || cannotWrap) {
      return;
    }
    impliedItem = true;
    if (recursive) {
      MetadataNode parent = this;
      while ((null != (parent = parent.getMyParentNode()))) {
        parent.setImpliedFlag(false);
      }
      MetadataNode ancestor = this;
      while ((null != (ancestor = ancestor.parentType))) {
        ancestor.setImpliedFlag(false);
      }
    }
  }

  /**
   * Only a selected node forces its referenced type to be auto-selected; an unresolved reference
   * is skipped.
   */
  protected void checkMyTypeRefAutoSelected(RefNode ref) {
    if (userSelected || autoSelected) {
      TypeNode myType = (TypeNode) ref.getRefNode();

      if (myType != null) {
        myType.checkAndSetAutoSelected(true);
      }
    }
  }

  /**
   * Adds the node and all its descendants, unwrapping filter nodes, so the set covers whole
   * subtrees.
   */
  private static void recursiveSelect(HashSet set, MetadataNode node) {
    set.add(node);
    for (Enumeration children = node.getChildren().nodes();
         children.hasMoreElements(); ) {
      recursiveSelect(set, toMetadataNode((Node) children.nextElement()));
    }
  }

  /**
   * The flag alone is not enough: nodes that are selected or inside a given subtree are left out,
   * because the user has already decided on them.
   */
  private final void collectImpliedItems(ArrayList result, HashSet userSelectedItems) {
    // Don't add anything that is user selected OR user de-selected
    if (impliedItem && (!hasBeenSelected()) && (!userSelectedItems.contains(this))) {
      result.add(this);
    }

    Enumeration children = getChildren().nodes();
    while (children.hasMoreElements()) {
      toMetadataNode((Node) children.nextElement()).collectImpliedItems(result, userSelectedItems);
    }
  }

  // Collect the implied items of all given nodes in a single pass over the tree
  public static MetadataNode [] collectImpliedItems(MetadataNode [] nodes) {
    if(nodes == null) return null;
    HashSet userSelectedItems = new HashSet(nodes.length);
    for(int i = 0; i < nodes.length; i++) {
      recursiveSelect(userSelectedItems, nodes[i]);
    }
    // Now all selected or deselected nodes are in the userSelectedItems set.
    MetadataNode rootNode = nodes[0].findRootNode();
    // Use the last ModuleTypeNode found as the root
    for (Iterator iter = userSelectedItems.iterator(); iter.hasNext(); ) {
      MetadataNode root = ((MetadataNode)iter.next()).findRootNode();
      if (root instanceof ModuleTypeNode) {
        rootNode = root;
      }
    }
    // Flags are reset only under the chosen root before marking, so the collection below sees this
    // pass alone.
    rootNode.resetImpliedFlag();
    for (Iterator iter = userSelectedItems.iterator(); iter.hasNext(); ) {
      ((MetadataNode) iter.next()).setImpliedFlag(true);
    }
    ArrayList impliedItems = new ArrayList(1);
    // Collection starts from the same root that was reset, so nodes outside it cannot carry stale
    // flags into the result.
    rootNode.collectImpliedItems(impliedItems, userSelectedItems);
    int size = impliedItems.size();
    if (size <= 0) {
      return null;
    }
    MetadataNode[] ret = new MetadataNode[size];
    for (int i = 0; i < size; ++i) {
      ret[i] = (MetadataNode) impliedItems.get(i);
    }
    return ret;
  }

  /**
   * The order matters: clear all auto-selection, recompute it from the root (the root in
   * non-recursive mode, children by their own selection), then revert alias names of nodes that
   * lost their selection.
   */
  public void refreshAllAutoSelection() {
    MetadataNode rootNode = findRootNode();
    rootNode.resetAutoSelected();
    rootNode.checkAndSetAutoSelected(false);
    rootNode.resetAutoSelectedAliasName();
  }

  public boolean isAutoSelected() {
    return autoSelected;
  }

  public boolean notSupported() {
    return cannotWrap;
  }

  public boolean isUserAliasName() {
    return userAliasName;
  }

  // setup alias names
  public final String getAliasName() {
    return aliasName;
  }

  // Updates the alias names of nodes depending on this node after its alias
  // name has changed. Default implementation does nothing.
  protected void updateDependentAliasName(String newAliasName) {
  }

  /**
   * For a node with an enclosing declaration, the old alias is removed from the parent's map
   * before the new one is added, so the map never keeps a stale key; unsupported or hidden nodes
   * are not registered. Once post-processed, dependent names are updated as well.
   */
  protected final void setAliasName(String newAliasName) {
    if (parentType == null) {
      aliasName = newAliasName;
    } else {
      boolean includeMetadata = !notSupported() && showInJavaTree();
      if (includeMetadata && (aliasName != null)) {
        parentType.removeChildAliasName(aliasName, this);
      }
      aliasName = newAliasName;
      if (includeMetadata && (aliasName != null)) {
        parentType.addChildAliasName(aliasName, this);
      }
    }
    if (isPostProcessed()) {
      updateDependentAliasName(newAliasName);
    }
  }

  // Called when removing a child from the map. Should be overridden
  protected void removeChildAliasName(String alias, MetadataNode child) {
  }

  // Likewise, called when adding a child to the map. Should be overridden
  protected void addChildAliasName(String alias, MetadataNode child) {
  }

  // Returns the children with the specified alias name, or null
  protected MetadataNode[] findChildAliasName(String alias,
                                              MetadataNode desiredOutstandingChild)
  {
    return null;
  }

  /**
   * The map holds, for each alias, the set of child nodes currently using it; a missing key means
   * nobody uses that alias.
   */
  private static void removeSingleChildAliasName(Hashtable map, String alias, MetadataNode child) {
    Object coll = map.get(alias);
    if (coll != null) {
      ((HashSet) coll).remove(child);
    }
  }

  /**
   * Variables and members are stored under the accessor names generated for them, so alias "Count"
   * occupies "getCount" and "setCount" and clashes with a method of either name. Removal must use
   * the alias the child was added with.
   */
  protected static void removeChildAliasName(Hashtable map, String alias, MetadataNode child) {
    if (child instanceof VariableTypeNode || child instanceof MemberTypeNode) {
      removeSingleChildAliasName(map, "get" + alias, child);
      removeSingleChildAliasName(map, "set" + alias, child);
    } else {
      removeSingleChildAliasName(map, alias, child);
    }
  }

  /**
   * The first user of an alias gets a fresh one-element set; later users join it.
   */
  private static void addSingleChildAliasName(Hashtable map, String alias, MetadataNode child) {
    Object coll = map.get(alias);
    if (coll == null) {
      HashSet list = new HashSet(1);
      list.add(child);
      map.put(alias, list);
    } else {
      ((HashSet) coll).add(child);
    }
  }

  /**
   * Uses the same keying as removeChildAliasName so that add and remove stay symmetric.
   */
  protected static void addChildAliasName(Hashtable map, String alias, MetadataNode child) {
    if (child instanceof VariableTypeNode || child instanceof MemberTypeNode)
    {
      addSingleChildAliasName(map, "get" + alias, child);
      addSingleChildAliasName(map, "set" + alias, child);
    } else {
      addSingleChildAliasName(map, alias, child);
    }
  }

  /**
   * Copies every node under the key into the result list; an unknown key adds nothing.
   */
  private static void findSingleChildAliasName(Hashtable map,
                                               String alias,
                                               MetadataNode desiredOutstandingChild,
                                               ArrayList result)
  {
    Object coll = map.get(alias);
    if (coll != null) {
      for (Iterator it = ((HashSet) coll).iterator(); it.hasNext(); ) {
        result.add(it.next());
      }
    }
  }

  // Returns all children with the specified alias name
  // Returns null if no such childs found
  protected static MetadataNode[] findChildAliasName(Hashtable map,
                                                     String alias,
                                                     MetadataNode desiredOutstandingChild)
  {

    ArrayList result = new ArrayList(1);

    if (desiredOutstandingChild instanceof VariableTypeNode ||
        desiredOutstandingChild instanceof MemberTypeNode)
    {
      findSingleChildAliasName(map, "get" + alias, desiredOutstandingChild, result);
      findSingleChildAliasName(map, "set" + alias, desiredOutstandingChild, result);
    } else {
      findSingleChildAliasName(map, alias, desiredOutstandingChild, result);
    }

    if (result.size() == 0)
      return null;
    else {
      MetadataNode[] ret = new MetadataNode[result.size()];
      for (int i = result.size() - 1; i >= 0 ; --i)
      {
        ret[i] = (MetadataNode) result.get(i);
      }
      return ret;
    }
  }



  // Marks this node as one that cannot be wrapped
  public void setCannotWrap() {
    setCannotWrap(true);
  }

  /**
   * With true the flag is set and the disabled icon shown; with false only the default icon base
   * is applied again.
   */
  public void setCannotWrap(boolean cannotWrap) {
    if (cannotWrap) {
      this.cannotWrap = true;
      setIconBase("com/sun/tools/nct/resources/NodeDisabled");
    } else {
      setDefaultIcon();
    }
  }

  public void setAddToTarget(boolean addToTarget) {
    this.addToTarget = addToTarget;
  }

  public boolean getAddToTarget() {
    return addToTarget;
  }

  /**
   * Leaf nodes get Children.LEAF; containers get MetadataChildren, which getMetadataChildren casts
   * back to.
   */
  protected MetadataNode(boolean isLeaf) {
    super(isLeaf ? Children.LEAF : new MetadataChildren());
  }

  /**
   * elem and wset are set before init_cannotWrap because it reads both. Persisted attributes are
   * then loaded, with an empty value treated as absent and any value other than "true" read as
   * false. At this point parentType is still null, so setAliasName does not touch any alias map.
   */
  protected MetadataNode(WorkSet workSet, Element element, boolean isLeaf) {
    super(isLeaf ? Children.LEAF : new MetadataChildren());

    elem = element;
    wset = workSet;
    init_cannotWrap();

    // Without an element the node keeps its default flags and no alias.
    if (element == null)
      return;

    String aliasName = element.getAttribute("aliasName");
    if ((aliasName != null) && (!aliasName.equals(""))) {
      hasSetDefaultAliasName = true;
      setAliasName(aliasName);
    }
    String userAliasName = element.getAttribute("userAliasName");
    if ((userAliasName != null) && (!userAliasName.equals(""))) {
      this.userAliasName = userAliasName.equals("true");
    }

    String userSelected = element.getAttribute("userSelected");
    if ((userSelected != null) && (!userSelected.equals(""))) {
      this.userSelected = userSelected.equals("true");
    }

    String autoSelected = element.getAttribute("autoSelected");
    if ((autoSelected != null) && (!autoSelected.equals(""))) {
      this.autoSelected = autoSelected.equals("true");
    }

    String autoDelete = element.getAttribute("autoDelete");
    if ((autoDelete != null) && (!autoDelete.equals(""))) {
      // updateElement is false because the value has just been read from this element.
      setAutoDelete(autoDelete.equals("true"), false);
    }
  }

  protected void initialize() {
    initialize(elem);
  }

  /**
   * Idempotent through the initialized flag, so a node is added to the work set only once; icons
   * and labels are set only when the application enables icon initialization.
   */
  protected void initialize(Element element) {
    if (isInitialized()) {
      return;
    }

    initialized = true;

    if (wset != null) {
      wset.addMetaDataNode(this);
    }

    if (NCTMain.toInitIcon()) {
      setDefaultIconBase("com/sun/tools/nct/resources/Node");
      setDisplayName(MetadataUtil.LBL_node);
      setShortDescription(MetadataUtil.HINT_node);
    }
  }

  /**
   * The badge image for the current state is merged onto the base icon at offset x 16, y 7; with
   * no badge the plain icon is returned.
   */
  private Image getBadgedIcon(int type) {
    Image icon = super.getIcon(type);
    if (getBadgeState() != BADGE_STATE_NONE) {
      icon = Utilities.mergeImages(icon, getBadgeCache()[getBadgeState()], 16, 7);
    }
    return icon;
  }

  public Image getIcon(int type) {
    return getBadgedIcon(type);
  }

  public Image getOpenedIcon(int type) {
    return getBadgedIcon(type);
  }

  /**
   * The base is remembered so that setCannotWrap(false) and updateDisplayName can restore the
   * normal icon after the disabled one.
   */
  public void setDefaultIconBase(String resource) {
    this.iconBase = resource;
    setDefaultIcon();
  }

  public String getDefaultIconBase() {
    return iconBase;
  }

  public void setDefaultIcon() {
    setIconBase(getDefaultIconBase());
  }

  public boolean isInitialized() {
    return initialized;
  }

  public boolean isPostProcessed() {
    return postProcessed;
  }

  /**
   * Runs once. A selected node whose loaded alias differs from its default composed name is
   * flagged as renamed. Setting postProcessed first also switches on the updateDependentAliasName
   * calls in setAliasName.
   */
  public void postProcess() {
    if (postProcessed) {
      return;
    }
    postProcessed = true;

    if (hasBeenSelected() && (getAliasName() != null)) {
      String defaultAliasName = composeSimpleAliasName(true);
      if ((defaultAliasName != null) &&
          (!getAliasName().equals(defaultAliasName))) {
        withAutoRename = true;
      }
    }
    setDisplayName(composeDisplayName());
  }

  public String composeDisplayName() {
    return composeDisplayName(false);
  }

  public String composeDisplayName(boolean includeScopeResolution) {
    // With scope resolution the name is "::"-qualified through the enclosing declarations;
    // otherwise just the simple name.
    return (includeScopeResolution) ? composeQualifiedName(nameForCxx, "") : composeSimpleName(nameForCxx);
  }

  /**
   * Composes the name qualified by its enclosing scopes. If the optional
   * parameter 'scope' is not empty, it is appended after a space.
   */
  public String composeQualifiedName(byte nameFor, String scope) {
    return composeQualifiedName(nameFor, null, scope);
  }

  /**
   * Composes the name qualified by its enclosing scopes, relative to
   * 'relativeTo'; pass 'null' for the full qualification. If the optional
   * parameter 'scope' is not empty, it is appended after a space.
   */
  public String composeQualifiedName(byte nameFor,
                                     MetadataNode relativeTo,
                                     String scope)
  {
    // A null or empty scope adds nothing. Example: a node named x inside A, whose parent is a
    // module, gives "A::x", or "A::x const" with scope "const" (names here as subclasses would
    // compose them).
    if((scope == null) || scope.equals("")) {
      return qualification(nameFor, relativeTo) + composeSimpleName(nameFor);
    }
    else {
      return qualification(nameFor, relativeTo) + composeSimpleName(nameFor) +
             " " + scope;
    }
  }

  /**
   * Composes the alias display name qualified by the alias names of its
   * enclosing scopes, relative to 'relativeTo'; pass 'null' for the full
   * qualification.
   */
  public String composeAliasQualifiedName(MetadataNode relativeTo) {
    return composeQualifiedAliasName(relativeTo);
  }

  public String composeSimpleName(byte nameFor) {
    return MetadataUtil.LBL_node;
  }

  // Returns the "::"-separated qualification of the enclosing scopes, or ""
  public String qualification(byte nameFor, MetadataNode relativeTo) {
      // No qualifier when there is no enclosing declaration, when it is a module (modules are not
      // C++ scopes), or when the parent or this node is relativeTo. Only the first level honours
      // relativeTo; the parent is always qualified in full.
      if (((parentType != null) && !(parentType instanceof ModuleTypeNode)) &&
          (parentType != relativeTo) && (this != relativeTo)) {
        return parentType.composeQualifiedName(nameFor, null) + "::";
      }
    return "";
  }

  // Returns the "."-separated alias qualification of the enclosing scopes, or ""
  public String aliasQualification(MetadataNode relativeTo) {
      // The same rules as qualification, but with alias names joined by "." for Java.
      if (((parentType != null) && !(parentType instanceof ModuleTypeNode)) &&
          (parentType != relativeTo) && (this != relativeTo)) {
        return parentType.composeQualifiedAliasName(null) + ".";
      }
    return "";
  }

  public String composeAliasDisplayName() {
    return composeAliasDisplayName(false);
  }

  public String composeAliasDisplayName(boolean includeScopeResolution) {
    return composeQualifiedAliasName(null);
  }
  // For Java (with scope resolution)
  public String composeQualifiedAliasDisplayName() {
    return composeAliasDisplayName(true);
  }

  protected String cppToJavaFilter(String aliasName) {
    // Characters that cannot appear in a Java identifier become underscores. Example: "vector<int,
    // 3>" becomes "vector_int__3_"; null stays null.
    return aliasName == null ? null : aliasName.
      replace('<', '_').
      replace('>', '_').
      replace(',', '_').
      replace(' ', '_').
      replace('.', '_').
      replace('*', '_').
      replace('[', '_').
      replace(']', '_');
  }

  public String composeSimpleAliasName() {
    return composeSimpleAliasName(false);
  }

  /**
   * Forcing skips the stored alias; that is how callers get the default name composed from the C++
   * name. Without forcing, only a user-owned non-null alias is returned as stored.
   */
  public String composeSimpleAliasName(boolean forceDefaultAliasName) {
    if (!forceDefaultAliasName) {
      if ((userAliasName ) && (getAliasName() != null)) {
        return getAliasName();
      }
    }
    return composeSimpleName(nameForCxx);
  }

  public String composeQualifiedAliasName(MetadataNode relativeTo) {
    String simpleName = composeSimpleAliasName();
    // An alias that already contains a dot is taken as fully qualified and gets no prefix.
    if ((simpleName != null) && (simpleName.indexOf('.') >= 0)) {
      return simpleName;
    }
    return aliasQualification(relativeTo) + simpleName;
  }

  public Element getElement() {
    return elem;
  }
  public void setElement(Element elem) {
    this.elem = elem;
  }

  protected SystemAction[] createActions() {
    // Action classes are loaded once and cached in static fields; loadClass turns a missing class
    // into NoClassDefFoundError.
    return
      new SystemAction[] {
        SystemAction.get((addNodeActionClass == null) ?
                         (addNodeActionClass = loadClass("com.sun.tools.nct.metadata.AddNodeAction")) :
                         addNodeActionClass),
        SystemAction.get((propertiesNodeActionClass == null) ?
                         (propertiesNodeActionClass =
                            loadClass("com.sun.tools.nct.metadata.PropertiesNodeAction")) :
                         propertiesNodeActionClass)
      };
  }

  public HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }

  protected MetadataChildren getMetadataChildren() {
    return (MetadataChildren) getChildren();
  }

  /**
   * Each call makes a new filter wrapper, but only the first becomes this node's recorded clone.
   */
  public Node cloneNode() {
    Node cloneOfActual = null;
    cloneOfActual = new MetadataFilterNode(this, this.isLeaf());
    // The first filter node created becomes this node's clone
    if (getClone() == null) {
      setClone((MetadataFilterNode) cloneOfActual);
    }

    return cloneOfActual;
  }

  public MetadataNode copyNode() {
    return TargetNode.Factory.create(this);
  }

  public ArrayList getNodeProperties(boolean mapped) {
    return new ArrayList();
  }

  protected Sheet createSheet() {
    // The sheet is built from the unmapped property list, grouped into sets by
    // Property.createSheet.
    return Property.createSheet(getNodeProperties(false));
  }

  // Returns the nodes referenced by this node. Default is null.
  public ArrayList getReferencedNodes() {
    return null;
  }

  public String refreshAliasName() {
    return getAliasName();
  }


  /**
   * Attributes are rewritten only when the alias actually changes; the argument is returned either
   * way.
   */
  public String refreshAliasName(String alias) {
    String oldAlias = getAliasName();
    if ((oldAlias == null) || (!oldAlias.equals(alias))) {
      setAliasName(alias);
      updateAttributes();
    }
    return alias;
  }

  public boolean canRename() {
    return canRename;
  }

  public void setCanRename(boolean canRename) {
    this.canRename = canRename;
  }
  public boolean canUserRename() {
    return userCanRename;
  }

  public void setUserCanRename(boolean userCanRename) {
    this.userCanRename = userCanRename;
  }

  /**
   * When header inclusion is on globally or the work set enables a user include file, every node
   * counts as wrappable; otherwise the hasTypeLoop attribute decides, and a node without an
   * element is wrappable.
   */
  private void init_cannotWrap() {
    if (elem == null) {
      cannotWrap = false;
    } else {
      if ((NCTMain.getInstance().getIncludeHeaderFile() ||
           (wset != null && wset.getUserIncludeFileEnabled()))) {
        cannotWrap = false;
      } else {
        String attr = elem.getAttribute("hasTypeLoop");
        cannotWrap = (attr != null) && attr.equals("true");
      }
    }
  }

  /**
   * Clears every selection and alias mark over the subtree. The false arguments skip writing the
   * element, and setAliasName(null) removes the node from its parent's alias map; element
   * attributes are not rewritten here.
   */
  public void resetAllMarks() {
    userSelected = false;
    autoSelected = false;
    setAutoDelete(false, false);
    setMapType(null, false);
    preSelected = false;
    hasCheckedType = false;
    init_cannotWrap();
    hasSetDefaultAliasName = false;
    withAutoRename = false;
    setAliasName(null);
    userAliasName = false;

    Enumeration children = getChildren().nodes();
    while (children.hasMoreElements()) {
      toMetadataNode((Node) children.nextElement()).resetAllMarks();
    }
  }

  /**
   * Unsupported nodes are deselected rather than skipped, which also resets their alias to the
   * default name.
   */
  public void selectAll() {
    setUserSelected(!cannotWrap);
    Enumeration children = getChildren().nodes();
    while (children.hasMoreElements()) {
      toMetadataNode((Node) children.nextElement()).selectAll();
    }
  }

  /**
   * Only descendants are marked, not this node. hasCheckedType is set first so that a later
   * checkUnsupportedTypes does not rerun init_cannotWrap and clear the flag again.
   */
  protected void setAllChildrenAsUnsupported() {
    Enumeration children = getChildren().nodes();
    while (children.hasMoreElements()) {
      MetadataNode child = toMetadataNode((Node) children.nextElement());
      child.hasCheckedType = true;
      child.setCannotWrap(true);
      child.updateDisplayName();
      child.setAllChildrenAsUnsupported();
    }
  }

  public void checkUnsupportedTypesForChildren() {
    Enumeration children = getChildren().nodes();
    while (children.hasMoreElements()) {
      toMetadataNode((Node) children.nextElement()).checkUnsupportedTypes();
    }
  }

  /**
   * Runs once per node until hasCheckedType is reset, recomputing cannotWrap and then walking the
   * children.
   */
  public void checkUnsupportedTypes() {
    if (hasCheckedType) {
      return;
    }
    hasCheckedType = true;
    init_cannotWrap();
    checkUnsupportedTypesForChildren();
  }

  /**
   * Default names must exist before conflicts can be checked; in batch mode collisions are
   * auto-corrected, names recomposed and the type map refreshed, before display names and the
   * unsupported scan.
   */
  public void checkTypes() {
    setDefaultAliasName();
    if (NCTMain.getInstance().isBatchMode()) {
      checkAllAliasName();
      updateAllAliasName();
      refreshAllAliasNames();
    }
    updateAllDisplayName();
    checkUnsupportedTypes();
  }

  /**
   * Mirrors the in-memory state into the DOM element. export is true only for selected, supported
   * nodes, and unsupported nodes lose both selection flags. Parameter and assembly nodes receive
   * only the mapType attribute.
   */
  public void updateAttributes() {
    if (elem != null) {
      // See whether we should include this node in Java code generation
      String export = ((userSelected || autoSelected) && (!notSupported()))
                    ? "true" : "false";
      if (notSupported()) {
        // Reset these flags to not selected
        autoSelected = false;
        userSelected = false;
      }
      if (!(this instanceof ParameterTypeNode) &&
          !(this instanceof AssemblyTypeNode)) {
        if (getAliasName() != null) {
          elem.setAttribute("aliasName", getAliasName());
          elem.setAttribute("userAliasName", (userAliasName) ? "true" : "false");
        }
        elem.setAttribute("export", export);
        elem.setAttribute("userSelected", (userSelected) ? "true" : "false");
        elem.setAttribute("autoSelected", (autoSelected) ? "true" : "false");
        // autoDelete is written only when true and removed otherwise, so its absence means false.
        if (getAutoDelete()) {
          elem.setAttribute("autoDelete", "true");
        } else {
          elem.removeAttribute("autoDelete");
        }
      }
      String mapType = getMapType();
      // mapType is stored only when it differs from the default; a null map type also removes it.
      if (mapType != null && !mapType.equals(getDefaultMapType())) {
        elem.setAttribute("mapType", mapType);
      } else {
        elem.removeAttribute("mapType");
      }
      // For typedef's
      if (this instanceof TypeNode) {
        // A type declared directly inside a typeDef element also updates that element's alias and
        // export, so the typedef follows the type's selection.
        Element parent = (Element) elem.getParentNode();
        if (parent.getTagName().equals("typeDef")) {
          if (getAliasName() != null) {
            parent.setAttribute("aliasName", getAliasName());
            parent.setAttribute("userAliasName",
                                (userAliasName) ? "true" : "false");
          }
          parent.setAttribute("export", export);
        }
      }
    }
  }

  /**
   * The icon is applied again after the attribute update because setCannotWrap may have set the
   * disabled icon.
   */
  protected void updateDisplayName() {
    setDisplayName(composeDisplayName());
    updateAttributes();
    if (cannotWrap) {
      setIconBase("com/sun/tools/nct/resources/NodeDisabled");
    } else {
      setDefaultIcon();
    }
  }

  /**
   * The external type is checked first so its cannotWrap is current; a null type counts as
   * wrappable.
   */
  public boolean typeRefCannotWrap(TypeNode externalType) {
    boolean result = false;
    if (externalType != null) {
      externalType.checkUnsupportedTypes();
      result = externalType.notSupported();
    }
    return result;
  }

  /**
   * Only nodes without a loaded or already defaulted alias get one, but the recursion always
   * visits the whole subtree.
   */
  private void setDefaultAliasName() {
    if (!hasSetDefaultAliasName) {
      setAliasName(composeSimpleAliasName(true));
      hasSetDefaultAliasName = true;
    }
    Enumeration children = getChildren().nodes();
    while (children.hasMoreElements()) {
      toMetadataNode((Node) children.nextElement()).setDefaultAliasName();
    }
  }

  /**
   * Trial run: the candidate alias is installed as a user alias, conflicts are collected, then
   * both the old alias and its flag are restored. setAliasName updates the parent's alias map both
   * ways, so the map ends as it started.
   */
  private MetadataNode[] findSameAliasName(String userAliasName) {
    String original = getAliasName();
    boolean originalIsUserAliasName = this.userAliasName;
    setAliasName(userAliasName);
    this.userAliasName = true;

    MetadataNode[] result = checkMyAliasName();

    setAliasName(original);
    this.userAliasName = originalIsUserAliasName;
    return result;
  }

  /**
   * Returns the view parent, unwrapped from a filter node; a parent that is not a metadata node
   * gives null.
   */
  protected MetadataNode getMyParentNode() {
    Node myParent = getParentNode();

    if (myParent == null) {
      return null;
    } else if (myParent instanceof MetadataFilterNode) {
      return ((MetadataFilterNode) myParent).getActual();
    } else if (myParent instanceof MetadataNode) {
      return (MetadataNode) myParent;
    } else {
      return null;
    }
  }

  /**
   * Starting from an InterfacesNode switches to its first module, if it has one; then the
   * parentType chain is followed to its top.
   */
  public MetadataNode findRootNode() {
    MetadataNode root = this;
    MetadataNode parent = null;
    if (root instanceof InterfacesNode) {
      // In case we started at the InterfacesNode
      Node[] modules =
        ((InterfacesNode) root).getModules().getActualNodes();
      if (modules.length > 0) {
        root = (MetadataNode) modules[0];
      }
    }
    // Loop until parent == null
    while ((parent = root.parentType) != null) {
      root = parent;
    }
    return root;
  }

  /**
   * Any exception, including a null work set, yields null.
   */
  public InterfacesNode findInterfacesNode() {
    InterfacesNode node = null;
    try {
      node = wset.getInterfaces();
    } catch (Exception e) {
    }
    return node;
  }

  /**
   * With checking enabled, a conflicting alias is refused and the clashing nodes are returned with
   * nothing changed; otherwise the alias is taken and null returned. Example: default "foo" and
   * new alias "bar" set withAutoRename. With updateAll, names are recomposed, auto-corrected in
   * batch mode, recomposed again, then type-map entries and display names refreshed.
   */
  public MetadataNode[] setUserAliasName(String userAliasName,
                                         boolean updateAll,
                                         boolean checkSameAliasName)
  {
    MetadataNode[] sameAliasNodes = null;
    if (checkSameAliasName) {
      sameAliasNodes = findSameAliasName(userAliasName);
    }
    if (sameAliasNodes == null) {
      setAliasName(userAliasName);
      String defaultName = composeSimpleAliasName(true);
      withAutoRename = ((defaultName != null) &&
                        (getAliasName() != null) &&
                        (!getAliasName().equals(defaultName)));
      this.userAliasName = true;

      if (updateAll) {
        MetadataNode rootNode = findRootNode();
        rootNode.updateAllAliasName();
        rootNode.checkAllAliasName();
        rootNode.updateAllAliasName();
        rootNode.refreshAllAliasNames();
        rootNode.updateAllDisplayName();
      }
    }
    return sameAliasNodes;
  }

  // Default
  public String getTypeName() {
    return null;
  }

  // Default
  public boolean isFunction() {
    return false;
  }

  public boolean isNestedStructWithSameName() {
    return false;
  }

  // Default false
  public boolean overloadFunction(MetadataNode otherFunc,
                                  boolean checkSameAliasName) {
    return false;
  }

  /**
   * Applies only to methods and structs. Returns false when there is no conflict, and true if
   * already renamed or after renaming. The conflicting node is renamed first, then each
   * conflicting method or struct that has no user alias and is pre-selected (or any in batch mode)
   * is renamed too.
   */
  public boolean autoCorrectDefaultAliasName() {
    if (!((this instanceof MethodTypeNode) ||
          (this instanceof StructTypeNode))) {
      return false;
    }
    boolean batchMode = NCTMain.getInstance().isBatchMode();
    if (withAutoRename) {
      return true;
    }

    String originalName = getAliasName();
    MetadataNode[] sameAliasNode = checkMyAliasName();
    if (sameAliasNode == null) {
      return false;
    }
    // The shared counter keeps suffixes distinct. Example: two nodes called "draw" become "draw_1"
    // for this node and "draw_2" for the other; a suffix that still clashes moves on to the next
    // number.
    int pass = 1;
    for (MetadataNode[] conflicts = sameAliasNode;
         conflicts != null;
         conflicts = checkMyAliasName()) {
      setAliasName(originalName + "_" + pass++);
      withAutoRename = true;
    }
    for (int i = 0; i < sameAliasNode.length; i++) {
      if (sameAliasNode[i] != this) {
        if (((!sameAliasNode[i].userAliasName))) {
          if (((sameAliasNode[i] instanceof MethodTypeNode) ||
               (sameAliasNode[i] instanceof StructTypeNode))
              && (batchMode ||
                  (sameAliasNode[i].preSelected)) ) {
            for (MetadataNode[] conflicts = sameAliasNode;
                 conflicts != null;
                 conflicts = sameAliasNode[i].checkMyAliasName()) {
              sameAliasNode[i].setAliasName(originalName + "_" + pass++);
              sameAliasNode[i].withAutoRename = true;
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Auto-correction happens only in batch mode, but the whole subtree is still visited.
   */
  private void checkAllAliasName() {
    if (NCTMain.getInstance().isBatchMode()) {
      autoCorrectDefaultAliasName();
    }
    Enumeration children = getChildren().nodes();
    while (children.hasMoreElements()) {
      toMetadataNode((Node) children.nextElement()).checkAllAliasName();
    }
  }

  /**
   * Runs refreshAliasName on each node in the work set's type map; the base version only returns
   * the current alias. Without a work set nothing happens.
   */
  private void refreshAllAliasNames() {
    if (wset == null) {
      return;
    }
    NCTMain.printCurrentTime("Before refreshAllAliasNames");
    HashMap typeTable = wset.getTypeMap();
    for (Iterator iterator = typeTable.keySet().iterator(); iterator.hasNext(); ) {
      ((MetadataNode) typeTable.get(iterator.next())).refreshAliasName();
    }
    NCTMain.printCurrentTime("After refreshAllAliasNames");
  }

  /**
   * Post-order: children are updated before this node.
   */
  public void updateAllDisplayName() {
    Enumeration children = getChildren().nodes();
    while (children.hasMoreElements()) {
      toMetadataNode((Node) children.nextElement()).updateAllDisplayName();
    }
    updateDisplayName();
  }

  /**
   * Post-order recomposition; composeSimpleAliasName() keeps user-owned aliases, and attributes
   * are rewritten only when the alias changed, including to or from null.
   */
  public void updateAllAliasName() {
    Enumeration children = getChildren().nodes();
    while (children.hasMoreElements()) {
      toMetadataNode((Node) children.nextElement()).updateAllAliasName();
    }
    String oldName = getAliasName();
    setAliasName(composeSimpleAliasName());
    String newName = getAliasName();
    // Only update the attributes if the alias name changed
    if ( ((oldName == null) && (newName != null)) ||
         ((oldName != null) && (newName == null)) ||
         ((oldName != null) && (newName != null) && !oldName.equals(newName))) {
      updateAttributes();
    }
  }

  // Returns the nodes whose alias name clashes with this node's, or null
  public final MetadataNode[] checkMyAliasName() {
    // InterfacesNode checks its type children only; other nodes need an enclosing declaration and
    // must be a method, struct, variable or member to take part.
    if (this instanceof InterfacesNode) {
      return ((InterfacesNode) this).checkChildAliasNameTypesOnly(this, false);
    }

    if (parentType == null) {
      return null;
    }

    if (!((this instanceof MethodTypeNode) ||
          (this instanceof StructTypeNode) ||
          (this instanceof VariableTypeNode) ||
          (this instanceof MemberTypeNode))) {
      return null;
    }

    return parentType.checkChildAliasName(this, false);
  }

  protected MetadataNode[] checkChildAliasName(MetadataNode child,
                                               boolean checkSameAliasName) {
    return null;
  }

  /**
   * Returns the clashing nodes, or an array holding just the child when its name is forbidden
   * outright, or null. In a struct container the names "setElementAt", "getElementAt" and
   * "newArray" are refused for children.
   */
  protected MetadataNode[] checkAliasNameInContainers(MetadataNode child,
                                                      boolean checkSameAliasName) {
    String childAliasName = child.getAliasName();
    if (childAliasName == null) {
      return null;
    }

    if (this instanceof StructTypeNode) {
      // Need to make sure the alias name of the NestedStruct
      // doesn't collide with a container's functions
      if ((childAliasName.equals("setElementAt")) ||
          (childAliasName.equals("getElementAt")) ||
          (childAliasName.equals("newArray"))) {
        MetadataNode[] sameAliasName = new MetadataNode[1];
        sameAliasName[0] = child;
        return sameAliasName;
      }
    }

    ArrayList sameAliasNames = null;
    boolean batchMode = NCTMain.getInstance().isBatchMode();
    boolean childIsStruct = child instanceof StructTypeNode;
    boolean childIsMember =
      ((child instanceof VariableTypeNode) ||
       (child instanceof MemberTypeNode));
    boolean childIsFunction = child.isFunction();

    InterfacesNode interfaces = findInterfacesNode();
    // Each of the three rules refuses the name by returning the child itself as the conflict.
    if (// 1. The alias name of a nested StructType cannot match
        //    the alias name of the InterfacesNode
        (childIsStruct && interfaces != null && childAliasName.equals(interfaces.getAliasName())) ||
        // 2. No method can have a reserved method name
        (childIsFunction && Keywords.isReservedMethodName(childAliasName)) ||
        // 3. No nested struct with the same name as an ancestor
        //    nested struct can be allowed
        (childIsStruct && child.isNestedStructWithSameName())) {
      MetadataNode[] sameAliasName = new MetadataNode[1];
      sameAliasName[0] = child;
      return sameAliasName;
    }

    // The lookup uses the child's enclosing declaration's alias map, so variables are matched on
    // their get and set keys as well.
    if (child.parentType != null) {
      // See whether there is some existing child with the same alias name
      MetadataNode[] existingMatchingChildren =
        child.parentType.findChildAliasName(childAliasName, child);

      if (existingMatchingChildren != null) {
        for (int i = 0;
             i < existingMatchingChildren.length; ++i) {
          MetadataNode cur = existingMatchingChildren[i];

          // A match is ignored when it is the child itself, is not one of the four participating
          // kinds, or is neither pre-selected nor selected outside batch mode.
          if ( ( (child == cur)) ||
              ( (!(
                  (cur instanceof StructTypeNode) ||
                  (cur instanceof MethodTypeNode) ||
                  (cur instanceof VariableTypeNode) ||
                  (cur instanceof MemberTypeNode)
                  )) ) ||
              ( (!cur.preSelected) &&
               (!cur.hasBeenSelected()) && (!batchMode))
              ) {
            // Ignore (neither requires a rename)
          } else {
            // Overloaded functions do not require a rename
            boolean shouldAdd = true;
            // Two functions with the same alias clash unless overloadFunction accepts them as
            // overloads; the base version never does.
            if (childIsFunction && cur.isFunction()) {
              shouldAdd = (!child.overloadFunction(cur, checkSameAliasName));
            }
            if (shouldAdd) {
              if (sameAliasNames == null)
                sameAliasNames = new ArrayList(1);
              sameAliasNames.add(cur);
            }
          }
        }
      }
    }

    if (sameAliasNames == null)
      return null;

    MetadataNode[] ret = new MetadataNode[sameAliasNames.size()];
    for (int i = 0; i < sameAliasNames.size(); ++i) {
      ret[i] = (MetadataNode) sameAliasNames.get(i);
    }
    return ret;
  }

  /**
   * Public wrappers around the protected cookie set of AbstractNode.
   */
  public Cookie myGetCookie(Class type) {
    return getCookieSet().getCookie(type);
  }

  public void myAddCookie(Cookie c) {
    getCookieSet().add(c);
  }

  public void myRemoveCookie(Cookie c) {
    getCookieSet().remove(c);
  }

  public void addNodePropertiesForTargetNode(ArrayList list,
                                             boolean includeNCProperties) {
    // Nothing by default
  }

  /**
   * Builds the output directory from the target directory, the package path and the alias names of
   * enclosing non-module declarations, outermost first. Example: package "a.b" with Inner inside
   * Outer gives target + "a/b/Outer/Inner/"; the test flag adds a "my_" prefix.
   */
  protected String getJavaFilePath(CPP2JEnvironment codegenEnv) {
    String relativeDirectory = "";
    MetadataNode cur = parentType;
    while ((cur != null) && (!(cur instanceof ModuleTypeNode))) {
      relativeDirectory = cur.getAliasName() + "/" + relativeDirectory;
      cur = cur.parentType;
    }
    return codegenEnv.getTargetDir() +
      (NCTMain.testJavaAndXSLCodeGen ? "my_" : "") +
      codegenEnv.getPackageName().replace('.', File.separatorChar) + "/" +
      relativeDirectory;
  }

  /**
   * Same scope directories as getJavaFilePath, but under "cplus/jni/", or "cplus/my_jni/" in test
   * mode.
   */
  protected String getCplusFilePath(CPP2JEnvironment codegenEnv) {
    String relativeDirectory = "";
    MetadataNode cur = parentType;
    while ((cur != null) && (!(cur instanceof ModuleTypeNode))) {
      relativeDirectory = cur.getAliasName() + "/" + relativeDirectory;
      cur = cur.parentType;
    }
    return codegenEnv.getTargetDir() + "cplus/" +
      (NCTMain.testJavaAndXSLCodeGen ? "my_jni/" : "jni/") +
      relativeDirectory;
  }

  // Generates C++ glue code that links to a user's C++ class. Default does
  // nothing.
  public void emitWrapperCode(CPP2JEnvironment env) {
  }

  // The rest of the functions generate the Java wrapper code

  public void initForCodeGen(CPP2JEnvironment env) {
    // Clears the per-run name caches and records the environment; the getJava* and getCplus*
    // methods and the emit methods read codegenEnv, so this must run first.
    javaName = null;
    javaNameQualified = null;
    cplusName = null;
    cplusDisplayName = null;
    codegenEnv = env;
    packageName = null;
  }

  protected String getJavaName() {
    if (javaName == null) {
      javaName = getAliasName();
    }
    return javaName;
  }

  /**
   * A null alias yields the package plus ".???". An alias without a dot (or with one only at index
   * 0) that is not a Java keyword is prefixed with the package and the alias qualification.
   * Example: package "p", alias Inner inside Outer gives "p.Outer.Inner"; keywords such as "int"
   * stay bare.
   */
  protected String getJavaNameQualified() {
    if (javaNameQualified == null) {
      javaNameQualified = getAliasName();
      if (javaNameQualified == null) {
        javaNameQualified = codegenEnv.getPackageName() + ".???";
      } else {
        // See whether we need the package name
        if ((javaNameQualified.indexOf('.') <= 0) &&
            (!(Keywords.isJavaKeyword(javaNameQualified)))) {
          javaNameQualified = codegenEnv.getPackageName() + "."
            + aliasQualification(null) + javaNameQualified;
        }
      }
    }
    return javaNameQualified;
  }

  protected boolean isUserDefinedType() {
    return false;
  }

  protected String getCplusName() {
    return getCplusName(null);
  }

  /**
   * The afterParen text (a declarator such as a variable name) is appended after a space; only the
   * plain form is cached. User-defined types gain a leading "::", and the struct tag goes in front
   * of that.
   */
  protected String getCplusName(String afterParen) {
    if ((cplusName == null) || (afterParen != null)) {
      String result =
        composeQualifiedName(nameForJavaDoc, afterParen);
      if (isUserDefinedType()) {
        result = "::" + result;
      }
      if (isStruct()) {
        result = getStructTag() + result;
      }
      if (afterParen == null) {
        cplusName = result;
      }
      return result;
    } else {
      return cplusName;
    }
  }

  /**
   * Cached fully qualified display name with a trailing ";", used in generated doc comments.
   */
  protected String getCplusDisplayName() {
    if (cplusDisplayName == null) {
      cplusDisplayName =
        composeDisplayName(true) + ";";
    }
    return cplusDisplayName;
  }

  protected String getCplusTypeName() {
    return "";
  }

  protected String getCplusTypeName(RefNode refNode) {
    TypeNode node = (TypeNode) refNode.getRefNode();
    // An unresolved reference prints "???" into the generated code.
    return node == null ? "???" : node.getCplusName();
  }

  /**
   * The package is everything before the last dot of the qualified Java name. Example:
   * "p.Outer.Inner" gives "p.Outer".
   */
  protected String getPackageName() {
    if (packageName == null) {
      String jName = getJavaNameQualified();
      int lastDot = jName.lastIndexOf(".");
      packageName = jName.substring(0, lastDot);
    }
    return packageName;
  }

  /**
   * Accessor classes nest like their structs. Example: alias Inner inside struct Outer, whose
   * parent is not a struct, gives "OuterAccessor.InnerAccessor".
   */
  protected String getAccessorAliasName() {
    String accessorName = getAliasName() + "Accessor";
    if ((parentType != null) && (parentType instanceof StructTypeNode)) {
      return parentType.getAccessorAliasName() + "." + accessorName;
    } else {
      return accessorName;
    }
  }

  /**
   * With useMain and a resolved node, the type is resolved through targetRef, and function types
   * print as com.sun.nc.Address; otherwise the node's own qualified name, or "???" when
   * unresolved.
   */
  protected void emitJavaType(PrintStream file,
                              RefNode refNode,
                              boolean useMain) {
    TypeNode node = (TypeNode) refNode.getRefNode();
    String typeName;
    if (useMain && node != null) {
      TypeNode target = node.targetRef();
      if (target instanceof MethodTypeNode) {
        typeName = "com.sun.nc.Address";
      } else {
        typeName = target.getJavaNameQualified();
      }
    } else {
      typeName = (node == null) ? "???" : node.getJavaNameQualified();
    }
    file.print(typeName);
  }

  /**
   * The Java-facing return type: resolved through targetRef, with function types mapped to
   * com.sun.nc.Address; null gives "Unknown Type".
   */
  protected String getJavaRetType(TypeNode node) {
    if (node == null) {
      return "Unknown Type";
    }
    TypeNode target = node.targetRef();
    String typeName;
    if (target instanceof MethodTypeNode) {
      typeName = "com.sun.nc.Address";
    } else {
      typeName = target.getJavaNameQualified();
    }
    return typeName;
  }

  /**
   * The native method's return type: types whose JNI type is jobject cross JNI as a long handle,
   * others use their Java type.
   */
  protected String getNatRetType(TypeNode node) {
    if (node == null) {
      return "Unknown Type";
    }
    TypeNode target = node.targetRef();
    String typeName;
    if (target.genJniType().equals("jobject")) {
      typeName = "long";
    } else {
      typeName = target.getJavaNameQualified();
    }
    return typeName;
  }

  /**
   * For each selected variable, writes public getters and setters into javaFile that delegate to
   * the accessor class, and into cplusFile (the accessor, which emitGlobalJavaFiles passes here)
   * private static native methods with public static wrappers. Static variables pass a zero
   * container reference, instance ones self.containerRef.
   */
  protected void emitVariables(CPP2JEnvironment env,
                               PrintStream javaFile,
                               PrintStream cplusFile,
                               Node[] vars,
                               boolean isGlobal,
                               String indent) {
    for (int i = 0; i < vars.length; ++i) {
      MetadataNode cur = (MetadataNode) vars[i];
      if (cur.hasBeenSelected()) {
        String jniAccess;
        String setvar;
        String nat_ret_type;
        String java_ret_type;
        String javaName = cur.getJavaName();

        TypeNode type  = cur.getVarType();
        TypeNode targetType = type.targetRef();
        boolean isArray = type.isStaticArray();
        // Globals are always static on the Java side, even when the variable itself is not.
        boolean isStatic = isGlobal || cur.isStatic();
        String cplusName = cur.composeSimpleName(nameForCxx);
        // The bit-field width is added only to the C++ text shown in doc comments.
        if (cur.getIsBitField()) {
          cplusName += " : " + cur.getBitFieldSize();
        }
        String cplusFullName = type.getCplusName(cplusName);
        String cplusDisplayName = cplusFullName + ";";
        if (isStatic) {
          cplusDisplayName = "static " + cplusDisplayName;
        }
        String judoc_static_decl = isStatic ? "static " : "";
        String cpp_static_decl = "static ";
        String judoc_staticness = isGlobal ? "variable:\n" : "class member:\n";
        // Globals go through GlobalAccessor; members through the nested accessor path of their
        // struct.
        String accessorName = isGlobal ? "GlobalAccessor" : getAccessorAliasName();
        String containerList;
        String thisArg;
        String selfParamList;
        String selfParam;
        String containerRef;

        // Instance members pass the object along; static ones use a null container
        if (isStatic) {
          containerList = "";
          thisArg = "";
          selfParamList = "";
          selfParam = "";
          containerRef = "containerRef";
        } else {
          containerList = "this, ";
          thisArg = "this";
          selfParamList = "com.sun.nc.NcObject self, ";
          selfParam = "com.sun.nc.NcObject self";
          containerRef = "self.containerRef";
        }
        // Every native call starts with the runtime handle and the container argument, matching
        // the (long natRT, long containerArg, ...) signatures.
        jniAccess = "com.sun.nc.NcObject.natRT, " + containerRef;

        ArrayList lowerBounds = new ArrayList();
        ArrayList upperBounds = new ArrayList();
        int natOpenShmArrayDim = 0;
        String throwOutOfBound = "";
        String arrayIndex = "";
        String jCastOpenShmArrayIndex = "";
        String javaElementType = "";

        // Arrays get per-element accessors plus a length getter instead of a whole-value getter.
        if (supportArrays && isArray) {
          throwOutOfBound = indent + "\t\t\tthrow new java.lang.ArrayIndexOutOfBoundsException();\n";
          TypeNode elemType = type.getElementType();
          javaElementType = (elemType == null) ? "???" : elemType.getJavaNameQualified();
          type.getArrayDimension(lowerBounds, upperBounds);
          // One int parameter per dimension. Example: two dimensions give "int p1, int p2" for
          // declarations and "p1, p2" for calls.
          natOpenShmArrayDim = lowerBounds.size();
          for (int i2 = 1; i2 <= natOpenShmArrayDim; i2++) {
            if (i2 > 1) {
              arrayIndex = arrayIndex + ", ";
              jCastOpenShmArrayIndex = jCastOpenShmArrayIndex + ", ";
            }
            arrayIndex = arrayIndex + "int p" + i2;
            jCastOpenShmArrayIndex = jCastOpenShmArrayIndex + "p" + i2;
          }

          javaFile.print("\n"+indent+"\t/**\n"+indent+
                         "\t*\tGet Array Element for C++ "+
                          judoc_staticness+indent+"\t*\t");
          javaFile.println(cplusDisplayName);
          javaFile.println(indent+
                           "\t*/\n"+indent+"\tpublic "+
                           judoc_static_decl+
                           javaElementType+" get"+javaName+
                           "At("+arrayIndex+" ) {\n"+indent+
                           "\t\treturn "+accessorName+".get"+
                           javaName+"At("+containerList+
                           jCastOpenShmArrayIndex+");\n"+
                           indent+"\t}");

          javaFile.print    ("\n"+indent+"\t/**\n"+indent+
                             "\t*\tGet Array Length for C++ "+
                             judoc_staticness+indent+"\t*\t");
          javaFile.println(cplusDisplayName);
          javaFile.print(indent+
                         "\t*/\n"+indent+"\tpublic "+
                           judoc_static_decl);
          javaFile.println("int[] get"+
                           javaName+"Length() {\n"+indent+
                           "\t\treturn "+accessorName+".get"+
                              javaName+"Length();\n"+indent+
                              "\t}");


          nat_ret_type = getNatRetType(elemType);
          java_ret_type = getJavaRetType(elemType);

          cplusFile.
            print("\n"+indent+"\tprivate static native "+nat_ret_type+
                  " _get"+javaName+"At(long natRT, long containerArg, "+
                  arrayIndex+
                  ");\n"+indent+
                  "\tpublic "+cpp_static_decl+javaElementType+" get"+
                  javaName+"At("+selfParamList+
                  arrayIndex+" ) {\n"+
                  (isStatic ? indent+
                   "\t\tlong containerRef = 0;\n" : ""));
          // Bounds are inclusive: an index below the lower or above the upper bound throws
          // ArrayIndexOutOfBoundsException before the native call.
          for (int i2 = 0; i2 < natOpenShmArrayDim; i2++) {
            cplusFile.
              print(indent+"\t\tif (p"+
                    (i2+1)+
                    " < "+lowerBounds.get(i2)+
                    " || p"+(i2+1)+
                    " > "+upperBounds.get(i2)+")\n"+
                    throwOutOfBound);
          }
          // Object elements come back as a long handle wrapped by newObj with NoDelete; other
          // elements are returned directly.
          if (elemType.genJniType().equals("jobject")) {
            cplusFile.
              print(indent+"\t\tlong ret = _get"+javaName+"At("+jniAccess+", "+
                    jCastOpenShmArrayIndex+");\n"+
                    indent+"\t\treturn ("+
                    java_ret_type+")\n"+indent+
                    "\t\t\tcom.sun.nc.NcObject.newObj("+
                    java_ret_type+".class, "+
                    "ret, com.sun.nc.NcObject.NoDelete);\n"+
                    indent+"\t}\n"
                    );
          } else {
            cplusFile.
              print(indent+"\t\treturn _get"+
                    javaName+"At("+
                    jniAccess+", "+jCastOpenShmArrayIndex+");\n"+indent+
                    "\t}\n"
                    );
          }

          cplusFile.print("\n"+indent+"\tpublic "+cpp_static_decl+
                          "int[] get"+javaName+"Length() {\n"+
                          indent+"\t\tint[] ret = new int["+
                          natOpenShmArrayDim+"];\n");
          for (int i2 = 0; i2 < natOpenShmArrayDim; i2++) {
            // The length is upper - lower + 1 per dimension. Example: bounds 0..9 and 0..4 give
            // {10, 5}.
            int natOpenShmArrayElemt =
              ((Integer) upperBounds.get(i2)).intValue() -
              ((Integer) lowerBounds.get(i2)).intValue() + 1;
            cplusFile.print(indent+"\t\tret["+i2+"] = "+
                            natOpenShmArrayElemt+";\n");
          }
          cplusFile.print(indent+"\t\treturn ret;\n"+
                          indent+"\t}\n"
                          );

        }
        else
        {
          // Object-valued variables return a handle that is wrapped; a pointer type (after
          // stripping cv-qualifiers) is wrapped with 0L instead of NoDelete.
          boolean java_ret_type_as_addr =
            targetType.genJniType().equals("jobject");
          // Pointers are wrapped without the NoDelete flag
          boolean returns_jobject = type.stripCVT() instanceof PtrTypeNode;


          javaFile.print("\n"+indent+
                         "\t/**\n"+indent+"\t*\tGet C++ "+
                         judoc_staticness+indent+
                         "\t*\t");
          javaFile.println(cplusDisplayName);
          javaFile.print(indent+"\t*/\n"+indent+"\tpublic "+
                                judoc_static_decl);
          cur.emitVarType( javaFile );
          javaFile.println(" get"+javaName+"() {\n"+indent+
                     "\t\treturn "+accessorName+".get"+
                     javaName+"("+thisArg+");\n"
                       +indent+"\t}");

          cplusFile.print("\n"+indent+
                             "\tprivate static native ");
          nat_ret_type = getNatRetType(type);
          java_ret_type = getJavaRetType(type);

          cplusFile.print  (nat_ret_type+" _get"+javaName+
                              "(long natRT, long containerArg);\n" +
                              indent + "\tpublic " );
          cplusFile.print( cpp_static_decl );
          cur.emitVarType( cplusFile );
          cplusFile.print(" get"+javaName+
                          "("+selfParam+") {\n"+
                          (isStatic ? indent+
                           "\t\tlong containerRef = 0;\n" : ""));
          if (java_ret_type_as_addr) {
            cplusFile.
              print(indent+"\t\tlong ret = _get"+javaName+
                    "("+jniAccess+");\n"+
                    indent+"\t\treturn ("+
                    java_ret_type+")\n"+indent+
                    "\t\t\tcom.sun.nc.NcObject.newObj("+
                    java_ret_type+".class, "+
                    "ret, "+(returns_jobject ? "0L" :
                             "com.sun.nc.NcObject.NoDelete" )
                    +");\n"+
                    indent+"\t}\n"
                    );
          } else {
            cplusFile.
              print(indent+"\t\treturn _get"+javaName+"("+
                    jniAccess+");\n"+indent+
                    "\t}\n"
                    );
          }
        }

        // Read-only variables and those whose resolved type is a function get no setter.
        if (cur.isReadOnly() ||
            (targetType instanceof MethodTypeNode)) {
          // do nothing
        } else {
          // The setter's parameter is named "new" + Java name, for example newCount.
          setvar = "new"+javaName;
          if ( isArray ) {
            javaFile.print("\n"+indent+"\t/**\n"+indent+
                           "\t*\tSet Array Element for C++ "+
                           judoc_staticness+indent+
                           "\t*\t");
            javaFile.println(cplusDisplayName);
            javaFile.println(indent+
                             "\t*/\n"+indent+"\tpublic "+
                             judoc_static_decl+"void set"+javaName+
                             "At("+javaElementType+" "+
                             setvar+", "+
                             arrayIndex+") {\n"+indent+"\t\t"+
                             accessorName+".set"+javaName+
                             "At("+containerList+
                             setvar+", "+
                             jCastOpenShmArrayIndex+");\n"+
                             indent+"\t}");

            cplusFile.print("\n"+indent+"\tprivate static native void _set");
            cplusFile.print(javaName+"At(long natRT, long containerArg, "+
                            javaElementType +
                            " "+setvar+", "+
                            arrayIndex+");\n"+
                            indent + "\tpublic ");
            cplusFile.print( cpp_static_decl );
            cplusFile.print( "void set"+
                             javaName+"At("+selfParamList+
                             javaElementType+" "+
                             setvar+", "+arrayIndex+") {\n"+
                             (isStatic ? indent+
                              "\t\tlong containerRef = 0;\n" : "") );

            for (int i2 = 0; i2 < natOpenShmArrayDim; i2++) {
              cplusFile.
                print(indent+"\t\tif (p"+
                      (i2+1)+
                      " < "+lowerBounds.get(i2)+
                      " || p"+(i2+1)+
                      " > "+upperBounds.get(i2)+")\n"+
                      throwOutOfBound);
            }
            cplusFile.
              print(indent+"\t\t_set"+javaName+
                    "At("+jniAccess+", "+setvar+
                    ", "+jCastOpenShmArrayIndex+
                    ");\n"+
                    indent+"\t}\n"
                    );
          }
          else
          {
            javaFile.print("\n"+indent+
                           "\t/**\n"+indent+
                           "\t*\tSet C++ "+
                           judoc_staticness+indent+
                           "\t*\t");
            javaFile.println(cplusDisplayName);
            javaFile.print(indent+
                           "\t*/\n"+indent+"\tpublic "+
                           judoc_static_decl+"void set"+javaName+
                           "(");
            cur.emitVarType( javaFile );
            javaFile.println(" "+setvar+") {\n"+indent+
                       "\t\t"+accessorName+".set"+javaName+
                       "("+containerList+setvar+");\n"+
                       indent+"\t}");

            cplusFile.print("\n"+indent+"\tprivate static native void _set");
            cplusFile.print(javaName );
            cplusFile.print("(long natRT, long containerArg, ");
            cur.emitVarType( cplusFile );
            cplusFile.print(" "+setvar+");\n"+
                            indent + "\tpublic ");
            cplusFile.print( cpp_static_decl );
            cplusFile.print( "void set"+
                             javaName+"("+selfParamList );
            cur.emitVarType( cplusFile );
            cplusFile.println( " "+
                               setvar+") {\n"+
                               (isStatic ? indent+
                                "\t\tlong containerRef = 0;\n" : "")+
                               indent+"\t\t_set"+
                               javaName+"("+jniAccess+", "+
                               setvar+");\n"+
                               indent+"\t}"
                               );
          }
        }
      }
    }
  }

  /**
   * Unlike getJavaRetType this does not resolve through targetRef; a method type itself maps to
   * com.sun.nc.Address, and null gives "Unknown Type".
   */
  protected String getJavaFuncRetType (TypeNode retType) {
    if (retType == null) {
      return "Unknown Type";
    }
    String typeName;
    if (retType instanceof MethodTypeNode) {
      typeName = "com.sun.nc.Address";
    } else {
      typeName = retType.getJavaNameQualified();
    }
    return typeName;
  }

  /**
   * The native return type: jobject types become a long handle; others use their Java name.
   */
  protected String getNatFuncRetType(TypeNode retType) {
    if (retType == null) {
      return "Unknown Type";
    }
    String typeName;
    TypeNode target = retType;
    if (target.genJniType().equals("jobject")) {
      typeName = "long";
    } else {
      typeName = target.getJavaNameQualified();
    }
    return typeName;
  }

  /**
   * For each selected function, writes a Java method into javaFile that delegates to the accessor
   * class, and into cplusFile a private static native method plus a public static wrapper.
   * Constructors get a native _NameContainer returning a long handle.
   */
  protected void emitFunctions(CPP2JEnvironment env,
                               PrintStream javaFile,
                               PrintStream cplusFile,
                               Node[] funcs,
                               boolean isGlobal,
                               String indent,
                               boolean isCtor) {
    // Generate C++ => Java and Java => C++ glue for every function.

    for (int i = 0; i < funcs.length; ++i) {
      MethodTypeNode cur = (MethodTypeNode) funcs[i];

      if (!cur.hasBeenSelected()) {
        // ignoring unselected functions
      } else {
        // A constructor whose alias differs from the class alias becomes
        // a static factory method
        boolean javaNameDiffersFromAliasName = isCtor &&
          !(cur.getAliasName().equals(getAliasName()));

        boolean funcHasJavaStatic = isGlobal || cur.isStatic();
        String judoc_static_decl = (funcHasJavaStatic) ? ("static ") : ("");
        String judoc_virtual_decl =
          (!cur.isVirtual()) ? ("") : ("virtual ");
        // A factory constructor is declared "static Alias", so the generated Java method returns a
        // new instance.
        String cpp_static_decl =
          (javaNameDiffersFromAliasName) ? ("static "+getAliasName()+" ") :
          judoc_static_decl;
        javaFile.print("\n"+indent+
                        "\t/**\n"+indent+
                        ((isCtor) ?
                         ("\t*\tC++ Constructor:\n") :
                         ("\t*\tC++ Function Prototype:\n"))
                       +indent+"\t*\t");
        javaFile.println(judoc_static_decl+judoc_virtual_decl+cur.getCplusDisplayName());
        javaFile.print(
                       indent+"\t*/\n"+indent+"\tpublic "+cpp_static_decl);

        // Factory constructors return the object they create, so they need a return statement even
        // though a constructor has no value.
        boolean addReturn = (cur.hasReturnValue() ||
                             javaNameDiffersFromAliasName);

        String hasReturnAndTabs = (addReturn) ? (indent+"\t\treturn "):(indent+"\t\t");

        if (!isCtor) {
          cur.emitReturnType( javaFile );
          javaFile.print(" "+cur.getJavaName()+"(");
        } else {
          javaFile.print(cur.getJavaName()+"(");
        }

        String accessClass = (isGlobal) ? ("GlobalAccessor.") : (getAccessorAliasName()+".");
        cur.emitFormalList(javaFile);
        boolean actual_func_params = (cur.javaParameterCount() > 0);
        // The separator before the parameters is emitted only when there are Java parameters.
        String comma_or_not = (actual_func_params) ? (", "):("");

        javaFile.print(")"+" {\n"+hasReturnAndTabs);

        // Example: a constructor with the class alias Point emits super(Point.class,
        // PointAccessor.Point(args), com.sun.nc.NcObject.MayDelete).
        if (isCtor) {
          if (javaNameDiffersFromAliasName) {
            javaFile.print("new "+getAliasName());
          } else {
            javaFile.print("super");
          }
          javaFile.print("("+getAliasName()+
                         ".class, " + accessClass + cur.getJavaName()+
                         "(");
        } else {
          javaFile.print(accessClass + cur.getJavaName()+"(");
          // Instance methods pass this as the first accessor argument; static and global ones do
          // not.
          if (!funcHasJavaStatic) {
            javaFile.print("this"+comma_or_not);
          }
        }
        cur.emitArgumentList(javaFile);
        if (isCtor)
        {
          javaFile.print("), com.sun.nc.NcObject.MayDelete");
        }
        javaFile.println(");\n"+indent+"\t}" );


        if (isCtor)
        {
          // each constructor gets a static wrapper creating the container

          cplusFile.print("\n"+indent+"\tprivate static native long _"+ cur.getJavaName() +
                          "Container(long natRT");
          cplusFile.print (comma_or_not);
          cur.emitFormalList (cplusFile);
          cplusFile.print (");\n"+indent+"\tpublic static long "+ cur.getJavaName() + "(");
          cur.emitFormalList (cplusFile);
          cplusFile.print (") {\n"+indent+"\t\treturn _"+
                           cur.getJavaName() +
                           "Container(com.sun.nc.NcObject.natRT" + comma_or_not);
          cur.emitArgumentList (cplusFile);
          cplusFile.print (");\n"+indent+"\t}\n");


        }
        else
        {
          // we're doing normal functions

          String java_ret_type = getJavaFuncRetType (cur.getNodeType());
          String nat_ret_type = getNatFuncRetType (cur.getNodeType());
          // Object returns are checked on the function's own return type (not resolved through
          // targetRef); pointer returns are wrapped with 0L instead of NoDelete.
          boolean java_ret_type_as_addr =
            cur.getNodeType().genJniType().equals("jobject");
          // Pointers are wrapped without the NoDelete flag
          boolean returns_jobject =
            cur.getNodeType().stripCVT() instanceof PtrTypeNode;

          cplusFile.print("\n"+indent+"\tprivate static native "+
                          nat_ret_type+" _"+
                          cur.getJavaName() +
                          "(long natRT, long containerArg" + comma_or_not);
          if ( actual_func_params )
            cur.emitFormalList (cplusFile);
          cplusFile.print (");\n"+indent+"\tpublic static ");

          cur.emitReturnType(cplusFile);

          cplusFile.print (" " +cur.getJavaName() + "(");

          if (!funcHasJavaStatic) {
            cplusFile.print(
                            "com.sun.nc.NcObject self" + comma_or_not);
          }
          if (actual_func_params)
            cur.emitFormalList (cplusFile);
          cplusFile.print(") {\n");

          // Object returns first capture the long handle, then wrap it with newObj below; other
          // returns are passed straight through.
          if (java_ret_type_as_addr) {
            cplusFile.print(indent+"\t\tlong ret = _"+
                            cur.getJavaName() +
                            "(com.sun.nc.NcObject.natRT, " +
                            (funcHasJavaStatic ? "0" : "self.containerRef") +
                            comma_or_not);
          } else {
            cplusFile.print(hasReturnAndTabs+
                            "_"+
                            cur.getJavaName() +
                            "(com.sun.nc.NcObject.natRT, " +
                            (funcHasJavaStatic ? "0" : "self.containerRef") +
                            comma_or_not);
          }
          cur.emitArgumentList (cplusFile);
          cplusFile.println(");\n");
          if (java_ret_type_as_addr) {
            cplusFile.
              print(indent+"\t\treturn ("+
                    java_ret_type+")\n"+indent+
                    "\t\t\tcom.sun.nc.NcObject.newObj("+
                    java_ret_type+".class, "+
                    "ret, "+ ( returns_jobject ? "0L" :
                               "com.sun.nc.NcObject.NoDelete" )
                    +");\n"
                    );
          }
          cplusFile.println(indent+"\t}\n");

        }
      }
    }
  }
  public boolean isReadOnly() {
    return true;
  }

  public void emitVarType(PrintStream file) {
  }

  /**
   * Creates the directory, then writes Global.java and GlobalAccessor.java, functions first, then
   * variables. The finally block closes both streams even if writing fails; the accessor stream is
   * null when opening it failed.
   */
  protected void emitGlobalJavaFiles(CPP2JEnvironment env,
                                     String targetDirectory,
                                     ContainerNode globalFuncContNode,
                                     ContainerNode globalDataContNode
                                     )
      throws IOException {

    new File(targetDirectory).mkdirs();

    String javaFileName = targetDirectory + "Global" + ".java";
    String javaAccessorFileName = targetDirectory + "GlobalAccessor" +".java";

    PrintStream javaFile = new PrintStream(new FileOutputStream(javaFileName));
    PrintStream javaAccessorFile = null;
    try {
    javaAccessorFile =
        new PrintStream(new FileOutputStream(javaAccessorFileName));

    String pkgName;

    javaFile.print( "// File: Global.java - wrapper for C++ class: " );
    javaAccessorFile.print( "// File: GlobalAccessor.java - Accessor wrapper for C++ class: " );
    String name = composeSimpleName(nameForJavaDoc);
    javaFile.  println(name);
    javaAccessorFile.println(name);
    // A namespace uses its own qualified Java name as the package; other nodes use the package
    // part of their qualified name.
    if ( this instanceof NamespaceTypeNode ) {
      pkgName = "package " + getJavaNameQualified();
    } else {
      pkgName = "package " + getPackageName();
    }
    javaFile.  print(pkgName);
    javaAccessorFile.print(pkgName);

    javaFile.println(";\n\npublic class Global {");
    javaAccessorFile.println(";\n\npublic class GlobalAccessor {");

    // The accessor's static initializer loads the component's native library before any native
    // method can run.
    javaAccessorFile.print("\n\t// Static initializer\n\n\tstatic {\n\t\t"+
                           "com.sun.nc.NcRuntime.loadLibrary(GlobalAccessor.class, \""
                           );
    javaAccessorFile.println(
                codegenEnv.getComponentName()+
                "\");"
                );
    javaAccessorFile.println("\t}");
    if (globalFuncContNode!=null) {
      Node[] globalFuncList = globalFuncContNode.getActualNodes();
      if (globalFuncList!=null) {
        emitFunctions(env, javaFile, javaAccessorFile, globalFuncList, true, "", false);
      }
    }
    if (globalDataContNode!=null) {
      Node[] globalDataList = globalDataContNode.getActualNodes();
      if (globalDataList != null) {
        emitVariables(env, javaFile, javaAccessorFile, globalDataList, true, "");
      }
    }
    javaFile.println("}");
    javaAccessorFile.println("}");
    } finally {
      javaFile.close();
      if (javaAccessorFile != null) {
        javaAccessorFile.close();
      }
    }
  }

  public boolean isStatic() {
    return false;
  }

  public String getStructTag() {
    return "";
  }

  protected TypeNode getVarType() {
    return null;
  }

  public boolean getIsBitField() { return false; }

  public int getBitFieldSize() { return 0; }

  /**
   * Replaces every non-overlapping occurrence from left to right. Example: ("a_b_c", "_", "_1")
   * gives "a_1b_1c"; an empty orig gives "".
   */
  public String replaceString(String orig, String key, String newStr) {
    int testKeyLength = key.length();
    int origLength = orig.length();
    String newString = "";
    int current = 0;
    while (current < origLength) {
      int foundIndex = orig.indexOf(key, current);
      if (foundIndex != -1) {
        newString += orig.substring(current, foundIndex) + newStr;
        current = foundIndex + testKeyLength;
      } else {
        newString += orig.substring(current, origLength);
        break;
      }
    }
    return newString;
  }

  /**
   * Cached. It walks up parentType to the enclosing ModuleTypeNode, takes the module name after
   * the last '/' and cuts it at the first '.'. Example: "src/foo.bar.h" gives "foo".
   */
  public String getSourceName() {
    if (sourceName != null) {
      return sourceName;
    }
    MetadataNode moduleNode = this;
    while ( ! (moduleNode instanceof ModuleTypeNode)) {
      moduleNode = moduleNode.parentType;
    }
    String aliasName = moduleNode.getModuleName();
    String sN = aliasName.substring(aliasName.lastIndexOf('/')+1);
    int i = sN.indexOf('.');

    if (i == -1) {
      sourceName = sN;
    } else {
      sourceName = sN.substring(0, i);
    }
    return sourceName;
  }

  public TypeNode getNodeType() {
    return null;
  }

  public String getModuleName() {
    return "ERROR_SOURCE_NAME";
  }

  public RefNode getContainerRef() {
    return null;
  }

  protected String genJniSignature(String pkg_name,
                                   String lastname,
                                   boolean isCtor,
                                   boolean isField,
                                   boolean isGlobal,
                                   Node method_list[] ) {
    return "";
  }

  protected String genJniObjArgAccess ( ) { return ""; }

  protected String genJniParamList(boolean isCtor, boolean isField, boolean isGlobal) {
    return "";
  }

  /**
   * Collects only NamespaceTypeNode aliases along the parentType chain, this node included,
   * outermost first. Example: namespaces a and b_c, suffix "Array", namespaceSuffix "_", escape on
   * give "a_b_1c_Array".
   */
  public String genNestedStructName( String namespaceSuffix, String nestSep, String suffix, boolean escape ) {
    StringBuffer jniName = new StringBuffer();
    String jniNameSuffix = suffix;
    MetadataNode jniNameMetadataNode = this;
    do {
      if (jniNameMetadataNode instanceof NamespaceTypeNode ) {
        String jni_name = jniNameMetadataNode.getAliasName();
        if (escape) {
          // JNI name mangling writes an underscore inside a name as "_1".
          jni_name = replaceString(jni_name, "_", "_1");
        }
        jniNameSuffix = jni_name+namespaceSuffix+jniNameSuffix;
      }
      jniNameMetadataNode = jniNameMetadataNode.parentType;
    }
    while (jniNameMetadataNode != null);
    jniName.append(jniNameSuffix);
    return jniName.toString();
  }

  protected void genJniDefCtor( PrintStream cplusFile, StructTypeNode thisStructNode,
                                String JniCName,
                                String JniOrigName ) {

    boolean catchExceptions = true;

    // Example: package p.q, JniOrigName Point and struct alias my_pt give
    // Java_p_q_Point__1my_1ptContainer; "__1" encodes the leading underscore of the Java native
    // _my_ptContainer.
    String jniNameStrI = "Java_"+codegenEnv.getPackageName().replace('.', '_')+"_"+JniOrigName;
    String jniCtorFuncName = jniNameStrI + "__1" + replaceString(thisStructNode.getAliasName(), "_", "_1")+"Container";

    String jniCtorSig = "\tJNIEXPORT jlong JNICALL\n"+
      "\t\t"+jniCtorFuncName+"\n"+
      "\t\t( JNIEnv* env, jobject obj, jlong natRT )";

    // The extern "C" declaration comes before the definition so the function gets C linkage and
    // keeps the exact name the JVM looks up.
    genExternCDecl(cplusFile, jniCtorSig);
    cplusFile.println(jniCtorSig);

    cplusFile.println("\t\t{");

    cplusFile.println("\t\t\tjlong ret;");

    if (catchExceptions)
    {
      cplusFile.println("\t\t\ttry {");
    }

    cplusFile.println("\t\t\t\tret = reinterpret_cast<jlong>(");
    cplusFile.println("\t\t\t\t\tnew " + JniCName + "Container(natRT, ");
    cplusFile.print("\t\t\t\t\t\t");
    // A class with its own operator new is allocated with ::new, which uses the global allocator.
    if (thisStructNode.getHasUserNewOp())
      cplusFile.print("::");
    cplusFile.println("new "+thisStructNode.getCplusName()+"())");
    cplusFile.println("\t\t\t\t);\n");

    if (catchExceptions)
    {
      cplusFile.println("\t\t\t}");
      // A failed allocation returns (jlong)0 after the catch handlers.
      genJniCatchBlock (cplusFile, true);
    }

    cplusFile.println("\t\t\treturn ret;");
    cplusFile.println("\t\t}");

  }

  protected void genJniArrayCtor( PrintStream cplusFile, StructTypeNode thisStructNode,
                                  String JniCName ) {
    boolean catchExceptions = true;

    // The native belongs to the nested Java Array class; "_00024" is the JNI escape for '$' in
    // nested class names.
    String jniNameStrI = genNestedStructName("_", "_00024", "Array", true);
    jniNameStrI = "Java_"+codegenEnv.getPackageName().replace('.', '_')+"_"+jniNameStrI;
    String jniCtorFuncName = jniNameStrI + "__1" + replaceString(thisStructNode.getAliasName(), "_", "_1")+"Array";

    String jniCtorSig = "\tJNIEXPORT jlong JNICALL\n"+
      "\t\t"+jniCtorFuncName+"\n"+
      "\t\t( JNIEnv* env, jobject obj, jlong natRT,\n"+
      "\t\t  jint size )";

    genExternCDecl(cplusFile,  jniCtorSig);

    // The typedef names the array container type that the generated code allocates below.
    cplusFile.println("\ttypedef Nc::NcArrayCont< "+thisStructNode.getCplusName()+" > "+JniCName+"ArrayCont;");
    cplusFile.println(jniCtorSig);

    cplusFile.println("\t\t{");
    cplusFile.println("\t\t\tjlong ret;");

    if (catchExceptions)
    {
      cplusFile.println("\t\t\ttry {");
    }

    cplusFile.println("\t\t\t\tret = reinterpret_cast<jlong>(");
    cplusFile.println("\t\t\t\t\tnew " + JniCName + "ArrayCont(natRT, ");
    cplusFile.print("\t\t\t\t\t\t");
    if (thisStructNode.getHasUserNewOp())
      cplusFile.print("::");
    // The container takes ownership of a new array of size elements together with its length.
    cplusFile.print("new " + thisStructNode.getCplusName()+"[size],\n");
    cplusFile.print("\t\t\t\t\t\t(int)size\n");
    cplusFile.print("\t\t\t\t\t)\n");
    cplusFile.print("\t\t\t\t);\n");

    if (catchExceptions)
    {
      cplusFile.println("\t\t\t}");
      genJniCatchBlock (cplusFile, true);
    }

    cplusFile.println("\t\t\treturn ret;");
    cplusFile.println("\t\t}");

  }

  /**
   * Wraps the first object of an array container in a single-element container, returning the new
   * handle as the array's address.
   */
  protected void genJniArrayConv( PrintStream cplusFile, StructTypeNode thisStructNode,
                                  String JniCName ) {
    String jniNameStrI = genNestedStructName("_", "_00024", "Array", true);
    jniNameStrI = "Java_"+codegenEnv.getPackageName().replace('.', '_')+"_"+jniNameStrI;
    String jniCtorFuncName = jniNameStrI + "__1toAddress";

    String jniCtorSig = "\tJNIEXPORT jlong JNICALL\n" +
      "\t\t"+jniCtorFuncName+"\n"+
      "\t\t( JNIEnv* env, jobject obj, jlong natRT, jlong arrCont )";

    genExternCDecl(cplusFile, jniCtorSig);

    cplusFile.println(jniCtorSig);
    cplusFile.println(
      "\t{"+
      "\n\t\tNc::ArrayCont *aCont =\n"+
      "\t\t\treinterpret_cast<Nc::ArrayCont *>(arrCont);\n\n"+
      "\t\t"+JniCName+"Container *eCont =\n"+
      "\t\t\tnew "+JniCName+"Container(natRT,\n"+
      "\t\t\t\t("+thisStructNode.getCplusName()+" *)aCont->containedObject());\n"+
      "\t\treturn reinterpret_cast<jlong>(eCont);\n"+
      "\t}"
    );
  }

  /**
   * Includes the user's header when enabled and set, otherwise <source>.h, then the runtime
   * headers. It opens namespace NctGen, which the caller must close. CONTAINER_CAST reads the Java
   * object's long containerRef field (JNI signature "J").
   */
  public void genUserJniIncludes( PrintStream cplusFile )
  {
    String jni_name0 = getSourceName();

    if ( codegenEnv.getUserIncludeFileEnabled() &&
         codegenEnv.getUserIncludeFile() != null)
    {
      cplusFile.println("#include \""+codegenEnv.getUserIncludeFile()+"\"\n");
    } else {
      cplusFile.println("#include \""+jni_name0+".h\"\n");
    }
    cplusFile.println ("#include \"nc/jni/NcRuntime.h\"");
    cplusFile.println ("#include \"nc/NcContainer.h\"");
    cplusFile.println ("#include \"nc/NcArrayCont.h\"");
    cplusFile.println ("\n");
    cplusFile.println ("namespace NctGen {\n");

    cplusFile.println("\t// Cast from jobject to real C++ container type");
    cplusFile.println ("\ttemplate <class T1, class T2, class T3>");
    cplusFile.println ("\tinline T3 CONTAINER_CAST(T1 env, T2 job, T3 cont_type) {");
    cplusFile.println ("\t\treturn reinterpret_cast<T3> (");
    cplusFile.println ("\t\t\t(env)->GetLongField(job,");
    cplusFile.println ("\t\t\t\t(env)->GetFieldID((env)->GetObjectClass(job), ");
    cplusFile.println ("\t\t\t\t\"containerRef\", \"J\")));");
    cplusFile.println ("\t}");

  }

  private void genExternCDecl(PrintStream cplusFile,  String funcName)
  {
    cplusFile.println("\n\textern \"C\" {");
    cplusFile.println("\t"+funcName+";");
    cplusFile.println("\t}");
  }

  /**
   * Static arrays are cast to the type with cv-qualifiers stripped; other arguments to their full
   * C++ type.
   */
  public String genArgCast(TypeNode arg_type) {
    TypeNode type_nsrcvt = arg_type.stripCVT();
    if (arg_type.isStaticArray()) {
      return "("+type_nsrcvt.getCplusName() + ")";
    } else {
      return "(" + arg_type.getCplusName() + ")";
    }
  }

  /**
   * Object or mapped arguments are read from their container: non-pointers are dereferenced, while
   * pointers turn a NULL arg into NULL. Example for pointer arg 2: cast + ((arg2 == NULL) ? NULL :
   * newArg2->contained()). Strings use newArg<i>; primitives are cast from arg<i>.
   */
  public String genJniArgAccess(TypeNode arg_type, int i, String mapType) {
    StringBuffer result = new StringBuffer();
    String argJniType = arg_type.genJniType();
    boolean returnsDereference =
      arg_type.stripCVT() instanceof PtrTypeNode;
    boolean returnsRef =
      arg_type.stripCVT() instanceof RefTypeNode;

    if (argJniType.equals("jobject") || mapType != null) {
      if ( returnsDereference || returnsRef ) {
        result.append(genArgCast( arg_type ));
      }
      if (!returnsDereference) {
        result.append( "*" );
      } else {
        result.append( "((arg"+i+" == NULL) ? NULL : " );
      }
      result.append("newArg"+i+"->contained()");
      if (returnsDereference) {
        result.append(")");
      }
    } else if (argJniType.equals("jstring")) {
      result.append( "newArg"+i );
    } else {
      result.append(genArgCast (arg_type) );
      result.append( "arg"+i );
    }
    return result.toString();
  }
  /**
   * Declares oj as a pointer to the enclosing struct. Static members leave it uninitialized;
   * otherwise it comes from this struct's container, cast when the member is declared in a
   * different struct. This node and the enclosing declaration must both be StructTypeNodes.
   */
  private void genJniContainerAccess(PrintStream cplusFile, MetadataNode funcNode) {
    MetadataNode parent = funcNode.parentType;
    StructTypeNode nearestParent = (StructTypeNode)parent;
    cplusFile.print("\t\t\t"+ nearestParent.getCplusName() + " *oj ");

    if ( funcNode.isStatic() ) {
      cplusFile.println("; // non-initialized object pointer for static members");
    } else {
      StructTypeNode thisStructNode = (StructTypeNode)this;
      if (thisStructNode != nearestParent) {
        cplusFile.println("= ("+nearestParent.getCplusName() + " *)");
      } else {
        cplusFile.println("=");
      }
      cplusFile.print("\t\t\t\treinterpret_cast<");
      cplusFile.println(thisStructNode.genNestedStructName("_", "_", "",false)+"Container *>(container)->contained();\n");
    }
  }

  /**
   * "void *" returns use "(void **)", reference returns are cast to the type itself, other returns
   * to a pointer to it.
   */
  private String genFuncCast(String retTypeCast, TypeNode funcRetTypeNode) {
    StringBuffer result = new StringBuffer();
    if(retTypeCast.equals("void *")) {
      result.append("(void **)");
    } else {
      if ( funcRetTypeNode.stripCVT() instanceof RefTypeNode ) {
        result.append("(" + retTypeCast + ")");
      } else {
        result.append("(" + retTypeCast + " *)");
      }
    }
    return result.toString();
  }

  /**
   * Types with a container reference are wrapped in NcMemPtrContainer; others in NcContainer with
   * a pointer cast from genFuncCast. In both cases the container's address is stored in ret as the
   * jlong handle.
   */
  private void genBindingCode( PrintStream cplusFile,
                               TypeNode retAccessors,
                               String retTypeCast,
                               String call,
                               String functionParams) {
    TypeNode strippedType = retAccessors.stripCVT();
    if ( strippedType.getContainerRef()!=null ) {
      String typename = strippedType.getCplusName();
      cplusFile.println("\t\t\t\tNc::NcMemPtrContainer< "+typename+" > "+"* data");
      cplusFile.println("\t\t\t\t\t= new Nc::NcMemPtrContainer< "+typename+" >"+
                        "(natRT, "+call+");\n");
    } else {
      cplusFile.println("\t\t\t\tNc::NcContainer< "+retTypeCast+" > "+"* data");
      cplusFile.println("\t\t\t\t\t= new Nc::NcContainer< "+retTypeCast+" >"+
                        "(natRT, "+genFuncCast( retTypeCast, retAccessors )+call+");\n");
    }
    cplusFile.println("\t\t\t\tret = (jlong) data;" );
  }

  /**
   * Produces "[p1][p2]..." for each static-array dimension, matching the p1..pN parameters from
   * emitVariables; other types get "".
   */
  private String genArrayAccess(TypeNode refType) {
    String array_suffix="";
    if (refType.isStaticArray()) {
      ArrayList lowerBounds = new ArrayList();
      ArrayList upperBounds = new ArrayList();
      int natOpenShmArrayDim = 0;
      refType.getArrayDimension(lowerBounds, upperBounds);
      natOpenShmArrayDim = lowerBounds.size();
      for (int i2 = 1; i2 <= natOpenShmArrayDim; i2++) {
        array_suffix = array_suffix+"[p"+i2+"]";
      }
      return array_suffix;
    }
    return array_suffix;
  }

  /**
   * Nc::ExceptionThrown simply returns; any other C++ exception is turned into a Java exception
   * through NcException before returning. jlong-returning functions return (jlong)0.
   */
  private void genJniCatchBlock(PrintStream cplusFile, boolean addReturnValue) {
    String returnValStr = addReturnValue ? " (jlong)0" : "";
    cplusFile.println("\t\t\tcatch (Nc::ExceptionThrown) {");
    cplusFile.println("\t\t\t\treturn"+returnValStr+";\n\t\t\t\t}");
    cplusFile.println("\t\t\tcatch ( ... ) {");
    cplusFile.println("\t\t\t\tNc::JNI::NcException excpt = Nc::JNI::NcException(env);");
    cplusFile.println("\t\t\t\texcpt.doThrow();");
    cplusFile.println("\t\t\t\treturn"+returnValStr+";\n\t\t\t\t}");
  }

  /**
   * Constructors return jlong. Mapped types and any jobject become jlong, since objects cross as
   * handles. Methods use their return type's JNI type, and variable getters (isField) their
   * resolved type; a variable setter returns void.
   */
  private String genJniDecl( MetadataNode node, String lastName, boolean isCtor, boolean isField,
                             boolean isGlobal, Node[] fnList ) {
    StringBuffer jniDecl = new StringBuffer();
    String pkgName=codegenEnv.getPackageName().replace('.', '_');
    String jniSignature = node.genJniSignature(pkgName,
                                               lastName, isCtor, isField, isGlobal, fnList);
    String jniRetType;
    boolean isTypedef = !(node instanceof MethodTypeNode);
    if (!isCtor) {
      if (node.getMapType() != null) {
        jniRetType = "jobject";
      } else {
        if (!isTypedef || isField) {
          TypeNode valNode = node.getNodeType();
          if (isTypedef) {
            valNode = valNode.targetRef();
          }
          jniRetType = valNode.genJniType();
        } else {
          jniRetType = "void";
        }
      }
    } else {
      jniRetType = "jlong"; // long is used to pass object references
    } // between Java and C++ for JNI
    if (jniRetType.equals("jobject")) {
      jniRetType = "jlong";
    }

    jniDecl.append("\tJNIEXPORT "+jniRetType+" JNICALL \n");
    jniDecl.append("\t\t"+jniSignature+"\n");
    jniDecl.append("\t\t( JNIEnv* env, jobject obj, jlong natRT");
    jniDecl.append(node.genJniParamList(isCtor, isField, isGlobal));
    jniDecl.append(" )");
    return jniDecl.toString();
  }

  /**
   * Allocates the struct with the call's arguments inside its Container and returns the handle;
   * only the try is closed here, and genJniFunctionBody emits the catch.
   */
  private void genJniConstructorBlock(PrintStream cplusFile, MethodTypeNode node) {
    StructTypeNode struct = (StructTypeNode) node.parentType;
    String jni_name = struct.genNestedStructName("_", "_", "",false) + "Container";
    boolean catch_exceptions = node.toCatchException();

    cplusFile.println("\t\t\tjlong ret;");

    if (catch_exceptions)
    {
      cplusFile.println("\t\t\ttry {");
    }

    cplusFile.println("\t\t\t\tret = reinterpret_cast<jlong>(");
    cplusFile.println("\t\t\t\t\tnew " + jni_name + "(natRT, ");
    cplusFile.print("\t\t\t\t\t\t");
    if (struct.getHasUserNewOp())
      cplusFile.print("::");
    cplusFile.print("new " + struct.getCplusName());
    cplusFile.println(node.genJniArgList()+")");
    cplusFile.println("\t\t\t\t);\n");
    if (catch_exceptions)
    {
      cplusFile.println("\t\t\t}");
    }
  }

  private void genJniFuncBlock(PrintStream cplusFile, MethodTypeNode node, boolean isGlobal) {
    boolean catch_exceptions = node.toCatchException();
    boolean addReturnValue = node.hasReturnValue();
    boolean retTypeIsVoid = !addReturnValue;
    TypeNode retTypeNode = node.getNodeType();
    String retTypeStr = retTypeNode.genJniType();
    boolean isObjRetType = retTypeStr.equals("jobject");

    // Globals are called through their fully qualified namespace path (for example
    // ::a::b::f(args)); members through oj.
    String call = isGlobal ? "::"+genNestedStructName("::", "::", "", false)
      : "oj->";
    call += node.genJniNativeName() + node.genJniArgList();

    if (isObjRetType) {
      retTypeStr = "jlong";
    }
    if ( !retTypeIsVoid ) {
      cplusFile.println("\t\t\t"+retTypeStr+" ret;\n");
    }
    if (catch_exceptions)
    {
      cplusFile.println("\t\t\ttry {");
    }

    if (retTypeStr.equals("jstring")) {
      cplusFile.
        println( "\t\t\t\tret = Nc::NcRuntime::NewStringNative(env, (const char *)"+
                 call+");" );
    } else if (isObjRetType) {
      String retAccessors = retTypeNode.genJniClassType(false);
      String retTypeCast = retTypeNode.getCplusName();

      // A struct returned by value is copied into storage from objalloc, so the container points
      // at that copy and not at a temporary that ends with the statement.
      if (retTypeNode.stripCVT()instanceof StructTypeNode) {
        cplusFile.
          println( "\t\t\t\t"+retTypeCast+" *tmp = ("+retTypeCast+"*)" );
        cplusFile.
          println( "\t\t\t\t\tNc::NcRuntime::objalloc"+
                   "(sizeof(*tmp));" );
        cplusFile.
          println( "\t\t\t\tconst "+retTypeCast+" &value = "+call+";" );
        cplusFile.println( "\t\t\t\tNc::NcRuntime::objcopy"+
                           "((void*)tmp,(void*)&value,"+
                           "sizeof(*tmp));" );
        call = "tmp";
      }
      genBindingCode( cplusFile, retTypeNode, retAccessors, call, null );
    } else {
      cplusFile.print("\t\t\t\t");
      if ( !retTypeIsVoid ) {
        cplusFile.print("ret = ");
      }
      // Function pointers are stored in the jlong result.
      if (retTypeNode.isFuncPtr()) {
         cplusFile.print("(jlong) ");
      }
      cplusFile.println(call+";" );
    }
    if (catch_exceptions)
    {
      cplusFile.println("\t\t\t}");
    }
  }

  /**
   * Fixed order: container access for members, object-argument setup, the body, then the throws
   * clause and catch handlers when the method catches exceptions, and finally the epilog.
   */
  private void genJniFunctionBody(PrintStream cplusFile, MethodTypeNode node, boolean isCtor,
                                  boolean isGlobal) {
    if (!isCtor && !isGlobal) {
      genJniContainerAccess(cplusFile, node);
    }
    cplusFile.print(node.genJniObjArgAccess());
    if (isCtor) {
      genJniConstructorBlock(cplusFile, node);
    } else {
      genJniFuncBlock(cplusFile, node, isGlobal);
    }
    if (node.toCatchException()) {
      boolean addReturnValue = node.hasReturnValue() || isCtor;
      String call = node.genJniCatchThrows(isCtor);
      cplusFile.print(call );
      genJniCatchBlock (cplusFile, addReturnValue);
    }
    cplusFile.print( node.genJniEpilog(isCtor) );

  }

  /**
   * For each selected function it writes the extern "C" declaration, then the definition with its
   * body. Member functions pass the list to genJniSignature, globals pass null.
   */
  protected void emitCplusFunctions(PrintStream cplusFile,
                                    String jniCName,
                                    Node funcList[],
                                    boolean isGlobal) {
    // Generate C++ => Java and Java => C++ glue for every function.
    for (int i = 0; i < funcList.length; ++i) {
      MethodTypeNode node = (MethodTypeNode)funcList[i];
      if (!node.hasBeenSelected()) {
        // ignoring unselected functions
        continue;
      }

      boolean isCtor = node.isCtorDtor();
      String jniDecl = genJniDecl(node, jniCName, isCtor, false,
                                  isGlobal, isGlobal?null:funcList);
      genExternCDecl(cplusFile, jniDecl);
      cplusFile.println(jniDecl);
      cplusFile.println("\t\t{");

      genJniFunctionBody(cplusFile, node, isCtor, isGlobal);
      cplusFile.println("\t\t}");
    }
  }

  /**
   * Reads the variable (indexed by p1..pN for arrays) into ret. Strings use NewStringNative;
   * struct values are bound by address. Only the object branch is wrapped in try/catch.
   */
  private void genJniGetFuncBlock(PrintStream cplusFile, MetadataNode nsvarNode, boolean isGlobal) {
    String retAccessors;

    String call =
      isGlobal ? "::"+genNestedStructName("::","::","",false) : "oj->";
    int catch_exceptions = 1;

    TypeNode retTypeNode = nsvarNode.getNodeType().targetRef();
    String retTypeStr = retTypeNode.genJniType();
    boolean isObjRetType = retTypeStr.equals("jobject");
    call = call+nsvarNode.getAliasName()+genArrayAccess(retTypeNode);
    if (isObjRetType) {
      retTypeStr = "jlong";
    }
    cplusFile.println("\t\t\t"+retTypeStr+" ret;\n");

    if (retTypeStr.equals("jstring")) {
      cplusFile.
        println("\t\t\t\tret = Nc::NcRuntime::NewStringNative(env, (const char *)"+
                call+");" );
    } else if (isObjRetType) {
      if (retTypeNode.stripCVT() instanceof StructTypeNode) {
        call = "&"+call;
      }
      retAccessors = retTypeNode.genJniClassType(false);
      if ( catch_exceptions!=0 ) {
        cplusFile.println("\t\t\ttry {");
      }
      genBindingCode( cplusFile, retTypeNode, retAccessors, call, null );
      if (catch_exceptions!=0) {
        cplusFile.println("\t\t\t}");
        genJniCatchBlock( cplusFile, true );
      }
    } else {
      cplusFile.print("\t\t\t\t");
      cplusFile.print("ret = ");
      if (retTypeNode.isFuncPtr()) {
        cplusFile.print("(jlong) ");
      }
      cplusFile.println(call+";" );
    }
    cplusFile.println("\t\t\treturn ret;");
  }

  private void genJniGetFunctionBody(PrintStream cplusFile, MetadataNode nsvarNode, boolean isGlobal) {
    if ( !isGlobal ) {
      genJniContainerAccess(cplusFile, nsvarNode);
    }
    genJniGetFuncBlock(cplusFile, nsvarNode, isGlobal);
  }

  /**
   * Assigns converted argument 1 to the variable (indexed for arrays); setters always take their
   * value as arg1.
   */
  private void genJniSetFuncBlock(PrintStream cplusFile, MetadataNode nsvarNode, boolean isGlobal) {
    TypeNode varTypeNode;
    String lvalue =
      isGlobal ? "::"+genNestedStructName("::","::","",false) : "oj->";

    varTypeNode = nsvarNode.getNodeType().targetRef();
    String varNameStr = lvalue+nsvarNode.getAliasName()+genArrayAccess (varTypeNode);
    cplusFile.print("\t\t\t" + varNameStr + " = "
                     + genJniArgAccess(varTypeNode, 1, nsvarNode.getMapType()) + ";\n");
  }

  private void genJniSetFunctionBody(PrintStream cplusFile, MetadataNode nsvarNode, boolean isGlobal) {
    if ( !isGlobal ) {
      genJniContainerAccess(cplusFile, nsvarNode);
    }
    cplusFile.print(nsvarNode.genJniObjArgAccess());
    genJniSetFuncBlock(cplusFile, nsvarNode, isGlobal);
  }

  /**
   * Each selected variable gets a getter; a setter follows unless it is read-only or its resolved
   * type is a function, matching the Java side in emitVariables.
   */
  protected void emitCplusVariables(PrintStream cplusFile,
                                    String jniCName,
                                    Node varList[],
                                    boolean isGlobal) {

    for (int i = 0; i < varList.length; ++i) {
      MetadataNode node = (MetadataNode)varList[i];

      if (!node.hasBeenSelected()) {
        // ignoring only non-selected
        continue;
      }

      // Getter
      String jniDecl = genJniDecl(node, jniCName, false, true, isGlobal, null);
      genExternCDecl(cplusFile,  jniDecl);
      cplusFile.println(jniDecl);
      cplusFile.println("\t\t{");
      genJniGetFunctionBody(cplusFile, node, isGlobal);
      cplusFile.println("\t\t}");
      if (node.isReadOnly() ||
          (node.getNodeType().targetRef() instanceof MethodTypeNode)) {
        // do nothing
      } else {
        // Setter
        jniDecl = genJniDecl(node, jniCName,
                             false, false, isGlobal, null);
        genExternCDecl(cplusFile,  jniDecl);
        cplusFile.println(jniDecl);
        cplusFile.println("\t\t{");
        genJniSetFunctionBody(cplusFile, node, isGlobal);
        cplusFile.println("\t\t}");
      }
    }
  }

  /**
   * Writes GlobalContainer.cc with includes, global functions, then variables. The final "}"
   * closes the NctGen namespace opened by genUserJniIncludes, and the finally block closes the
   * stream.
   */
  public void emitGlobalCplusFiles ( String targetDirectory,
                                     ContainerNode funcContNode, ContainerNode dataContNode )
                      throws IOException
  {
    // Creates the JNI C++ file
    new File(targetDirectory).mkdirs();
    String cplusFileName = targetDirectory+"GlobalContainer"+".cc";
    PrintStream cplusFile =
      new PrintStream(new FileOutputStream(cplusFileName));
    try {
    // The C name is the escaped namespace path followed by "GlobalAccessor".
    String jniCName = genNestedStructName("_", "_", "",true)+"GlobalAccessor";
    String jni_name0 = getSourceName();
    cplusFile.println ("// File: GlobalContainer.cc - wrapper for C++ class: "
       +jni_name0 + ".so");
    genUserJniIncludes (cplusFile);
    if (funcContNode!=null) {
      Node[] functs = funcContNode.getActualNodes();
      if (functs!=null) {
        emitCplusFunctions (cplusFile, jniCName, functs, true);
      }
    }
    if (dataContNode!=null) {
      Node[] vars = dataContNode.getActualNodes();
      if (vars!=null) {
        emitCplusVariables (cplusFile, jniCName, vars, true);
      }
    }
    cplusFile.println( "\n}" );
    } finally {
      cplusFile.close();
    }
  }


  /**
   * Creation always runs initialize, so each node is registered with its work set and given icons
   * right after construction.
   */
  public static final class Factory {
    public static MetadataNode create() {
      MetadataNode node = new MetadataNode(false);
      node.initialize();
      return node;
    }

    public static MetadataNode create(WorkSet workSet, Element element) {
      MetadataNode node = new MetadataNode(workSet, element, false);
      node.initialize();
      return node;
    }
  }

  /**
   * Read-only sheet property not bound to any node.
   */
  public static final class PropertyReadOnly extends Property {
    public PropertyReadOnly(Object val) {
      super(null, false, val);
    }

    public PropertyReadOnly(String name, Object val, String hint) {
      super(null, false, name, val, hint, "properties", false);
    }

    public PropertyReadOnly(String name, Object val, String hint, boolean addBaseToSheet) {
      super(null, false, name, val, hint, "properties", addBaseToSheet);
    }

    public PropertyReadOnly(String name, Object val, String hint, String sheet,
                            boolean addBaseToSheet) {
      super(null, false, name, val, hint, sheet, addBaseToSheet);
    }
  }

  public static final class PropertyReadWrite extends Property {
    public PropertyReadWrite(Object val) {
      super(null, true, val);
    }

    public PropertyReadWrite(String name, Object val, String hint) {
      super(null, true, name, val, hint, "properties", false);
    }

    public PropertyReadWrite(String name, Object val, String hint, boolean addBaseToSheet) {
      super(null, true, name, val, hint, "properties", addBaseToSheet);
    }

    public PropertyReadWrite(Node node, String name, Object val, String hint, boolean addBaseToSheet) {
      super(node, true, name, val, hint, "properties", addBaseToSheet);
    }

    public PropertyReadWrite(Node node, String name, Object val, String hint,
                             String sheet, boolean addBaseToSheet) {
      super(node, true, name, val, hint, sheet, addBaseToSheet);
    }
  }

  /**
   * Sheet property holding its own value; the value's runtime class becomes the property type, so
   * val must be non-null. The node may be null only for properties that setValue does not route to
   * a node.
   */
  public static class Property extends PropertySupport {
    private String name;
    private Object val;
    private String sheet;
    private Node node;

    public Property(Node node, boolean canWrite, Object val) {
      this(node, canWrite, MetadataUtil.PropertySupport_CTL_StandardName, val,
           MetadataUtil.PropertySupport_CTL_StandardHint, "properties", false);
    }

    public Property(Node node, boolean canWrite, String name, Object val, String hint) {
      this(node, canWrite, name, val, hint, "properties", false);

    }

    public Property(Node node, boolean canWrite, String name, Object val, String hint,
                    boolean addBaseToSheet) {
      this(node, canWrite, name, val, hint, "properties", addBaseToSheet);
    }

    public Property(Node node, boolean canWrite, String name, Object val, String hint,
                    String sheet, boolean addBaseToSheet) {
      super(name, val.getClass(), name, hint, true, canWrite);
      this.node = node;
      this.name = name;
      this.val = val;

      // Base properties go in a set named by the base label, a space and the sheet name.
      if (addBaseToSheet) {
        StringBuffer sname = new StringBuffer();
        sname.append(MetadataUtil.LBL_BaseProperties);
        sname.append(' ');
        sname.append(sheet);
        this.sheet = sname.toString();
      } else {
        this.sheet = sheet;
      }
    }

    /**
     * Groups properties into sets by sheet name, creating each set the first time its name is
     * seen; the list must contain only Property objects.
     */
    public static Sheet createSheet(ArrayList list) {
      Sheet sheet = Sheet.createDefault();
      Sheet.Set currentSet = null;

      for (int i=0; i < list.size(); i++) {
        Property p = (Property) list.get(i);

        currentSet = sheet.get(p.sheet);
        if (currentSet == null) {
          currentSet = new Sheet.Set();
          currentSet.setName(p.sheet);
          currentSet.setDisplayName(p.sheet);
          currentSet.setShortDescription(p.sheet);
          sheet.put(currentSet);
        }
        currentSet.put(p);
      }
      if (currentSet != null) {
        sheet.put(currentSet);
      }
      return sheet;
    }

    public Object getValue()
      throws IllegalAccessException, InvocationTargetException
    {
      return(val);
    }

    /**
     * Renaming a node stores the name the node actually took. autoDelete changes the node itself;
     * auto-delete, return-type and parameter changes also refresh the display through
     * UpdateDisplayNodeAction.
     */
    public void setValue(Object val, boolean onlyChangeDisplayName)
      throws IllegalAccessException, IllegalArgumentException,
             InvocationTargetException
    {
      if (onlyChangeDisplayName && name.equals(MetadataUtil.LBL_Name)) {
        node.setName((String) val);
        this.val = node.getName();
      } else if (node instanceof MetadataNode  &&
                 name.equals(MetadataUtil.LBL_autoDelete)) {
        ((MetadataNode) node).setAutoDelete(((Boolean) val).booleanValue());
        this.val = val;
        new UpdateDisplayNodeAction().performAction();
      } else if (node instanceof MethodTypeNode  &&
                 name.equals(MetadataUtil.LBL_ReturnType)) {
        this.val = val;
        new UpdateDisplayNodeAction().performAction();
      } else if (node instanceof ParameterTypeNode  &&
                 name.startsWith(MetadataUtil.LBL_Parameter)) {
        this.val = val;
        new UpdateDisplayNodeAction().performAction();
      } else {
        this.val = val;
      }
    }
    /**
     * Edits from the sheet pass true, so the Name property renames the node.
     */
    public void setValue(Object val)
      throws IllegalAccessException, IllegalArgumentException,
             InvocationTargetException
    {
      setValue(val, true);
    }

    public String getName() {
      return(name);
    }
    public String getSheet() {
      return(sheet);
    }

    /** A means of obtaining a visual representation of the property by its
     * editor.
     * @return an editor for this property
     */
    public PropertyEditor getPropertyEditor() {
      if (node instanceof MethodTypeNode  && name.equals(MetadataUtil.LBL_ReturnType)) {
        return new ReturnTypeMappingEditor((MethodTypeNode) node);
      } else if (node instanceof ParameterTypeNode  && name.startsWith(MetadataUtil.LBL_Parameter)) {
        return new TypeMappingEditor((ParameterTypeNode) node);
      }
      return super.getPropertyEditor();
    }
  }

  /**
   * Describes one element attribute and its default. A catalog default is a resource-bundle key,
   * resolved once on first use and replaced by the message text. When the static validate flag is
   * on, a required attribute that is missing raises MetadataException.
   */
  public static final class PropEntry {
    private String ident;
    private String dflt;
    private String sheet;
    private boolean required;
    private boolean catalog;
    private Class resource;
    public static boolean validate = false;

    public PropEntry(String ident, String dflt) {
      this(ident, dflt, true, "properties");
    }

    public PropEntry(String ident, String dflt, boolean required) {
      this(ident, dflt, required, "properties");
    }

    public PropEntry(String ident, Class resource, String dflt, boolean required) {
      this.ident = ident;
      this.dflt = dflt;
      this.sheet = "properties";
      this.required = required;
      this.catalog = true;
      this.resource = resource;
    }

    public PropEntry(String ident, String dflt, boolean required, String sheet) {
      this.ident = ident;
      this.dflt = dflt;
      this.sheet = sheet;
      this.required = required;
      this.catalog = false;
      this.resource = (metadataNodeClass == null) ?
           (metadataNodeClass = loadClass("com.sun.tools.nct.metadata.MetadataNode")) :
           metadataNodeClass;
    }

    public String getName() {
      return ident;
    }

    /**
     * The attribute name comes from propval[idx], while the default, catalog and required rules
     * come from this entry.
     */
    public String getValue(Element element, PropEntry propval[], int idx)
      throws MetadataException
    {
      String result = (element.getAttribute(propval[idx].ident));
      if ((result == null) || result.length() == 0) {
        if (catalog) {
          catalog = false;
          dflt = NbBundle.getMessage(resource, dflt);
        }
        if (required && validate) {
          throw new MetadataException();
        }
        result = (dflt == null) ? "" : dflt;
      }
      return result;
    }

    /**
     * Only the exact value "true" gives TRUE; a missing value falls back to the default first.
     */
    public Boolean getBooleanValue(Element element) throws MetadataException {
      String value = getValue(element);
      return (((value != null) && value.equals("true")) ? Boolean.TRUE : Boolean.FALSE);
    }

    public String getValue(Element element) throws MetadataException {
      String result = element.getAttribute(ident);
      if ((result == null) || result.length() == 0) {
        if (catalog) {
          catalog = false;
          dflt = NbBundle.getMessage(resource, dflt);
        }
        if (required && validate) {
          throw new MetadataException();
        }
        result = (dflt == null) ? "" : dflt;
      }
      return result;
    }

    public void setSheet(String sheet) {
      this.sheet = sheet;
    }

    public String getSheet() {
      return sheet;
    }

    public String getDefault() {
      if (catalog) {
        catalog = false;
        dflt = NbBundle.getMessage(resource, dflt);
      }
      return dflt;
    }
  }

  public static class MetadataPropertyChange implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
    }
  }

  static Class addNodeActionClass;

  static Class propertiesNodeActionClass;

  /**
   * A missing class becomes the unchecked NoClassDefFoundError, so the lazy class lookups need no
   * checked exception handling.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      NoClassDefFoundError err = new NoClassDefFoundError(e.getMessage());
      throw err;
    }
  }

  static Class metadataNodeClass;

  /**
   * Badge states double as indexes into getBadgeCache.
   */
  public static final int BADGE_STATE_NONE = 0;
  public static final int BADGE_STATE_SOME = 1;
  public static final int BADGE_STATE_ALL = 2;
  public static final int BADGE_STATE_AUTO = 3;

  /**
   * Selectors passed to composeSimpleName and composeQualifiedName; the base version ignores them.
   */
  public static final byte nameForCxx = 0;
  public static final byte nameForJavaDoc = 1;

  protected String key = null;

  protected Element elem = null;
  protected WorkSet wset = null;
  private int badgeState = BADGE_STATE_NONE;
  private Image[] badgeCache = null;
  private String iconBase = null;
  protected boolean initialized = false;
  private boolean postProcessed = false;
  /**
   * The enclosing declaration. It can differ from the view parent, and it drives qualification,
   * alias maps, auto-selection and output paths.
   */
  protected MetadataNode parentType = null;

  private boolean addToTarget = false;

  /**
   * Per-run caches, cleared by initForCodeGen and filled lazily by the getters.
   */
  protected String javaName = null;
  protected String javaNameQualified = null;
  protected String cplusName = null;
  protected String cplusDisplayName = null;
  protected String packageName = null;

  // This is known when the node is processed for code generation
  protected CPP2JEnvironment codegenEnv = null;

  protected String sourceName = null; // cached by getSourceName()
}
