package com.sun.tools.nct.bids;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** NCTMain lib.so prints the PML read from the library's debug information. */
public class DumpLibraryTest {

    @Test
    void dumpHoldsClassMethodFunctionAndEnum(@TempDir Path dir) throws Exception {
        File lib = NativeLibrary.build("/bids/tiny.cpp", dir.toFile(), "tiny", "-g");
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            NCTMain.getInstance().run(new String[] { lib.getPath() });
        } finally {
            System.setOut(stdout);
        }
        Document pml = WorkSet.getDocumentFromFile(new ByteArrayInputStream(out.toByteArray()));

        Element shape = named(pml, "typeDef", "Shape");
        assertEquals("class", ((Element) shape.getElementsByTagName("struct").item(0)).getAttribute("type"));
        NodeList parms = named(pml, "method", "area").getElementsByTagName("parm");
        assertEquals(3, parms.getLength()); // this, double, const char *
        assertEquals("double", typeOf(pml, (Element) parms.item(1)).getAttribute("name"));
        Element pointer = (Element) typeOf(pml, (Element) parms.item(2)).getElementsByTagName("ptr").item(0);
        Element constChar = (Element) typeById(pml, pointer.getAttribute("typeRef")).getElementsByTagName("const").item(0);
        assertEquals("char", typeById(pml, constChar.getAttribute("typeRef")).getAttribute("name"));
        assertEquals("int", typeOf(pml, named(pml, "method", "add")).getAttribute("name"));
        assertEquals("0", named(pml, "enumValue", "RED").getAttribute("value"));
        assertEquals("5", named(pml, "enumValue", "GREEN").getAttribute("value"));
    }

    static Element typeOf(Document pml, Element e) {
        return typeById(pml, e.getAttribute("typeRef"));
    }

    static Element typeById(Document pml, String id) {
        NodeList list = pml.getElementsByTagName("typeDef");
        for (int i = 0; i < list.getLength(); i++) {
            Element t = (Element) list.item(i);
            if (id.equals(t.getAttribute("typeID"))) {
                return t;
            }
        }
        throw new AssertionError("no type " + id);
    }

    public static Element named(Document pml, String tag, String name) {
        NodeList list = pml.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            if (name.equals(e.getAttribute("name"))) {
                return e;
            }
        }
        throw new AssertionError("no " + tag + " named " + name);
    }
}
