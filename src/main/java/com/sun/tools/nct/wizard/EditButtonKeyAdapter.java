/*
 * Forwards Change button key presses to editButtonKeyPressed: Enter replaces the selected path,
 * and other keys reach the panel.
 */
package com.sun.tools.nct.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditButtonKeyAdapter extends KeyAdapter {
  private final HeaderFileEditor editor;

  EditButtonKeyAdapter(HeaderFileEditor editor) {
    this.editor = editor;
  }

  public void keyPressed(KeyEvent k) {
    editor.editButtonKeyPressed(k);
  }

}
