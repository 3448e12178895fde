/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.src.nodes;

import org.openide.nodes.Children;
import org.openide.src.ClassElement;
import org.openide.src.ElementFormat;

/** The node of a class. */
public class ClassElementNode extends ElementNode {
    public ClassElementNode(ClassElement element, Children children, boolean writeable) {
        super(element, children, writeable, new ElementFormat("{n}"));
        setIconBase(element.isInterface() ? "org/openide/src/resources/interface" : "org/openide/src/resources/class");
    }
}
