/*
 * Static entry points for three native checks on a file, each with a File overload that passes the
 * absolute path. A static field initializer loads the DwarfReader class before any of these
 * natives are called.
 */
package com.sun.tools.nct.bids;

import java.io.File;
import java.io.IOException;

public class CheckBids {

    // forces DwarfReader to be loaded
    private static final Class libLoadHelper = CheckBids.dwarfReaderClass == null ? (CheckBids.dwarfReaderClass = classForName("com.sun.tools.nct.bids.DwarfReader")) : CheckBids.dwarfReaderClass;
    /**
     * No initializer of its own, so the value set while libLoadHelper initializes, which runs
     * first, is kept.
     */
    static Class dwarfReaderClass; // used for native library loading
    
    public native static boolean hasBids(String newPath) throws IOException ;

    public static boolean hasBids(File newPath) throws IOException  {
        return hasBids(newPath.getAbsolutePath());
    }

    public native static boolean isBidsSupported(String filePath) throws IOException;

    public static boolean isBidsSupported(File newPath) throws IOException  {
        return isBidsSupported(newPath.getAbsolutePath());
    }
    public native static boolean isBidsLP64(String filePath) throws IOException;

    public static boolean isBidsLP64(File newPath) throws IOException  {
        return isBidsLP64(newPath.getAbsolutePath());
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so the method can be used in a static
     * field initializer.
     */
    static Class classForName(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
