/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.filesystems;

/** A lock taken on a file for writing, renaming or deleting it. */
public class FileLock {
    private boolean valid = true;

    public FileLock() { }

    public synchronized void releaseLock() { valid = false; }

    public synchronized boolean isValid() { return valid; }
}
