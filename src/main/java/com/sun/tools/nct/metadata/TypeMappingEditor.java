/*
 * Offers a ParameterTypeNode's type mappings as a choice list in a property sheet and writes the
 * chosen mapping back to that node.
 */
package com.sun.tools.nct.metadata;

import java.beans.PropertyEditorSupport;

class TypeMappingEditor extends PropertyEditorSupport
{
        ParameterTypeNode node;
    TypeMappingEditor( ParameterTypeNode node ) {
        this.node = node;
    }
    public String[] getTags()
    {
        return node.getTypeMappings();
    }
    
    public String getAsText()
    {
        return node.getTypeMapping();
    }

    public void setAsText( String text )
    {
        // Choosing the mapping already in place is ignored, so no change is fired.
        if( !node.getTypeMapping().equals(text) ) {
            node.setTypeMapping( text );
            setValue(text);
        }
    }
}
