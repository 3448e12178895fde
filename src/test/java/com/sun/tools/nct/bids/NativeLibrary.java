package com.sun.tools.nct.bids;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.metadata.MemberTypeNode;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.metadata.MethodTypeNode;
import com.sun.tools.nct.metadata.StructTypeNode;
import com.sun.tools.nct.metadata.VariableTypeNode;
import com.sun.tools.nct.utility.InstallLocation;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Builds a test library from a source under src/test/resources, and a .cdf for it. */
public class NativeLibrary {

    /**
     * Builds /gen/gen.cpp after the C function of /gen/half.c into dir and writes dir/gen.cdf as the wizard and
     * the designer would: package gen.conn, this JDK, the classes, functions, fields and variables whose names
     * match the pattern selected.
     */
    public static File genCdf(File dir, String selected) throws Exception {
        File half = new File(dir, "half.o");
        run("gcc", "-g", "-fPIC", "-c", "-o", half.getPath(), copy("/gen/half.c", dir).getPath());
        WorkSet ws = WorkSet.getInstance(build("/gen/gen.cpp", dir, "gen", "-g", half.getPath()).getPath(), null);
        ws.createCDF();
        ws.getCDF().getPrimaryResourceNode().setPackageNameNoCheck("gen.conn");
        ws.getCDF().getPrimaryResourceNode().setJdkHome(System.getProperty("java.home") + File.separator);
        for (Object o : ws.getPML().getNodeSet()) {
            MetadataNode n = (MetadataNode) o;
            if ((n instanceof StructTypeNode || n instanceof MethodTypeNode || n instanceof MemberTypeNode || n instanceof VariableTypeNode)
                && (n instanceof MemberTypeNode ? n.getAliasName() : n.getName()).matches(selected)) {
                n.setUserSelected(true);
            }
        }
        ws.getPML().getRootNode().refreshAllAutoSelection();
        ws.getCDF().writeCDF(new File(dir, "gen").getPath());
        return new File(dir, "gen.cdf");
    }

    /** What selects gen.cpp's Pair with its operator, the functions that take or answer it by value or by reference,
     * the overloads of scale and the nested class Outer::Inner. */
    public static final String BY_VALUE_AND_REFERENCE = "Pair|a|b|\\+|make_pair|sum_ref|last_pair|scale|Outer|Inner|val";

    /** A class loader of the connector built in out, with the connector runtime. */
    public static URLClassLoader connector(File out) throws Exception {
        return new URLClassLoader(new URL[] {new File(out, "classes").toURI().toURL(),
                new File(InstallLocation.getPlatformHome(), "lib/nc.jar").toURI().toURL()});
    }

    /** Calls what BY_VALUE_AND_REFERENCE selects through the connector, expecting the library's answers. */
    public static void assertCallsByValueAndReference(ClassLoader connector) throws Exception {
        Class<?> global = connector.loadClass("gen.conn.gen.Global");
        Class<?> pair = connector.loadClass("gen.conn.gen.Pair");
        Object p = global.getMethod("make_pair", int.class, int.class).invoke(null, 3, 4);
        assertEquals(7, global.getMethod("sum_ref", pair).invoke(null, p));
        assertEquals(6, pair.getMethod("geta").invoke(pair.getMethod("op_plus", pair).invoke(p, p)));
        pair.getMethod("seta", int.class).invoke(global.getMethod("last_pair").invoke(null), 9);
        assertEquals(9, pair.getMethod("geta").invoke(global.getMethod("last_pair").invoke(null)));
        assertEquals(16, global.getMethod("scale", int.class).invoke(null, 4));
        assertEquals(7.0, global.getMethod("scale", double.class, double.class).invoke(null, 2.0, 3.5));
        Object inner = connector.loadClass("gen.conn.gen.Outer$Inner").getConstructor().newInstance();
        assertEquals(5, inner.getClass().getMethod("val").invoke(inner));
    }

    /** Compiles the resource with g++ into dir/libNAME.so, adding the given flags. */
    public static File build(String resource, File dir, String name, String... flags) throws Exception {
        File source = copy(resource, dir);
        File lib = new File(dir, "lib" + name + ".so");
        List<String> cmd = new ArrayList<>(Arrays.asList("g++", "-shared", "-fPIC"));
        cmd.addAll(Arrays.asList(flags));
        cmd.addAll(Arrays.asList("-o", lib.getPath(), source.getPath()));
        run(cmd.toArray(new String[0]));
        return lib;
    }

    private static File copy(String resource, File dir) throws Exception {
        File file = new File(dir, new File(resource).getName());
        try (InputStream in = NativeLibrary.class.getResourceAsStream(resource)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Runs the command in dir, failing unless it exits with 0. */
    public static void run(File dir, String... cmd) throws Exception {
        if (new ProcessBuilder(cmd).directory(dir).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("failed: " + Arrays.asList(cmd));
        }
    }

    private static void run(String... cmd) throws Exception {
        run(null, cmd);
    }
}
