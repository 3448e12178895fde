/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.awt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The status line of the main window (listeners show it). */
public class StatusDisplayer {
    private static final StatusDisplayer DEFAULT = new StatusDisplayer();

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String text = "";

    protected StatusDisplayer() { }

    public static StatusDisplayer getDefault() { return DEFAULT; }

    public String getStatusText() { return text; }

    public void setStatusText(String t) {
        text = t == null ? "" : t;
        ChangeEvent ev = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(ev);
        }
    }

    public void addChangeListener(ChangeListener l) { listeners.add(l); }

    public void removeChangeListener(ChangeListener l) { listeners.remove(l); }
}
