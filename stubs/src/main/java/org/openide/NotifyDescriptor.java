/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * What a dialog shows (message, type, options) and, after DialogDisplayer.notify, the option the
 * user chose (getValue). The standard options are distinct singletons.
 */
public class NotifyDescriptor {
    public static final String PROP_MESSAGE = "message";
    public static final String PROP_MESSAGE_TYPE = "messageType";
    public static final String PROP_OPTION_TYPE = "optionType";
    public static final String PROP_OPTIONS = "options";
    public static final String PROP_VALUE = "value";
    public static final String PROP_TITLE = "title";
    public static final String PROP_VALID = "valid";

    /**
     * These standard options are private Option objects whose toString is the button label, unlike
     * the IDE's, which are the Integer values of the JOptionPane constants, so here they can only
     * be told apart by identity, not by number.
     */
    public static final Object YES_OPTION = new Option("Yes");
    public static final Object NO_OPTION = new Option("No");
    public static final Object CANCEL_OPTION = new Option("Cancel");
    public static final Object OK_OPTION = new Option("OK");
    public static final Object CLOSED_OPTION = new Option("Closed");

    public static final int DEFAULT_OPTION = -1;
    public static final int YES_NO_OPTION = 0;
    public static final int YES_NO_CANCEL_OPTION = 1;
    public static final int OK_CANCEL_OPTION = 2;

    public static final int ERROR_MESSAGE = 0;
    public static final int INFORMATION_MESSAGE = 1;
    public static final int WARNING_MESSAGE = 2;
    public static final int QUESTION_MESSAGE = 3;
    public static final int PLAIN_MESSAGE = -1;

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private Object message;
    private String title;
    private int optionType;
    private int messageType;
    private Object[] options;
    private Object[] additionalOptions;
    private Object initialValue;
    private Object value;
    private boolean valid = true;

    public NotifyDescriptor(Object message, String title, int optionType, int messageType, Object[] options,
                            Object initialValue) {
        this.message = message;
        this.title = title;
        this.optionType = optionType;
        this.messageType = messageType;
        this.options = options;
        this.initialValue = initialValue;
    }

    public Object getMessage() { return message; }

    public void setMessage(Object m) {
        Object old = message;
        message = m;
        support.firePropertyChange(PROP_MESSAGE, old, m);
    }

    public String getTitle() { return title; }

    public void setTitle(String t) {
        String old = title;
        title = t;
        support.firePropertyChange(PROP_TITLE, old, t);
    }

    public int getMessageType() { return messageType; }

    public void setMessageType(int t) {
        int old = messageType;
        messageType = t;
        support.firePropertyChange(PROP_MESSAGE_TYPE, old, t);
    }

    public int getOptionType() { return optionType; }

    public void setOptionType(int t) {
        int old = optionType;
        optionType = t;
        support.firePropertyChange(PROP_OPTION_TYPE, old, t);
    }

    /** The options given by setOptions, or null for the standard ones of the option type. */
    public Object[] getOptions() { return options == null ? null : options.clone(); }

    public void setOptions(Object[] newOptions) {
        Object[] old = options;
        options = newOptions == null ? null : newOptions.clone();
        support.firePropertyChange(PROP_OPTIONS, old, options);
    }

    public Object[] getAdditionalOptions() { return additionalOptions == null ? null : additionalOptions.clone(); }

    public void setAdditionalOptions(Object[] newOptions) {
        additionalOptions = newOptions == null ? null : newOptions.clone();
    }

    public Object getValue() { return value; }

    public void setValue(Object newValue) {
        Object old = value;
        value = newValue;
        support.firePropertyChange(PROP_VALUE, old, newValue);
    }

    public Object getInitialValue() { return initialValue; }

    public void setInitialValue(Object v) { initialValue = v; }

    public boolean isValid() { return valid; }

    public void setValid(boolean v) {
        boolean old = valid;
        valid = v;
        support.firePropertyChange(PROP_VALID, old, v);
    }

    /** The options the dialog offers: those set, else the standard ones of the option type. */
    public Object[] getEffectiveOptions() {
        // Neither this method nor getDefaultValue exists in the IDE's NotifyDescriptor; this class
        // adds both for its own DialogDisplayer.
        if (options != null) {
            return options.clone();
        }
        switch (optionType) {
            case YES_NO_OPTION: return new Object[] {YES_OPTION, NO_OPTION};
            case YES_NO_CANCEL_OPTION: return new Object[] {YES_OPTION, NO_OPTION, CANCEL_OPTION};
            case OK_CANCEL_OPTION: return new Object[] {OK_OPTION, CANCEL_OPTION};
            default: return new Object[] {OK_OPTION};
        }
    }

    /** The option chosen when the user just confirms: the initial value, else the first option. */
    public Object getDefaultValue() {
        if (initialValue != null) {
            return initialValue;
        }
        return getEffectiveOptions()[0];
    }

    public void addPropertyChangeListener(PropertyChangeListener l) { support.addPropertyChangeListener(l); }

    public void removePropertyChangeListener(PropertyChangeListener l) { support.removePropertyChangeListener(l); }

    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        support.firePropertyChange(name, oldValue, newValue);
    }

    protected static String getTitleForType(int messageType) {
        switch (messageType) {
            case ERROR_MESSAGE: return "Error";
            case WARNING_MESSAGE: return "Warning";
            case QUESTION_MESSAGE: return "Question";
            case INFORMATION_MESSAGE: return "Information";
            default: return "Message";
        }
    }

    private static final class Option {
        private final String label;

        Option(String label) { this.label = label; }

        @Override public String toString() { return label; }
    }

    /** A message with an OK button. */
    public static class Message extends NotifyDescriptor {
        public Message(Object message) { this(message, INFORMATION_MESSAGE); }

        public Message(Object message, int messageType) {
            super(message, getTitleForType(messageType), DEFAULT_OPTION, messageType, null, null);
        }
    }

    /** A question with Yes/No(/Cancel) or OK/Cancel buttons. */
    public static class Confirmation extends NotifyDescriptor {
        public Confirmation(Object message) { this(message, YES_NO_CANCEL_OPTION); }

        public Confirmation(Object message, String title) { this(message, title, YES_NO_CANCEL_OPTION); }

        public Confirmation(Object message, int optionType) { this(message, optionType, QUESTION_MESSAGE); }

        public Confirmation(Object message, String title, int optionType) {
            this(message, title, optionType, QUESTION_MESSAGE);
        }

        public Confirmation(Object message, int optionType, int messageType) {
            this(message, "Select an Option", optionType, messageType);
        }

        public Confirmation(Object message, String title, int optionType, int messageType) {
            super(message, title, optionType, messageType, null, null);
        }
    }

    /** A line of text to enter, with OK/Cancel. */
    public static class InputLine extends NotifyDescriptor {
        private String text = "";
        private final String label;

        public InputLine(String text, String title) { this(text, title, OK_CANCEL_OPTION, PLAIN_MESSAGE); }

        public InputLine(String text, String title, int optionType, int messageType) {
            // The text becomes both the message and the label, and the entered text is a plain
            // string that this DialogDisplayer fills in after the pane closes, whereas the IDE's
            // InputLine makes a panel with a label and a text field its message and reads
            // getInputText from that field.
            super(text, title, optionType, messageType, null, null);
            this.label = text;
        }

        public String getLabel() { return label; }

        public String getInputText() { return text; }

        public void setInputText(String t) { text = t == null ? "" : t; }
    }
}
