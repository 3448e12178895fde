/*
 * Checks that a .cdf file found through the registered loader becomes a CDFDataObject. Its node
 * must be a CDFDataNode with exactly one child, a CDFExplorerTree labelled with the bundle's
 * CDF_EXPLORER_NODE_GEN message. A minimal document is enough here, since only the tree under the
 * node is inspected.
 */
package com.sun.tools.nct.cdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.filesystems.LocalFileSystem;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/** A .cdf file as the explorer finds it, through the registered loader. */
class CDFDataObjectTest {

    @Test
    void cdfFileIsCDFDataObjectWithExplorerTreeChild(@TempDir File dir) throws Exception {
        // The content is a bare assembly root, which is enough for the loader to claim the file.
        Files.writeString(new File(dir, "demo.cdf").toPath(), "<assembly/>");
        // The loader must be added to the pool before DataObject.find runs, or the file is not
        // recognised as a .cdf.
        DataLoaderPool.getDefault().add(CDFDataLoader.class);
        LocalFileSystem fs = new LocalFileSystem();
        fs.setRootDirectory(dir);

        DataObject obj = DataObject.find(fs.findResource("demo.cdf"));
        assertInstanceOf(CDFDataObject.class, obj);
        Node node = obj.getNodeDelegate();
        assertInstanceOf(CDFDataNode.class, node);
        Node[] children = node.getChildren().getNodes();
        assertEquals(1, children.length);
        assertInstanceOf(CDFExplorerTree.class, children[0]);
        // The expected label is read from the same bundle the node uses.
        assertEquals(NbBundle.getMessage(CDFExplorerTree.class, "CDF_EXPLORER_NODE_GEN"), children[0].getDisplayName());
    }
}
