/* Stand-in for the connector runtime that ships with the IDE (com.sun.nc): a plain replacement,
 * so that generated connectors build and run without it. */
package com.sun.nc;

/** A C++ array of objects of one class, with sz[k] elements along dimension k. */
public class NcArray extends NcObject {
    private final Class elementClass;
    private final int[] sz;

    public NcArray(Class elementClass, long containerArg, long flags, int[] sz) {
        super(elementClass, containerArg, flags);
        this.elementClass = elementClass;
        this.sz = sz.clone();
    }

    /** The number of elements of an array of these dimensions. */
    public static int length(int[] sz) {
        int n = 1;
        for (int s : sz) {
            n *= s;
        }
        return n;
    }

    /** The element at idx, borrowed from this array. */
    public Object GetAt(int[] idx) {
        NcObject element = newObj(elementClass, _element(natRT, containerRef, offset(idx)), NoDelete);
        element.owner = this;
        return element;
    }

    public Object GetAt(int idx0) {
        return GetAt(new int[] {idx0});
    }

    /** Copies val into the element at idx. */
    public void SetAt(NcObject val, int[] idx) {
        _setElement(natRT, containerRef, offset(idx), val.containerRef);
    }

    public void SetAt(NcObject val, int idx0) {
        SetAt(val, new int[] {idx0});
    }

    private int offset(int[] idx) {
        if (idx.length != sz.length) {
            throw new IllegalArgumentException(idx.length + " indexes for " + sz.length + " dimensions");
        }
        int offset = 0;
        for (int k = 0; k < sz.length; k++) {
            if (idx[k] < 0 || idx[k] >= sz[k]) {
                throw new ArrayIndexOutOfBoundsException(idx[k]);
            }
            offset = offset * sz[k] + idx[k];
        }
        return offset;
    }

    private static native long _element(long natRT, long containerArg, int offset);

    private static native void _setElement(long natRT, long containerArg, int offset, long from);
}
