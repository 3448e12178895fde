/* Stand-in for the connector runtime that ships with the IDE (com.sun.nc): a plain replacement,
 * so that generated connectors build and run without it. */
package com.sun.nc;

import java.lang.ref.Cleaner;
import java.lang.reflect.InvocationTargetException;

/**
 * A Java object standing for a C++ object: containerRef points to the C++ container holding it.
 * The C++ object is deleted with the Java object when the flags hold MayDelete; otherwise it is
 * borrowed and only the container is let go.
 */
public class NcObject {
    public static final long MayDelete = 1;
    public static final long NoDelete = 2;
    /** Handed to every native call of a connector. */
    public static long natRT;

    private static final Cleaner cleaner = Cleaner.create();

    public long containerRef;
    public long flags;
    /** What must outlive this object: the array holding it. */
    Object owner;

    public NcObject(Class fake, long containerArg, long flags) {
        this.containerRef = containerArg;
        this.flags = flags;
        if (containerArg != 0) {
            boolean owns = (flags & MayDelete) != 0;
            cleaner.register(this, () -> _release(natRT, containerArg, owns));
        }
    }

    /** A new object of the class, through its (Class, long, long) constructor. */
    public static NcObject newObj(Class cls, long containerArg, long flags) {
        try {
            return (NcObject) cls.getConstructor(Class.class, long.class, long.class)
                .newInstance(cls, containerArg, flags);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static native void _release(long natRT, long containerArg, boolean owns);
}
