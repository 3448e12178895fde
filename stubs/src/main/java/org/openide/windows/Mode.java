/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.windows;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ImageIcon;

/** A place of the main window where top components are docked (as tabs). */
public class Mode {
    private final Workspace workspace;
    private final String name;
    private final String displayName;
    private final URL icon;
    private final List<TopComponent> docked = new ArrayList<>();

    Mode(Workspace workspace, String name, String displayName, URL icon) {
        this.workspace = workspace;
        this.name = name;
        this.displayName = displayName;
        this.icon = icon;
    }

    public String getName() { return name; }

    public String getDisplayName() { return displayName; }

    public Image getIcon() { return icon == null ? null : new ImageIcon(icon).getImage(); }

    public Workspace getWorkspace() { return workspace; }

    public boolean canDock(TopComponent tc) { return true; }

    /** Makes the top component open in this mode; moves it here if it is already open elsewhere. */
    public boolean dockInto(TopComponent tc) {
        Mode old = workspace.modeOf(tc);
        if (old == this) {
            return true;
        }
        if (old != null) {
            synchronized (old) {
                old.docked.remove(tc);
            }
        }
        synchronized (this) {
            docked.add(tc);
        }
        if (tc.isOpened()) {
            WindowManager.getDefault().redock(tc);
        }
        return true;
    }

    synchronized boolean contains(TopComponent tc) { return docked.contains(tc); }

    public synchronized TopComponent[] getTopComponents() {
        List<TopComponent> open = new ArrayList<>();
        for (TopComponent tc : docked) {
            if (tc.isOpened()) {
                open.add(tc);
            }
        }
        return open.toArray(new TopComponent[0]);
    }

    @Override public String toString() { return "Mode[" + name + "]"; }
}
