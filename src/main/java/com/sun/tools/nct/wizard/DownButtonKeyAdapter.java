/*
 * Forwards Down button key presses to downButtonKeyPressed: Enter moves the selected row down, and
 * other keys reach the panel.
 */
package com.sun.tools.nct.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DownButtonKeyAdapter extends KeyAdapter {
  private final HeaderFileEditor editor;

  DownButtonKeyAdapter(HeaderFileEditor editor) {
    this.editor = editor;
  }

  public void keyPressed(KeyEvent k) {
    editor.downButtonKeyPressed(k);
  }

}
