/*
 * Callbacks that report the start and completion of numbered steps, the final cancellation status,
 * and whether work should continue.
 */
package com.sun.tools.nct.utility;

public interface ProgressListener {
    public void startingStep(int step, String name);
    public void completedStep(int step, String name);
    public void done(boolean cancelled);
    public boolean shouldContinue();
}
