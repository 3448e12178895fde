/*
 * Base for usage-tracking recorders: it holds static session fields, a compile-time switch that is
 * false, and helpers for formatting and writing report lines. The quote overloads box their
 * primitive argument, and each one passes it to the Object version, which builds one key="value"
 * fragment with two leading spaces. Nothing in the class assigns the static fields beyond their
 * initializers, and sendMail returns at once.
 */
package com.sun.tools.nct.utility;

import java.io.BufferedWriter;
import java.io.IOException;

public class UsageTracking {

    private static final String MAILADDRESS = "feedback@mail.example";
    private static final String ENVVARIABLE1 = "UT_NO_USAGE_TRACKING";
    private static final String ENVVARIABLE2 = "spro.nousagetracking";
    /**
     * As a static final false constant, this makes isGlobalEnabled return false every time.
     */
    protected static final boolean globalEnabled = false;

    private static boolean disabled = false;
    private static boolean initialized = false;
    private static long sessionId = 0;
    private static int recordId = 0;
    private static String userName = null;
    private static String osName = null;
    private static String osVersion = null;
    private static String osArch = null;
    private static String javaVersion = null;
    private static String javaVendor = null;
    private static String javaVMName = null;
    private static String locale = null;
    private static String ideVersion = null;
    private static String ideBuild = null;
    private static String nctSpecification = null;
    private static String nctImplementation = null;
    private static String mailaddress = null;
    private static String date = null;

    public static boolean isGlobalEnabled() {
        return globalEnabled;
    }
    
    /**
     * Example: quote("count", 3) boxes 3 and returns the text  count="3" with two leading spaces.
     */
    protected static String quote(String key, int value) {        
        return quote(key, new Integer(value));
    }
    protected static String quote(String key, long value) {        
        return quote(key, new Long(value));
    }
    protected static String quote(String key, boolean value) {        
        return quote(key, new Boolean(value));
    }
    protected static String quote(String key, float value) {        
        return quote(key, new Float(value));
    }
    protected static String quote(String key, Object value) {        
        return "  " + key + "=\""+ value + '"';
    }

    
    protected void sendMail(String[] args) {
        return;
    }

    /**
     * A null s writes only the line separator. An IOException is printed and swallowed, so callers
     * never see a write failure.
     */
    private void writeln(BufferedWriter writer, String s) {
        try {
            if (s != null) {
                writer.write(s);
            }
            writer.newLine();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
