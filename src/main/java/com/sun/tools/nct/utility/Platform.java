package com.sun.tools.nct.utility;

import org.openide.util.NbBundle;

/** Place of operating system specific code.
 */
public class Platform {    
    // OS values
    private static final String OS_SOLARIS    = "Solaris";                      // NOI18N
    private static final String OS_LINUX      = "Linux";                        // NOI18N
    private static final String OS_WINDOWS    = "Windows";                      // NOI18N
    private static final String OS_UNKNOWN    = "?";                            // NOI18N
    
    // ARCH values
    private static final String ARCH_SPARC    = "SPARC";                        // NOI18N
    private static final String ARCH_X86      = "x86";                          // NOI18N
    private static final String ARCH_UNKNOWN  = "";                             // NOI18N
    
    private static String OS      = null;     // lazy initialized os.name property
    private static String ARCH    = null;     // lazy initialized os.arch property
        
    /** Convenient method that returns one of the OS_XXXX constants.
     * @return one of the OS_XXXX constant */
    public static String getOS () {
        if (OS == null) {
            String value = System.getProperty ("os.name", "").toLowerCase ();    // NOI18N
            if (value.indexOf ("sunos") >= 0) {
                OS = OS_SOLARIS;
            } else if (value.indexOf ("linux") >= 0) {
                OS = OS_LINUX;
            } else if (value.indexOf ("windows") >= 0) {
                OS = OS_WINDOWS;
            } else {
                OS = OS_UNKNOWN;
            }
        }
        return OS;
    }
    
    /** Convenient method that returns one of the ARCH_XXXX constants.
     * @return one of the ARCH_XXXX constant */
    public static String getArch () {
        if (ARCH == null) {
            String t = System.getProperty ("os.arch", "");                        // NOI18N
            if (t.toLowerCase().indexOf ("sparc") >= 0) {                         // NOI18N
                ARCH = ARCH_SPARC;
            } else if (t.indexOf ("86") >= 0) {                                   // NOI18N
                ARCH = ARCH_X86;
            } else {
                ARCH = ARCH_UNKNOWN;
            }
        }
        return ARCH;
    }
    
    /** Checks whether some name is equal to the current operating system.
     * @param os one of the OS_XXXX constants
     * @return true if and only if <code>os</code> is null or empty or the
     *           current operating system as returned by
     *           {@link #getOS}
     */
    public static boolean isCurrentOS (String os) {
        if ((os == null) || (os.equals (""))) return true;                          // NOI18N
        return os.equals (getOS ());
    }
    
    /** Checks whether some name is equal to the current architecture.
     * @param arch one of the ARCH_XXXX constants
     * @return true if and only if <code>arch</code> is null or empty or the
     *           current operating system as returned by
     *           {@link #getArch}
     */
    public static boolean isCurrentArch (String arch) {
        if ((arch == null) || (arch.equals (""))) return true;                      // NOI18N
        return arch.equals (getArch ());
    }
    
    static Class platformClass ;
    public static String platform (String os, String type) {
        if (os == null || os.equals (""))
            return NbBundle.getMessage(platformClass == null ?
                platformClass = classForName("com.sun.tools.nct.utility.Platform") : platformClass,
                "PLATFORM_UNKNOWN");                  // NOI18N
        if (type == null || type.equals (""))
            return NbBundle.getMessage(platformClass == null ?
                platformClass = classForName("com.sun.tools.nct.utility.Platform") : platformClass,
                "PLATFORM_UNKNOWN");                          // NOI18N
        return os + " " + type;         // NOI18N
    }
    
     static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
