/**
 * Declares an empty package-private class holding no fields or methods.
 */
class TemplateTypeNode {
}
