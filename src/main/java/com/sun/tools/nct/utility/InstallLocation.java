package com.sun.tools.nct.utility;

import com.sun.tools.nct.bids.CheckBids;

import java.io.File;
import java.io.IOException;

/** Locates the installation, platform and runtime directories.
 *
 */

public class InstallLocation {

  /** Derives the install home from the class location, two directories up. */
  public static String getInstallHome() {
    String location = ClassLocation.getClassLocation();
    if (location == null) {
      return System.getProperty("java.io.tmpdir");
    }
    int end = location.length();
    int i = location.lastIndexOf(File.separatorChar, end);
    if (i != -1) end = i;
    i = location.lastIndexOf(File.separatorChar, end-1);
    if (i != -1) end = i;
    
    return location.substring(0, end);
  }

  public static String getPlatformHome() {
    String home = getInstallHome();
    String locationp = home+File.separator+"platform"+File.separator+System.getProperty("os.arch") + "-" + System.getProperty("os.name");
    File platformHome = new File(locationp);
    if (platformHome.isDirectory()) {
      return locationp;
    }
    return home;
  }
  public static String getRuntimeHome(String binaryPath) {
    String home = getInstallHome();
    String platformHome = home+File.separator+"platform"+File.separator;
    String locationplat = System.getProperty("os.arch");
    // Solaris uses multiple directories for sparc and sparcv9.
    if (locationplat.equals("sparc") || locationplat.equals("sparcv9")) {
      boolean is64bit = false;
      try {
          is64bit = CheckBids.isBidsLP64(binaryPath);
      } catch (IOException e) { 
          // fall back to a 32-bit runtime if the binary cannot be checked
          is64bit = false;
      }
      if (is64bit)
          locationplat = "sparcv9";
      else
          locationplat = "sparc";
    }
    String locationp = platformHome+locationplat + "-" + System.getProperty("os.name");
    File platformHomeDir = new File(locationp);
    if (platformHomeDir.isDirectory()) {
      return locationp;
    }
    return home;
  }
}
