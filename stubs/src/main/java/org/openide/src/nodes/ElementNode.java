/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.src.nodes;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.src.Element;
import org.openide.src.ElementFormat;

/** The node of a source element; its display name is the element in its format. */
public class ElementNode extends AbstractNode {
    protected final Element element;
    protected final boolean writeable;
    private ElementFormat format;

    public ElementNode(Element element, Children children, boolean writeable, ElementFormat format) {
        super(children);
        this.element = element;
        this.writeable = writeable;
        setName(element.getName());
        setElementFormat(format);
    }

    public Element getElement() { return element; }

    public ElementFormat getElementFormat() { return format; }

    public void setElementFormat(ElementFormat format) {
        this.format = format;
        setDisplayName(format.format(element));
        setShortDescription(new ElementFormat("{m} {r} {C}{n}({a})").format(element).trim());
    }

    @Override public boolean canRename() { return false; }
}
