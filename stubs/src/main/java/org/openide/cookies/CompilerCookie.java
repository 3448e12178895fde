/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.cookies;

import org.openide.compiler.Compiler;
import org.openide.compiler.CompilerJob;
import org.openide.nodes.Node;

/** Adds the object's compilers to a compiler job. */
public interface CompilerCookie extends Node.Cookie {
    boolean isDepthSupported(Compiler.Depth depth);

    void addToJob(CompilerJob job, Compiler.Depth depth);
}
