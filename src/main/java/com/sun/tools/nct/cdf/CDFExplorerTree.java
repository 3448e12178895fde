/*
 * Presents the Java sources generated under a data node's target directory as an explorer subtree
 * of packages, classes, public constructors and public methods. The top node gets lazy
 * CDFNodeChildren only when both constructor flags are true; in every other case it is a leaf that
 * only carries a label. When the explorer first asks for its children, a wait node is shown and a
 * background thread scans the directory, builds the package tree through addPackageAndNode, then
 * swaps the wait node for the finished root. Class nodes expand lazily through ClassChildren,
 * whose member lists are sorted by MethodCompare.
 */
package com.sun.tools.nct.cdf;

import com.sun.tools.nct.metadata.MetadataUtil;
import com.sun.tools.nct.utility.Mount;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.openide.cookies.SourceCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.LocalFileSystem;
import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.src.ClassElement;
import org.openide.src.ConstructorElement;
import org.openide.src.ElementFormat;
import org.openide.src.MethodElement;
import org.openide.src.nodes.ClassElementNode;
import org.openide.src.nodes.ConstructorElementNode;
import org.openide.src.nodes.MethodElementNode;
import org.openide.util.NbBundle;

public class CDFExplorerTree extends AbstractNode {
    //A tree/array node of explorer tree nodes...

    private static void findJavaFiles(Vector vect, File dir) {

        File files[] = dir.listFiles();

        for (int i = 0; i < files.length; i++) {

            File f = files[i];
            if (f.getName().endsWith(".java") && !f.getName().endsWith("Accessor.java")) {
                vect.add(f);
            }
            if (f.isDirectory() && !f.getName().equals(".") && !f.getName().equals("..")) {
                findJavaFiles(vect, f);
            }
        }
    }

    /**
     * Returns paths relative to dir, or null when dir is not a directory; an existing directory
     * with no matching files yields an empty array.
     */
    private static String[] findJavaFiles(String dir) {
        Vector vect = new Vector();
        String[] ret = null;

        File topDir = new File(dir);
        if (!topDir.isDirectory()) {
            return (null);
        }

        findJavaFiles(vect, topDir);

        ret = new String[vect.size()];
        int topLen = dir.length();
        for (int i = 0; i < vect.size(); i++) {
            File temp = (File) vect.get(i);
            String name = temp.getPath();
            // Strips dir plus one separator character: with dir "/t/gen" the file
            // "/t/gen/com/x/A.java" becomes "com/x/A.java", which later drives both the resource
            // lookup and the package tree.
            ret[i] = name.substring(topLen + 1); // 1 for the File.separator
        }

        return (ret);
    }

    public CDFExplorerTree(CDFDataNode dataNode, boolean gen, boolean devList) {
        // The children kind must be fixed in the super call, so the same condition is tested again
        // below to wire the children up.
        super((gen == true && (devList == true)) ? new CDFNodeChildren() : Children.LEAF);
        // The children need this node for error labels and the data node for the directory to
        // scan, both set before the explorer triggers addNotify.
        if (gen == true && (devList == true)) {
            ((CDFNodeChildren) getChildren()).setParentNode(this);
            ((CDFNodeChildren) getChildren()).setDataNode(dataNode);
            setDisplayName(NbBundle.getMessage((cdfExplorerTreeClass == null
                ? (cdfExplorerTreeClass = loadClass("com.sun.tools.nct.cdf.CDFExplorerTree"))
                : cdfExplorerTreeClass), "CDF_EXPLORER_NODE"));
        } else if (!gen) {
            // Reached when gen is false; the node stays a leaf.
            setDisplayName(NbBundle.getMessage((cdfExplorerTreeClass == null
                ? (cdfExplorerTreeClass = loadClass("com.sun.tools.nct.cdf.CDFExplorerTree"))
                : cdfExplorerTreeClass), "CDF_EXPLORER_NODE_GEN"));
        } else {
            // Reached only when gen is true and devList is false; the node stays a leaf.
            setDisplayName(NbBundle.getMessage((cdfExplorerTreeClass == null
                ? (cdfExplorerTreeClass = loadClass("com.sun.tools.nct.cdf.CDFExplorerTree"))
                : cdfExplorerTreeClass), "CDF_EXPLORER_NODE_REGEN"));
        }
        setIconBase("com/sun/tools/nct/resources/classcategory");
    }

    /**
     * Lazy children of one class node: a constructors group and a methods group, each listing only
     * the public members sorted by display name.
     */
    private static class ClassChildren extends Children.Array {

        private SourceCookie sc;
        private ClassElement classElement;

        public ClassChildren(ClassElement ce, SourceCookie sc) {
            classElement = ce;
            this.sc = sc;
        }

        protected void addNotify() {

            Node[] children = new Node[1];

            ElementFormat ef = new ElementFormat("{n}({p})");

            // First group holds the public constructors, under the constructors label and icon.
            AbstractNode methsData = new AbstractNode(new Children.Array());
            methsData.setIconBase("com/sun/tools/nct/resources/constructors");
            methsData.setDisplayName(MetadataUtil.LBL_ctors);
            methsData.setShortDescription(MetadataUtil.HINT_ctors);
            children[0] = methsData;
            add(children);

            // Non-public constructors are skipped; when none are public the group node is still
            // added, just with no children.
            Vector v = new Vector();
            ConstructorElement cons[] = classElement.getConstructors();
            for (int i = 0; i < cons.length; i++) {
                int mod = cons[i].getModifiers();
                if (Modifier.isPublic(mod)) {
                    v.add(new ConstructorElementNode(cons[i], false));
                }
            }

            if (v.size() > 0) {
                Object[] arr = v.toArray();
                Node[] nodes = new Node[arr.length];
                for (int i = 0; i < arr.length; i++) {
                    nodes[i] = (Node) arr[i];
                }
                Arrays.sort(nodes, new MethodCompare());
                methsData.getChildren().add(nodes);
            }

            // Second group holds the public methods, under the methods label and icon.
            AbstractNode cnstrData = new AbstractNode(new Children.Array());
            cnstrData.setIconBase("com/sun/tools/nct/resources/methods");
            cnstrData.setDisplayName(MetadataUtil.LBL_MethodsFieldAccessors);
            cnstrData.setShortDescription(MetadataUtil.HINT_MethodsFieldAccessors);
            children[0] = cnstrData;
            add(children);

            v = new Vector();
            MethodElement meth[] = classElement.getMethods();
            for (int i = 0; i < meth.length; i++) {
                int mod = meth[i].getModifiers();
                if (Modifier.isPublic(mod)) {
                    MethodElementNode men = new MethodElementNode(meth[i], false);
                    // Each method node gets the shared ElementFormat, so its display name, and
                    // thus its sort key, comes from that pattern.
                    men.setElementFormat(ef);
                    v.add(men);
                }
            }

            if (v.size() > 0) {
                Object[] arr = v.toArray();
                Node[] nodes = new Node[arr.length];
                for (int i = 0; i < arr.length; i++) {
                    nodes[i] = (Node) arr[i];
                }
                Arrays.sort(nodes, new MethodCompare());
                cnstrData.getChildren().add(nodes);
            }

        }
    }

    /**
     * Walks the directory segments of path, reusing nodes found by name and creating missing ones,
     * then adds classNode under the deepest segment; the final segment, the file name, never
     * becomes a node.
     */
    private static void addPackageAndNode(AbstractNode rootNode, String path, Node classNode) {

        String name = null;
        Node nd = null;
        AbstractNode parentNode = null;
        Node[] children;

        Children pkgChildren = rootNode.getChildren();

        StringTokenizer st = new StringTokenizer(path, File.separator);

        int tokens = st.countTokens();
        // tokens - 1 skips the file name, so a path like "A.java" with no directory adds classNode
        // straight to rootNode.
        for (int j = 0; j < (tokens - 1); j++) {
            name = st.nextToken();
            // findChild matches by node name, which setName below sets to the segment, so a second
            // file in the same package reuses the existing nodes.
            nd = pkgChildren.findChild(name);
            if (nd != null) {
                pkgChildren = nd.getChildren();
                continue;
            }
            if (j != 0) {
                Children c = new Children.Array();
                AbstractNode node = new AbstractNode(c);
                parentNode = node;
                children = new Node[1];
                children[0] = parentNode;
                pkgChildren.add(children);
            } else {
                // The first segment creates no node but names rootNode itself. Tracing
                // "com/x/A.java": j=0 names root "com", j=1 adds "x" under root, then A's node
                // goes under "x".
                parentNode = rootNode;
            }
            parentNode.setIconBase("com/sun/tools/nct/resources/defaultFolder");
            parentNode.setName(name);
            parentNode.setDisplayName(name);
            pkgChildren = parentNode.getChildren();
        }
        children = new Node[1];
        children[0] = classNode;
        pkgChildren.add(children);
    }
    /**
     * Lazily filled cache of this class, used as the anchor for NbBundle lookups.
     */
    static Class cdfExplorerTreeClass;

    /**
     * Children of the expandable top node, filled on a background thread; parentNode and dataNode
     * must be set before addNotify runs.
     */
    private static class CDFNodeChildren extends Children.Array {

        private CDFExplorerTree parentNode;
        private CDFDataNode dataNode;

        public void setParentNode(CDFExplorerTree parentNode) {
            this.parentNode = parentNode;
        }

        public void setDataNode(CDFDataNode dataNode) {
            this.dataNode = dataNode;
        }
        /**
         * Placeholder shown while scanning; set in addNotify and removed on both success and
         * failure.
         */
        private AbstractNode waitnode = null;

        public CDFNodeChildren() {
        }

        /**
         * Returns false after relabelling parentNode with an error when mounting fails, a file
         * cannot be resolved or the first class element is null; files whose DataObject lookup
         * throws, or that have no source cookie or no classes, are skipped.
         */
        private boolean addChildren(Children c) {

            LocalFileSystem lfs = null;
            String[] files = null;
            DataObject dataObject = null;

            try {
                // The scanned directory is the target dir concatenated directly with the connector
                // target dir, with no separator added.
                lfs = Mount.mount(dataNode.getTargetDir() + dataNode.getConnectorTargetDir());
            } catch (Exception e) {
                parentNode.setDisplayName("Error - cannot mount " + dataNode.getTargetDir() + dataNode.getConnectorTargetDir());
                return (false);
            }

	    files = findJavaFiles(dataNode.getTargetDir() + dataNode.getConnectorTargetDir());

            AbstractNode rootNode = new AbstractNode(new Children.Array());

            SourceCookie src = null;
            ClassElement classElement = null;

            for (int i = 0; i < files.length; i++) {
                // Relative paths use the platform separator, while filesystem resources are
                // addressed with '/'.
                FileObject fo = lfs.findResource(files[i].replace(File.separatorChar, '/'));
                if (fo == null) {
                    parentNode.setDisplayName("ERROR - cannot find " + files[i]);
                    return (false);
                }
                dataObject = null;
                try {
                    dataObject = DataObject.find(fo);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                src = (SourceCookie) dataObject.getCookie(sourceCookieClass == null ? (sourceCookieClass = loadClass("org.openide.cookies.SourceCookie")) : sourceCookieClass);
                if (src == null || src.getSource().getClasses().length == 0) {
                    continue;
                }
        // Only the first top-level class of each source becomes a node.
        classElement = src.getSource().getClasses()[0];
                if (classElement == null) {
                    parentNode.setDisplayName("ERROR - no classElement");
                    return (false);
                }

                ClassChildren cc = new ClassChildren(classElement, src);
                ClassElementNode cn = new ClassElementNode(classElement, cc, false);

                addPackageAndNode(rootNode, files[i], cn);
            }

            // The wait node is removed only after the whole tree is built, and rootNode is then
            // added as a single child, so the tree appears complete.
            Node[] wait = new Node[1];
            wait[0] = waitnode;
            c.remove(wait);

            Node[] nodes = new Node[1];
            nodes[0] = rootNode;
            c.add(nodes);
            return (true);
        }

        /**
         * Worker thread that runs the scan off the caller's thread; on failure it removes the wait
         * node itself, since addChildren returns before reaching its own removal.
         */
        static class DoIt extends Thread {

            CDFNodeChildren tree;

            DoIt(CDFNodeChildren tree) {
                this.tree = tree;
            }

            public void run() {
                if (!tree.addChildren(tree)) {
                    tree.remove(new Node[] {tree.waitnode});
                }
            }
        }

        /**
         * Called by the explorer when the children are first needed; adds the wait node
         * synchronously and then starts the scan, so it returns at once.
         */
        protected void addNotify() {
            waitnode = new AbstractNode(Children.LEAF);
            waitnode.setDisplayName(NbBundle.getMessage((cdfExplorerTreeClass == null
                ? (cdfExplorerTreeClass = loadClass("com.sun.tools.nct.cdf.CDFExplorerTree"))
                : cdfExplorerTreeClass), "CDF_EXPLORER_NODE_WAIT"));
            waitnode.setIconBase("com/sun/tools/nct/resources/wait");

            Node[] nodes = new Node[1];
            nodes[0] = waitnode;
            add(nodes);

            // waitnode is assigned before the thread starts, so the worker always sees it.
            DoIt doIt = new DoIt(this);
            doIt.start();
        }
    }

    /**
     * Orders nodes by display name with String.compareTo, which is case-sensitive: "Zeta" sorts
     * before "alpha".
     */
    static class MethodCompare implements Comparator {

        public int compare(Object a, Object b) {
            Node n1 = (Node) a;
            Node n2 = (Node) b;
            String name1 = n1.getDisplayName();
            String name2 = n2.getDisplayName();
            return (name1.compareTo(name2));
        }
    }

    /**
     * Resolves a class by name, rethrowing a missing class as NoClassDefFoundError carrying the
     * same message.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Lazily filled cache of the SourceCookie class passed to getCookie.
     */
    static Class sourceCookieClass;

}
