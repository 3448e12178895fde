/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.windows;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/** A set of modes; the stand-in has one workspace with the modes "editor" and "explorer". */
public class Workspace {
    private final String name;
    private final Map<String, Mode> modes = new LinkedHashMap<>();

    Workspace(String name) {
        this.name = name;
        createMode("explorer", "Explorer", null);
        createMode("editor", "Editor", null);
        createMode("output", "Output", null);
    }

    public String getName() { return name; }

    public String getDisplayName() { return name; }

    public synchronized Mode findMode(String modeName) { return modes.get(modeName); }

    public synchronized Mode findMode(TopComponent tc) { return modeOf(tc); }

    /** The mode of that name, made if needed. */
    public synchronized Mode createMode(String modeName, String displayName, URL icon) {
        return modes.computeIfAbsent(modeName, n -> new Mode(this, n, displayName, icon));
    }

    public synchronized Mode[] getModes() { return modes.values().toArray(new Mode[0]); }

    synchronized Mode modeOf(TopComponent tc) {
        for (Mode m : modes.values()) {
            if (m.contains(tc)) {
                return m;
            }
        }
        return null;
    }

    @Override public String toString() { return "Workspace[" + name + "]"; }
}
