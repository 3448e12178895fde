/* Stand-in for the IDE's API (org.netbeans): a plain replacement so the plug-in's code runs without the IDE. */
package org.netbeans.modules.cpp.builds;

import java.util.EventObject;

/** A line of a build's output, or its end with the exit code. */
public class BuildEvent extends EventObject {
    private final String message;
    private final int returnCode;

    public BuildEvent(Object source, String message, int returnCode) {
        super(source);
        this.message = message;
        this.returnCode = returnCode;
    }

    public String getMessage() { return message; }

    /** The exit code of the build (0 for success, negative if it could not run). */
    public int getReturnCode() { return returnCode; }
}
