/*
 * The primary entry of a .cdf file: its save cookie is the data object's, so that saving the
 * entry saves the designer's edits.
 */
package com.sun.tools.nct.designer;

import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.FileEntry;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.Node;

public class DesignerFileEntry extends FileEntry {

    static final long serialVersionUID = -1571224736414592640L;

    public DesignerFileEntry(MultiDataObject obj, FileObject file) {
        super(obj, file);
    }

    public Node.Cookie getCookie(Class type) {
        if (SaveCookie.class.isAssignableFrom(type)) {
            return getDataObject().getCookie(type);
        }
        return super.getCookie(type);
    }
}
