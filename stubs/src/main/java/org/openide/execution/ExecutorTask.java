/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.execution;

import org.openide.util.Task;
import org.openide.windows.InputOutput;

/** A running execution: it can be stopped and waited for its result. */
public abstract class ExecutorTask extends Task {
    protected ExecutorTask(Runnable run) { super(run); }

    public abstract void stop();

    /** Waits for the end and returns the exit code (0 for success). */
    public abstract int result();

    public abstract InputOutput getInputOutput();
}
