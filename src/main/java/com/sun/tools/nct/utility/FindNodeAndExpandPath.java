/*
 * Finds the node in a tree view that matches a template node and expands the path to it. Nodes are
 * matched by display name only. The template's ancestors are followed up to the topmost one, and
 * then each level is searched from the root downward, expanding each parent as it goes.
 */
package com.sun.tools.nct.utility;

import java.util.Enumeration;

import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.Node;

public class FindNodeAndExpandPath {

  public static Node findNodeAndExpandPath(BeanTreeView tv, Node root, Node nodeToSearch) {
    return expandParentNodes(tv, root, nodeToSearch);
  }

  /**
   * The parent is expanded before its children are listed, and the first child whose display name
   * equals the template's is returned.
   */
  private static Node findNodeAmongChildren(BeanTreeView tv, Node parentNode, Node searchNodeTemplate) {
    Node childNode = null;
    tv.expandNode(parentNode);
    Enumeration e = parentNode.getChildren().nodes();
    while (e.hasMoreElements()) {
      childNode = (Node)e.nextElement();
      if (childNode != null )
        if (childNode.getDisplayName().equals(searchNodeTemplate.getDisplayName())) 
	  return childNode;
    }
    return null;
  }

  private static Node expandParentNodes(BeanTreeView tv, Node rootNode, Node searchNodeTemplate) {
    Node parentNode;
    Node parentNodeFound = null;
    parentNode = searchNodeTemplate.getParentNode();
    // A template with no parent has nothing to match against and gives null.
    if (parentNode == null) return null;
    if (parentNode.getParentNode() != null) {
      parentNodeFound = expandParentNodes(tv, rootNode, parentNode);
    }
    // When no parent was found, either because the parent is topmost or because an upper level
    // failed to match, the search runs among the root's children. For a chain Top > A > B, A is
    // found under the root, then B is found under that A.
    return findNodeAmongChildren(tv, parentNodeFound == null ? rootNode : parentNodeFound, searchNodeTemplate);
  }

}
