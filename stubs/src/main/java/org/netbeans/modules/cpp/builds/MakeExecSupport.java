/* Stand-in for the IDE's API (org.netbeans): a plain replacement so the plug-in's code runs without the IDE. */
package org.netbeans.modules.cpp.builds;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.openide.cookies.ExecCookie;
import org.openide.loaders.MultiDataObject;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

/**
 * Runs "make" on a Makefile in its folder, in the background: output lines go to the output
 * window and to the listeners (messageLogged); the exit code ends the build (buildFinished).
 */
public class MakeExecSupport implements ExecCookie {
    private final MultiDataObject.Entry entry;
    private final List<BuildListener> listeners = new CopyOnWriteArrayList<>();
    private BuildCustomizerSupport customizer = new BuildCustomizerSupport();
    private String target = "";

    public MakeExecSupport(MultiDataObject.Entry entry) { this.entry = entry; }

    public void addBuildListener(BuildListener l) { listeners.add(l); }

    public void removeBuildListener(BuildListener l) { listeners.remove(l); }

    public void setBuildCustomizer(BuildCustomizerSupport c) { customizer = c == null ? new BuildCustomizerSupport() : c; }

    public BuildCustomizerSupport getBuildCustomizer() { return customizer; }

    /** The make target ("" for the default one). */
    public String getMakeTarget() { return target; }

    public void setMakeTarget(String t) { target = t == null ? "" : t; }

    public void start() {
        Thread t = new Thread(this::build, "make " + entry.getFile().getNameExt());
        t.setDaemon(true);
        t.start();
    }

    /** Runs the build in this thread and returns the exit code. */
    public int build() {
        File makefile = entry.getFile().toFile();
        InputOutput io = customizer.suppliesIO() && customizer.getIO() != null ? customizer.getIO()
                : IOProvider.getDefault().getIO("make " + makefile.getParentFile().getName(), false);
        customizer.reset(io);
        fire(0, null, 0);
        int code;
        try {
            ProcessBuilder pb = target.isEmpty()
                    ? new ProcessBuilder("make", "-f", makefile.getName())
                    : new ProcessBuilder("make", "-f", makefile.getName(), target);
            pb.directory(makefile.getParentFile());
            pb.redirectErrorStream(true);
            Process p = pb.start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(),
                    Charset.defaultCharset()))) {
                String line;
                while ((line = r.readLine()) != null) {
                    io.getOut().println(line);
                    fire(1, line, 0);
                }
            }
            code = p.waitFor();
        } catch (IOException e) {
            io.getErr().println("Cannot run make: " + e.getMessage());
            fire(1, "Cannot run make: " + e.getMessage(), 0);
            code = -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            code = -1;
        }
        io.getOut().flush();
        fire(2, null, code);
        return code;
    }

    private void fire(int kind, String message, int code) {
        BuildEvent ev = new BuildEvent(this, message, code);
        for (BuildListener l : listeners) {
            try {
                if (kind == 0) {
                    l.buildStarted(ev);
                } else if (kind == 1) {
                    l.messageLogged(ev);
                } else {
                    l.buildFinished(ev);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
