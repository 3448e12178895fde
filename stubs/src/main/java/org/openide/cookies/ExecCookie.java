/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.cookies;

import org.openide.nodes.Node;

/** Runs the object. */
public interface ExecCookie extends Node.Cookie {
    void start();
}
