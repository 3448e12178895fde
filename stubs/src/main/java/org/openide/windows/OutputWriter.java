/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.windows;

import java.io.IOException;
import java.io.Writer;

/** A writer of an output window. */
public class OutputWriter extends java.io.PrintWriter {
    protected OutputWriter(Writer w) { super(w, true); }

    /** Clears the output (the stand-in's stdout cannot be cleared). */
    public void reset() throws IOException { }
}
