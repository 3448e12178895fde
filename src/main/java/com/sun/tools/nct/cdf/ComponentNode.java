/*
 * Wraps a "component" XML element as an IDE tree node and writes it back out as DOM. The node
 * keeps six attributes, one configuration node and three container nodes for module entries,
 * mapped entries and resources. Factory.create runs the constructor and then initialize. The
 * constructor fills in defaults and empty containers, and initialize then overwrites them from the
 * element's attributes and children. createElement builds and appends a new element and records it
 * through setElement. updateElement rewrites that recorded element, so it needs createElement, or
 * an element set through the superclass, to have run first.
 */
package com.sun.tools.nct.cdf;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.WorkSetException;
import com.sun.tools.nct.metadata.ContainerNode;
import com.sun.tools.nct.metadata.MetadataException;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.metadata.MetadataUtil;
import com.sun.tools.nct.utility.Debug;

import java.util.ArrayList;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ComponentNode
 extends CDFNode {
  /**
   * Nothing in this class assigns this flag, so isConfigured reports whatever it is initialized to
   * here.
   */
  private boolean configured = false;
  private MetadataNode configurationNode = null;
  private MetadataNode modulesContainer = null;
  private MetadataNode mapEntryContainer = null;
  private MetadataNode resourceContainer = null;

  /**
   * Fixed slots in the containers array; resetMapEntryContainer relies on slot 1 holding the
   * mapped-entry container.
   */
  private static final int MODULESCONTAINERINDEX = 0;
  private static final int MAPENTRYCONTAINERINDEX = 1;
  private static final int DEPENDENCYCONTAINERINDEX = 2;
  /**
   * Holds the same three container objects as the individual fields, so both must be replaced
   * together.
   */
  private Node[] containers = null;

  /**
   * Attribute descriptors in the order indexed by the constants below. The two version entries get
   * a class and a bundle key instead of a literal default, and the constructor parses their
   * defaults with new Float, so those defaults must be numeric text.
   */
  private static PropEntry entries[] = {
    new PropEntry("name", "invalid", true),
    new PropEntry("componentVersion", ComponentNode.cdfNodeClass == null? (ComponentNode.cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): ComponentNode.cdfNodeClass, "XML_ComponentVersion", true),
    new PropEntry("janusVersion", ComponentNode.cdfNodeClass == null? (ComponentNode.cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): ComponentNode.cdfNodeClass, "XML_NCVersion", true),
    new PropEntry("rootPath", ".", true),
    new PropEntry("componentLibrary", "invalid", true),
    new PropEntry("assemblyName", "invalid", true),
  };

  /**
   * Indexes into entries; each must match its descriptor's position in the array above.
   */
  private static int COMPONENTNAME = 0;
  private static int COMPONENTVERSION = 1;
  private static int JANUSVERSION = 2;
  private static int ROOTPATH = 3;
  private static int COMPONENTLIBRARY = 4;
  private static int ASSEMBLYNAME = 5;

  private String componentName = null;
  private Float componentVersion = null;
  private Float janusVersion = null;
  private String rootPath = null;
  private String componentLibrary = null;
  private String assemblyName = null;

  public static final class Factory {
    /**
     * Construction and initialization are split so the constructor can set defaults and create
     * containers before initialize fills them from the element.
     */
    public static ComponentNode create(final WorkSet wrkSet, final Element elem) {
      ComponentNode node = new ComponentNode(wrkSet, elem);
      node.initialize();
      return (node);
    }
  }

  protected ComponentNode(final WorkSet wrkSet, final Element elem) {
    super(wrkSet, elem);
    // Defaults are applied first so that any attribute initialize cannot read keeps a usable
    // value.
    componentName = entries[COMPONENTNAME].getDefault();
    componentVersion = new Float(entries[COMPONENTVERSION].getDefault());
    janusVersion = new Float(entries[JANUSVERSION].getDefault());
    rootPath = entries[ROOTPATH].getDefault();
    componentLibrary = entries[COMPONENTLIBRARY].getDefault();
    assemblyName = entries[ASSEMBLYNAME].getDefault();
    containers = new Node[3];
    // Each container gets its label from the CDFNode resource bundle, looked up through the cached
    // class in cdfNodeClass.
    containers[MODULESCONTAINERINDEX] = modulesContainer =
      ContainerNode.Factory.create(NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_Modules"), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_Modules"), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_Modules"), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "HINT_Modules"));
    containers[MAPENTRYCONTAINERINDEX] = mapEntryContainer =
      ContainerNode.Factory.create(NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_Mapped"), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_Mapped"), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_Mapped"), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "HINT_Mapped"));
    containers[DEPENDENCYCONTAINERINDEX] = resourceContainer =
      ContainerNode.Factory.create(NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_Resource"), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_Resource"), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_Resource"), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "HINT_Resource"));
    // A configuration node with no element, which initialize keeps unless the element has a
    // "configuration" child or no children at all.
    configurationNode = ConfigurationNode.Factory.create(wset, null);
  }

  protected void initialize() {
    initialize(elem);
  }

  /**
   * Returns without doing anything when already initialized or when elem is null, so a node built
   * from a null element keeps all constructor defaults.
   */
  protected void initialize(final Element elem) {
    if (isInitialized()) {
      return;
    }
    if (elem == null) {
      return;
    }
    // The superclass is initialized with the parent of elem, not with elem itself.
    super.initialize(MetadataUtil.getInstance().getParent(elem));

    // Initialize properties
    try {
      // Attributes are read in entries order, and a failure stops the sequence. For example, if
      // componentVersion is "abc", new Float throws NumberFormatException after componentName is
      // set, and janusVersion, rootPath, componentLibrary and assemblyName keep their constructor
      // defaults.
      componentName = entries[COMPONENTNAME].getValue(elem);
      componentVersion = new Float(entries[COMPONENTVERSION].getValue(elem));
      janusVersion = new Float(entries[JANUSVERSION].getValue(elem));
      rootPath = entries[ROOTPATH].getValue(elem);
      componentLibrary = entries[COMPONENTLIBRARY].getValue(elem);
      assemblyName = entries[ASSEMBLYNAME].getValue(elem);
    } catch (MetadataException e) {
      // Ignore, defaults are set
    } catch (NumberFormatException e) {
      // Ignore, defaults are set
    }

    // One single-element array is reused, because ContainerNode children are added as an array of
    // nodes.
    Node[] nodes = new Node[1];

    ArrayList elemChildren = MetadataUtil.getInstance().getChildren(elem);
    // With no child elements at all, the configuration node is replaced by a fresh empty one.
    if (elemChildren.size() <= 0) {
      configurationNode = ConfigurationNode.Factory.create(wset, null);
    } else {
      // Children are dispatched by tag name, and unknown tags are skipped. A failure on one child
      // is logged by Debug.dump and the loop goes on, so the remaining children are still added.
      for (int i = 0; i < elemChildren.size(); i++) {
        Element child = (Element) elemChildren.get(i);
        try {
          if (child.getTagName().equals("configuration")) {
            // A later "configuration" child replaces an earlier one; only the last one is kept.
            configurationNode = ConfigurationNode.Factory.create(wset, child);
            configurationNode.setName(child.toString());
          } else if (child.getTagName().equals("moduleEntry")) {
            nodes[0] = ModuleEntryNode.Factory.create(wset, child);
            modulesContainer.getChildren().add(nodes);
          } else if (child.getTagName().equals("mappedEntry")) {
            nodes[0] = MappedEntryNode.Factory.create(wset, child);
            mapEntryContainer.getChildren().add(nodes);
          } else if (child.getTagName().equals("resources")) {
            nodes[0] = ResourceNode.Factory.create(wset, child);
            resourceContainer.getChildren().add(nodes);
          }
        } catch (Exception e) {
          Debug.dump(e);
        }
      }
    }
    // Display name, icon and hint are set only after the properties are read, so composeName sees
    // the element's name.
    setDefaultIconBase("com/sun/tools/nct/resources/Node");
    setDisplayName(composeName());
    setShortDescription(NbBundle.getMessage(metadataNodeClass == null? (metadataNodeClass = classForName("com.sun.tools.nct.metadata.MetadataNode")): metadataNodeClass, "HINT_node"));
  }

  public boolean isConfigured() {
    return (configured);
  }

  /**
   * The display name is recomputed after the superclass post-processing, so a name changed through
   * setComponentName shows up here.
   */
  public void postProcess() {
    super.postProcess();
    setDisplayName(composeName());
  }

  /**
   * Falls back to the localized LBL_Component label when the name is null or empty, so the node
   * never shows a blank label.
   */
  public String composeName() {
    if (componentName != null && componentName.length() > 0) {
      return componentName;
    } else {
      return NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_Component");
    }
  }

  public HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }

  /**
   * Returns the six component attributes as read-only properties, in a fixed order, followed by
   * whatever the superclass supplies; the expert flag is passed to each of them.
   */
  public ArrayList getNodeProperties(boolean expert) {
    ArrayList list = new ArrayList();
    list.add(new PropertyReadOnly(NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_ComponentName"), componentName.toString(), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "HINT_ComponentName"), expert));
    list.add(new PropertyReadOnly(NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_ComponentVersion"), componentVersion.toString(), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "HINT_ComponentVersion"), expert));
    list.add(new PropertyReadOnly(NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_JanusVersion"), janusVersion.toString(), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "HINT_JanusVersion"), expert));
    list.add(new PropertyReadOnly(NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_RootPath"), rootPath, NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "HINT_RootPath"), expert));
    list.add(new PropertyReadOnly(NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_ComponentLibrary"), componentLibrary, NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "HINT_ComponentLibrary"), expert));
    list.add(new PropertyReadOnly(NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_AssemblyName"), assemblyName, NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "HINT_AssemblyName"), expert));
    list.addAll(super.getNodeProperties(expert));
    return list;
  }

  /**
   * Builds a fresh "component" element, appends it under parent, and records it through setElement
   * so that later updateElement calls rewrite the same element.
   */
  public Element createElement(Document dom, org.w3c.dom.Node parent) throws WorkSetException {
    Element node = dom.createElement("component");
    // The schema attributes come from bundle keys; the schema location is the XML_CDF_Schema value
    // prefixed with "./".
    node.setAttribute("xmlns:xsi", NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "XML_Schema"));
    node.setAttribute("xsi:noNamespaceSchemaLocation", new String("./"+NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "XML_CDF_Schema")));
    node.setAttribute("name", componentName);
    // Versions are written with Float.toString, so an attribute read as "2" is written back as
    // "2.0".
    node.setAttribute("janusVersion", janusVersion.toString());
    node.setAttribute("componentVersion", componentVersion.toString());
    node.setAttribute("rootPath", rootPath);
    node.setAttribute("componentLibrary", componentLibrary);
    node.setAttribute("assemblyName", assemblyName);
    parent.appendChild(node);
    // The element is appended before its children are built, so each child's createElement
    // receives an element that is already in the tree.
    super.setElement(node);

    // Configuration node
    if (configurationNode != null) {
      ((ConfigurationNode)configurationNode).createElement(dom, node);
    }

    // module entries node
    Node[] nodes = ((ContainerNode)modulesContainer).getActualNodes();
    // Children are written in the order configuration, module entries, mapped entries, resources,
    // which sets their order in the output. The casts expect each container to hold only the node
    // type initialize puts into it.
    if (nodes != null) {
      for (int i = 0; i < nodes.length; i++) {
        ((ModuleEntryNode)nodes[i]).createElement(dom, node);
      }
    }

    // mapped entries node
    nodes = ((ContainerNode)mapEntryContainer).getActualNodes();
    if (nodes != null) {
      for (int i = 0; i < nodes.length; i++) {
        ((MappedEntryNode)nodes[i]).createElement(dom, node);
      }
    }

    // resources nodes
    nodes = ((ContainerNode)resourceContainer).getActualNodes();
    if (nodes != null) {
      for (int i = 0; i < nodes.length; i++) {
        ((ResourceNode)nodes[i]).createElement(dom, node);
      }
    }

    return node;
  }

  /**
   * Refreshes the element stored by createElement rather than building a new one; it throws
   * WorkSetException when no element has been recorded.
   */
  public Element updateElement() throws WorkSetException {
    Element node = super.getElement();
    if (node == null) {
      throw new WorkSetException(NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "TEXT_InternalError"));
    }
    // Set new attributes
    node.setAttribute("xmlns:xsi", NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "XML_Schema"));
    node.setAttribute("xsi:noNamespaceSchemaLocation", new String("./"+NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "XML_CDF_Schema")));
    node.setAttribute("name", componentName);
    node.setAttribute("janusVersion", janusVersion.toString());
    node.setAttribute("componentVersion", componentVersion.toString());
    node.setAttribute("rootPath", rootPath);
    node.setAttribute("componentLibrary", componentLibrary);
    node.setAttribute("assemblyName", assemblyName);

    // Children
    ((ConfigurationNode)configurationNode).updateElement();

    // Each child updates its own stored element; no new child elements are appended, so a node
    // added to a container after createElement gets no element here.
    Node[] nodes = ((ContainerNode)modulesContainer).getActualNodes();
    if (nodes != null) {
      for (int i = 0; i < nodes.length; i++) {
        ((ModuleEntryNode)nodes[i]).updateElement();
      }
    }

    nodes = ((ContainerNode)mapEntryContainer).getActualNodes();
    if (nodes != null) {
      for (int i = 0; i < nodes.length; i++) {
        ((MappedEntryNode)nodes[i]).updateElement();
      }
    }

    nodes = ((ContainerNode)resourceContainer).getActualNodes();
    if (nodes != null) {
      for (int i = 0; i < nodes.length; i++) {
        ((ResourceNode)nodes[i]).updateElement();
      }
    }

    return node;
  }

  public String getComponentName() {
    return (componentName);
  }

  public void setComponentName(String name) {
    componentName = name;
  }

  public float getJanusVersion() {
    return (janusVersion.floatValue());
  }

  /**
   * Setters change only the fields; the DOM reflects them after the next createElement or
   * updateElement.
   */
  public void setJanusVersion(final float version) {
    janusVersion = new Float(version);
  }

  public float getComponentVersion() {
    return (componentVersion.floatValue());
  }

  public void setComponentVersion(final float version) {
    componentVersion = new Float(version);
  }

  public String getRootPath() {
    return (rootPath);
  }

  public void setRootPath(final String path) {
    rootPath = path;
  }

  public String getComponentLibrary() {
    return (componentLibrary);
  }

  public void setComponentLibrary(String library) {
    componentLibrary = library;
  }

  public String getAssemblyName() {
    return (assemblyName);
  }

  public void setAssemblyName(String name) {
    assemblyName = name;
  }

  public MetadataNode getConfigurationNode() {
    return (configurationNode);
  }

  public ContainerNode getModulesContainer() {
    return ((ContainerNode)modulesContainer);
  }

  public ContainerNode getMapEntryContainer() {
    return ((ContainerNode)mapEntryContainer);
  }

  /**
   * Replaces the mapped-entry container with a new empty one in both the field and its slot, so
   * entries held by the old container are no longer written by createElement or updateElement.
   */
  public void resetMapEntryContainer() {
    containers[MAPENTRYCONTAINERINDEX] = mapEntryContainer =
      ContainerNode.Factory.create(NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_Mapped"), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_Mapped"), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "LBL_Mapped"), NbBundle.getMessage(cdfNodeClass == null? (cdfNodeClass = classForName("com.sun.tools.nct.cdf.CDFNode")): cdfNodeClass, "HINT_Mapped"));
  }

  public ContainerNode getResourceContainer() {
    return ((ContainerNode)resourceContainer);
  }

  /**
   * Shared cache of the class used as the bundle anchor for every NbBundle lookup here, filled on
   * first use by classForName.
   */
  static Class cdfNodeClass;
  /**
   * Converts the checked ClassNotFoundException into NoClassDefFoundError, so the lookup can sit
   * inside field initializers and expressions that cannot declare a checked exception.
   */
  static Class classForName(String name) {
    try {
      return (Class.forName(name));
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Cached bundle anchor used only for the HINT_node short description in initialize.
   */
  static Class metadataNodeClass;
}
