/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.awt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/** Undo and redo of a window. */
public interface UndoRedo {
    UndoRedo NONE = new Empty();

    boolean canUndo();

    boolean canRedo();

    void undo() throws CannotUndoException;

    void redo() throws CannotRedoException;

    void addChangeListener(ChangeListener l);

    void removeChangeListener(ChangeListener l);

    String getUndoPresentationName();

    String getRedoPresentationName();

    /** An undo manager that tells its listeners when edits come or are undone. */
    class Manager extends javax.swing.undo.UndoManager implements UndoRedo {
        private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

        public Manager() { }

        @Override public synchronized boolean addEdit(UndoableEdit anEdit) {
            boolean b = super.addEdit(anEdit);
            fireChange();
            return b;
        }

        @Override public synchronized void undo() throws CannotUndoException {
            super.undo();
            fireChange();
        }

        @Override public synchronized void redo() throws CannotRedoException {
            super.redo();
            fireChange();
        }

        @Override public synchronized void discardAllEdits() {
            super.discardAllEdits();
            fireChange();
        }

        public void addChangeListener(ChangeListener l) { listeners.add(l); }

        public void removeChangeListener(ChangeListener l) { listeners.remove(l); }

        private void fireChange() {
            ChangeEvent ev = new ChangeEvent(this);
            for (ChangeListener l : listeners) {
                l.stateChanged(ev);
            }
        }
    }

    /** Nothing to undo or redo. */
    final class Empty implements UndoRedo {
        public boolean canUndo() { return false; }

        public boolean canRedo() { return false; }

        public void undo() throws CannotUndoException { throw new CannotUndoException(); }

        public void redo() throws CannotRedoException { throw new CannotRedoException(); }

        public void addChangeListener(ChangeListener l) { }

        public void removeChangeListener(ChangeListener l) { }

        public String getUndoPresentationName() { return "Undo"; }

        public String getRedoPresentationName() { return "Redo"; }
    }
}
