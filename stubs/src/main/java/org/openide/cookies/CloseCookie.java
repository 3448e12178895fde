/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.cookies;

import org.openide.nodes.Node;

/** Closes the object; false if it stays open. */
public interface CloseCookie extends Node.Cookie {
    boolean close();
}
