/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

/**
 * The node of a data object: named after it (a root folder after its file system), with the
 * object, then its cookies, as cookies and its loader's actions.
 */
public class DataNode extends AbstractNode {
    private final DataObject obj;

    public DataNode(DataObject obj, Children ch) {
        super(ch);
        this.obj = obj;
        FileObject pf = obj.getPrimaryFile();
        String name = obj.getName();
        if (pf.isRoot()) {
            try {
                name = pf.getFileSystem().getDisplayName();
            } catch (FileStateInvalidException e) {
                // keep the object's name
            }
        }
        super.setName(name);
        setIconBase(pf.isFolder() ? "org/openide/loaders/defaultFolder" : "org/openide/loaders/defaultNode");
        obj.addPropertyChangeListener(ev -> {
            String p = ev.getPropertyName();
            if (DataObject.PROP_NAME.equals(p)) {
                DataNode.super.setName(obj.getName());
            } else if (DataObject.PROP_COOKIE.equals(p)) {
                fireCookieChange();
            }
        });
    }

    public DataObject getDataObject() { return obj; }

    /** The data object (or a cookie of it) when it fits the class, else the node's own cookies. */
    @Override public Node.Cookie getCookie(Class type) {
        Node.Cookie c = obj.getCookie(type);
        return c != null ? c : super.getCookie(type);
    }

    /** Renames the data object too. */
    @Override public void setName(String name) {
        if (!obj.getPrimaryFile().isRoot() && !name.equals(obj.getName())) {
            try {
                obj.rename(name);
            } catch (java.io.IOException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        super.setName(name);
    }

    @Override public boolean canRename() { return !obj.getPrimaryFile().isRoot(); }

    @Override public boolean canDestroy() { return !obj.getPrimaryFile().isRoot(); }

    @Override public void destroy() throws java.io.IOException {
        obj.delete();
        super.destroy();
    }

    @Override public HelpCtx getHelpCtx() { return obj.getHelpCtx(); }

    @Override public SystemAction[] getActions() {
        SystemAction[] a = obj.getLoader() == null ? null : obj.getLoader().getActions();
        return a == null || a.length == 0 ? super.getActions() : a;
    }
}
