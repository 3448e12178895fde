/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.explorer.propertysheet.editors;

/** A custom property editor component that gives the edited value back. */
public interface EnhancedCustomPropertyEditor {
    /** The value entered; IllegalStateException if it is not valid. */
    Object getPropertyValue() throws IllegalStateException;
}
