/*
 * Resolves a path to an IDE FileObject. It first looks among the resources already known to the
 * repository and, if asked to, mounts the file's directory as a hidden local file system when no
 * match is found.
 */
package com.sun.tools.nct.utility;

import java.io.File;
import java.util.Enumeration;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;

/** File System utilities. */
public class FindFileObject {
  /**
   * Find a local file object by specifying a path.
   * @param fullPath The complete path of the file.
   * @param create Whether to mount the file's directory if the file is not found.
   */
  public static FileObject findFileObject(String fullPath, boolean create) {
    // A trailing separator is dropped so the last path element is taken as the name: "/a/b/"
    // becomes "/a/b", split into "/a" and "b".
    if (fullPath.charAt(fullPath.length() -1) == File.separatorChar) {
      fullPath  = fullPath.substring(0, fullPath.length() -1);
    }
    int separator = fullPath.lastIndexOf(File.separator);
    // Only a separator after index 0 is accepted, so a path with no separator, or only a leading
    // one such as "/x", returns null.
    if ( separator > 0) {
      String filePath = fullPath.substring(0, separator);
      String fileName = fullPath.substring(separator+1);
      return findFileObject(filePath, fileName, create);
    }
    return null;
  }

  public static FileObject findFileObject(String filePath, String fileName, boolean create) {
    Repository repository= Repository.getDefault();
    FileObject fo = null;
    String checkPath = null;
    String fullPath =null;

    if (filePath.charAt(filePath.length() -1) == File.separatorChar) 
      fullPath = filePath + fileName;
    else 
      fullPath = filePath + File.separatorChar + fileName;
    // Resources are searched by bare name, then each one is matched on its file system display
    // name plus separator plus path. fo is cleared after each miss, so it is non-null after the
    // loop only on an exact match.
    Enumeration enumeration = repository.findAllResources(fileName);
    while (enumeration.hasMoreElements()) {
      fo = (FileObject) enumeration.nextElement();
      if (fo == null) continue;
      checkPath = null;
      try {
	checkPath = fo.getFileSystem().getDisplayName() + File.separatorChar + fo.getPath();
      } catch (Exception e) {
	Debug.dump(e);
      }
      if (fullPath != null && checkPath != null && fullPath.equals(checkPath))
	break; 
      fo = null;
    }
    // The parent directory becomes the root of a new hidden file system. If the file is not there,
    // findResource can still give null.
    if(fo == null && create) {
      LocalFileSystem lfs = new LocalFileSystem();
      try {
        lfs.setRootDirectory(new File(filePath));
      } catch (Exception e) {
	Debug.dump(e);
	return null;
      }
      lfs.setHidden(true);
      Repository.getDefault().addFileSystem(lfs);
      fo = (FileObject)lfs.findResource(fileName);

    }
    return fo;
  }

}
