/*
 * Checks the PML that NCTMain prints when given a library path, as read from the library's debug
 * information. dumpOf writes source pairs, links the .cpp ones with g++, and hands the library to
 * dump. dump captures NCTMain's standard output and parses it back into a DOM. typeOf, typeById
 * and named look up elements by typeRef, typeID or name, and fail the test with an AssertionError
 * when nothing matches. The tests cover a class, its method parameters, an enum, template and
 * union types shared between two units, operator aliases, and the -tdefTarg option.
 */
package com.sun.tools.nct.bids;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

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
        Document pml = dump(lib);

        Element shape = named(pml, "typeDef", "Shape");
        // The first struct element under the Shape typeDef carries type "class".
        assertEquals("class", ((Element) shape.getElementsByTagName("struct").item(0)).getAttribute("type"));
        NodeList parms = named(pml, "method", "area").getElementsByTagName("parm");
        assertEquals(3, parms.getLength()); // this, double, const char *
        // item(0) is the implicit this, so item(1) is the first declared parameter.
        assertEquals("double", typeOf(pml, (Element) parms.item(1)).getAttribute("name"));
        // The type is followed link by link: the parameter's typeDef holds a ptr, the ptr's
        // typeRef leads to a typeDef holding a const, and the const's typeRef leads to char.
        Element pointer = (Element) typeOf(pml, (Element) parms.item(2)).getElementsByTagName("ptr").item(0);
        Element constChar = (Element) typeById(pml, pointer.getAttribute("typeRef")).getElementsByTagName("const").item(0);
        assertEquals("char", typeById(pml, constChar.getAttribute("typeRef")).getAttribute("name"));
        // On a method the typeRef is the return type, so add's is int.
        assertEquals("int", typeOf(pml, named(pml, "method", "add")).getAttribute("name"));
        // Enum values come out as decimal strings.
        assertEquals("0", named(pml, "enumValue", "RED").getAttribute("value"));
        assertEquals("5", named(pml, "enumValue", "GREEN").getAttribute("value"));
    }

    @Test
    void dumpMergesTheClassesThatSeveralUnitsDeclare(@TempDir Path dir) throws Exception {
        // The header defines H and Cell. h1.cpp only uses them, while h2.cpp also instantiates
        // H<int> explicitly, so both units describe the same types.
        Document pml = dumpOf(dir.toFile(), new String[0],
            "h.h", "template <class T> struct H { virtual ~H() {} virtual T get() const; T v; int peek() const { return 1; } };\n"
                 + "template <class T> T H<T>::get() const { return v; }\nextern template struct H<int>;\n"
                 + "union Cell { int i; struct { short lo, hi; }; };\n",
            "h1.cpp", "#include \"h.h\"\nint use1(H<int> *h, Cell *c) { return h->peek() + c->lo; }\n",
            "h2.cpp", "#include \"h.h\"\ntemplate struct H<int>;\nint use2(H<int> *h, Cell *c) { return h->get() + c->hi; }\n");
        // get sits two levels below a typeDef named H, so get is listed under class H.
        assertEquals("H", ((Element) named(pml, "method", "get").getParentNode().getParentNode()).getAttribute("name"));
        // A single templateArgument in the whole document means the two units' H<int> were merged
        // into one entry, not emitted twice.
        assertEquals(1, pml.getElementsByTagName("templateArgument").getLength());
        assertEquals("union", ((Element) named(pml, "typeDef", "Cell").getElementsByTagName("struct").item(0)).getAttribute("type"));
    }

    @Test
    void dumpNamesOperatorNewAndDelete(@TempDir Path dir) throws Exception {
        Document pml = dumpOf(dir.toFile(), new String[0],
            "op.cpp", "struct Op { int v; void *operator new(unsigned long n); void operator delete(void *p); };\n"
                 + "void *Op::operator new(unsigned long n) { return ::operator new(n); }\n"
                 + "void Op::operator delete(void *p) { ::operator delete(p); }\nOp *make_op() { return new Op(); }\n");
        // Operators have names that cannot be used as Java identifiers, so they get alias names:
        // new becomes op_new and delete becomes op_delete.
        assertEquals("op_new", named(pml, "method", "new").getAttribute("aliasName"));
        assertEquals("op_delete", named(pml, "method", "delete").getAttribute("aliasName"));
    }

    @Test
    void dumpWithTdefTargIndexesAVarargsFunction(@TempDir Path dir) throws Exception {
        // -tdefTarg sets a flag on the shared NCTMain instance, so it is cleared again in finally
        // for the tests that follow.
        Field tdefTarg = NCTMain.class.getDeclaredField("tdefTarg");
        tdefTarg.setAccessible(true);
        Document pml;
        try {
            pml = dumpOf(dir.toFile(), new String[] {"-tdefTarg"}, "va.cpp", "int va(int n, ...) { return n; }\n");
        } finally {
            tdefTarg.setBoolean(NCTMain.getInstance(), false);
        }
        Element item = (Element) pml.getElementsByTagName("item").item(0);
        // The first item element must point at va's methodID through its methodRef.
        assertEquals(named(pml, "method", "va").getAttribute("methodID"), item.getAttribute("methodRef"));
    }

    /** Writes the sources (file name, text pairs) into dir, links the .cpp ones with g++ -g into libunits.so
     * and answers what NCTMain prints for it with the given options. */
    static Document dumpOf(File dir, String[] options, String... sources) throws Exception {
        // The command uses bare file names, so it has to run inside dir. Sources come in name and
        // text pairs, and an odd count runs past the end of the array.
        List<String> cmd = new ArrayList<>(List.of("g++", "-g", "-shared", "-fPIC", "-o", "libunits.so"));
        for (int i = 0; i < sources.length; i += 2) {
            Files.writeString(new File(dir, sources[i]).toPath(), sources[i + 1]);
            // Headers are only written to disk, since the .cpp files pick them up through
            // #include.
            if (sources[i].endsWith(".cpp")) {
                cmd.add(sources[i]);
            }
        }
        NativeLibrary.run(dir, cmd.toArray(new String[0]));
        return dump(new File(dir, "libunits.so"), options);
    }

    /** Answers what NCTMain prints for the library with the given options. */
    static Document dump(File lib, String... options) throws Exception {
        // Options go first and the library path last.
        List<String> args = new ArrayList<>(List.of(options));
        args.add(lib.getPath());
        // NCTMain prints the PML to System.out, so output is redirected into a buffer and always
        // restored in finally, even when the run throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The autoflush stream is UTF-8, matching how the buffer's bytes are parsed back.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            NCTMain.getInstance().run(args.toArray(new String[0]));
        } finally {
            System.setOut(stdout);
        }
        return WorkSet.getDocumentFromFile(new ByteArrayInputStream(out.toByteArray()));
    }

    static Element typeOf(Document pml, Element e) {
        return typeById(pml, e.getAttribute("typeRef"));
    }

    /**
     * A linear scan over every typeDef returns the first one whose typeID matches.
     */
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

    /**
     * Returns the first element with the tag whose name matches. A missing name attribute reads as
     * an empty string, so such elements just fail to match.
     */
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
