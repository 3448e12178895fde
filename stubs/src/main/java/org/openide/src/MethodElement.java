/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.src;

/** A method: a constructor-like element with a return type. */
public class MethodElement extends ConstructorElement {
    private final String returnType;

    public MethodElement(String name, int modifiers, MethodParameter[] parameters, String returnType) {
        super(name, modifiers, parameters);
        this.returnType = returnType;
    }

    /** The return type as written. */
    public String getReturn() { return returnType; }
}
