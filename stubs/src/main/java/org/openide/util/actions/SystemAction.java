/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.Utilities;

/** An action with one shared instance per class (see get). */
public abstract class SystemAction extends SharedClassObject implements Action, HelpCtx.Provider {
    private final Map<String, Object> values = new HashMap<>();
    private boolean enabled = true;

    /** The one instance of the action class. */
    public static SystemAction get(Class actionClass) {
        return (SystemAction) findObject(actionClass, true);
    }

    /** The name shown in menus. */
    public abstract String getName();

    public abstract HelpCtx getHelpCtx();

    public abstract void actionPerformed(ActionEvent ev);

    /** The resource path of the icon, or null. */
    protected String iconResource() { return null; }

    public Icon getIcon() {
        Image image = Utilities.loadImage(iconResource());
        return image == null ? null : new ImageIcon(image);
    }

    public Object getValue(String key) {
        if (Action.NAME.equals(key)) {
            return getName();
        }
        if (Action.SMALL_ICON.equals(key)) {
            return getIcon();
        }
        synchronized (values) {
            return values.get(key);
        }
    }

    public void putValue(String key, Object value) {
        Object old;
        synchronized (values) {
            old = values.put(key, value);
        }
        firePropertyChange(key, old, value);
    }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean b) {
        boolean old = enabled;
        enabled = b;
        if (old != b) {
            firePropertyChange("enabled", old, b);
        }
    }

    @Override public void addPropertyChangeListener(PropertyChangeListener l) { super.addPropertyChangeListener(l); }

    @Override public void removePropertyChangeListener(PropertyChangeListener l) { super.removePropertyChangeListener(l); }

    @Override public String toString() { return getClass().getName() + "[" + getName() + "]"; }
}
