/*
 * Gives an entry's name, ID, completeness and selection state.
 */
package com.sun.tools.nct.metadata;

public interface MappableEntry
{  
    public String getName();

    public String getID();

    public boolean isComplete();

    public boolean hasBeenSelected();
}
