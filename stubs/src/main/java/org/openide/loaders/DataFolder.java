/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import javax.swing.event.ChangeListener;
import org.openide.filesystems.FileObject;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.SharedClassObject;

/** The data object of a folder; its node's children are the nodes of the data objects inside. */
public class DataFolder extends MultiDataObject {
    public DataFolder(FileObject folder) throws DataObjectExistsException {
        this(folder, (MultiFileLoader) SharedClassObject.findObject(FolderLoader.class, true));
    }

    protected DataFolder(FileObject folder, MultiFileLoader loader) throws DataObjectExistsException {
        super(folder, loader);
        if (!folder.isFolder()) {
            throw new IllegalArgumentException("Not a folder: " + folder);
        }
    }

    /** The folder's data object. */
    public static DataFolder findFolder(FileObject folder) {
        try {
            DataObject o = DataObject.find(folder);
            if (o instanceof DataFolder) {
                return (DataFolder) o;
            }
        } catch (DataObjectNotFoundException e) {
            // made below
        }
        try {
            return new DataFolder(folder);
        } catch (DataObjectExistsException e) {
            return (DataFolder) e.getDataObject();
        }
    }

    /** The data objects of the files inside, by name. */
    public DataObject[] getChildren() {
        List<DataObject> list = new ArrayList<>();
        for (FileObject fo : getPrimaryFile().getChildren()) {
            if (fo.getNameExt().startsWith(".")) {
                continue;
            }
            try {
                list.add(DataObject.find(fo));
            } catch (DataObjectNotFoundException e) {
                // not recognised: left out
            }
        }
        return list.toArray(new DataObject[0]);
    }

    public Enumeration children() { return Collections.enumeration(List.of(getChildren())); }

    public Enumeration children(boolean rec) {
        if (!rec) {
            return children();
        }
        List<DataObject> all = new ArrayList<>();
        for (DataObject o : getChildren()) {
            all.add(o);
            if (o instanceof DataFolder) {
                all.addAll(Collections.list(((DataFolder) o).children(true)));
            }
        }
        return Collections.enumeration(all);
    }

    @Override protected Node createNodeDelegate() { return new DataNode(this, createNodeChildren(DataFilter.ALL)); }

    /** Children showing the objects of the folder that the filter accepts; they follow refreshes. */
    public Children createNodeChildren(DataFilter filter) { return new FolderChildren(this, filter); }

    private static final class FolderChildren extends Children.Keys {
        private final DataFolder folder;
        private final DataFilter filter;
        private ChangeListener listener;

        FolderChildren(DataFolder folder, DataFilter filter) {
            this.folder = folder;
            this.filter = filter == null ? DataFilter.ALL : filter;
        }

        @Override protected void addNotify() {
            if (listener == null) {
                listener = e -> update();
                folder.getPrimaryFile().addChangeListener(listener);
            }
            update();
        }

        @Override protected void removeNotify() {
            if (listener != null) {
                folder.getPrimaryFile().removeChangeListener(listener);
                listener = null;
            }
            setKeys(new Object[0]);
        }

        private void update() {
            List<FileObject> keys = new ArrayList<>();
            for (FileObject fo : folder.getPrimaryFile().getChildren()) {
                if (!fo.getNameExt().startsWith(".")) {
                    keys.add(fo);
                }
            }
            keys.sort((a, b) -> a.isFolder() != b.isFolder() ? (a.isFolder() ? -1 : 1)
                    : a.getNameExt().compareTo(b.getNameExt()));
            setKeys(keys);
        }

        @Override protected Node[] createNodes(Object key) {
            DataObject obj;
            try {
                obj = DataObject.find((FileObject) key);
            } catch (IOException e) {
                return new Node[0];
            }
            if (!filter.acceptDataObject(obj)) {
                return new Node[0];
            }
            if (obj instanceof DataFolder && filter != DataFilter.ALL) {
                return new Node[] {new FilterNode(obj.getNodeDelegate(),
                        ((DataFolder) obj).createNodeChildren(filter))};
            }
            return new Node[] {obj.getNodeDelegate().cloneNode()};
        }
    }

    /** The loader of folders. */
    public static final class FolderLoader extends MultiFileLoader {
        public FolderLoader() { super(DataFolder.class); }

        protected FileObject findPrimaryFile(FileObject fo) { return fo.isFolder() ? fo : null; }

        protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException {
            return new DataFolder(primaryFile, this);
        }

        protected String defaultDisplayName() { return "Folders"; }
    }
}
