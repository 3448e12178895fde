/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.src.nodes;

import org.openide.nodes.Children;
import org.openide.src.ConstructorElement;
import org.openide.src.ElementFormat;

/** The node of a constructor. */
public class ConstructorElementNode extends ElementNode {
    public ConstructorElementNode(ConstructorElement element, boolean writeable) {
        super(element, Children.LEAF, writeable, new ElementFormat("{n}({p})"));
        setIconBase("org/openide/src/resources/constructorPublic");
    }
}
