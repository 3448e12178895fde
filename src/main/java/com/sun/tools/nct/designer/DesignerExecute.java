/*
 * Started by the designer's Generate button: generates and builds the connector of the designer's
 * data object off the event thread, as GenerateAction does for the .cdf node.
 */
package com.sun.tools.nct.designer;

import com.sun.tools.nct.actions.GenerateAction;

import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

public class DesignerExecute extends Thread {

    private final DesignerDataObject dataObject;

    public DesignerExecute(DesignerDataObject dataObject) {
        this.dataObject = dataObject;
    }

    public void run() {
        ((GenerateAction) SystemAction.get(GenerateAction.class))
            .performDesignerAction(new Node[] { dataObject.getNodeDelegate() });
    }
}
