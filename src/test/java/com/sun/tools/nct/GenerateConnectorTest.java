package com.sun.tools.nct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.tools.nct.bids.NativeLibrary;
import java.io.File;
import java.net.URLClassLoader;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** NCTMain x.cdf generates the connector of the interfaces the .cdf selects. */
class GenerateConnectorTest {

    @TempDir
    File dir;

    @Test
    void generatesTheSelectedClassMethodAndFunction() throws Exception {
        NativeLibrary.genCdf(dir, "Box|area|gen_add|gen_half");

        File out = new File(dir, "out");
        NCTMain.getInstance().run(new String[] {"-targetdir", out.getPath(), new File(dir, "gen.cdf").getPath()});

        String global = read(out, "gen/conn/GlobalAccessor.java");
        assertTrue(global.contains("private static native int _gen_add(long natRT, long containerArg, int arg1, int arg2);"), global);
        assertFalse(global.contains("gen_skip"), global);
        assertTrue(read(out, "gen/conn/gen/Box.java").contains("public int area()"));
        String make = read(out, "Makefile");
        assertTrue(make.contains("\tgen/conn/gen/Box.java \\\n") && make.contains("\tcplus/jni/gen/BoxContainer.cc")
                   && make.contains("NATIVE = libgen\n") && make.contains("-l$(NATIVE:lib%=%)"), make);
        String header = read(out, "cplus/libgen.h");
        assertTrue(header.contains("public: int area() const;") && header.contains("extern \"C\" int gen_half(int);"), header);
    }

    @Test
    void buildsAConnectorThatPassesClassesByValueAndByReference() throws Exception {
        NativeLibrary.genCdf(dir, NativeLibrary.BY_VALUE_AND_REFERENCE);

        File out = new File(dir, "out");
        NCTMain.getInstance().run(new String[] {"-targetdir", out.getPath(), new File(dir, "gen.cdf").getPath()});
        NativeLibrary.run(out, "make");

        try (URLClassLoader loader = NativeLibrary.connector(out)) {
            NativeLibrary.assertCallsByValueAndReference(loader);
        }
    }

    @Test
    void buildsTheHeaderOfATemplateInstanceUnnamedTypesOperatorsAndAPointerToMember() throws Exception {
        NativeLibrary.genCdf(dir, "Holder|make_holder|get|Line|line_k|Meter|\\{|typedef|\\[\\]|\\(\\)|field_ptr");

        File out = new File(dir, "out");
        NCTMain.getInstance().run(new String[] {"-targetdir", out.getPath(), new File(dir, "gen.cdf").getPath()});
        NativeLibrary.run(out, "make");

        try (URLClassLoader loader = NativeLibrary.connector(out)) {
            Class<?> global = loader.loadClass("gen.conn.gen.Global");
            Object holder = global.getMethod("make_holder", int.class).invoke(null, 12);
            assertEquals(12, holder.getClass().getMethod("get").invoke(holder));
            Class<?> meter = loader.loadClass("gen.conn.gen.Meter");
            Object m = meter.getConstructor(int.class).newInstance(5);
            assertEquals(5, meter.getMethod("op_int").invoke(m));
            assertEquals(15, meter.getMethod("op_ref", int.class).invoke(m, 3));
            assertEquals(8, meter.getMethod("op_call", int.class, int.class).invoke(m, 1, 2));
        }
    }

    @Test
    void keepsTheLayoutOfACStructWithAnUnnamedStructMember() throws Exception {
        NativeLibrary.genCdf(dir, "rec|recs|tag|rec_total");

        File out = new File(dir, "out");
        NCTMain.getInstance().run(new String[] {"-targetdir", out.getPath(), new File(dir, "gen.cdf").getPath()});
        NativeLibrary.run(out, "make");

        try (URLClassLoader loader = NativeLibrary.connector(out)) {
            Class<?> global = loader.loadClass("gen.conn.Global");
            Object rec = global.getMethod("getrecsAt", int.class).invoke(null, 1);
            assertEquals((byte) 'c', rec.getClass().getMethod("gettag").invoke(rec));
            assertEquals(7, global.getMethod("rec_total", rec.getClass()).invoke(null, rec));
        }
    }

    private static String read(File dir, String path) throws Exception {
        return new String(Files.readAllBytes(new File(dir, path).toPath()), "UTF-8");
    }
}
