/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.explorer.propertysheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.nodes.Node;

/**
 * The properties of a node in a two-column table (set and name, value). A writable value is edited
 * through its property editor: as text, or chosen from its tags; a property whose editor has a custom
 * editor is edited there, opened by a double click.
 */
public class PropertySheet extends JPanel {
    private final List<Node.Property> props = new ArrayList<>();
    private final List<String> sets = new ArrayList<>();
    private final Model model = new Model();
    private final JTable table = new JTable(model) {
        @Override public TableCellEditor getCellEditor(int row, int col) {
            PropertyEditor ed = props.get(row).getPropertyEditor();
            String[] tags = ed == null ? null : ed.getTags();
            return tags == null ? super.getCellEditor(row, col) : new DefaultCellEditor(new JComboBox<>(tags));
        }
    };

    public PropertySheet() {
        super(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
        table.addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0) {
                    customEdit(row);
                }
            }
        });
    }

    /** Shows the properties of the first node. */
    public void setNodes(Node[] nodes) {
        props.clear();
        sets.clear();
        // Only nodes[0] is read, so any further nodes are ignored; the real property sheet shows
        // the properties that all the given nodes have in common.
        if (nodes != null && nodes.length > 0) {
            for (Node.PropertySet set : nodes[0].getPropertySets()) {
                for (Node.Property p : set.getProperties()) {
                    props.add(p);
                    sets.add(set.getDisplayName());
                }
            }
        }
        model.fireTableDataChanged();
    }

    /** The properties as "name = value" lines. */
    public static String describe(Node node) {
        StringBuilder sb = new StringBuilder();
        for (Node.PropertySet set : node.getPropertySets()) {
            for (Node.Property p : set.getProperties()) {
                sb.append(set.getDisplayName()).append(" / ").append(p.getDisplayName()).append(" = ")
                        .append(text(p)).append('\n');
            }
        }
        return sb.toString();
    }

    static String text(Node.Property p) {
        try {
            Object v = p.canRead() ? p.getValue() : null;
            PropertyEditor ed = p.getPropertyEditor();
            if (ed != null && v != null) {
                ed.setValue(v);
                String t = ed.getAsText();
                if (t != null) {
                    return t;
                }
            }
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            return "<" + e + ">";
        }
    }

    private void customEdit(int row) {
        Node.Property p = props.get(row);
        PropertyEditor ed = p.getPropertyEditor();
        if (!p.canWrite() || ed == null || !ed.supportsCustomEditor()) {
            return;
        }
        try {
            ed.setValue(p.getValue());
            Component c = ed.getCustomEditor();
            int r = JOptionPane.showConfirmDialog(this, c, p.getDisplayName(), JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE);
            if (r == JOptionPane.OK_OPTION) {
                Object v = c instanceof EnhancedCustomPropertyEditor
                        ? ((EnhancedCustomPropertyEditor) c).getPropertyValue() : ed.getValue();
                p.setValue(v);
                model.fireTableRowsUpdated(row, row);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, String.valueOf(e.getMessage()), p.getDisplayName(),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    private final class Model extends AbstractTableModel {
        public int getRowCount() { return props.size(); }

        public int getColumnCount() { return 2; }

        @Override public String getColumnName(int c) { return c == 0 ? "Property" : "Value"; }

        public Object getValueAt(int row, int col) {
            Node.Property p = props.get(row);
            return col == 0 ? sets.get(row) + " / " + p.getDisplayName() : text(p);
        }

        @Override public boolean isCellEditable(int row, int col) {
            PropertyEditor ed = props.get(row).getPropertyEditor();
            return col == 1 && props.get(row).canWrite() && (ed == null || !ed.supportsCustomEditor());
        }

        @Override public void setValueAt(Object value, int row, int col) {
            Node.Property p = props.get(row);
            try {
                PropertyEditor ed = p.getPropertyEditor();
                Object v = value;
                if (ed != null) {
                    ed.setAsText(String.valueOf(value));
                    v = ed.getValue();
                }
                p.setValue(v);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(PropertySheet.this, String.valueOf(e.getMessage()),
                        p.getDisplayName(), JOptionPane.ERROR_MESSAGE);
            }
            fireTableRowsUpdated(row, row);
        }
    }
}
