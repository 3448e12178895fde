/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/** A class with one shared instance, found by its class; initialize() runs once for it. */
public abstract class SharedClassObject {
    private static final Map<Class<?>, SharedClassObject> INSTANCES = new HashMap<>();

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private boolean initialized;

    protected SharedClassObject() {
        synchronized (INSTANCES) {
            INSTANCES.putIfAbsent(getClass(), this);
        }
    }

    /** The shared instance of the class, made (and initialized) if create is true. */
    public static SharedClassObject findObject(Class clazz, boolean create) {
        SharedClassObject o;
        synchronized (INSTANCES) {
            o = INSTANCES.get(clazz);
        }
        if (o == null && create) {
            try {
                java.lang.reflect.Constructor<?> c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                o = (SharedClassObject) c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + clazz.getName(), e);
            }
            synchronized (INSTANCES) {
                SharedClassObject prev = INSTANCES.putIfAbsent(clazz, o);
                if (prev != null) {
                    o = prev;
                }
            }
        }
        if (o != null) {
            o.ensureInitialized();
        }
        return o;
    }

    public static SharedClassObject findObject(Class clazz) { return findObject(clazz, false); }

    /** Runs initialize() the first time it is called. */
    public final void ensureInitialized() {
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        initialize();
    }

    /** Sets up the instance; called once. */
    protected void initialize() { }

    public void addPropertyChangeListener(PropertyChangeListener l) { support.addPropertyChangeListener(l); }

    public void removePropertyChangeListener(PropertyChangeListener l) { support.removePropertyChangeListener(l); }

    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        support.firePropertyChange(name, oldValue, newValue);
    }
}
