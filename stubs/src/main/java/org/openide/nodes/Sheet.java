/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.nodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The property sheet of a node: named sets of properties, in order. */
public final class Sheet {
    public static final String PROPERTIES = "properties";
    public static final String EXPERT = "expert";

    private final Map<String, Set> sets = new LinkedHashMap<>();

    public Sheet() { }

    /** A sheet holding an empty "properties" set. */
    public static Sheet createDefault() {
        Sheet s = new Sheet();
        s.put(createPropertiesSet());
        return s;
    }

    public static Set createPropertiesSet() {
        Set set = new Set();
        set.setName(PROPERTIES);
        set.setDisplayName("Properties");
        set.setShortDescription("Properties");
        return set;
    }

    public static Set createExpertSet() {
        Set set = new Set();
        set.setName(EXPERT);
        set.setDisplayName("Expert");
        set.setShortDescription("Expert");
        return set;
    }

    public synchronized Set get(String name) { return sets.get(name); }

    /** Adds the set, replacing one of the same name; returns the one replaced or null. */
    public synchronized Set put(Set set) { return sets.put(set.getName(), set); }

    public synchronized Set remove(String name) { return sets.remove(name); }

    public synchronized Node.PropertySet[] toArray() { return sets.values().toArray(new Node.PropertySet[0]); }

    /** A named set of properties. */
    public static final class Set extends Node.PropertySet {
        private final Map<String, Node.Property> props = new LinkedHashMap<>();

        public Set() { }

        public synchronized Node.Property[] getProperties() {
            return props.values().toArray(new Node.Property[0]);
        }

        public synchronized Node.Property get(String name) { return props.get(name); }

        /** Adds the property, replacing one of the same name; returns the one replaced or null. */
        public synchronized Node.Property put(Node.Property p) { return props.put(p.getName(), p); }

        public synchronized boolean put(Node.Property[] ps) {
            for (Node.Property p : ps) {
                put(p);
            }
            return true;
        }

        public synchronized Node.Property remove(String name) { return props.remove(name); }
    }
}
