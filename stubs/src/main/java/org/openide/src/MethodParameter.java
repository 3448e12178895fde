/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.src;

/** A parameter of a constructor or method: its type as written and its name. */
public final class MethodParameter implements java.io.Serializable {
    private final String type;
    private final String name;

    public MethodParameter(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() { return type; }

    public String getName() { return name; }

    @Override public String toString() { return type + " " + name; }
}
