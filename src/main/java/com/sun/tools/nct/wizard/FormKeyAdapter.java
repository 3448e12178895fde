/*
 * Sends key presses on the editor panel to formKeyPressed, where Escape closes the dialog as
 * cancelled.
 */
package com.sun.tools.nct.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FormKeyAdapter extends KeyAdapter {
  private final HeaderFileEditor editor;

  FormKeyAdapter(HeaderFileEditor editor) {
    this.editor = editor;
  }

  public void keyPressed(KeyEvent k) {
    editor.formKeyPressed(k);
  }

}
