package com.sun.tools.nct.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.tools.nct.bids.NativeLibrary;
import com.sun.tools.nct.cdf.CDFDataLoader;
import com.sun.tools.nct.utility.ProgressDialog;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.modules.cpp.loaders.ElfLoader;
import org.openide.filesystems.LocalFileSystem;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

/** Generate on a .cdf node: the connector is written and its Makefile run through the C/C++ support. */
class GenerateActionTest {

    @Test
    void generatesAndEndsAsMakeSays(@TempDir File dir) throws Exception {
        NativeLibrary.genCdf(dir, "gen_add");

        DataLoaderPool.getDefault().add(CDFDataLoader.class);
        DataLoaderPool.getDefault().add(ElfLoader.class);
        LocalFileSystem fs = new LocalFileSystem();
        fs.setRootDirectory(dir);
        Node node = DataObject.find(fs.findResource("gen.cdf")).getNodeDelegate();
        ProgressDialog.ended = new CompletableFuture<>();
        ((GenerateAction) SystemAction.get(GenerateAction.class)).performAction(new Node[] {node});
        boolean succeeded = ProgressDialog.ended.get(120, TimeUnit.SECONDS);

        File out = new File(dir, "_generated_gen_nc");
        assertTrue(new String(Files.readAllBytes(new File(out, "gen/conn/GlobalAccessor.java").toPath()), "UTF-8")
                   .contains("_gen_add("));
        // make -q answers 0 only if the build that ran left its target made
        int made = new ProcessBuilder("make", "-q").directory(out).start().waitFor();
        assertEquals(made == 0, succeeded);
        assertEquals(made == 0, new File(out, "OK").exists());
    }
}
