/*
 * Command-line entry that reads debugging data from a binary file with DwarfReader, appends the
 * sorted index through PMLIndex, and prints the document as XML with DOMWriter. The -debug and
 * -tdefTarg flags may come before or after the single file name.
 */
package com.sun.tools.nct.pmlIdx;

import com.sun.tools.nct.bids.DOMWriter;
import com.sun.tools.nct.bids.DwarfReader;

import org.w3c.dom.Document;

/**
 * Reads binary Dwarf Data into a DOM-PML, writes
 * sorted <index> Elements to the DOM, and prints it as XML
 *
 * Usage:
 * java bidsSortDumper [-debug] [-tdefTarg] <elfFileName>
 */

public class bidsSortDumper {
   static Document doc;

   static void help() {
       System.out.println("Usage: java pmlSortDumper [-debug] [-tdefTarg] <filename.pml>");
       System.exit(-1);
   }

   public static void main(String argv[]) {
       boolean debug=false;
       boolean tdefTarg=false;
       int i;
       String fileName = null;
       // One to three arguments are accepted; a second file name also calls help, which exits with
       // status -1.
       if (argv.length < 1 || argv.length > 3) help();
       for( i = 0; i < argv.length; i++) {
       if (argv[i].equals("-debug")) {
           debug=true;
           continue;
       }
       if (argv[i].equals("-tdefTarg")) {
           tdefTarg=true;
           continue;
       }
       if (fileName != null)
           help();
       else
           fileName = argv[i];
       }

       DwarfReader dr = new DwarfReader();
       PMLIndex  pmlIdx = new PMLIndex();

       try {
           Document indexed;
           // Output is printed only when appendPMLIndex returns a document; any exception from
           // reading or indexing is printed as a stack trace.
           if ((indexed=pmlIdx.appendPMLIndex(dr.Read(fileName), debug, tdefTarg)) != null)
               new DOMWriter(false).print(indexed);
       } catch(Exception e) {
           e.printStackTrace();
       }
   }
};
