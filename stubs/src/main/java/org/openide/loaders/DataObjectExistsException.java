/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import java.io.IOException;

/** A data object already exists for the file; getDataObject() returns it. */
public class DataObjectExistsException extends IOException {
    private final transient DataObject obj;

    public DataObjectExistsException(DataObject obj) {
        super("A data object already exists for " + obj.getPrimaryFile());
        this.obj = obj;
    }

    public DataObject getDataObject() { return obj; }
}
