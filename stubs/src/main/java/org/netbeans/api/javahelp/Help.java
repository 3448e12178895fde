/* Stand-in for the IDE's API (org.netbeans): a plain replacement so the plug-in's code runs without the IDE. */
package org.netbeans.api.javahelp;

import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;
import org.openide.util.HelpCtx;

/** The help system, found through Lookup. The stand-in has no help pages: it names the topic. */
public abstract class Help {
    protected Help() { }

    /** Shows the help topic. */
    public abstract void showHelp(HelpCtx ctx);

    /** Whether the help ID has a page. */
    public boolean isValidID(String id, boolean force) { return false; }

    /** The stand-in's help: tells which topic would be shown. */
    static final class Default extends Help {
        public void showHelp(HelpCtx ctx) {
            String text = "No help installed for topic \"" + (ctx == null ? null : ctx.getHelpID()) + "\".";
            if (GraphicsEnvironment.isHeadless()) {
                System.err.println(text);
            } else {
                JOptionPane.showMessageDialog(null, text, "Help", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
}
