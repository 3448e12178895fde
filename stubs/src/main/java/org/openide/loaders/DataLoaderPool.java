/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import org.openide.filesystems.FileObject;
import org.openide.util.SharedClassObject;

/**
 * The registered loaders, asked in order by DataObject.find. The host launcher adds the loaders of
 * the installed modules (add); after them come the built-in loaders of Java sources, folders and
 * plain files.
 */
public class DataLoaderPool {
    private static final DataLoaderPool DEFAULT = new DataLoaderPool();

    private final List<DataLoader> loaders = new ArrayList<>();

    protected DataLoaderPool() { }

    public static DataLoaderPool getDefault() { return DEFAULT; }

    /** Registers a loader ahead of the built-in ones. */
    public synchronized void add(DataLoader loader) {
        if (!loaders.contains(loader)) {
            loader.ensureInitialized();
            loaders.add(loader);
        }
    }

    /** Registers the shared instance of a loader class. */
    public DataLoader add(Class loaderClass) {
        DataLoader l = (DataLoader) SharedClassObject.findObject(loaderClass, true);
        add(l);
        return l;
    }

    public synchronized void remove(DataLoader loader) { loaders.remove(loader); }

    /** The registered loaders, then the built-in ones. */
    public Enumeration allLoaders() {
        List<DataLoader> all;
        synchronized (this) {
            all = new ArrayList<>(loaders);
        }
        all.add((DataLoader) SharedClassObject.findObject(org.openide.src.JavaSourceLoader.class, true));
        all.add((DataLoader) SharedClassObject.findObject(DataFolder.FolderLoader.class, true));
        all.add((DataLoader) SharedClassObject.findObject(DefaultDataObject.DefaultLoader.class, true));
        return Collections.enumeration(all);
    }

    /** The data object the first loader that recognises the file makes, or null. */
    public DataObject findDataObject(FileObject fo) throws IOException {
        for (Enumeration en = allLoaders(); en.hasMoreElements();) {
            DataObject o = ((DataLoader) en.nextElement()).findDataObject(fo);
            if (o != null) {
                return o;
            }
        }
        return null;
    }
}
