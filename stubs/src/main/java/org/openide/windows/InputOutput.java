/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.windows;

import java.io.Reader;

/** An output window (tab) with its writers. */
public interface InputOutput {
    OutputWriter getOut();

    OutputWriter getErr();

    Reader getIn();

    /** Brings the window to the front. */
    void select();

    void closeInputOutput();

    boolean isClosed();

    void setOutputVisible(boolean value);

    void setErrVisible(boolean value);

    void setInputVisible(boolean value);

    void setFocusTaken(boolean value);

    boolean isFocusTaken();
}
