/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.compiler;

import java.util.ArrayList;
import java.util.List;
import org.openide.execution.ExecutorTask;
import org.openide.util.RequestProcessor;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

/** A set of compilers run one after another in the background. */
public class CompilerJob {
    private final Compiler.Depth depth;
    private final List<Compiler> compilers = new ArrayList<>();
    private String displayName = "";

    public CompilerJob(Compiler.Depth depth) { this.depth = depth; }

    public Compiler.Depth getInitialDepth() { return depth; }

    public synchronized void add(Compiler c) { compilers.add(c); }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name; }

    /** Runs the compilers; the task's result is 0 if all succeeded, 1 otherwise. */
    public ExecutorTask start() {
        List<Compiler> all;
        synchronized (this) {
            all = new ArrayList<>(compilers);
        }
        InputOutput io = IOProvider.getDefault().getIO(displayName, false);
        Job job = new Job(all, io);
        RequestProcessor.getDefault().post(job::runJob);
        return job;
    }

    private static final class Job extends ExecutorTask {
        private final List<Compiler> compilers;
        private final InputOutput io;
        private volatile int result;
        private volatile boolean stopped;

        Job(List<Compiler> compilers, InputOutput io) {
            super(null);
            this.compilers = compilers;
            this.io = io;
        }

        void runJob() {
            try {
                for (Compiler c : compilers) {
                    if (stopped || !c.compile()) {
                        result = 1;
                        break;
                    }
                }
            } finally {
                run();
            }
        }

        public void stop() { stopped = true; }

        public int result() {
            waitFinished();
            return result;
        }

        public InputOutput getInputOutput() { return io; }
    }
}
