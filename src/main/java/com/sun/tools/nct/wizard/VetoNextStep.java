/*
 * A wizard step that can keep the user on it: WizardIterator.nextPanel asks the current panel
 * before it moves on, and stays when the answer is false.
 */
package com.sun.tools.nct.wizard;

public interface VetoNextStep {

    /**
     * Returns true to go on to the next step; false (after telling the user why) to stay.
     */
    boolean okToGotoNextStep();
}
