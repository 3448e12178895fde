/*
 * Records timestamps and flags for one connector creation, keyed by connector and package name.
 * The mark methods store System.currentTimeMillis values, the setters store the flags, and done
 * returns at once.
 */
package com.sun.tools.nct.utility;

public class UsageTrackingWizard extends UsageTracking {

    private String  connectorName    = null;
    private String  packageName      = null;
    private long    creationStarted  = 0;
    private long    creationFinished = 0;
    /**
     * Zero until markFileOpened runs; like the other stamps, it is replaced on each call.
     */
    private long    fileOpened       = 0;
    private boolean bids             = false;
    private boolean headerapi        = false;             

    public UsageTrackingWizard(String connectorName, String packageName) {
        this.connectorName = connectorName;
        this.packageName   = packageName;
    }

    public void markCreationStarted() {
        creationStarted = System.currentTimeMillis();
    }
    public void markCreationFinished() {
        creationFinished = System.currentTimeMillis();
    }
    public void markFileOpened() {
        fileOpened = System.currentTimeMillis();
    }
                         
    public void setBids(boolean bids) {
        this.bids = bids;
    }
    public void setHeaderApi(boolean headerapi) {
        this.headerapi = headerapi;
    }

    public void done() {
        return;
    }

}
