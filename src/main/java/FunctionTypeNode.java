/**
 * Declares an empty package-private class with no members at all.
 */
class FunctionTypeNode {
}
