package com.sun.tools.nct.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HeaderFileEditorClosure5 extends KeyAdapter {
    private final HeaderFileEditor editor;

    HeaderFileEditorClosure5(HeaderFileEditor editor) {
        this.editor = editor;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        editor.addButtonKeyPressed(e);
    }
}
