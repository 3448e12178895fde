/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.src;

import java.lang.reflect.Modifier;

/**
 * How an element is shown: a pattern where {n} is the name, {p} the parameter types, {a} the
 * parameters with names, {r} the return type, {m} the modifiers and {C} the class's full name.
 */
public class ElementFormat implements java.io.Serializable {
    private final String pattern;

    public ElementFormat(String pattern) { this.pattern = pattern; }

    public String getPattern() { return pattern; }

    public String format(Element e) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char ch = pattern.charAt(i);
            if (ch == '{' && i + 2 < pattern.length() && pattern.charAt(i + 2) == '}') {
                sb.append(part(e, pattern.charAt(i + 1)));
                i += 2;
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    private static String part(Element e, char code) {
        switch (code) {
            case 'n': return e.getName();
            case 'm': return e instanceof MemberElement ? Modifier.toString(((MemberElement) e).getModifiers()) : "";
            case 'r': return e instanceof MethodElement ? ((MethodElement) e).getReturn() : "";
            case 'C': return e instanceof ClassElement ? ((ClassElement) e).getFullName() : e.getName();
            case 'p':
            case 'a':
                if (!(e instanceof ConstructorElement)) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (MethodParameter p : ((ConstructorElement) e).getParameters()) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(code == 'p' ? p.getType() : p.toString());
                }
                return sb.toString();
            default: return "";
        }
    }
}
