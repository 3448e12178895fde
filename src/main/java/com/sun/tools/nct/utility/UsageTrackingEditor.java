/*
 * Usage-tracking subclass that stores a connector name; its done method returns at once.
 */
package com.sun.tools.nct.utility;

public class UsageTrackingEditor extends UsageTracking {

    private String connectorName = null;
    
    public UsageTrackingEditor(String connectorName) {
        this.connectorName = connectorName;
    }

    public void done() {
        return;
    }
}
