/*
 * Checks the whole generation path end to end by building a connector from the gen library and
 * calling the native code through it. A .cdf over the gen library is written with a name pattern
 * that selects functions, a variable, classes and their fields. NCTMain is run with -xslCodeGen
 * into out, and the Makefile written there is built with make. The built classes are then loaded
 * with the connector runtime, and each selected function, accessor and constructor is called
 * reflectively and checked against the library's answers.
 */
package com.sun.tools.nct;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.tools.nct.bids.NativeLibrary;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URLClassLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** NCTMain -xslCodeGen x.cdf writes the connector's sources from the be_*.xsl templates; its Makefile builds them. */
class XslCodeGenTest {

    @TempDir
    File dir;

    @Test
    void buildsAConnectorThatCallsFunctionsPassesClassesAndSetsAFieldAndAVariable() throws Exception {
        // The pattern is matched against whole names with String.matches, so each alternative must
        // equal a complete name. For fields the alias name is matched, not the name.
        // BY_VALUE_AND_REFERENCE is appended so the shared Pair checks at the end also find their
        // classes.
        NativeLibrary.genCdf(dir, "gen_add|gen_half|gen_count|twice|Slots|\\{|data|fn|ref|slot|peek|apply|get_dbl|" + NativeLibrary.BY_VALUE_AND_REFERENCE);

        File out = new File(dir, "out");
        // NCTMain is a singleton shared by every test in the JVM, so its private flag is reached
        // by reflection in order to restore it afterwards.
        Field javaCodeGen = NCTMain.class.getDeclaredField("javaCodeGen");
        javaCodeGen.setAccessible(true);
        try {
            NCTMain.getInstance().run(new String[] {"-xslCodeGen", "-targetdir", out.getPath(), new File(dir, "gen.cdf").getPath()});
        } finally {
            // Whatever the run left in the flag, it is put back to true so that later runs on the
            // same instance start from it.
            javaCodeGen.setBoolean(NCTMain.getInstance(), true);
        }
        NativeLibrary.run(out, "make");

        // The loader holds the built classes and nc.jar, and try-with-resources closes it at the
        // end.
        try (URLClassLoader loader = NativeLibrary.connector(out)) {
            Class<?> global = loader.loadClass("gen.conn.Global");
            // Top-level functions land in gen.conn.Global as static methods, so 2 + 3 gives 5.
            assertEquals(5, global.getMethod("gen_add", int.class, int.class).invoke(null, 2, 3));
            // An odd input pins down the rounding: 9 must give 4, not 4.5 or 5.
            assertEquals(4, global.getMethod("gen_half", int.class).invoke(null, 9));
            // twice is answered by gen.conn.gen.Global, so functions of namespace gen get their
            // own sub-package and Global class.
            assertEquals(42, loader.loadClass("gen.conn.gen.Global").getMethod("twice", int.class).invoke(null, 21));
            // The variable is exposed as a set/get pair named after it, so a value written with
            // setgen_count must read back unchanged.
            global.getMethod("setgen_count", int.class).invoke(null, 12);
            assertEquals(12, global.getMethod("getgen_count").invoke(null));
            Object pair = loader.loadClass("gen.conn.gen.Pair").getConstructor().newInstance();
            pair.getClass().getMethod("seta", int.class).invoke(pair, 7);
            assertEquals(7, pair.getClass().getMethod("geta").invoke(pair));
            NativeLibrary.assertCallsByValueAndReference(loader);

            // addresses: pointers (to functions too) and a reference in containers, a reference field as its value
            Class<?> address = loader.loadClass("com.sun.nc.Address");
            // Slots is constructed around an Address, here the one slot(2) answers.
            Class<?> slots = loader.loadClass("gen.conn.Slots");
            Object s = slots.getConstructor(address).newInstance(global.getMethod("slot", int.class).invoke(null, 2));
            // The reference field reads through that address and finds 3 there.
            assertEquals(3, slots.getMethod("getref").invoke(s));
            slots.getMethod("setref", int.class).invoke(s, 9);
            // After setref(9), peek on a fresh slot(2) address reads 9, which shows that the Slots
            // field and the global slot share the same storage.
            assertEquals(9, global.getMethod("peek", address).invoke(null, global.getMethod("slot", int.class).invoke(null, 2)));
            assertEquals(1, global.getMethod("peek", address).invoke(null, slots.getMethod("getdata").invoke(s)));
            // The fn field comes out as an Address that apply can call: 20 gives 40, just as
            // get_dbl's function turns 5 into 10.
            assertEquals(40, global.getMethod("apply", address, int.class).invoke(null, slots.getMethod("getfn").invoke(s), 20));
            assertEquals(10, global.getMethod("apply", address, int.class).invoke(null, global.getMethod("get_dbl").invoke(null), 5));
        }
    }
}
