/*
 * Holds the numeric DWARF codes for debugging-entry attributes (DW_AT_*) and for member
 * accessibility (DW_ACCESS_*). Code in the package uses them by implementing or referring to this
 * interface.
 */
package com.sun.tools.nct.bids;

/** The standard DWARF numbers that the readers of this package use. */
public interface DWARF_H {
    int DW_AT_name = 0x03;
    int DW_AT_byte_size = 0x0b;
    int DW_AT_bit_offset = 0x0c;
    int DW_AT_bit_size = 0x0d;
    int DW_AT_const_value = 0x1c;
    int DW_AT_containing_type = 0x1d;
    int DW_AT_inline = 0x20;
    int DW_AT_lower_bound = 0x22;
    int DW_AT_upper_bound = 0x2f;
    int DW_AT_accessibility = 0x32;
    int DW_AT_artificial = 0x34;
    int DW_AT_count = 0x37;
    int DW_AT_data_member_location = 0x38;
    int DW_AT_declaration = 0x3c;
    int DW_AT_external = 0x3f;
    int DW_AT_friend = 0x41;
    int DW_AT_specification = 0x47;
    int DW_AT_type = 0x49;
    int DW_AT_virtuality = 0x4c;
    /**
     * DW_AT_visibility is listed out of numeric order; its value is still the standard one.
     */
    int DW_AT_visibility = 0x17;

    int DW_ACCESS_public = 1;
    int DW_ACCESS_protected = 2;
    int DW_ACCESS_private = 3;
}
