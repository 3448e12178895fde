/*
 * Builds the source side of a two-pane picker: a left-aligned label on top, a BeanTreeView in the
 * centre, and a column of add, add all, remove and remove all buttons on the east edge. All
 * visible text comes from the designer's Bundle resource. The buttons start disabled, and other
 * code gets them through the getters to attach listeners and turn them on. The two-argument
 * constructor must call initComponents first, because it then overwrites the label text and sets
 * mnemonics and accessible descriptions on components created there.
 */
package com.sun.tools.nct.designer;

import javax.swing.JButton;

import org.openide.explorer.view.BeanTreeView;

/** Panel containing various GUI elements supporting the source pane.
 *
 */
public class SourceTreePanel extends javax.swing.JPanel {

    static final long serialVersionUID =-4320026930461462273L;
    
    /** Default constructor. */
    public SourceTreePanel() {
        
        // Only builds the components, so the label keeps its bundle text and the buttons get no
        // mnemonics or accessible descriptions.
        initComponents();
        
    }
    
    /** Full constructor. */
    public SourceTreePanel(String text, char mnemonic) {
        
        initComponents();
        
        // Replaces the SOURCE_PANEL_LBL text set in initComponents; because the label is bound to
        // the tree with setLabelFor, pressing the mnemonic moves focus to the tree.
        treeLabel.setText(text);
        treeLabel.setDisplayedMnemonic(mnemonic);
        // Each mnemonic is the first character of its bundle string, for example a value of "Add"
        // gives 'A', so every mnemonic entry needs at least one character or the index 0 lookup
        // throws.
        addButton.setMnemonic(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("ADD_BUTTON_LBL_MNEMONIC").toCharArray()[0]);
        addAllButton.setMnemonic(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("ADD_ALL_BUTTON_LBL_MNEMONIC").toCharArray()[0]);
        removeButton.setMnemonic(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("REMOVE_BUTTON_LBL_MNEMONIC").toCharArray()[0]);
        removeAllButton.setMnemonic(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("REMOVE_ALL_BUTTON_LBL_MNEMONIC").toCharArray()[0]);
        
	//set the accessible description for the add all and remove all buttons and the component tree view
	addAllButton.getAccessibleContext().setAccessibleDescription(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("ADD_ALL_BUTTON_ACSD"));
	// Only the add all, remove all and tree components get accessible descriptions here; add and
	// remove keep none.
	removeAllButton.getAccessibleContext().setAccessibleDescription(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("REMOVE_ALL_BUTTON_ACSD"));
	beanTreeView.getAccessibleContext().setAccessibleDescription(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("SOURCE_TREE_ACSD"));
    
    }
    
    /**
     * Creates every component before any layout work, so setLabelFor below can refer to
     * beanTreeView, which already exists by then.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        labelPanel = new javax.swing.JPanel();
        treeLabel = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        addAllButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        removeAllButton = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        // BeanTreeView is stored in a field declared as JScrollPane, which it extends;
        // getBeanTreeView casts it back.
        beanTreeView = new BeanTreeView();
        
        // BorderLayout puts the label panel at NORTH, the button column at EAST and the tree at
        // CENTER, so the tree takes all leftover space when the panel is resized.
        setLayout(new java.awt.BorderLayout());
        
        labelPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        
        treeLabel.setText(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("SOURCE_PANEL_LBL"));
        treeLabel.setLabelFor(beanTreeView);
        labelPanel.add(treeLabel);
        
        add(labelPanel, java.awt.BorderLayout.NORTH);
        
        buttonPanel.setLayout(new java.awt.BorderLayout());
        
        // GridBagLayout stacks the four buttons in column 0 at rows 0 to 3, and HORIZONTAL fill
        // stretches each button to the width of the widest one.
        jPanel3.setLayout(new java.awt.GridBagLayout());
        
        addButton.setText(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("ADD_BUTTON_LBL"));
        // All four buttons start disabled; nothing in this class enables them.
        addButton.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The first button gets a top inset of 30 instead of 10, pushing the whole column down
        // from the top edge.
        gridBagConstraints1.insets = new java.awt.Insets(30, 10, 10, 10);
        jPanel3.add(addButton, gridBagConstraints1);
        
        addAllButton.setText(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("ADD_ALL_BUTTON_LBL"));
        addAllButton.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        jPanel3.add(addAllButton, gridBagConstraints1);
        
        removeButton.setText(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("REMOVE_BUTTON_LBL"));
        removeButton.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        jPanel3.add(removeButton, gridBagConstraints1);
        
        removeAllButton.setText(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("REMOVE_ALL_BUTTON_LBL"));
        removeAllButton.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        jPanel3.add(removeAllButton, gridBagConstraints1);
        
        // Putting the button grid at NORTH of buttonPanel keeps the buttons at the top instead of
        // centring them vertically; jPanel4 at SOUTH is empty.
        buttonPanel.add(jPanel3, java.awt.BorderLayout.NORTH);
        
        jPanel4.setLayout(new java.awt.GridBagLayout());
        
        buttonPanel.add(jPanel4, java.awt.BorderLayout.SOUTH);
        
        add(buttonPanel, java.awt.BorderLayout.EAST);
        
        add(beanTreeView, java.awt.BorderLayout.CENTER);
        
    }//GEN-END:initComponents

  /** Gets a references to the add button. 
   * @return JButton that the user clicks to add the currently selected item(s) to the target pane.
   */  
    public JButton getAddButton() {
      return addButton;
    }

     /** Gets a references to the add all button.
      * @return JButton that the user clicks to add all items in the source pane to the target pane.
      */  
    public JButton getAddAllButton() {
      return addAllButton;
    }
  
     /** Gets a references to the remove button.
      * @return JButton that the user clicks to remove the currently selected item(s) from the target pane.
      */  
    public JButton getRemoveButton() {
      return removeButton;
    }
    
      /** Gets a references to the remove all button. 
      * @return JButton that the user clicks to remove all items from the target pane.
      */  
    public JButton getRemoveAllButton() {
      return removeAllButton;
    }

     /** Gets a references to the bean tree view
     * @return the source pane, a BeanTreeView object
     */  
    public BeanTreeView getBeanTreeView() {
      // The cast always holds, because initComponents is the only place that assigns this field,
      // and it assigns a BeanTreeView.
      return ((BeanTreeView)beanTreeView);
    }
    
//GEN-BEGIN:variables
    private javax.swing.JButton removeAllButton;
    private javax.swing.JButton addAllButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JLabel treeLabel;
    private javax.swing.JButton addButton;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel buttonPanel;
    /**
     * Holds the BeanTreeView created in initComponents, even though the declared type is its
     * JScrollPane superclass.
     */
    private javax.swing.JScrollPane beanTreeView;
    private javax.swing.JPanel labelPanel;
//GEN-END:variables
}
