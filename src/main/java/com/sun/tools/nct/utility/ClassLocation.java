package com.sun.tools.nct.utility;

import java.io.File;
import java.security.CodeSource;

/** Tells where the tool's classes are loaded from. */
public class ClassLocation {

    /**
     * The absolute path of the jar or classes directory holding the tool's
     * classes, without a trailing separator; null where it can't be told.
     */
    public static String getClassLocation() {
        try {
            CodeSource source = ClassLocation.class.getProtectionDomain().getCodeSource();
            if (source == null) {
                return null;
            }
            return new File(source.getLocation().toURI()).getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
