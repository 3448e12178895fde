package com.sun.tools.nct.designer;

import org.openide.util.actions.ActionPerformer;
import org.openide.util.actions.SystemAction;

public class FindPerformer implements ActionPerformer {


  /**
   *  Show the Find Dialog
   */
  public void performAction(SystemAction action) {
    getFindDialog().setVisible(true);
  }

  /**
   *  Get the Find Performer
   */
  public static FindPerformer getFindPerformer() {
    if (performer == null) {
      performer = new FindPerformer();
    }
    return performer;
  }

  /**
   *  The Find Dialog is a shared singleton, this allows the dialog to be acessed/created
   */
  public FindDialog getFindDialog() {
    if (findDialog == null) {
      findDialog = new FindDialog(this);
      findDialog.initNonVisualComponents();
      
    }
    return findDialog;
  }




  /**
   * Get the last activated component designer
   */
  ComponentDesigner getComponentDesigner() {
    return ComponentDesigner.getLastActivated();
  }
  
  /** 
   * Find the next match
   */
  public void findNextAction() {
    getFindDialog().findNextAction();
  }
  
  /** 
   * Find the previous match
   */
  public void findPrevAction() {
    getFindDialog().findPrevAction();
  }
  
  
  /**
  * Close the dialog if the ComponentDesigner is closed
  */
  public void onComponentDesignerClosed() {
    if (getComponentDesigner() == null && findDialog != null && findDialog.isVisible()) {
      findDialog.setVisible(false);
      findDialog.dispose();
    }
  }
  
  private static FindPerformer performer = null;

  private FindDialog findDialog = null;
}
