/*
 * Computes a CRC-32 over a whole file. The checksum is built up as the file is read through a
 * checked stream.
 */
package com.sun.tools.nct.utility;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class Checksum {

    /** Computes the checksum of a file. */
    public static long checksumFile(String filename) throws IOException {
        byte buf[] = new byte[4096];
        FileInputStream fs =
            new FileInputStream(filename);
        CRC32 chksum = new CRC32();
        CheckedInputStream cis =
            new CheckedInputStream(fs, chksum);
        // The CheckedInputStream updates the CRC on each read, so the loop body is empty and stops
        // when read returns -1.
        try {
            while (cis.read(buf, 0, buf.length) >= 0);
        } finally {
            cis.close();
        }
        // A CRC-32 value, so the result always lies between 0 and 2^32-1 even though the type is
        // long.
        return (chksum.getValue());
    }
    
    public static void main(String[] args) {
        try {
            // A missing argument makes args[0] throw, and the handler below prints that exception.
            System.out.println("Checksum of "+args[0]+": "+Checksum.checksumFile(args[0]));
            System.out.println("Checksum of "+args[0]+": "+Checksum.checksumFile(args[0]));
            System.out.println("Checksum of "+args[0]+": "+Checksum.checksumFile(args[0]));
            System.out.println("Checksum of "+args[0]+": "+Checksum.checksumFile(args[0]));
            System.out.println("Checksum of "+args[0]+": "+Checksum.checksumFile(args[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
