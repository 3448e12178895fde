/*
 * Declares an empty type with no fields or methods.
 */
package com.sun.tools.nct.metadata;

public class UnionTypeNode {
}
