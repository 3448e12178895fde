/* Stand-in for the connector runtime that ships with the IDE (com.sun.nc): a plain replacement,
 * so that generated connectors build and run without it. */
package com.sun.nc;

/** A C string, for a parameter mapped to it in place of java.lang.String. */
public class NCTString extends NcObject {
    public NCTString(String s) {
        super(NCTString.class, _new(natRT, s), MayDelete);
    }

    private static native long _new(long natRT, String s);
}
