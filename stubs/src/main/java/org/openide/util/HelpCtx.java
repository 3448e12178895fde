/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util;

/** A help topic: an id (or a class) naming a page of the help. */
public final class HelpCtx {
    public static final HelpCtx DEFAULT_HELP = new HelpCtx("default_help");

    private final String helpID;

    public HelpCtx(String helpID) { this.helpID = helpID; }

    public HelpCtx(Class<?> clazz) { this(clazz.getName()); }

    public String getHelpID() { return helpID; }

    @Override public boolean equals(Object o) {
        return o instanceof HelpCtx && java.util.Objects.equals(helpID, ((HelpCtx) o).helpID);
    }

    @Override public int hashCode() { return java.util.Objects.hashCode(helpID); }

    @Override public String toString() { return "HelpCtx[" + helpID + "]"; }

    /** Something that has a help topic. */
    public interface Provider {
        HelpCtx getHelpCtx();
    }
}
