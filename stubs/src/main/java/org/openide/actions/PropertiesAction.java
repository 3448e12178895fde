/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.actions;

import java.awt.GraphicsEnvironment;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.explorer.propertysheet.PropertySheet;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Shows the property sheet of the nodes (with no display, prints the properties). */
public class PropertiesAction extends NodeAction {
    public String getName() { return "Properties"; }

    public HelpCtx getHelpCtx() { return new HelpCtx(PropertiesAction.class); }

    protected boolean enable(Node[] nodes) { return nodes != null && nodes.length > 0; }

    protected void performAction(Node[] nodes) {
        if (nodes == null || nodes.length == 0) {
            return;
        }
        if (GraphicsEnvironment.isHeadless()) {
            System.err.print(PropertySheet.describe(nodes[0]));
            return;
        }
        PropertySheet sheet = new PropertySheet();
        sheet.setNodes(nodes);
        sheet.setPreferredSize(new java.awt.Dimension(480, 360));
        DialogDescriptor dd = new DialogDescriptor(sheet, nodes[0].getDisplayName(), false,
                new Object[] {DialogDescriptor.OK_OPTION}, DialogDescriptor.OK_OPTION, DialogDescriptor.DEFAULT_ALIGN,
                null, null);
        DialogDisplayer.getDefault().createDialog(dd).setVisible(true);
    }
}
