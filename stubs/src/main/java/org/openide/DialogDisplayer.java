/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.ServiceLoader;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows descriptors as dialogs. With no display the message goes to stderr and notify returns the
 * descriptor's default option (OK for a message, Yes or OK for a question, Cancel for a wizard).
 */
public class DialogDisplayer {
    /** As in the IDE, the one registered in META-INF/services, else this one. */
    private static final DialogDisplayer DEFAULT = ServiceLoader.load(DialogDisplayer.class).findFirst().orElseGet(DialogDisplayer::new);

    /**
     * The IDE's DialogDisplayer is abstract and leaves notify and createDialog to an
     * implementation, whereas this class is concrete and builds the Swing dialogs itself, so it
     * can serve as the fallback instance.
     */
    protected DialogDisplayer() { }

    public static DialogDisplayer getDefault() { return DEFAULT; }

    private static boolean headless() { return GraphicsEnvironment.isHeadless(); }

    private static String text(Object message) {
        if (message instanceof Component) {
            return "[" + message.getClass().getName() + "]";
        }
        return String.valueOf(message);
    }

    private static Window owner() { return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(); }

    /** Shows the descriptor modally and returns the chosen option (also set as its value). */
    public Object notify(NotifyDescriptor nd) {
        if (headless()) {
            String title = nd.getTitle();
            System.err.println((title == null || title.isEmpty() ? "" : title + ": ") + text(nd.getMessage()));
            Object v = nd instanceof WizardDescriptor ? NotifyDescriptor.CANCEL_OPTION : nd.getDefaultValue();
            nd.setValue(v);
            return v;
        }
        if (nd instanceof DialogDescriptor) {
            DialogDescriptor dd = (DialogDescriptor) nd;
            boolean modal = dd.isModal();
            dd.setModal(true);
            try {
                Dialog d = createDialog(dd);
                d.setVisible(true);
            } finally {
                dd.setModal(modal);
            }
            return nd.getValue();
        }
        Object v = showOptionPane(nd);
        nd.setValue(v);
        return v;
    }

    private Object showOptionPane(NotifyDescriptor nd) {
        Object message = nd.getMessage();
        if (nd instanceof NotifyDescriptor.InputLine) {
            NotifyDescriptor.InputLine il = (NotifyDescriptor.InputLine) nd;
            JTextField field = new JTextField(il.getInputText(), 30);
            message = new Object[] {il.getLabel(), field};
            Object v = runPane(nd, message);
            il.setInputText(field.getText());
            return v;
        }
        Object[] extra = nd.getAdditionalOptions();
        if (extra != null && extra.length > 0) {
            Object[] all = new Object[extra.length + 1];
            all[0] = message;
            System.arraycopy(extra, 0, all, 1, extra.length);
            message = all;
        }
        return runPane(nd, message);
    }

    private Object runPane(NotifyDescriptor nd, Object message) {
        Object[] options = nd.getEffectiveOptions();
        Object[] result = new Object[1];
        Runnable r = () -> {
            JOptionPane pane = new JOptionPane(message, nd.getMessageType(), JOptionPane.DEFAULT_OPTION, null,
                    options, nd.getDefaultValue());
            JDialog dialog = pane.createDialog(owner(), nd.getTitle());
            dialog.setResizable(true);
            dialog.setVisible(true);
            dialog.dispose();
            Object v = pane.getValue();
            result[0] = v == null || v == JOptionPane.UNINITIALIZED_VALUE || !Arrays.asList(options).contains(v)
                    ? NotifyDescriptor.CLOSED_OPTION : v;
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return NotifyDescriptor.CLOSED_OPTION;
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
        return result[0];
    }

    /**
     * A dialog for the descriptor: its message (a component or text) over a row of option buttons.
     * A button sets the value, tells the button listener (the option is the event's source) and
     * closes the dialog if the option is a closing one.
     */
    public Dialog createDialog(DialogDescriptor dd) {
        if (headless()) {
            System.err.println((dd.getTitle() == null ? "" : dd.getTitle() + ": ") + text(dd.getMessage()));
            throw new HeadlessException("No display to show the dialog \"" + dd.getTitle() + "\"");
        }
        if (dd instanceof WizardDescriptor) {
            return createWizardDialog((WizardDescriptor) dd);
        }
        JDialog dialog = new JDialog(owner(), dd.getTitle(),
                dd.isModal() ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel center = new JPanel(new BorderLayout());
        Runnable fillMessage = () -> {
            center.removeAll();
            Object m = dd.getMessage();
            if (m instanceof Component) {
                center.add((Component) m, BorderLayout.CENTER);
            } else {
                center.add(new JOptionPane(m, dd.getMessageType(), JOptionPane.DEFAULT_OPTION, null,
                        new Object[0]), BorderLayout.CENTER);
            }
            center.revalidate();
        };
        fillMessage.run();
        content.add(center, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        Object[] extra = dd.getAdditionalOptions();
        if (extra != null) {
            for (Object o : extra) {
                buttons.add(o instanceof Component ? (Component) o : optionButton(dd, dialog, o));
            }
        }
        for (Object o : dd.getEffectiveOptions()) {
            buttons.add(o instanceof Component ? (Component) o : optionButton(dd, dialog, o));
        }
        content.add(buttons, dd.getOptionsAlign() == DialogDescriptor.RIGHT_ALIGN ? BorderLayout.EAST
                : BorderLayout.SOUTH);
        PropertyChangeListener pl = ev -> {
            if (NotifyDescriptor.PROP_MESSAGE.equals(ev.getPropertyName())) {
                SwingUtilities.invokeLater(fillMessage);
            } else if (NotifyDescriptor.PROP_TITLE.equals(ev.getPropertyName())) {
                SwingUtilities.invokeLater(() -> dialog.setTitle(dd.getTitle()));
            }
        };
        listenWhileOpen(dialog, dd, pl);
        dialog.setContentPane(content);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        return dialog;
    }

    private static JButton optionButton(DialogDescriptor dd, JDialog dialog, Object option) {
        JButton b = new JButton(String.valueOf(option));
        b.addActionListener(e -> {
            dd.setValue(option);
            if (dd.getButtonListener() != null) {
                dd.getButtonListener().actionPerformed(new ActionEvent(option, ActionEvent.ACTION_PERFORMED,
                        String.valueOf(option)));
            }
            Object[] closing = dd.getClosingOptions();
            if (closing == null || Arrays.asList(closing).contains(option)) {
                dialog.dispose();
            }
        });
        return b;
    }

    private Dialog createWizardDialog(WizardDescriptor wd) {
        JDialog dialog = new JDialog(owner(), wd.getCurrentTitle(),
                wd.isModal() ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JList<String> steps = new JList<>();
        steps.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        steps.setEnabled(false);
        JScrollPane stepsPane = new JScrollPane(steps);
        stepsPane.setPreferredSize(new java.awt.Dimension(180, 300));
        JPanel center = new JPanel(new BorderLayout());
        JButton back = new JButton(String.valueOf(WizardDescriptor.PREVIOUS_OPTION));
        JButton next = new JButton(String.valueOf(WizardDescriptor.NEXT_OPTION));
        JButton finish = new JButton("Finish");
        JButton cancel = new JButton("Cancel");
        Runnable refresh = () -> {
            WizardDescriptor.Panel p = wd.currentPanel();
            Component c = p == null ? null : p.getComponent();
            if (center.getComponentCount() == 0 || center.getComponent(0) != c) { // the shown panel stays, and keeps its focus
                center.removeAll();
                if (c != null) {
                    center.add(c, BorderLayout.CENTER);
                }
            }
            if (p != null) {
                if (c instanceof JComponent) {
                    Object data = ((JComponent) c).getClientProperty("WizardPanel_contentData");
                    Object index = ((JComponent) c).getClientProperty("WizardPanel_contentSelectedIndex");
                    if (data instanceof String[]) {
                        steps.setListData((String[]) data);
                        if (index instanceof Integer) {
                            steps.setSelectedIndex((Integer) index);
                        }
                    }
                }
            }
            stepsPane.setVisible(steps.getModel().getSize() > 0);
            back.setEnabled(wd.canPrevious());
            next.setEnabled(wd.canNext());
            finish.setEnabled(wd.canFinish());
            dialog.setTitle(wd.getCurrentTitle());
            center.revalidate();
            center.repaint();
            if (c instanceof Container && ((Container) c).getLayout() != null && center.getWidth() > 0) {
                // the dialog grows to what the panel's own layout needs, even past the size the panel asks
                dialog.validate();
                Dimension need = ((Container) c).getLayout().preferredLayoutSize((Container) c);
                if (need != null) { // a layout may not tell
                    dialog.setSize(dialog.getWidth() + Math.max(0, need.width - center.getWidth()),
                            dialog.getHeight() + Math.max(0, need.height - center.getHeight()));
                }
            }
        };
        back.addActionListener(e -> wd.doPreviousClick());
        next.addActionListener(e -> wd.doNextClick());
        finish.addActionListener(e -> {
            wd.doFinishClick();
            if (wd.getValue() == WizardDescriptor.FINISH_OPTION) {
                dialog.dispose();
            }
        });
        cancel.addActionListener(e -> {
            wd.doCancelClick();
            dialog.dispose();
        });
        PropertyChangeListener pl = ev -> {
            if (SwingUtilities.isEventDispatchThread()) {
                refresh.run();
            } else {
                SwingUtilities.invokeLater(refresh);
            }
        };
        listenWhileOpen(dialog, wd, pl);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(back);
        buttons.add(next);
        buttons.add(finish);
        buttons.add(cancel);
        content.add(stepsPane, BorderLayout.WEST);
        content.add(center, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        wd.setValue(null);
        wd.initialize();
        refresh.run();
        dialog.pack();
        dialog.setSize(Math.max(dialog.getWidth(), 640), Math.max(dialog.getHeight(), 420));
        dialog.validate();
        refresh.run();
        dialog.setLocationRelativeTo(dialog.getOwner());
        return dialog;
    }

    /** The descriptor's changes reach the dialog while it is open; closing the window answers CLOSED_OPTION. */
    private static void listenWhileOpen(JDialog dialog, NotifyDescriptor d, PropertyChangeListener pl) {
        d.addPropertyChangeListener(pl);
        dialog.addWindowListener(new WindowAdapter() {
            @Override public void windowClosing(WindowEvent e) {
                d.setValue(NotifyDescriptor.CLOSED_OPTION);
            }

            @Override public void windowClosed(WindowEvent e) {
                d.removePropertyChangeListener(pl);
            }
        });
    }
}
