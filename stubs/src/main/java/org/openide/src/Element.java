/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.src;

/** An element of a Java source: it has a name. */
public abstract class Element implements java.io.Serializable {
    private final String name;

    protected Element(String name) { this.name = name; }

    public String getName() { return name; }

    @Override public String toString() { return name; }
}
