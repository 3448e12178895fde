/*
 * Forwards Up button key presses to upButtonKeyPressed: Enter moves the selected row up, and other
 * keys reach the panel.
 */
package com.sun.tools.nct.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UpButtonKeyAdapter extends KeyAdapter {
  private final HeaderFileEditor editor;

  UpButtonKeyAdapter(HeaderFileEditor editor) {
    this.editor = editor;
  }

  public void keyPressed(KeyEvent k) {
    editor.upButtonKeyPressed(k);
  }

}
