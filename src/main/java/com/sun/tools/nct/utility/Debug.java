package com.sun.tools.nct.utility;

import com.sun.tools.nct.NCTMain;

import java.io.PrintWriter;

import org.openide.ErrorManager;
import org.openide.windows.IOProvider;

/**
 *  Utility class for printing debugging information to a "safe" place.
 *  Prints to the IDE output window, or to standard output in batch mode.
 *
 */

public final class Debug {

  private static PrintWriter winout = null;

  /** Initialize the Debug I/O tab. */
  public static void initialize() {
    if (NCTMain.getInstance().isBatchMode()) {
      winout = new PrintWriter(System.out, true);
    } else {
      IOProvider provider = IOProvider.getDefault();
      winout = provider.getStdOut();
    }
  }

  /**
   *  Dump the specified debugging string to the output window.
   *
   *  @param msg A String representing the debugging message.
   */
  public static void dump(String msg) {
    if (winout == null) {
      initialize();
    }
    winout.println("NCT: " + msg);
  }

  /**
   *  Dump the specified debugging exception.
   *
   *  @param ex An Exception representing the debugging messages.
   */
  public static void dump(Exception ex) {
    if (winout == null) {
      initialize();
    }
    if (NCTMain.getInstance().isBatchMode()) {
      ex.printStackTrace();
    } else {
      ErrorManager.getDefault().notify(ex);
    }
  }
}
