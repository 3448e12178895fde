/*
 * Pairs an enabled flag with a header path, both fixed at construction, and is used as the value
 * passed out of CustomHeaderEditor. The display name shows the localized true label, " - " and the
 * path when enabled, such as "<true label> - inc/my.h". When disabled it shows only the false
 * label, hiding the path.
 */
package com.sun.tools.nct.cdf;

import org.openide.util.NbBundle;

/**
 * Class contains the abstraction of the custom include file
 */
public class CustomHeader {
  
    /** True if the custom header is enabled */
    private boolean enabled = false;
    /** The path of the custom header */
    private String headerPath = null;
    
    /** Creates a new instance of CustomHeader
     * @param headerPath 
     */
    public CustomHeader(boolean enabled, String headerPath) {
        this.enabled = enabled;
        this.headerPath = headerPath;
    }
    
    /**
     * Gets the display name of the custom header
     */
    public String getDisplayName() {
        if ( enabled == true ) {
            // The path is appended as is, so a null path shows as "null" after the separator.
            return NbBundle.getMessage(CustomHeader.class, "LBL_TRUE") + " - " + headerPath;
        } else {
            return  NbBundle.getMessage(CustomHeader.class, "LBL_FALSE");
        }
    }
    
    /**
     * Gets the enabled attribute.
     */
    public boolean getEnabled () {
        return enabled;
    }
    
    /**
     * Gets the header path.
     */
    public String getHeaderPath() {
        return headerPath;
    }
}
