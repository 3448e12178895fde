/*
 * Drives the IDE action that generates a connector from a .cdf node, the same way the explorer
 * invokes it. The .cdf loader and the ELF loader are added to the shared DataLoaderPool, and
 * gen.cdf is found through a LocalFileSystem rooted at the temp dir. Its node is then handed to
 * GenerateAction. Generation is checked at once, while the build is checked by polling for the OK
 * marker that make leaves.
 */
package com.sun.tools.nct.actions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.tools.nct.bids.NativeLibrary;
import com.sun.tools.nct.cdf.CDFDataLoader;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.modules.cpp.loaders.ElfLoader;
import org.openide.filesystems.LocalFileSystem;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

/** Generate on a .cdf node: the connector is written and built by its Makefile, run through the C/C++ support. */
class GenerateActionTest {

    @Test
    void generatesAndBuilds(@TempDir File dir) throws Exception {
        NativeLibrary.genCdf(dir, "gen_add");

        DataLoaderPool.getDefault().add(CDFDataLoader.class);
        DataLoaderPool.getDefault().add(ElfLoader.class);
        LocalFileSystem fs = new LocalFileSystem();
        fs.setRootDirectory(dir);
        Node node = DataObject.find(fs.findResource("gen.cdf")).getNodeDelegate();
        ((GenerateAction) SystemAction.get(GenerateAction.class)).performAction(new Node[] {node});

        // The output folder name is derived from the .cdf name: gen.cdf gives _generated_gen_nc.
        File out = new File(dir, "_generated_gen_nc");
        // The generated accessor must contain a call to the native symbol _gen_add.
        assertTrue(new String(Files.readAllBytes(new File(out, "gen/conn/GlobalAccessor.java").toPath()), "UTF-8")
                   .contains("_gen_add("));
        // make leaves OK when the connector library and its classes are built
        for (int i = 0; i < 1200 && !new File(out, "OK").exists(); i++) {
            // The poll runs at most 1200 rounds of 100 ms, so about two minutes.
            Thread.sleep(100);
        }
        // Fails if the build has not finished within that window.
        assertTrue(new File(out, "OK").exists());
    }

    @Test
    void noSelectionDisablesTheWizardAndGenerateDoesNothing() {
        // With no nodes the wizard is disabled, and Generate must return without throwing.
        assertFalse(((WizardAction) SystemAction.get(WizardAction.class)).enable(new Node[0]));
        ((GenerateAction) SystemAction.get(GenerateAction.class)).performAction(new Node[0]);
    }
}
