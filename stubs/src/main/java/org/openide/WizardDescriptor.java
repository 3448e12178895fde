/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import javax.swing.event.ChangeListener;
import org.openide.util.HelpCtx;

/**
 * A wizard: an iterator of panels stepped through with Back/Next/Finish/Cancel (doPreviousClick,
 * doNextClick, doFinishClick, doCancelClick). Each panel reads the settings when it becomes current
 * and stores them when left. DialogDisplayer shows it.
 */
public class WizardDescriptor extends DialogDescriptor {
    public static final Object NEXT_OPTION = new Label("Next >");
    public static final Object PREVIOUS_OPTION = new Label("< Back");
    public static final Object FINISH_OPTION = OK_OPTION;
    public static final Object CANCEL_OPTION = NotifyDescriptor.CANCEL_OPTION;
    public static final Object CLOSED_OPTION = NotifyDescriptor.CLOSED_OPTION;

    /** Fired (old and new value null) when the current panel or its validity changes. */
    public static final String PROP_WIZARD_STATE = "wizardState";

    private Iterator panels;
    private Object settings;
    private final Map<String, Object> properties = new HashMap<>();
    private MessageFormat titleFormat = new MessageFormat("{0} ({1})");
    private Panel listenedPanel;
    private final ChangeListener stateListener = e -> stateChanged();

    public WizardDescriptor(Panel[] panels) { this(panels, null); }

    public WizardDescriptor(Panel[] panels, Object settings) { this(new ArrayIterator(panels), settings); }

    public WizardDescriptor(Iterator panels, Object settings) {
        super("", "", true, new Object[] {PREVIOUS_OPTION, NEXT_OPTION, FINISH_OPTION, CANCEL_OPTION},
                NEXT_OPTION, DEFAULT_ALIGN, HelpCtx.DEFAULT_HELP, null);
        this.settings = settings == null ? this : settings;
        setPanels(panels);
    }

    protected WizardDescriptor(Iterator panels) { this(panels, null); }

    protected final synchronized void setPanels(Iterator panels) {
        if (this.panels != null) {
            this.panels.removeChangeListener(stateListener);
        }
        this.panels = panels;
        if (panels != null) {
            panels.addChangeListener(stateListener);
        }
    }

    public Object getSettings() { return settings; }

    public void setSettings(Object settings) { this.settings = settings; }

    /**
     * Only stores the value and fires a change, unlike the IDE's wizard, which also reacts to some
     * property names, such as its error-message property, by showing the message in the wizard.
     */
    public void putProperty(String name, Object value) {
        Object old;
        synchronized (properties) {
            old = properties.put(name, value);
        }
        firePropertyChange(name, old, value);
    }

    public Object getProperty(String name) {
        synchronized (properties) {
            return properties.get(name);
        }
    }

    public void setTitleFormat(MessageFormat format) { titleFormat = format; }

    public MessageFormat getTitleFormat() { return titleFormat; }

    /** The title with the current panel's name, formatted with the title format. */
    public String getCurrentTitle() {
        String name = panels == null ? "" : panels.name();
        return titleFormat.format(new Object[] {getTitle() == null ? "" : getTitle(), name});
    }

    /** The current panel, or null. */
    public Panel currentPanel() { return panels == null ? null : panels.current(); }

    /** Makes the first panel read the settings; called when the wizard is shown. */
    public void initialize() {
        Panel p = currentPanel();
        if (p != null) {
            p.readSettings(settings);
        }
        stateChanged();
    }

    public boolean canPrevious() { return panels != null && panels.hasPrevious(); }

    public boolean canNext() { return panels != null && panels.hasNext() && currentPanel().isValid(); }

    public boolean canFinish() { return panels != null && !panels.hasNext() && currentPanel().isValid(); }

    public void doNextClick() {
        if (!canNext()) {
            return;
        }
        Panel p = currentPanel();
        p.storeSettings(settings);
        panels.nextPanel();
        if (currentPanel() != p) {
            currentPanel().readSettings(settings);
        }
        stateChanged();
    }

    public void doPreviousClick() {
        if (!canPrevious()) {
            return;
        }
        Panel p = currentPanel();
        p.storeSettings(settings);
        panels.previousPanel();
        if (currentPanel() != p) {
            currentPanel().readSettings(settings);
        }
        stateChanged();
    }

    public void doFinishClick() {
        if (!canFinish()) {
            return;
        }
        currentPanel().storeSettings(settings);
        setValue(FINISH_OPTION);
    }

    public void doCancelClick() { setValue(CANCEL_OPTION); }

    private void stateChanged() {
        Panel p = currentPanel();
        synchronized (this) {
            if (p != listenedPanel) {
                if (listenedPanel != null) {
                    listenedPanel.removeChangeListener(stateListener);
                }
                listenedPanel = p;
                if (p != null) {
                    p.addChangeListener(stateListener);
                }
            }
        }
        firePropertyChange(PROP_WIZARD_STATE, null, null);
    }

    /** One step of a wizard. */
    public interface Panel {
        Component getComponent();

        HelpCtx getHelp();

        void readSettings(Object settings);

        void storeSettings(Object settings);

        boolean isValid();

        void addChangeListener(ChangeListener l);

        void removeChangeListener(ChangeListener l);
    }

    /** The sequence of a wizard's panels. */
    public interface Iterator {
        Panel current();

        String name();

        boolean hasNext();

        boolean hasPrevious();

        void nextPanel();

        void previousPanel();

        void addChangeListener(ChangeListener l);

        void removeChangeListener(ChangeListener l);
    }

    /** An iterator over a fixed array of panels. */
    public static class ArrayIterator implements Iterator {
        private final Panel[] panels;
        private int index;

        public ArrayIterator(Panel[] panels) { this.panels = panels.clone(); }

        public Panel current() { return panels[index]; }

        public String name() { return (index + 1) + " of " + panels.length; }

        public boolean hasNext() { return index < panels.length - 1; }

        public boolean hasPrevious() { return index > 0; }

        public void nextPanel() {
            if (!hasNext()) {
                throw new java.util.NoSuchElementException();
            }
            index++;
        }

        public void previousPanel() {
            if (!hasPrevious()) {
                throw new java.util.NoSuchElementException();
            }
            index--;
        }

        public void addChangeListener(ChangeListener l) { }

        public void removeChangeListener(ChangeListener l) { }
    }

    private static final class Label {
        private final String text;

        Label(String text) { this.text = text; }

        @Override public String toString() { return text; }
    }
}
