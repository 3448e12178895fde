/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.sun.tools.nct.processor;

class CPP2JClosure {
}
