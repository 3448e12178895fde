/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks one after another on a background thread. */
public class RequestProcessor {
    private static final RequestProcessor DEFAULT = new RequestProcessor("Default RequestProcessor");

    private final ExecutorService executor;

    public RequestProcessor(String name) {
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    public static RequestProcessor getDefault() { return DEFAULT; }

    public Task post(Runnable run) {
        Task task = new Task(run);
        executor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException | Error e) {
                e.printStackTrace();
            }
        });
        return task;
    }

    /** A posted piece of work. */
    public static class Task extends org.openide.util.Task {
        Task(Runnable run) { super(run); }
    }
}
