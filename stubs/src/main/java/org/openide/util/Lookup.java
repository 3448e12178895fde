/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** A registry of service instances by type. The host launcher can register more. */
public class Lookup {
    private static final Lookup DEFAULT = new Lookup();

    private final Map<Class<?>, Object> services = new LinkedHashMap<>();

    public static Lookup getDefault() { return DEFAULT; }

    /** Registers an instance of a service type. */
    public synchronized <T> void register(Class<T> type, T instance) { services.put(type, instance); }

    /** The first instance assignable to the class, or null. */
    public synchronized Object lookup(Class clazz) {
        Object o = services.get(clazz);
        if (o != null) {
            return o;
        }
        for (Object s : services.values()) {
            if (clazz.isInstance(s)) {
                return s;
            }
        }
        // A service type may carry its plain implementation as a nested class named Default.
        try {
            Class<?> impl = Class.forName(clazz.getName() + "$Default", true, clazz.getClassLoader());
            if (clazz.isAssignableFrom(impl)) {
                java.lang.reflect.Constructor<?> c = impl.getDeclaredConstructor();
                c.setAccessible(true);
                Object instance = c.newInstance();
                services.put(clazz, instance);
                return instance;
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // no default implementation
        }
        return null;
    }
}
