/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/** A set that holds its elements weakly. */
public class WeakSet<E> extends AbstractSet<E> {
    private final Set<E> set;

    public WeakSet() { this(16); }

    public WeakSet(int initialCapacity) { set = Collections.newSetFromMap(new WeakHashMap<>(initialCapacity)); }

    @Override public boolean add(E e) { return set.add(e); }

    @Override public boolean remove(Object o) { return set.remove(o); }

    @Override public boolean contains(Object o) { return set.contains(o); }

    @Override public void clear() { set.clear(); }

    @Override public Iterator<E> iterator() { return set.iterator(); }

    @Override public int size() { return set.size(); }
}
