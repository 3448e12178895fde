/*
 * Lists the interfaces whose names were changed to avoid a conflict, one row each (target name,
 * alias), and asks whether to go on.
 */
package com.sun.tools.nct.designer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * A dialog whose table is rows by two: target name and alias. It is filled through setValueAt and
 * setToolTipTextAt after construction, and isOk reports the choice once it closes.
 */
public class RenameDialog extends JDialog {

    private final DefaultTableModel model;
    private final String[][] toolTips;
    private boolean ok = false;

    public RenameDialog(Frame owner, boolean modal, int rows) {
        super(owner, NbBundle.getMessage(RenameDialog.class, "RENAME_DIALOG_TITLE"), modal);
        // The row count is fixed at construction, and isCellEditable returns false, so the table
        // is for display only.
        model = new DefaultTableModel(new Object[] {
            NbBundle.getMessage(RenameDialog.class, "RENAME_DIALOG_TARGET"),
            NbBundle.getMessage(RenameDialog.class, "RENAME_DIALOG_ALIAS") }, rows) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // Tooltips are kept apart from the table model, sized to the same rows; an index outside
        // rows or two columns throws.
        toolTips = new String[rows][2];
        JTable table = new JTable(model) {
            public String getToolTipText(java.awt.event.MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                // Pointing below the last row gives -1, which yields no tooltip. The column is
                // converted to its model index so tooltips stay with their data if the user drags
                // a column to a new place.
                return row < 0 || column < 0 ? null : toolTips[row][convertColumnIndexToModel(column)];
            }
        };
        JButton okButton = new JButton(NbBundle.getMessage(RenameDialog.class, "RENAME_DIALOG_OK"));
        JButton cancelButton = new JButton(NbBundle.getMessage(RenameDialog.class, "RENAME_DIALOG_CANCEL"));
        // Both buttons go through close, which records the choice and then disposes of the dialog;
        // closing the window any other way leaves ok false.
        okButton.addActionListener(e -> close(true));
        cancelButton.addActionListener(e -> close(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(new JLabel(NbBundle.getMessage(RenameDialog.class, "RENAME_DIALOG_MESSAGE")), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter chooses OK.
        getRootPane().setDefaultButton(okButton);
        setSize(500, 300);
        setLocationRelativeTo(owner);
    }

    private void close(boolean accepted) {
        ok = accepted;
        dispose();
    }

    public void setValueAt(String value, int row, int column) {
        model.setValueAt(value, row, column);
    }

    public void setToolTipTextAt(String text, int row, int column) {
        toolTips[row][column] = text;
    }

    /** True once OK was chosen. */
    public boolean isOk() {
        // For a modal dialog, setVisible(true) returns only after close, so this can be read right
        // after it.
        return ok;
    }
}
