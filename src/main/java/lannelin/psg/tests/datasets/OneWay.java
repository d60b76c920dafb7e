package lannelin.psg.tests.datasets;

/**
 * Data sets of one input and one output a row, each as {inputs, outputs}.
 */
public class OneWay
{
    /**
     * y = e^x at 256 evenly spaced x in [0, 1).
     */
    public static final double[][][] _efunk_01 = new double[2][256][1];
    
    /**
     * y = 2 sin(pi x / 4) + x / 2 at 50 evenly spaced x from -8 to 8.
     */
    public static final double[][][] _2sin_pixdiv4_add_xdiv2 = new double[2][50][1];
    
    static
    {
        for(int i = 0; i < 256; i++)
        {
            double x = i / 256.0;
            _efunk_01[0][i][0] = x;
            _efunk_01[1][i][0] = Math.exp(x);
        }
        for(int i = 0; i < 50; i++)
        {
            double x = -8 + 16.0 * i / 49;
            _2sin_pixdiv4_add_xdiv2[0][i][0] = x;
            _2sin_pixdiv4_add_xdiv2[1][i][0] = 2 * Math.sin(Math.PI * x / 4) + x / 2;
        }
    }
}
