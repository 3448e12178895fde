package com.sun.tools.nct.designer;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/** The tests' dialog displayer (META-INF/services): gives the answer a test sets, once, else the default. */
public class AnsweringDialogDisplayer extends DialogDisplayer {

    static Object answer;

    @Override
    public Object notify(NotifyDescriptor nd) {
        if (answer == null) {
            return super.notify(nd);
        }
        nd.setValue(answer);
        answer = null;
        return nd.getValue();
    }
}
