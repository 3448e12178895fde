/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.src;

/** A class member: a name and java.lang.reflect.Modifier flags. */
public abstract class MemberElement extends Element {
    private final int modifiers;

    protected MemberElement(String name, int modifiers) {
        super(name);
        this.modifiers = modifiers;
    }

    public int getModifiers() { return modifiers; }
}
