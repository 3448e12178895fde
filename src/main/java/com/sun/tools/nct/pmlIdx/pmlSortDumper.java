/*
 * Command-line entry that parses a PML file as XML, appends the sorted index through PMLIndex, and
 * prints the document with DOMWriter. It takes the same -debug and -tdefTarg flags around exactly
 * one file name.
 */
package com.sun.tools.nct.pmlIdx;

import com.sun.tools.nct.bids.DOMWriter;

import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
   Reads a PML file, appends the sorted <index> section and prints the
   document as XML.
   Usage:
   java pmlSortDumper [-debug] [-tdefTarg] <pmlFileName>
**/

public class pmlSortDumper {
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

       // A wrong argument count, or a second file name in the loop, calls help, which exits with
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

       PMLIndex  pmlIdx = new PMLIndex();
       try {
           DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
           // do not resolve external entities
           factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
           factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           DocumentBuilder bld = factory.newDocumentBuilder();
           FileInputStream fName = new FileInputStream(fileName);
           // The finally block closes the input stream whether parsing and indexing succeed or
           // throw; the outer catch then prints the exception as a stack trace.
           try {
               doc = bld.parse(fName);
               doc = pmlIdx.appendPMLIndex(doc, debug, tdefTarg);

               // The document is printed only when appendPMLIndex returns one.
               if ( doc != null)
                   new DOMWriter(false).print(doc);
           } finally {
               fName.close();
           }
       } catch(Exception e) {
           e.printStackTrace();
       }
   }
};
