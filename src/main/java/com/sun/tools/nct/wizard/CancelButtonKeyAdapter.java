/*
 * Handles keys on the Cancel button: Enter or Escape closes the editor's dialog with
 * CANCEL_OPTION. Events another listener already consumed are skipped, and other keys are left
 * alone.
 */
package com.sun.tools.nct.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CancelButtonKeyAdapter extends KeyAdapter {
  private final HeaderFileEditor editor;

  CancelButtonKeyAdapter(HeaderFileEditor editor) {
    this.editor = editor;
  }

  public void keyPressed(KeyEvent k) {
    if (k.isConsumed())
      return;
    char key = k.getKeyChar();
    if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_ESCAPE) {
      k.consume();
      editor.closeAction(editor.dialog, HeaderFileEditor.CANCEL_OPTION);
    }
  }

}
