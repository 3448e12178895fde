package com.sun.tools.nct.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HeaderFileEditorClosure7 extends KeyAdapter {
    private final HeaderFileEditor editor;

    HeaderFileEditorClosure7(HeaderFileEditor editor) {
        this.editor = editor;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        editor.editButtonKeyPressed(e);
    }
}
