/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.text;

import org.openide.windows.CloneableOpenSupport;

/** Opening a document in editor windows. */
public abstract class CloneableEditorSupport extends CloneableOpenSupport {
    public CloneableEditorSupport(CloneableOpenSupport.Env env) { super(env); }
}
