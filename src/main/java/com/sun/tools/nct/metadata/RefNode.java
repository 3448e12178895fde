/*
 * Holds a type reference ID together with the metadata node it resolves to, which stays null until
 * setRefNode is called.
 */
package com.sun.tools.nct.metadata;

public class RefNode
{
    private String refID = null;
    private MetadataNode refNode = null;

    public RefNode(String id)
    {
        refID = id;
    }

    public String getRefID()
    {
        return refID;
    }

    public void setRefNode(MetadataNode node)
    {
        refNode = node;
    }

    public MetadataNode getRefNode()
    {
        return refNode;
    }
}
