/*
 * Builds the target side of the picker: a right-aligned label above a BeanTreeView that fills the
 * rest of the panel, with its text taken from the designer's Bundle. The two-argument constructor
 * runs initComponents first, then replaces the label text, sets its mnemonic and gives the tree an
 * accessible description. The package-private getter exposes the tree to other designer classes.
 */
package com.sun.tools.nct.designer;

import org.openide.explorer.view.BeanTreeView;

/** Panel containing various GUI elements supporting the target pane. 
 *
 */
public class TargetTreePanel extends javax.swing.JPanel {

   static final long serialVersionUID =6528988618915948713L;
   
   /** Default constructor. */
   public TargetTreePanel() {
      
      initComponents();
      
   }
   
   /** Full constructor. */
   public TargetTreePanel(String text, char mnemonic) {
      
      initComponents();
      
      // Overrides the TARGET_PANEL_LBL text; setLabelFor makes the mnemonic move focus to the
      // tree.
      treeLabel.setText(text);
      treeLabel.setDisplayedMnemonic(mnemonic);
      
      //set the accessible description for the component tree view
      beanTreeView.getAccessibleContext().setAccessibleDescription(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("TARGET_TREE_ACSD"));

   }
   
   private void initComponents() {//GEN-BEGIN:initComponents
      labelPanel = new javax.swing.JPanel();
      treeLabel = new javax.swing.JLabel();
      beanTreeView = new BeanTreeView();
      
      setLayout(new java.awt.BorderLayout());
      
      // Aligns the label RIGHT, the mirror of the source panel's LEFT alignment.
      labelPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
      
      treeLabel.setText(java.util.ResourceBundle.getBundle("com/sun/tools/nct/designer/Bundle").getString("TARGET_PANEL_LBL"));
      treeLabel.setLabelFor(beanTreeView);
      labelPanel.add(treeLabel);
      
      add(labelPanel, java.awt.BorderLayout.NORTH);
      
      add(beanTreeView, java.awt.BorderLayout.CENTER);
      
   }//GEN-END:initComponents
    
   /** Auxiliary accessor to the target bean tree view.
   * @return a reference to the BeanTreeView class object
   */  
   BeanTreeView getBeanTreeView() {
      // The cast holds because initComponents assigns a BeanTreeView to this JScrollPane field.
      return ((BeanTreeView)beanTreeView);
   }
//GEN-BEGIN:variables
   private javax.swing.JScrollPane beanTreeView;
   private javax.swing.JPanel labelPanel;
   private javax.swing.JLabel treeLabel;
//GEN-END:variables
}
