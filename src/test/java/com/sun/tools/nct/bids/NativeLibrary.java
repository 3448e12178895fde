package com.sun.tools.nct.bids;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.metadata.MemberTypeNode;
import com.sun.tools.nct.metadata.MetadataNode;
import com.sun.tools.nct.metadata.MethodTypeNode;
import com.sun.tools.nct.metadata.StructTypeNode;
import com.sun.tools.nct.metadata.VariableTypeNode;

import java.io.File;
import java.io.InputStream;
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
