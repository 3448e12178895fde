/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

/** Chooses the data objects a view shows. */
public interface DataFilter extends java.io.Serializable {
    DataFilter ALL = obj -> true;

    boolean acceptDataObject(DataObject obj);
}
