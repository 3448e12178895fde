/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.src;

/** A constructor: its name is the class's, with parameters. */
public class ConstructorElement extends MemberElement {
    private final MethodParameter[] parameters;
    private ClassElement declaringClass;

    public ConstructorElement(String name, int modifiers, MethodParameter[] parameters) {
        super(name, modifiers);
        this.parameters = parameters.clone();
    }

    public MethodParameter[] getParameters() { return parameters.clone(); }

    public ClassElement getDeclaringClass() { return declaringClass; }

    void setDeclaringClass(ClassElement c) { declaringClass = c; }
}
