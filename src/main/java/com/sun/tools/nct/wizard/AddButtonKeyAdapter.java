/*
 * Forwards key presses on the Add button to addButtonKeyPressed: Enter adds a header, and other
 * keys reach the panel.
 */
package com.sun.tools.nct.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AddButtonKeyAdapter extends KeyAdapter {
  private final HeaderFileEditor editor;

  AddButtonKeyAdapter(HeaderFileEditor editor) {
    this.editor = editor;
  }

  public void keyPressed(KeyEvent k) {
    editor.addButtonKeyPressed(k);
  }

}
