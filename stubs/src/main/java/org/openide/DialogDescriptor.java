/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide;

import java.awt.event.ActionListener;
import org.openide.util.HelpCtx;

/** A dialog: NotifyDescriptor plus modality, a button listener and the options that close it. */
public class DialogDescriptor extends NotifyDescriptor implements HelpCtx.Provider {
    public static final int BOTTOM_ALIGN = 0;
    public static final int RIGHT_ALIGN = 1;
    public static final int DEFAULT_ALIGN = BOTTOM_ALIGN;

    private boolean modal;
    private ActionListener buttonListener;
    private Object[] closingOptions;
    private HelpCtx helpCtx;
    private int optionsAlign = DEFAULT_ALIGN;

    public DialogDescriptor(Object innerPane, String title) { this(innerPane, title, true, null); }

    public DialogDescriptor(Object innerPane, String title, boolean modal, ActionListener bl) {
        this(innerPane, title, modal, OK_CANCEL_OPTION, OK_OPTION, bl);
    }

    public DialogDescriptor(Object innerPane, String title, boolean modal, int optionType, Object initialValue,
                            ActionListener bl) {
        super(innerPane, title, optionType, PLAIN_MESSAGE, null, initialValue);
        this.modal = modal;
        this.buttonListener = bl;
    }

    public DialogDescriptor(Object innerPane, String title, boolean modal, Object[] options, Object initialValue,
                            int optionsAlign, HelpCtx helpCtx, ActionListener bl) {
        super(innerPane, title, DEFAULT_OPTION, PLAIN_MESSAGE, options, initialValue);
        this.modal = modal;
        this.optionsAlign = optionsAlign;
        this.helpCtx = helpCtx;
        this.buttonListener = bl;
    }

    public boolean isModal() { return modal; }

    /**
     * This setter, like every other setter in this class, fires no property change, unlike the
     * IDE's DialogDescriptor, which announces changes such as PROP_MODAL to its listeners.
     */
    public void setModal(boolean modal) { this.modal = modal; }

    public ActionListener getButtonListener() { return buttonListener; }

    public void setButtonListener(ActionListener l) { buttonListener = l; }

    /** The options that close the dialog; null means all of them. */
    public Object[] getClosingOptions() { return closingOptions == null ? null : closingOptions.clone(); }

    public void setClosingOptions(Object[] options) { closingOptions = options == null ? null : options.clone(); }

    public int getOptionsAlign() { return optionsAlign; }

    public void setOptionsAlign(int align) { optionsAlign = align; }

    public HelpCtx getHelpCtx() { return helpCtx; }

    public void setHelpCtx(HelpCtx ctx) { helpCtx = ctx; }
}
