/*
 * Handles keys on the OK button: Escape closes the editor's dialog with CANCEL_OPTION. Events
 * already consumed are ignored, and other keys get no handling here.
 */
package com.sun.tools.nct.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OkButtonKeyAdapter extends KeyAdapter {
  private final HeaderFileEditor editor;

  OkButtonKeyAdapter(HeaderFileEditor editor) {
    this.editor = editor;
  }

  public void keyPressed(KeyEvent k) {
    if (k.isConsumed())
      return;
    char key = k.getKeyChar();
    if (key == KeyEvent.VK_ESCAPE) {
      k.consume();
      editor.closeAction(editor.dialog, HeaderFileEditor.CANCEL_OPTION);
    }
  }

}
