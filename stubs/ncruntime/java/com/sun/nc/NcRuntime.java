/* Stand-in for the connector runtime that ships with the IDE (com.sun.nc): a plain replacement,
 * so that generated connectors build and run without it. */
package com.sun.nc;

import java.io.File;

/** Loads the connector libraries. */
public class NcRuntime {
    /**
     * Loads the library of the connector that cls belongs to: from the folder its Makefile builds
     * it in, beside the classes folder, else from java.library.path.
     */
    public static void loadLibrary(Class cls, String name) {
        try {
            File classes = new File(cls.getProtectionDomain().getCodeSource().getLocation().toURI());
            File lib = new File(classes.getParentFile(), System.mapLibraryName(name));
            if (lib.isFile()) {
                System.load(lib.getPath());
                return;
            }
        } catch (Exception e) {
            // no code source to look beside
        }
        System.loadLibrary(name);
    }
}
