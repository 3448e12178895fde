/*
 * Drives a native DWARF reader over one file, walking each compilation unit and building DwarfNode
 * trees into a shared PMLTree. Read opens the native handle and advances through CU headers. Each
 * CU is read recursively and merged into the first one, the handle is closed, and the merged root
 * is cleaned up and rendered under an "assembly" element of the tree's document.
 */
package com.sun.tools.nct.bids;

import com.sun.tools.nct.utility.InstallLocation;

import java.io.File;
import java.io.IOException;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;

public class DwarfReader {
  private native long DwarfInit(String file) throws IOException ;
  private native void DwarfFini(long dwptr) throws IOException ;
  private native boolean DwarfNextCuHeader(long dwptr) throws IOException ;
  private static native long DwarfSiblingDie(long dwptr, long dieOffset) throws IOException ;
  private static native String[] DwarfReadFilenames(long dwptr, long dieOffset) throws IOException ;
  public static native void DwarfFreeDie(long dwptr, long dieOffset) throws IOException ;
  public static native long DwarfChild(long dwptr, long dieOffset) throws IOException ;

  private static native long getPointerSize(long dwptr);
  private static native boolean isLittleEndian(long dwptr);

  static {
    String mylib = "dwarf_jni";
    try {
	System.loadLibrary(mylib);
    } catch (UnsatisfiedLinkError e) {			
	String nctDir = InstallLocation.getPlatformHome();
	String mylibpath = nctDir + File.separator + "lib" + File.separator +
          "lib" + mylib + ".so";
	try {
	    System.load(mylibpath);
	} catch (UnsatisfiedLinkError ee) {
	    System.err.println("NCT: " + ee);
	}
    }
  }

  /**
   * Reads the current CU, so it needs a prior successful DwarfNextCuHeader call. Filenames are
   * loaded first so node constructors can resolve file indexes.
   */
  private CUNode ReadCuRecursive() throws IOException {
    long dieOffset = 0;
    CUNode node = null;

    if((dieOffset = DwarfSiblingDie(tree.dwptr,0)) != 0){
      tree.filenames = DwarfReadFilenames(tree.dwptr,dieOffset);
      node = (CUNode)ReadDieRecursive(tree,dieOffset,null);
      DwarfFreeDie(tree.dwptr, dieOffset);
    }
    return node;
  }

  /**
   * Reads one DIE, then its following siblings under the same parent by recursion, so the call
   * depth grows with the number of siblings. Only the first DIE's node is returned.
   */
  public static DwarfNode ReadDieRecursive(PMLTree tree, long dieOffset, DwarfNode parent)
    throws IOException {
    long siblingDie;
    DwarfNode node = DwarfNode.readDwarfNode(tree, dieOffset, parent);
    if ((node != null || !tree.currently_in_method) && (siblingDie = DwarfSiblingDie(tree.dwptr,dieOffset)) != 0) {
      ReadDieRecursive(tree,siblingDie,parent);
      DwarfFreeDie(tree.dwptr, siblingDie);
    }
    return node;
  }

  PMLTree tree = new PMLTree();
  public DocumentImpl Read(String file) {
    CUNode node = null;

    try {
      long dwptr = DwarfInit(file);
      // A zero handle yields the tree's document without any content added.
      if (dwptr == 0) {
	return tree.doc;
      }
      tree.setPointerSize(getPointerSize(dwptr));
      tree.setLittleEndian(isLittleEndian(dwptr));
      tree.dwptr = dwptr;

      CUNode tmpnode;
      try {
      while (DwarfNextCuHeader(dwptr)) {
	tmpnode = ReadCuRecursive();
	if(node == null){
	  node = tmpnode;
	} else {
	  node.mergeNodes(tmpnode);
	}
      }
      } finally {
      DwarfFini(dwptr);
      }
      if (node != null) {
	node.firstCleanup();
	node.nodeName = createCUName(file);
	ElementImpl asmElement = new ElementImpl(tree.doc, "assembly");
	tree.doc.appendChild(asmElement);
	node.toPML(asmElement, null, tree);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return tree.doc;
  }

  /**
   * Keeps the text between the last '/' and the first following '.'. Example: "/tmp/foo.bar.o"
   * gives "foo", while "/foo.o" gives "/foo" because a slash at index 0 is not stripped.
   */
  private static String createCUName(String file) {
    // remove beginning of path
    int i = file.lastIndexOf('/');
    if (i > 0) {
      file = file.substring(i + 1);
    }
    // remove file extension
    i = file.indexOf('.');
    if (i > 0) {
      file = file.substring(0, i);
    }
    return file;
  }
}
