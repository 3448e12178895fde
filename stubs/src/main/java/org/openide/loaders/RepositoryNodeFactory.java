/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import java.util.ArrayList;
import java.util.List;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;

/** Makes the node of the mounted file systems: one root folder node (named after the file system) each. */
public class RepositoryNodeFactory {
    private static final RepositoryNodeFactory DEFAULT = new RepositoryNodeFactory();

    public static RepositoryNodeFactory getDefault() { return DEFAULT; }

    /** The repository node showing the data objects the filter accepts. */
    public Node repository(DataFilter f) {
        AbstractNode node = new AbstractNode(new FileSystemsChildren(f == null ? DataFilter.ALL : f));
        node.setName("Filesystems");
        node.setDisplayName("Filesystems");
        node.setIconBase("org/openide/resources/repository");
        return node;
    }

    private static final class FileSystemsChildren extends Children.Keys {
        private final DataFilter filter;
        private boolean listening;

        FileSystemsChildren(DataFilter filter) { this.filter = filter; }

        @Override protected void addNotify() {
            if (!listening) {
                listening = true;
                Repository.getDefault().addPropertyChangeListener(e -> update());
            }
            update();
        }

        private void update() {
            List<FileSystem> visible = new ArrayList<>();
            for (FileSystem fs : Repository.getDefault().getFileSystems()) {
                if (!fs.isHidden()) {
                    visible.add(fs);
                }
            }
            setKeys(visible);
        }

        @Override protected Node[] createNodes(Object key) {
            DataFolder root = DataFolder.findFolder(((FileSystem) key).getRoot());
            return new Node[] {new FilterNode(root.getNodeDelegate(), root.createNodeChildren(filter))};
        }
    }
}
