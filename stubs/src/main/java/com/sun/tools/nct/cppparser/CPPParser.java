/*
 * Stand-in for the C++ header parser of Sun's compiler tools, which is not on these machines.
 * SurrogateLib (the NCT_SURROGATE_LIB route of the wizard) hands it a preprocessed header to turn
 * into a stub .cc for `CC -xnativeconnect`, a compiler that is not here either. This stand-in
 * parses nothing: translation_unit() writes nothing and fails, so that route reports its error.
 */
package com.sun.tools.nct.cppparser;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class CPPParser {

    public CPPParser(InputStream in, PrintStream out) {
    }

    /** Always fails: there is no C++ parser here. */
    public void translation_unit() throws IOException {
        throw new IOException("no C++ header parser (Sun CC -xnativeconnect tools) on this machine");
    }
}
