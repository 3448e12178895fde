/*
 * Command-line entry point. It passes the single argument as a library path to CheckBids.hasBids
 * and prints the answer. With zero or several arguments, null is passed instead. Any exception is
 * printed.
 */
package com.sun.tools.nct.bids;

public class CBMain
{
    public static void main(String args[])
    {
        String libraryPath = null;
        if(args.length == 1)
        {
            libraryPath = args[0];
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
