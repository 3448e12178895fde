/*
 * Lets a node expose the RefNode through which it names another type.
 */
package com.sun.tools.nct.metadata;

public interface TypeRefEntry {
    public RefNode getRefID();
}
