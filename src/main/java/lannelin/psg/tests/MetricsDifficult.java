/*
 * Compares rprop with autoprop on a shuffled 100-sample subset of _efunk_01, giving each method
 * two minutes of wall time on a fresh default net of shape {12, 12, 12}. The error is printed
 * after every 4096-call batch, and a geometric mean of the final errors is printed at the end.
 */
package lannelin.psg.tests;

import java.util.Arrays;

import lannelin.psg.nn.NetFeedForward;
import lannelin.psg.tests.datasets.OneWay;

import nuclear.psg.tools.SlitherS;
import nuclear.psg.tools.io;

/**
 * Gathers metrics to determine which combination of activation and learning functions
 * results in the best neural network prediction model.
 */
public class MetricsDifficult
{
    public static void main(String[] args)
    {
        int[] cfg = {12, 12, 12};
        
        // clone() copies only the outer array, so any change shuffleParallel makes inside
        // dataset[0] or dataset[1] also reaches the shared _efunk_01 arrays.
        double[][][] dataset = OneWay._efunk_01.clone();
        SlitherS.shuffleParallel(dataset);
        
        double[][] impdat  =  dataset[0];
        double[][] outdat =   dataset[1];
        
        // Only the first 100 rows are kept. If the set were shorter, copyOf would pad the array
        // with null rows.
        impdat = Arrays.copyOf(impdat, 100);
        outdat = Arrays.copyOf(outdat, 100);
        
        int iters = 1;
        // 120_000 ms is two minutes per method, and each method runs once because iters is 1.
        long len = 120_000;
        
        double autopropmse  = 0.0;
        double rpropmse = 0.0;
        
        for(int q = 0; q < iters; q++)
        {
            // Test rprop
            
            NetFeedForward net = new NetFeedForward(1, 1, cfg);
        
            long timer = System.currentTimeMillis()+len;
            int i = 0;
            while(timer > System.currentTimeMillis())
            {
                int l = i + 4096;
                for(; i < l; i++)
                net.rprop(impdat, outdat);
                
                double mse = Math.abs(net.mse(impdat, outdat));
                io.println(i + ": mse = " + mse);
                // The extra increment makes the printed counter run one higher per batch than the
                // actual rprop call count.
                i++;
            }
            rpropmse += Math.log10(Math.abs(net.mse(impdat, outdat)));
            
            // Test autoprop
            net = new NetFeedForward(1, 1, cfg);
            
            timer = System.currentTimeMillis()+len;
            int ii = 0;
            while(timer > System.currentTimeMillis())
            {
                int l = ii + 4096;
                for(; ii < l; ii++)
                net.autoprop(impdat, outdat);
                
                double mse = Math.abs(net.mse(impdat, outdat));
                io.println(ii + ": mse = " + mse);
                ii++;
            }
            
            autopropmse += Math.log10(Math.abs(net.mse(impdat, outdat)));
            
        }
        
        io.println("\nrprop MSE: " + Math.pow(10, rpropmse/iters));
        io.println("autoprop MSE: " + Math.pow(10, autopropmse/iters));
        
    }
}
