/*
 * Copies the tiny.pml test resource into a temporary folder and builds a WorkSet from it. The test
 * calls selectAll, writes the DOM with DOMWriter, parses the bytes back and checks the export and
 * selection attributes on the add method and on the Point struct.
 */
package com.sun.tools.nct;

import static org.junit.jupiter.api.Assertions.assertEquals;

import static com.sun.tools.nct.bids.DumpLibraryTest.named;

import com.sun.tools.nct.bids.DOMWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The calls of NCTMain's .so path, on a hand-written .pml: build the model, mark it, write it. */
class WorkSetExportTest {

    @Test
    void selectAllMarksEveryInterfaceForExport(@TempDir Path dir) throws Exception {
        File pml = dir.resolve("tiny.pml").toFile();
        try (InputStream in = getClass().getResourceAsStream("/pml/tiny.pml")) {
            Files.copy(in, pml.toPath());
        }
        WorkSet workSet = WorkSet.getInstance(pml.getPath(), null);
        Document dom = workSet.getPML().getDocument();
        workSet.getPML().selectAll();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // "UTF8" is an alias; DOMWriter writes the charset's canonical name in the declaration, so
        // the re-parse reads a standard encoding name.
        new DOMWriter(out, "UTF8", false, true).print(dom);

        // Parsing the written bytes again checks that the attributes survive serialization, not
        // only that they are set in the DOM in memory.
        Document back = WorkSet.getDocumentFromFile(new ByteArrayInputStream(out.toByteArray()));
        Element add = named(back, "method", "add");
        assertEquals("true", add.getAttribute("userSelected"));
        assertEquals("true", add.getAttribute("export"));
        // Within the typeDef element that named picks for Point, the first struct and that
        // struct's first member are checked.
        Element point = (Element) named(back, "typeDef", "Point").getElementsByTagName("struct").item(0);
        assertEquals("true", point.getAttribute("userSelected"));
        assertEquals("true", ((Element) point.getElementsByTagName("member").item(0)).getAttribute("export"));
    }
}
