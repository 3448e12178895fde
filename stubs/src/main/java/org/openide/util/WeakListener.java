/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/** Listeners that hold their delegate weakly and unregister themselves from the source once it is gone. */
public abstract class WeakListener {
    private final WeakReference<Object> ref;
    private final Object source;

    WeakListener(Object delegate, Object source) {
        this.ref = new WeakReference<>(delegate);
        this.source = source;
    }

    Object delegate(String removeMethod, Class<?> type) {
        Object d = ref.get();
        if (d == null && source != null) {
            try {
                Method m = source.getClass().getMethod(removeMethod, type);
                m.invoke(source, this);
            } catch (ReflectiveOperationException ignore) {
                // the source cannot drop us: stay a no-op
            }
        }
        return d;
    }

    public static PropertyChangeListener propertyChange(PropertyChangeListener l, Object source) {
        return new PropertyChange(l, source);
    }

    public static VetoableChangeListener vetoableChange(VetoableChangeListener l, Object source) {
        return new VetoableChange(l, source);
    }

    /** A weak property change listener. */
    public static class PropertyChange extends WeakListener implements PropertyChangeListener {
        public PropertyChange(PropertyChangeListener l, Object source) { super(l, source); }

        public void propertyChange(PropertyChangeEvent evt) {
            PropertyChangeListener l = (PropertyChangeListener) delegate("removePropertyChangeListener",
                    PropertyChangeListener.class);
            if (l != null) {
                l.propertyChange(evt);
            }
        }
    }

    /** A weak vetoable change listener. */
    public static class VetoableChange extends WeakListener implements VetoableChangeListener {
        public VetoableChange(VetoableChangeListener l, Object source) { super(l, source); }

        public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
            VetoableChangeListener l = (VetoableChangeListener) delegate("removeVetoableChangeListener",
                    VetoableChangeListener.class);
            if (l != null) {
                l.vetoableChange(evt);
            }
        }
    }
}
