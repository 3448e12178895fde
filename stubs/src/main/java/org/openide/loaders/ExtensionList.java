/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import org.openide.filesystems.FileObject;

/** A list of file extensions (without the dot). */
public class ExtensionList implements Cloneable, java.io.Serializable {
    private final Set<String> list = new LinkedHashSet<>();

    public ExtensionList() { }

    public synchronized void addExtension(String ext) { list.add(ext); }

    public synchronized void removeExtension(String ext) { list.remove(ext); }

    public synchronized boolean isRegistered(FileObject fo) { return list.contains(fo.getExt()); }

    public synchronized boolean isRegistered(String nameExt) {
        int dot = nameExt.lastIndexOf('.');
        return dot >= 0 && list.contains(nameExt.substring(dot + 1));
    }

    public synchronized Enumeration extensions() { return Collections.enumeration(new LinkedHashSet<>(list)); }

    @Override public synchronized Object clone() {
        ExtensionList l = new ExtensionList();
        l.list.addAll(list);
        return l;
    }
}
