package com.sun.tools.nct.bids;

/** The same DWARF numbers as {@link DWARF_H}, under the name some readers use. */
public interface Dwarf_Constants extends DWARF_H {
}
