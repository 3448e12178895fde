/*
 * Records details of one connector generation run. The mark methods stamp wall-clock milliseconds
 * from System.currentTimeMillis into the start, make and finish fields, and the setters store
 * flags, the version, and the compile and link options. Each timestamp stays zero until its mark
 * method is called, and done returns without using the collected values.
 */
package com.sun.tools.nct.utility;

public class UsageTrackingGeneration extends UsageTracking {

    private String  connectorName          = null;
    private boolean userincludefile        = false;
    private float   connectorversion       = 0;
    /**
     * Defaults to true, unlike the other flags, until setDesignerAction changes it.
     */
    private boolean designerAction          = true;
    private long    generationStarted      = 0;
    private long    makeStarted            = 0;
    private long    generationFinished     = 0;
    private boolean success                = false;
    private String compileoptions          = null;
    private String linkoptions             = null;

    public UsageTrackingGeneration(String connectorName) {
        this.connectorName = connectorName;
    }

    /**
     * Calling a mark method again overwrites the earlier stamp.
     */
    public void markGenerationStarted() {
        generationStarted = System.currentTimeMillis();
    }
    public void markMakeStarted() {
        makeStarted = System.currentTimeMillis();
    }
    public void markGenerationFinished() {
        generationFinished = System.currentTimeMillis();
    }

    public void setDesignerAction(boolean designerAction) {
        this.designerAction = designerAction;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }
    public void setConnectorVersion(float connectorversion) {
        this.connectorversion = connectorversion;
    }
    public void setUserIncludeFile(boolean userincludefile) {
        this.userincludefile = userincludefile;
    }
    public void setCompileOptions(String compileoptions) {
        this.compileoptions = compileoptions;
    }
    public void setLinkOptions(String linkoptions) {
        this.linkoptions = linkoptions;
    }

    public void done() {
        return;
    }
}
