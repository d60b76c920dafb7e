package nuclear.psg.tools;

import java.math.BigInteger;
import java.util.Random;

/**
 * Integer encoding for the database, and shuffling of parallel data sets.
 */
public class SlitherS
{
    /**
     * Two's-complement bytes, most significant first, as short as the value allows.
     */
    public static byte[] encode512(long value)
    {
        return BigInteger.valueOf(value).toByteArray();
    }
    
    public static byte[] encode512(BigInteger value)
    {
        return value.toByteArray();
    }
    
    public static BigInteger decode512(byte[] data)
    {
        return new BigInteger(data);
    }
    
    /**
     * Shuffles the rows of every array in sets in place with one shared permutation, so row i of
     * one array stays paired with row i of the others. All arrays need the same length.
     */
    public static void shuffleParallel(double[][][] sets)
    {
        Random r = new Random();
        for(int i = sets[0].length - 1; i > 0; i--)
        {
            int j = r.nextInt(i + 1);
            for(double[][] set : sets)
            {
                double[] t = set[i];
                set[i] = set[j];
                set[j] = t;
            }
        }
    }
}
