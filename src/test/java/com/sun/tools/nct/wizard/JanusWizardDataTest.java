/*
 * Fills JanusWizardData the way its panels do, saves a new .cdf, and reloads it through WorkSet to
 * check what was written. filled sets either the debug-information route or the custom-header
 * route. savedAndLoaded checks the fields both routes share: resource name, folder, package,
 * checksum and compiler options. One test builds with -g and expects the automatic API source. The
 * other builds without it and supplies the header model through a user parser script, expecting
 * the custom API source.
 */
package com.sun.tools.nct.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.bids.NativeLibrary;
import com.sun.tools.nct.cdf.ResourceNode;
import com.sun.tools.nct.utility.Checksum;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The wizard's data, filled as its panels fill it, writes a .cdf that WorkSet loads back. */
class JanusWizardDataTest {

    /** What the Descriptor, Source, Header, Options and Setup panels store. */
    static JanusWizardData filled(File dir, String name, boolean headers) {
        JanusWizardData data = new JanusWizardData();
        data.setConnectorDescriptorName(name);
        data.setConnectorDescriptorDir(dir.getPath() + File.separator);
        data.setNativeBinaryDir(dir.getPath());
        // The name begins with a separator, which is joined to the directory. The reloaded
        // resource must still split back into libtiny.so and dir.
        data.setNativeBinaryName(File.separator + "libtiny.so");
        data.setUseNativeBinaryPath(true);
        data.setUseCustomHeaderFiles(headers);
        // Without headers the header list is an empty string and the language is left unset.
        data.setHeaderFiles(headers ? new File(dir, "tiny.h").getPath() : "");
        data.setLanguage(headers ? JanusWizardData.LANGUAGE_CPP : JanusWizardData.LANGUAGE_NOLANGUAGE);
        data.setCompilerOptions("-O2");
        data.setLinkerOptions("-lm");
        data.setPackageName("nc." + name);
        data.setWrapperType(JanusWizardData.WRAPPER_TYPE_JNI);
        return data;
    }

    static ResourceNode savedAndLoaded(JanusWizardData data, File dir, String name) throws Exception {
        // The .cdf is written to the descriptor dir under the descriptor name, so dir/name.cdf.
        data.saveToNewFile();
        File cdf = new File(dir, name + ".cdf");
        ResourceNode res = WorkSet.getInstance(cdf.getPath(), null).getCDF().getPrimaryResourceNode();
        File lib = new File(dir, "libtiny.so");
        assertEquals("libtiny.so", res.getResource());
        assertEquals(dir.getPath(), res.getPath());
        assertEquals("nc." + name, res.getPackageName());
        // The stored checksum must equal the library file's own.
        assertEquals(Checksum.checksumFile(lib.getPath()), res.getChecksum());
        assertEquals("-O2", res.getUserCompilerOptions());
        return res;
    }

    @Test
    void libraryWithDebugInformation(@TempDir Path dir) throws Exception {
        NativeLibrary.build("/bids/tiny.cpp", dir.toFile(), "tiny", "-g");
        ResourceNode res = savedAndLoaded(filled(dir.toFile(), "tiny", false), dir.toFile(), "tiny");
        // A library with debug information takes its API automatically.
        assertEquals(ResourceNode.API_AUTO_VALUE, res.getAPISource());
    }

    @Test
    @Timeout(60)
    void libraryWithHeadersThroughTheUsersScript(@TempDir Path dir) throws Exception {
        // Built without -g, so the API has to come from the header.
        NativeLibrary.build("/bids/tiny.cpp", dir.toFile(), "tiny");
        Files.writeString(dir.resolve("tiny.h"), "int add(int a, int b);\n");
        // The parser folder name is derived from the descriptor name, viaheaders.
        File parserDir = dir.resolve("_headerparser_viaheaders_nc").toFile();
        parserDir.mkdirs();
        Files.copy(getClass().getResourceAsStream("/pml/tiny.pml"), dir.resolve("tiny.pml"));
        // the user's script: here it prints more warnings than a pipe holds and hands over a ready model of the headers
        Files.writeString(parserDir.toPath().resolve("nct_parser.sh"),
            "seq 20000 | sed 's/$/: warning: unused parameter/' >&2\ngrep -q tiny.h \"$2\" && cp ../tiny.pml headers.pml\n");
        ResourceNode res = savedAndLoaded(filled(dir.toFile(), "viaheaders", true), dir.toFile(), "viaheaders");
        assertEquals(ResourceNode.API_CUSTOM_VALUE, res.getAPISource());
        // The header path is kept as the user include file.
        assertEquals(dir.resolve("tiny.h").toString(), res.getUserIncludeFile());
    }
}
