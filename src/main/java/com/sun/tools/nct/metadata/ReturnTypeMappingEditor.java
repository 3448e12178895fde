/*
 * Property editor that offers the MethodTypeNode's available return type mappings as a choice
 * list, and reads and writes the node's current mapping as text.
 */
package com.sun.tools.nct.metadata;

import java.beans.PropertyEditorSupport;

/**
 * Implements PropertyEditor for MethodTypeNode's return type mapping property.
 */
class ReturnTypeMappingEditor extends PropertyEditorSupport {

    // node whose return type mapping this editor edits
    MethodTypeNode node;

    // Constructs a new return type mapping property editor for the specified MethodTypeNode
    ReturnTypeMappingEditor(MethodTypeNode n) {
        node = n;
    }


    // Getter for set of allowed return type mappings
    public String[] getTags() {
        String[] retval = null;

        retval = node.getReturnTypeMappings();

        return retval;
    }


    // Getter for current Mapping.
    public String getAsText() {
        return node.getReturnTypeMapping();
    }


    // Setter for current return type mapping if it changed.
    public void setAsText(String newVal) {
        // The node is updated, and setValue fires, only when the new text differs from the current
        // mapping; choosing the same value again changes nothing.
        if (!node.getReturnTypeMapping().equals(newVal)) {
            node.setReturnTypeMapping(newVal);
            setValue(newVal);
        }
    }
}
