package com.sun.tools.nct;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.tools.nct.bids.NativeLibrary;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** NCTMain -xslCodeGen x.cdf writes the connector's sources from the be_*.xsl templates. */
class XslCodeGenTest {

    @TempDir
    File dir;

    @Test
    void writesTheSelectedFunctionAndTheMakefileSources() throws Exception {
        NativeLibrary.genCdf(dir, "gen_add");

        File out = new File(dir, "out");
        Field javaCodeGen = NCTMain.class.getDeclaredField("javaCodeGen");
        javaCodeGen.setAccessible(true);
        try {
            NCTMain.getInstance().run(new String[] {"-xslCodeGen", "-targetdir", out.getPath(), new File(dir, "gen.cdf").getPath()});
        } finally {
            javaCodeGen.setBoolean(NCTMain.getInstance(), true);
        }

        String acc = new String(Files.readAllBytes(new File(out, "gen/conn/GlobalAccessor.java").toPath()), "UTF-8");
        assertTrue(acc.contains("private static native int _gen_add(long natRT, long containerArg, int arg1, int arg2);"), acc);
        Matcher m = Pattern.compile("\t(\\S+)( \\\\)?\n").matcher(new String(Files.readAllBytes(new File(out, "Makefile").toPath()), "UTF-8"));
        int n = 0;
        for (; m.find(); n++) {
            assertTrue(new File(out, m.group(1)).isFile(), m.group(1));
        }
        assertTrue(n >= 3 && new File(out, "cplus/jni/GlobalContainer.cc").isFile());
    }
}
