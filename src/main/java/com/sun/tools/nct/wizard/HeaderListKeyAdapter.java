/*
 * Forwards every key pressed in the header list to HeaderFileEditor.headerListKeyPressed, which
 * passes it to the panel's listeners.
 */
package com.sun.tools.nct.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HeaderListKeyAdapter extends KeyAdapter {
  private final HeaderFileEditor editor;

  HeaderListKeyAdapter(HeaderFileEditor editor) {
    this.editor = editor;
  }

  public void keyPressed(KeyEvent k) {
    editor.headerListKeyPressed(k);
  }

}
