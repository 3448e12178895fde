/*
 * Node action that asks the component designer behind the first selected node to refresh its
 * display. performAction gets the node's CDF data-node cookie, takes that data node's data object
 * as a DesignerDataObject and calls updateDisplay(true) on its designer, and the action is enabled
 * for any selection.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.cdf.CDFDataNodeCookie;
import com.sun.tools.nct.designer.DesignerDataObject;

import java.awt.event.ActionEvent;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class UpdateDisplayNodeAction extends NodeAction {

    static final long serialVersionUID = 348455993133343236L;

    /**
     * Only node[0] is used; a null or empty selection, or a missing cookie, data node or data
     * object, ends the action without effect.
     */
    public void performAction(Node[] node) {
        if (node == null || node.length == 0)
            return;
        // The cookie class is loaded by name on first use and cached in the static field.
        CDFDataNodeCookie cdfCookie = (CDFDataNodeCookie)
                node[0].getCookie(cdfDataNodeCookieClass == null ? (cdfDataNodeCookieClass = classForName("com.sun.tools.nct.cdf.CDFDataNodeCookie")) : cdfDataNodeCookieClass);
        if (cdfCookie != null && cdfCookie.getCDFDataNode() != null)
        {
            DesignerDataObject dobj = (DesignerDataObject)cdfCookie.getCDFDataNode().getDataObject();
            if (null != dobj)
                dobj.getComponentDesigner().updateDisplay(true);
        }
    }
    
    public void performAction() {
        performAction(getActivatedNodes());
    }

    public void actionPerformed(ActionEvent actionEvent) {
    }

    protected boolean enable(Node[] node) {
        return true;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public String getName() {
        return "no name ...";
    }

  static Class cdfDataNodeCookieClass;
  /**
   * A ClassNotFoundException is rethrown as NoClassDefFoundError carrying the original message.
   */
  static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

    }

}
