/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide;

/** Reports exceptions: the stand-in prints their stack traces to stderr. */
public class ErrorManager {
    public static final int UNKNOWN = 0;
    public static final int INFORMATIONAL = 1;
    public static final int WARNING = 16;
    public static final int USER = 256;
    public static final int EXCEPTION = 4096;
    public static final int ERROR = 65536;

    private static final ErrorManager DEFAULT = new ErrorManager();

    protected ErrorManager() { }

    public static ErrorManager getDefault() { return DEFAULT; }

    public void notify(Throwable t) { notify(EXCEPTION, t); }

    public void notify(int severity, Throwable t) {
        if (severity > INFORMATIONAL) {
            t.printStackTrace();
        }
    }

    public void log(String message) { log(INFORMATIONAL, message); }

    public void log(int severity, String message) {
        if (severity > INFORMATIONAL) {
            System.err.println(message);
        }
    }

    public Throwable annotate(Throwable t, String message) {
        if (message != null) {
            t.addSuppressed(new Throwable(message));
        }
        return t;
    }
}
