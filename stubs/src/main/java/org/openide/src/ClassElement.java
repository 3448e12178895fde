/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.src;

import java.util.ArrayList;
import java.util.List;

/** A class or interface with its constructors, methods and inner classes. */
public class ClassElement extends MemberElement {
    private final boolean isInterface;
    private final List<ConstructorElement> constructors = new ArrayList<>();
    private final List<MethodElement> methods = new ArrayList<>();
    private final List<ClassElement> classes = new ArrayList<>();
    private final String packageName;

    public ClassElement(String name, int modifiers, boolean isInterface, String packageName) {
        super(name, modifiers);
        this.isInterface = isInterface;
        this.packageName = packageName;
    }

    public boolean isInterface() { return isInterface; }

    public boolean isClass() { return !isInterface; }

    /** The fully qualified name. */
    public String getFullName() { return packageName == null || packageName.isEmpty() ? getName() : packageName + "." + getName(); }

    public ConstructorElement[] getConstructors() { return constructors.toArray(new ConstructorElement[0]); }

    public MethodElement[] getMethods() { return methods.toArray(new MethodElement[0]); }

    public ClassElement[] getClasses() { return classes.toArray(new ClassElement[0]); }

    void add(ConstructorElement e) {
        e.setDeclaringClass(this);
        if (e instanceof MethodElement) {
            methods.add((MethodElement) e);
        } else {
            constructors.add(e);
        }
    }

    void add(ClassElement c) { classes.add(c); }
}
