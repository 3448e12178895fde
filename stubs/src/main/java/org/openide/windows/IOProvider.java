/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.windows;

import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/** Gives named output windows; the stand-in's write to stdout (errors to stderr). */
public class IOProvider {
    private static final IOProvider DEFAULT = new IOProvider();

    private final Map<String, InputOutput> ios = new HashMap<>();
    private OutputWriter stdOut;

    protected IOProvider() { }

    public static IOProvider getDefault() { return DEFAULT; }

    /** The window of that name: a new one if newIO, else the existing one of that name. */
    public synchronized InputOutput getIO(String name, boolean newIO) {
        InputOutput io = newIO ? null : ios.get(name);
        if (io == null || io.isClosed()) {
            io = new StdIO(name);
            ios.put(name, io);
        }
        return io;
    }

    public synchronized OutputWriter getStdOut() {
        if (stdOut == null) {
            stdOut = new OutputWriter(new OutputStreamWriter(System.out));
        }
        return stdOut;
    }

    private static final class StdIO implements InputOutput {
        private final String name;
        private final OutputWriter out = new OutputWriter(new OutputStreamWriter(System.out));
        private final OutputWriter err = new OutputWriter(new OutputStreamWriter(System.err));
        private boolean closed;
        private boolean focusTaken;

        StdIO(String name) { this.name = name; }

        public OutputWriter getOut() { return out; }

        public OutputWriter getErr() { return err; }

        public Reader getIn() { return new StringReader(""); }

        public void select() { }

        public void closeInputOutput() { closed = true; }

        public boolean isClosed() { return closed; }

        public void setOutputVisible(boolean value) { }

        public void setErrVisible(boolean value) { }

        public void setInputVisible(boolean value) { }

        public void setFocusTaken(boolean value) { focusTaken = value; }

        public boolean isFocusTaken() { return focusTaken; }

        @Override public String toString() { return "InputOutput[" + name + "]"; }
    }
}
