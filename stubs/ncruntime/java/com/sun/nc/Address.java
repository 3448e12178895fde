/* Stand-in for the connector runtime that ships with the IDE (com.sun.nc): a plain replacement,
 * so that generated connectors build and run without it. */
package com.sun.nc;

/** A C++ address: it never owns what it points to. */
public class Address extends NcObject {
    public Address(Class fake, long containerArg, long flags) {
        super(fake, containerArg, flags & ~MayDelete);
    }
}
