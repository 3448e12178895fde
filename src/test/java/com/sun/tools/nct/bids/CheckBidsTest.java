/*
 * Builds the same tiny source once with -g and once without, adds a text file named like a library
 * and a path that does not exist, and checks what CheckBids reports for each of the four.
 */
package com.sun.tools.nct.bids;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CheckBidsTest {

    @Test
    void tellsDebugInformationAndLibraries(@TempDir Path dir) throws Exception {
        File withDebug = NativeLibrary.build("/bids/tiny.cpp", dir.toFile(), "withg", "-g");
        File withoutDebug = NativeLibrary.build("/bids/tiny.cpp", dir.toFile(), "nog");
        File text = Files.writeString(dir.resolve("notes.so"), "not a library").toFile();

        assertTrue(CheckBids.hasBids(withDebug));
        // Without -g the library has no debug information to read, yet it is still reported as
        // supported.
        assertFalse(CheckBids.hasBids(withoutDebug));
        assertTrue(CheckBids.isBidsSupported(withoutDebug));
        assertTrue(CheckBids.isBidsLP64(withDebug));
        // A .so name alone is not enough: a text file is neither supported nor carrying debug
        // information.
        assertFalse(CheckBids.isBidsSupported(text));
        assertFalse(CheckBids.hasBids(text));
        // A path that does not exist gives false rather than an exception.
        assertFalse(CheckBids.isBidsSupported(new File(dir.toFile(), "missing.so")));
    }
}
