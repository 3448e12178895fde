/*
 * Opens the Component Designer on a .cdf without a display and drives it the way its buttons do.
 * open builds the tiny library, writes Tiny.cdf as the wizard would, and opens it through its
 * OpenCookie. addFunction selects a global function in the source tree and adds it, and child
 * walks nodes by display name. The tests cover saving an added function, cancelling the question
 * asked on close, a save that cannot write, refusing a Java keyword as a name, and a class whose
 * const method must appear only once.
 */
package com.sun.tools.nct.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import static com.sun.tools.nct.bids.DumpLibraryTest.named;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.bids.NativeLibrary;
import com.sun.tools.nct.cdf.CDFDataLoader;
import com.sun.tools.nct.cdf.ResourceNode;
import com.sun.tools.nct.utility.Platform;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.NotifyDescriptor;
import org.openide.cookies.OpenCookie;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.LocalFileSystem;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.w3c.dom.Document;

/** The Component Designer of a .cdf of the tiny library, opened headless through its OpenCookie. */
class ComponentDesignerTest {

    @Test
    void addingAnInterfaceAndSavingWritesItSelected(@TempDir Path dir) throws Exception {
        DesignerDataObject cdf = open(dir.toFile());
        // Adding a function marks the designer modified, so a SaveCookie is offered.
        addFunction(cdf.getComponentDesigner(), "int add(int, int)");
        ((SaveCookie) cdf.getCookie(SaveCookie.class)).save();

        Document saved = WorkSet.getDocumentFromFile(new File(dir.toFile(), "Tiny.cdf").getPath());
        // The saved file marks add as both userSelected and export.
        assertEquals("true", named(saved, "method", "add").getAttribute("userSelected"));
        assertEquals("true", named(saved, "method", "add").getAttribute("export"));
    }

    @Test
    void cancelOnTheSaveQuestionKeepsTheChangeToSave(@TempDir Path dir) throws Exception {
        DesignerDataObject cdf = open(dir.toFile());
        addFunction(cdf.getComponentDesigner(), "int add(int, int)");
        // AnsweringDialogDisplayer hands this answer to the next dialog only and then falls back
        // to the default.
        AnsweringDialogDisplayer.answer = NotifyDescriptor.CANCEL_OPTION;
        // Cancelling the save question keeps the designer open, so close returns false.
        assertFalse(cdf.getDesignerOpen().close());
        ((SaveCookie) cdf.getCookie(SaveCookie.class)).save();

        Document saved = WorkSet.getDocumentFromFile(new File(dir.toFile(), "Tiny.cdf").getPath());
        assertEquals("true", named(saved, "method", "add").getAttribute("userSelected"));
    }

    @Test
    void saveThatCannotWriteTheCdfFailsAndKeepsTheChangeToSave(@TempDir Path dir) throws Exception {
        DesignerDataObject cdf = open(dir.toFile());
        addFunction(cdf.getComponentDesigner(), "int add(int, int)");
        // the .cdf now leads into a missing folder, where no one can write it
        Files.move(Files.createSymbolicLink(dir.resolve("link"), dir.resolve("gone/Tiny.cdf")),
                dir.resolve("Tiny.cdf"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        // A symbolic link into a missing folder replaces Tiny.cdf, so writing to it must throw
        // IOException.
        assertThrows(IOException.class, ((SaveCookie) cdf.getCookie(SaveCookie.class))::save);
        // After a failed save the SaveCookie is still present, so the change can still be saved.
        assertNotNull(cdf.getCookie(SaveCookie.class));
    }

    @Test
    void renameToJavaKeywordIsRefused(@TempDir Path dir) throws Exception {
        ComponentDesigner designer = open(dir.toFile()).getComponentDesigner();
        addFunction(designer, "int add(int, int)");
        Node target = child(designer.getTargetPanel().getExplorerManager().getRootContext(),
                "Global Methods", "Methods", "int add(int, int)");

        // int is a Java keyword, so the rename is refused and the name stays add.
        target.setName("int");
        assertEquals("add", target.getName());
        target.setName("sum");
        assertEquals("sum", target.getName());
    }

    @Test
    void classWithConstMethodReopensOnce(@TempDir Path dir) throws Exception {
        NativeLibrary.genCdf(dir.toFile(), "Box|area"); // g++ puts area()'s const Box inside namespace gen
        ComponentDesigner designer = openCdf(dir.toFile(), "gen.cdf").getComponentDesigner();
        Node classes = child(designer.getTargetPanel().getExplorerManager().getRootContext(),
                "Packages", "gen", "Classes");
        // Exactly one gen.Box must appear, not one per place where Box is described.
        assertEquals(1, Arrays.stream(classes.getChildren().getNodes())
                .filter(n -> "gen.Box".equals(n.getDisplayName())).count());
    }

    /** Builds the library, writes its .cdf as the wizard does, and opens it in the designer. */
    private static DesignerDataObject open(File dir) throws Exception {
        // Built with -g, so the designer has debug information to list.
        File lib = NativeLibrary.build("/bids/tiny.cpp", dir, "tiny", "-g");
        WorkSet ws = WorkSet.getInstance(lib.getPath(), null);
        ws.createCDF();
        ResourceNode res = ws.getCDF().getPrimaryResourceNode();
        res.setPackageNameNoCheck("tiny");
        res.setTargetType(0);
        res.setOS(Platform.getOS());
        res.setArch(Platform.getArch());
        res.setUserIncludeFileEnabled(Boolean.FALSE);
        // writeCDF is given the base path and appends .cdf, giving the Tiny.cdf that openCdf looks
        // for.
        ws.getCDF().writeCDF(new File(dir, "Tiny").getPath());
        return openCdf(dir, "Tiny.cdf");
    }

    private static DesignerDataObject openCdf(File dir, String name) throws Exception {
        // The loader is added before each find, since find only recognises a .cdf through it.
        DataLoaderPool.getDefault().add(CDFDataLoader.class);
        LocalFileSystem fs = new LocalFileSystem();
        fs.setRootDirectory(dir);
        DataObject cdf = DataObject.find(fs.findResource(name));
        ((OpenCookie) cdf.getCookie(OpenCookie.class)).open();
        // The cast relies on the registered loader producing a DesignerDataObject for a .cdf.
        return (DesignerDataObject) cdf;
    }

    /** Selects the global function in the source tree and adds it, as the Add button does. */
    private static void addFunction(ComponentDesigner designer, String name) throws Exception {
        Node source = child(designer.getSourcePanel().getExplorerManager().getRootContext(),
                "Globals", "Functions", name);
        designer.getSourcePanel().getExplorerManager().setSelectedNodes(new Node[] {source});
        designer.addAction();
    }

    /**
     * Steps down one display name at a time. If several children share a name, the last one wins.
     * A missing step fails with the name and the node where the walk stopped.
     */
    private static Node child(Node node, String... path) {
        for (String name : path) {
            Node next = null;
            for (Node n : node.getChildren().getNodes()) {
                if (name.equals(n.getDisplayName())) {
                    next = n;
                }
            }
            if (next == null) {
                throw new AssertionError("no " + name + " under " + node.getDisplayName());
            }
            node = next;
        }
        return node;
    }
}
