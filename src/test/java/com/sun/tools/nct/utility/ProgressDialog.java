package com.sun.tools.nct.utility;

import java.awt.Frame;
import java.util.concurrent.CompletableFuture;
import org.openide.windows.InputOutput;

/**
 * Test stand-in for the plug-in's progress dialog, ahead of it on the test class path: a JDialog
 * cannot be made headless. It keeps the members GenerateAction calls and records how the run ended.
 */
public class ProgressDialog implements ProgressListener {
    /** Completed by the latest run's done(success). */
    public static CompletableFuture<Boolean> ended = new CompletableFuture<>();
    private int tasks;

    public ProgressDialog(Frame parent, boolean modal) { }

    public void setWindowIO(InputOutput io) { }

    public void setGeneratingLabel(String nativeConnector, String language) { }

    public void show() { }

    public int setUserTasks(String[] t) { tasks = t.length; return tasks - 1; }

    public int addUserTask(String task) { return tasks++; }

    public void startingStep(int i) { }

    public void startingStep(int i, String name) { }

    public void completedStep(int i) { }

    public void completedStep(int i, String name) { }

    public boolean shouldContinue() { return true; }

    public void done(boolean success) { ended.complete(success); }
}
