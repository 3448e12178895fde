/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.filesystems;

/** What a file system is used for: compiling, executing, debugging, documentation. */
public class FileSystemCapability {
    public static final FileSystemCapability ALL = new FileSystemCapability() {
        @Override public boolean capableOf(int kind) { return true; }
    };

    public static final int COMPILE = 1;
    public static final int EXECUTE = 2;
    public static final int DEBUG = 4;
    public static final int DOC = 8;

    public FileSystemCapability() { }

    public boolean capableOf(int kind) { return false; }

    /** A capability set through bean setters. */
    public static class Bean extends FileSystemCapability {
        private boolean compile = true;
        private boolean execute = true;
        private boolean debug = true;
        private boolean doc;

        public Bean() { }

        @Override public boolean capableOf(int kind) {
            switch (kind) {
                case COMPILE: return compile;
                case EXECUTE: return execute;
                case DEBUG: return debug;
                case DOC: return doc;
                default: return false;
            }
        }

        public boolean getCompile() { return compile; }

        public void setCompile(boolean b) { compile = b; }

        public boolean getExecute() { return execute; }

        public void setExecute(boolean b) { execute = b; }

        public boolean getDebug() { return debug; }

        public void setDebug(boolean b) { debug = b; }

        public boolean getDoc() { return doc; }

        public void setDoc(boolean b) { doc = b; }
    }
}
