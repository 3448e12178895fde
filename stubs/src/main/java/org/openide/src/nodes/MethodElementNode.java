/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.src.nodes;

import org.openide.nodes.Children;
import org.openide.src.ElementFormat;
import org.openide.src.MethodElement;

/** The node of a method. */
public class MethodElementNode extends ElementNode {
    public MethodElementNode(MethodElement element, boolean writeable) {
        super(element, Children.LEAF, writeable, new ElementFormat("{r} {n}({p})"));
        setIconBase("org/openide/src/resources/methodPublic");
    }
}
