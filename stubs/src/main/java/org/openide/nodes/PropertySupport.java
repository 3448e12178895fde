/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.nodes;

import java.lang.reflect.InvocationTargetException;

/** A property with a name, type, display name, hint and fixed read and write access. */
public abstract class PropertySupport extends Node.Property {
    private final boolean canR;
    private final boolean canW;

    public PropertySupport(String name, Class type, String displayName, String shortDescription,
                           boolean canR, boolean canW) {
        super(type);
        setName(name);
        setDisplayName(displayName);
        setShortDescription(shortDescription);
        this.canR = canR;
        this.canW = canW;
    }

    public boolean canRead() { return canR; }

    public boolean canWrite() { return canW; }

    /** A property that can be read and written. */
    public abstract static class ReadWrite extends PropertySupport {
        public ReadWrite(String name, Class type, String displayName, String shortDescription) {
            super(name, type, displayName, shortDescription, true, true);
        }
    }

    /** A property that can only be read. */
    public abstract static class ReadOnly extends PropertySupport {
        public ReadOnly(String name, Class type, String displayName, String shortDescription) {
            super(name, type, displayName, shortDescription, true, false);
        }

        public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException,
                InvocationTargetException {
            throw new IllegalAccessException("Read-only property: " + getName());
        }
    }

    /** A property that can only be written. */
    public abstract static class WriteOnly extends PropertySupport {
        public WriteOnly(String name, Class type, String displayName, String shortDescription) {
            super(name, type, displayName, shortDescription, false, true);
        }

        public Object getValue() throws IllegalAccessException, InvocationTargetException {
            throw new IllegalAccessException("Write-only property: " + getName());
        }
    }
}
