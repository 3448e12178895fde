/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.cookies;

import org.openide.nodes.Node;
import org.openide.src.SourceElement;

/** The Java source structure of the object. */
public interface SourceCookie extends Node.Cookie {
    SourceElement getSource();
}
