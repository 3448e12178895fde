/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.explorer;

import org.openide.windows.TopComponent;

/** A top component with an explorer manager; its activated nodes follow the selection. */
public class ExplorerPanel extends TopComponent implements ExplorerManager.Provider {
    private final ExplorerManager manager;

    public ExplorerPanel() { this(null); }

    public ExplorerPanel(ExplorerManager manager) {
        this.manager = manager == null ? new ExplorerManager() : manager;
        this.manager.addPropertyChangeListener(ev -> {
            if (ExplorerManager.PROP_SELECTED_NODES.equals(ev.getPropertyName())) {
                setActivatedNodes(this.manager.getSelectedNodes());
            }
        });
    }

    public ExplorerManager getExplorerManager() { return manager; }
}
