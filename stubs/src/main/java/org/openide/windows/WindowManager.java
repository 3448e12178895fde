/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import org.openide.awt.StatusDisplayer;

/**
 * The main window: the "explorer" mode's tabs on the left, the "editor" mode's (and any other mode's)
 * tabs on the right, "output" below them, and a status line. With no display there is no main window;
 * top components are still opened and activated.
 */
public class WindowManager {
    private static final WindowManager DEFAULT = new WindowManager();

    private final Workspace workspace = new Workspace("default");
    private final Map<String, JTabbedPane> panes = new HashMap<>();
    private final Map<TopComponent, PropertyChangeListener> tabListeners = new HashMap<>();
    private JFrame frame;
    private String title = "IDE";

    protected WindowManager() { }

    public static WindowManager getDefault() { return DEFAULT; }

    /**
     * The stub always has exactly one workspace, "default", unlike the IDE, where there can be
     * several.
     */
    public Workspace[] getWorkspaces() { return new Workspace[] {workspace}; }

    public Workspace getCurrentWorkspace() { return workspace; }

    /**
     * Any name other than "default" gives null.
     */
    public Workspace findWorkspace(String name) { return workspace.getName().equals(name) ? workspace : null; }

    /** Sets the main window's title. */
    public void setTitle(String t) {
        title = t;
        if (frame != null) {
            onEdt(() -> frame.setTitle(t));
        }
    }

    /** The main window, made on first use; null when there is no display. */
    public synchronized Frame getMainWindow() {
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        if (frame == null) {
            frame = new JFrame(title);
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pane("editor"), pane("output"));
            right.setResizeWeight(0.8);
            JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pane("explorer"), right);
            main.setResizeWeight(0.25);
            JLabel status = new JLabel(" ");
            status.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
            StatusDisplayer.getDefault().addChangeListener(e -> onEdt(() -> {
                String s = StatusDisplayer.getDefault().getStatusText();
                status.setText(s == null || s.isEmpty() ? " " : s);
            }));
            frame.getContentPane().add(main, BorderLayout.CENTER);
            frame.getContentPane().add(status, BorderLayout.SOUTH);
            frame.setSize(new Dimension(1100, 750));
            frame.setLocationRelativeTo(null);
            // as in the IDE, the opened window that gets the focus becomes the activated one
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", e -> {
                Component c = (Component) e.getNewValue();
                while (c != null && !(c instanceof TopComponent && ((TopComponent) c).isOpened())) {
                    c = c.getParent();
                }
                if (c != null) {
                    activateComponent((TopComponent) c);
                }
            });
        }
        return frame;
    }

    private JTabbedPane pane(String modeName) {
        return panes.computeIfAbsent(modeName, n -> {
            JTabbedPane p = new JTabbedPane();
            p.addChangeListener(e -> {
                Component c = p.getSelectedComponent();
                if (c instanceof TopComponent && p.isShowing()) {
                    activateComponent((TopComponent) c);
                }
            });
            return p;
        });
    }

    private JTabbedPane paneOf(Mode mode) {
        String n = mode == null ? "editor" : mode.getName();
        // A mode other than "explorer", "output" or "editor" has no pane of its own, so its
        // components appear as tabs of the editor pane. In the IDE, each mode has its own place.
        return panes.containsKey(n) || "explorer".equals(n) || "output".equals(n) ? pane(n) : pane("editor");
    }

    private static void onEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    // ---- called by TopComponent and Mode

    void openComponent(TopComponent tc) {
        Mode mode = workspace.modeOf(tc);
        if (mode == null) {
            mode = workspace.findMode("editor");
            mode.dockInto(tc);
        }
        if (getMainWindow() == null) {
            activateComponent(tc);
            return;
        }
        Mode m = mode;
        onEdt(() -> {
            JTabbedPane p = paneOf(m);
            if (p.indexOfComponent(tc) < 0) {
                Image img = tc.getIcon();
                p.addTab(tc.getName(), img == null ? null : new ImageIcon(img), tc, tc.getToolTipText());
                PropertyChangeListener l = ev -> onEdt(() -> updateTab(tc));
                tc.addPropertyChangeListener(l);
                synchronized (tabListeners) {
                    tabListeners.put(tc, l);
                }
            }
            showFrame();
            p.setSelectedComponent(tc);
            activateComponent(tc);
        });
    }

    void showComponent(TopComponent tc) {
        if (getMainWindow() == null) {
            return;
        }
        onEdt(() -> {
            for (JTabbedPane p : panes.values()) {
                if (p.indexOfComponent(tc) >= 0) {
                    p.setSelectedComponent(tc);
                }
            }
            showFrame();
        });
    }

    /** Shows the main window without raising it over the dialogs in front of it. */
    private void showFrame() {
        if (!frame.isVisible()) {
            frame.setVisible(true);
        }
    }

    void redock(TopComponent tc) {
        if (getMainWindow() == null) {
            return;
        }
        onEdt(() -> {
            removeTab(tc);
            openComponent(tc);
        });
    }

    private void updateTab(TopComponent tc) {
        for (JTabbedPane p : panes.values()) {
            int i = p.indexOfComponent(tc);
            if (i >= 0) {
                p.setTitleAt(i, tc.getName());
                p.setToolTipTextAt(i, tc.getToolTipText());
                Image img = tc.getIcon();
                p.setIconAt(i, img == null ? null : new ImageIcon(img));
            }
        }
    }

    private void removeTab(TopComponent tc) {
        for (JTabbedPane p : panes.values()) {
            int i = p.indexOfComponent(tc);
            if (i >= 0) {
                p.removeTabAt(i);
            }
        }
        PropertyChangeListener l;
        synchronized (tabListeners) {
            l = tabListeners.remove(tc);
        }
        if (l != null) {
            tc.removePropertyChangeListener(l);
        }
    }

    void closeComponent(TopComponent tc) {
        if (frame == null) {
            return;
        }
        onEdt(() -> removeTab(tc));
    }

    void activateComponent(TopComponent tc) { TopComponent.getRegistry().setActivated(tc); }
}
