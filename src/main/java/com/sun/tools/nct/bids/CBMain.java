package com.sun.tools.nct.bids;

import java.io.PrintStream;

public class CBMain
{
    public static void main(String args[])
    {
        String libraryPath = null;
        PrintStream printstream = null;
        if(args.length == 1)
        {
            libraryPath = args[0];
            printstream = System.out;
        }
        try
        {
            if(CheckBids.hasBids(libraryPath))
                System.out.println(libraryPath + "hasBids = true");
            else
                System.out.println(libraryPath + "hasBids = false");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
