package com.sun.tools.nct.utility;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The words a generated name may not take: the keywords of Java and C++,
 * the names the connector's runtime uses, and the method names every Java
 * object already has.
 */
public class Keywords {

    private static final Set<String> JAVA = words(
        "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char",
        "class", "const", "continue", "default", "do", "double", "else", "enum",
        "extends", "final", "finally", "float", "for", "goto", "if", "implements",
        "import", "instanceof", "int", "interface", "long", "native", "new",
        "package", "private", "protected", "public", "return", "short", "static",
        "strictfp", "super", "switch", "synchronized", "this", "throw", "throws",
        "transient", "try", "void", "volatile", "while", "true", "false", "null");

    private static final Set<String> CXX = words(
        "and", "and_eq", "asm", "auto", "bitand", "bitor", "bool", "break", "case",
        "catch", "char", "class", "compl", "const", "const_cast", "continue",
        "default", "delete", "do", "double", "dynamic_cast", "else", "enum",
        "explicit", "export", "extern", "false", "float", "for", "friend", "goto",
        "if", "inline", "int", "long", "mutable", "namespace", "new", "not",
        "not_eq", "operator", "or", "or_eq", "private", "protected", "public",
        "register", "reinterpret_cast", "return", "short", "signed", "sizeof",
        "static", "static_cast", "struct", "switch", "template", "this", "throw",
        "true", "try", "typedef", "typeid", "typename", "union", "unsigned",
        "using", "virtual", "void", "volatile", "wchar_t", "while", "xor", "xor_eq");

    /** The namespace of the connector's C++ runtime (Nc::JNI). */
    private static final Set<String> NCT = words("Nc", "JNI");

    /** The methods of java.lang.Object. */
    private static final Set<String> METHODS = words(
        "clone", "equals", "finalize", "getClass", "hashCode", "notify",
        "notifyAll", "toString", "wait");

    private static Set<String> words(String... w) {
        return new HashSet<>(Arrays.asList(w));
    }

    public static boolean isJavaKeyword(String name) {
        return JAVA.contains(name);
    }

    public static boolean isCxxKeyword(String name) {
        return CXX.contains(name);
    }

    /** A Java or C++ keyword, or a name of the connector's runtime. */
    public static boolean isKeyword(String name) {
        return isJavaKeyword(name) || isCxxKeyword(name) || NCT.contains(name);
    }

    public static boolean isReservedMethodName(String name) {
        return METHODS.contains(name);
    }
}
