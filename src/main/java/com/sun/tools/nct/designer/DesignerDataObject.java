/*
 * The .cdf file's data object as the Component Designer sees it: a CDFDataObject that also holds
 * the file's work set, the designer showing it and the one DesignerOpen that opens it.
 */
package com.sun.tools.nct.designer;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.WorkSetException;
import com.sun.tools.nct.cdf.CDFDataObject;
import com.sun.tools.nct.utility.ErrorDialog;

import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiFileLoader;

public class DesignerDataObject extends CDFDataObject {

    static final long serialVersionUID = 3309385632318441235L;

    private transient DesignerOpen designerOpen;
    private transient ComponentDesigner componentDesigner;
    private transient WorkSet workSet;

    public DesignerDataObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException {
        super(fo, loader);
        myAddCookie(getDesignerOpen());
    }

    /**
     * The work set of the file, read on first use: a changed library asks whether to merge, a
     * missing one is reported. Null where the file can't be read.
     */
    public synchronized WorkSet getWorkSet() {
        if (workSet == null) {
            try {
                workSet = WorkSet.getInstance(getNodeDelegate(), true, null);
            } catch (WorkSetException e) {
                new ErrorDialog(e.getMessage());
            }
        }
        return workSet;
    }

    public ComponentDesigner getComponentDesigner() {
        return componentDesigner;
    }

    public void setComponentDesigner(ComponentDesigner designer) {
        componentDesigner = designer;
    }

    public synchronized DesignerOpen getDesignerOpen() {
        if (designerOpen == null) {
            designerOpen = new DesignerOpen(this);
        }
        return designerOpen;
    }

    public DesignerOpen getOpenSupport() {
        return getDesignerOpen();
    }

    /** Drops unsaved edits: the file is read again on next use. */
    public void reset() {
        workSet = null;
        getDesignerOpen().removeSaveCookie();
        setModified(false);
    }

    /** Called once the designer's window has closed. */
    public void release() {
        componentDesigner = null;
        workSet = null;
    }

    /** Modified while a save cookie is offered. */
    public void updateModificationStatus() {
        setModified(getCookie(SaveCookie.class) != null);
    }
}
