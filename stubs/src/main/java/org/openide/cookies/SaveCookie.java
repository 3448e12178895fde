/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.cookies;

import java.io.IOException;
import org.openide.nodes.Node;

/** Saves the object's changes; present while there are some. */
public interface SaveCookie extends Node.Cookie {
    void save() throws IOException;
}
