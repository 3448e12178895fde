/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.filesystems;

import java.io.IOException;

/** The file or its file system is no longer valid. */
public class FileStateInvalidException extends IOException {
    public FileStateInvalidException() { }

    public FileStateInvalidException(String msg) { super(msg); }
}
