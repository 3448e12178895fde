/*
 * Forwards Remove button key presses to removeButtonKeyPressed: Enter deletes the selected row,
 * and other keys reach the panel.
 */
package com.sun.tools.nct.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RemoveButtonKeyAdapter extends KeyAdapter {
  private final HeaderFileEditor editor;

  RemoveButtonKeyAdapter(HeaderFileEditor editor) {
    this.editor = editor;
  }

  public void keyPressed(KeyEvent k) {
    editor.removeButtonKeyPressed(k);
  }

}
