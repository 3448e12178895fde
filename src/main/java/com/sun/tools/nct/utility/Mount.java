/*
 * Mounts local directories into the IDE repository, reusing an existing file system whose root
 * matches the requested path.
 */
package com.sun.tools.nct.utility;

import java.io.File;
import java.util.Enumeration;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystemCapability;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;

public class Mount {

  /** Mounts an instance of a FileSystem. */
  public static LocalFileSystem mount(String installHome) {
    Repository repository= Repository.getDefault();
    LocalFileSystem lfs = null;
    Enumeration enumericon = repository.fileSystems();
    while (enumericon.hasMoreElements()) {
      Object oric =  enumericon.nextElement(); 
      if(oric instanceof LocalFileSystem) {
        // The absolute root path must equal the given string exactly, so a relative or differently
        // written path will not match and leads to a new mount.
        if (((LocalFileSystem)oric).getRootDirectory().getAbsolutePath().equals(installHome)) {
          lfs = (LocalFileSystem)oric;
          break;
        }
      }
    }
    // If setting the root fails, the error is logged and the file system is still added.
    if(lfs == null) {
      lfs = new LocalFileSystem();
      try {
        lfs.setRootDirectory(new File(installHome));
      } catch (Exception e) {
	Debug.dump(e);
      }
      repository.addFileSystem(lfs);
    }
    return lfs;
  }

  /** Mounts a hidden documentation file system; returns null if already mounted or not a directory. */
  public static LocalFileSystem mountDoc(String installdocDirectory) {
    Repository repository= Repository.getDefault();
    LocalFileSystem lfs = null;

    File f= new File(installdocDirectory);
    // Returns null when the directory does not exist or a file system with that root is already
    // mounted.
    if ( f.exists() && f.isDirectory()) {
      Enumeration enumeration = repository.fileSystems();
      while (enumeration.hasMoreElements()) {
        Object oric =  enumeration.nextElement(); 
        if(oric instanceof LocalFileSystem) {
          if (((LocalFileSystem)oric).getRootDirectory().getAbsolutePath().equals(installdocDirectory)) {
            return null;
          }
        }
      }
    } else return lfs;

    if(lfs == null) {
      // Only the documentation capability is switched on, and the file system is hidden from the
      // user.
      FileSystemCapability.Bean cap = new FileSystemCapability.Bean();
      cap.setCompile(false);
      cap.setExecute(false);
      cap.setDebug(false);
      cap.setDoc(true);
      lfs = new LocalFileSystem(cap);
      lfs.setHidden(true);
      try {
        lfs.setRootDirectory(new File(installdocDirectory));
      } catch (Exception e) {
	Debug.dump(e);
      }
      repository.addFileSystem(lfs);
    }
    return lfs;
  }

  /**  Mounts an instance of a FileSystem and returns the FileObject. */
  public static FileObject mountAndFindFile(String installHome, String fileName) {
    LocalFileSystem lfs = null;
    Repository repository = Repository.getDefault();
    FileObject fo = null;
    lfs = mount(installHome);
    // Looks the file up in a file system that may have been mounted earlier.
    fo = (FileObject)lfs.findResource(fileName);
    // not found: remount the directory to force a reload.
    if ( fo == null) {
      // The old file system is replaced with a fresh one on the same root so its contents are read
      // again. The result can still be null if the file is not present.
      repository.removeFileSystem(lfs);
      lfs = new LocalFileSystem();
      try {
        lfs.setRootDirectory(new File(installHome));
      } catch (Exception e) {
	Debug.dump(e);
      }
      repository.addFileSystem(lfs);
      fo = (FileObject)lfs.findResource(fileName);
    }
    return fo;
  }
}
