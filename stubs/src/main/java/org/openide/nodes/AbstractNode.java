/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.nodes;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import org.openide.util.HelpCtx;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

/** A node with its own icon base, cookie set, sheet and actions. */
public class AbstractNode extends Node {
    private static final Image BLANK = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

    private String iconBase = "org/openide/resources/defaultNode";
    private CookieSet cookieSet;
    private Sheet sheet;
    private SystemAction[] actions;

    public AbstractNode(Children children) { super(children); }

    /**
     * Sets the icons: base + ".gif" (16x16), base + "32.gif" (32x32), base + "Open.gif" and
     * base + "Open32.gif" (opened). The base is a resource path without extension.
     */
    public void setIconBase(String base) {
        this.iconBase = base;
        fireIconChange();
        fireOpenedIconChange();
    }

    private Image load(String suffix) {
        Image img = Utilities.loadImage(iconBase + suffix + ".gif");
        return img;
    }

    public Image getIcon(int type) {
        boolean big = type == BeanInfo.ICON_COLOR_32x32 || type == BeanInfo.ICON_MONO_32x32;
        Image img = big ? load("32") : null;
        if (img == null) {
            img = load("");
        }
        return img == null ? BLANK : img;
    }

    public Image getOpenedIcon(int type) {
        boolean big = type == BeanInfo.ICON_COLOR_32x32 || type == BeanInfo.ICON_MONO_32x32;
        Image img = big ? load("Open32") : load("Open");
        return img == null ? getIcon(type) : img;
    }

    public HelpCtx getHelpCtx() { return HelpCtx.DEFAULT_HELP; }

    /** A filter node over this one. */
    public Node cloneNode() { return new FilterNode(this); }

    public boolean canRename() { return false; }

    public boolean canDestroy() { return false; }

    // ---- cookies

    protected final synchronized CookieSet getCookieSet() {
        if (cookieSet == null) {
            cookieSet = new CookieSet();
            cookieSet.addChangeListener(e -> fireCookieChange());
        }
        return cookieSet;
    }

    protected final synchronized void setCookieSet(CookieSet s) {
        cookieSet = s;
        fireCookieChange();
    }

    public Cookie getCookie(Class type) { return getCookieSet().getCookie(type); }

    // ---- sheet

    /** The sheet, made by createSheet on first use. */
    protected Sheet createSheet() { return Sheet.createDefault(); }

    protected final synchronized Sheet getSheet() {
        if (sheet == null) {
            sheet = createSheet();
        }
        return sheet;
    }

    protected final void setSheet(Sheet s) {
        Node.PropertySet[] old;
        synchronized (this) {
            old = sheet == null ? null : sheet.toArray();
            sheet = s;
        }
        firePropertySetsChange(old, s == null ? null : s.toArray());
    }

    public PropertySet[] getPropertySets() { return getSheet().toArray(); }

    // ---- actions

    /** The actions, made by createActions on first use; null means none. */
    protected SystemAction[] createActions() { return null; }

    public SystemAction[] getActions() {
        if (actions == null) {
            actions = createActions();
            if (actions == null) {
                actions = super.getActions();
            }
        }
        return actions;
    }

    public SystemAction getDefaultAction() {
        for (SystemAction a : getActions()) {
            if (a != null) {
                return a;
            }
        }
        return null;
    }
}
