/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util;

/** A piece of work that can be waited for. */
public class Task implements Runnable {
    private final Runnable run;
    private boolean finished;

    public Task(Runnable run) { this.run = run; }

    protected Task() { this(null); }

    public void run() {
        try {
            if (run != null) {
                run.run();
            }
        } finally {
            synchronized (this) {
                finished = true;
                notifyAll();
            }
        }
    }

    public synchronized boolean isFinished() { return finished; }

    /** Waits until the task has run. */
    public synchronized void waitFinished() {
        while (!finished) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
