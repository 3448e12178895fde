/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.actions;

import java.awt.event.ActionEvent;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

/** The "File System" menu entry; the stand-in has nothing under it. */
public class FileSystemAction extends SystemAction {
    public FileSystemAction() { setEnabled(false); }

    public String getName() { return "File System"; }

    public HelpCtx getHelpCtx() { return new HelpCtx(FileSystemAction.class); }

    public void actionPerformed(ActionEvent ev) { }
}
