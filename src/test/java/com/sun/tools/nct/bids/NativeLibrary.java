package com.sun.tools.nct.bids;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Builds a test library from a source under src/test/resources. */
public class NativeLibrary {

    /** Compiles the resource with g++ into dir/libNAME.so, adding the given flags. */
    public static File build(String resource, File dir, String name, String... flags) throws Exception {
        File source = new File(dir, new File(resource).getName());
        try (InputStream in = NativeLibrary.class.getResourceAsStream(resource)) {
            Files.copy(in, source.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File lib = new File(dir, "lib" + name + ".so");
        List<String> cmd = new ArrayList<>(Arrays.asList("g++", "-shared", "-fPIC"));
        cmd.addAll(Arrays.asList(flags));
        cmd.addAll(Arrays.asList("-o", lib.getPath(), source.getPath()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("g++ failed: " + cmd);
        }
        return lib;
    }
}
