/*
 * Reports how many progress steps there are and what each is named.
 */
package com.sun.tools.nct.utility;

public interface ProgressStatus {
    public int getNumberOfProgressSteps();
    public String[] getProgressSteps();
}
