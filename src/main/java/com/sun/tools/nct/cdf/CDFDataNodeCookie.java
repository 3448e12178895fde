/*
 * Cookie that carries a CDFDataNode so the node can be found through a cookie set and read back
 * with getCDFDataNode.
 */
package com.sun.tools.nct.cdf;

import org.openide.nodes.Node;

public class CDFDataNodeCookie implements Node.Cookie {
    private CDFDataNode n;

    public CDFDataNodeCookie(CDFDataNode n) {
        this.n = n;
    }
    public CDFDataNode getCDFDataNode() {
        return n;
    }
}
