package com.sun.tools.nct.bids;

import java.io.PrintStream;

public class CBMain
{
    public static void main(String as[])
    {
        String s = null;
        PrintStream printstream = null;
        if(as.length == 1)
        {
            s = as[0];
            printstream = System.out;
        }
        try
        {
            if(CheckBids.hasBids(s))
                System.out.println(s + "hasBids = true");
            else
                System.out.println(s + "hasBids = false");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
