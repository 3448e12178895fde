/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.windows;

import java.awt.GraphicsEnvironment;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Gives named output windows: tabs of the main window's output mode, opened by select() or by the
 * first text written. With no display they write to stdout (errors to stderr).
 */
public class IOProvider {
    private static final IOProvider DEFAULT = new IOProvider();

    private final Map<String, InputOutput> ios = new HashMap<>();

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

    /** The IDE's own output window. */
    public OutputWriter getStdOut() { return getIO("Output", false).getOut(); }

    private static final class StdIO implements InputOutput {
        private final String name;
        private final TopComponent tab;
        private final JTextArea area;
        private final OutputWriter out;
        private final OutputWriter err;
        private boolean closed;
        private boolean focusTaken;

        StdIO(String name) {
            this.name = name;
            if (GraphicsEnvironment.isHeadless()) {
                tab = null;
                area = null;
                out = new OutputWriter(new OutputStreamWriter(System.out));
                err = new OutputWriter(new OutputStreamWriter(System.err));
                return;
            }
            area = new JTextArea();
            area.setEditable(false);
            tab = new TopComponent();
            tab.setName(name);
            tab.add(new JScrollPane(area));
            WindowManager.getDefault().getCurrentWorkspace().findMode("output").dockInto(tab);
            out = new AreaWriter();
            err = new AreaWriter();
        }

        /** Writes into the tab's text area, opening the tab. */
        private final class AreaWriter extends OutputWriter {
            AreaWriter() {
                super(new Writer() {
                    public void write(char[] c, int off, int len) {
                        String s = new String(c, off, len);
                        SwingUtilities.invokeLater(() -> {
                            if (!tab.isOpened()) {
                                tab.open();
                            }
                            area.append(s);
                        });
                    }

                    public void flush() { }

                    public void close() { }
                });
            }

            @Override public void reset() { SwingUtilities.invokeLater(() -> area.setText("")); }
        }

        public OutputWriter getOut() { return out; }

        public OutputWriter getErr() { return err; }

        public Reader getIn() { return new StringReader(""); }

        public void select() {
            if (tab != null) {
                SwingUtilities.invokeLater(tab::open);
            }
        }

        public void closeInputOutput() {
            closed = true;
            if (tab != null) {
                SwingUtilities.invokeLater(tab::close);
            }
        }

        public boolean isClosed() { return closed; }

        public void setOutputVisible(boolean value) { }

        public void setErrVisible(boolean value) { }

        public void setInputVisible(boolean value) { }

        public void setFocusTaken(boolean value) { focusTaken = value; }

        public boolean isFocusTaken() { return focusTaken; }

        @Override public String toString() { return "InputOutput[" + name + "]"; }
    }
}
