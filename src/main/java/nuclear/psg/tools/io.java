package nuclear.psg.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Static console helpers. Every prompt loop in the programs runs forever, so the end of standard
 * input ends the program.
 */
public class io
{
    private static final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    
    public static void print(String s)
    {
        System.out.print(s);
        System.out.flush();
    }
    
    public static void println(Object o)
    {
        System.out.println(o);
    }
    
    public static void println()
    {
        System.out.println();
    }
    
    /**
     * Reads the next line of standard input; at the end of input the program exits with status 0.
     */
    public static synchronized String getStr()
    {
        String line = null;
        try
        {
            line = in.readLine();
        } catch (IOException e)
        {
            // treated as the end of input
        }
        if(line == null)
            System.exit(0);
        return line;
    }
    
    /**
     * Lines that are not a number are skipped, and the next line is read.
     */
    public static double getDouble()
    {
        while(true)
        {
            try
            {
                return Double.parseDouble(getStr().trim());
            } catch (NumberFormatException e) {}
        }
    }
    
    public static int getInt()
    {
        while(true)
        {
            try
            {
                return Integer.parseInt(getStr().trim());
            } catch (NumberFormatException e) {}
        }
    }
    
    public static void waitMillis(long ms)
    {
        try
        {
            Thread.sleep(ms);
        } catch (InterruptedException e) {}
    }
}
