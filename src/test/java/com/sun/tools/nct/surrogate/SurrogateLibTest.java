package com.sun.tools.nct.surrogate;

import static com.sun.tools.nct.bids.DumpLibraryTest.named;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.tools.nct.WorkSet;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** SurrogateLib makes a library from a header (CC and CPPParser of stubs/, on the PATH the pom sets). */
public class SurrogateLibTest {

    @Test
    @Timeout(60)
    void libraryFromHeaderHoldsFunctionMethodVariableAndUnusedType(@TempDir Path dir) throws Exception {
        File header = dir.resolve("shapes.h").toFile();
        try (InputStream in = getClass().getResourceAsStream("/surrogate/shapes.h")) {
            Files.copy(in, header.toPath());
        }
        // more warnings than the preprocessor's error pipe holds
        Files.writeString(header.toPath(), ("#warning \"" + "shapes.h is old. ".repeat(100) + "\"\n").repeat(60), StandardOpenOption.APPEND);
        String lib = new SurrogateLib(dir.resolve("work").toString(), header.getPath(), null, null).createSurrogateNativeBinary();
        assertEquals(dir.resolve("work/libshapes.so").toString(), lib);
        Document pml = WorkSet.getInstance(lib, null).getPML().getDocument();
        named(pml, "method", "distance");
        named(pml, "method", "plot");
        named(pml, "variable", "canvases");
        assertEquals("9", named(pml, "enumValue", "AUTUMN").getAttribute("value")); // a type no declaration uses
    }
}
