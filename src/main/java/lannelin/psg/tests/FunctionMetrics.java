/*
 * Compares four nets of the same {8, 7, 9} shape on _2sin_pixdiv4_add_xdiv2. The first uses the
 * constructor's default activations and the others use tanh, sigmoid and rational activations.
 * Each net trains with backprop for a fixed 5000 ms of wall time, and its final error is added as
 * log10 into a running sum for its kind. After six rounds, the mean log and ten raised to it, the
 * geometric mean of the errors, are printed for each kind.
 */
package lannelin.psg.tests;

import lannelin.psg.nn.NetFeedForward;
import lannelin.psg.nn.functions.RationalActivation;
import lannelin.psg.nn.functions.SigmoidActivation;
import lannelin.psg.nn.functions.TanhActivation;
import lannelin.psg.tests.datasets.OneWay;

import nuclear.psg.tools.io;

/**
 * Gathers metrics to determine which combination of activation and learning functions
 * results in the best neural network prediction model.
 */
public class FunctionMetrics
{
    public static void main(String[] args)
    {
        int[] cfg = {8, 7, 9};
        
        double[][] impdat  =  OneWay._2sin_pixdiv4_add_xdiv2[0];
        double[][] outdat =   OneWay._2sin_pixdiv4_add_xdiv2[1];
        
        int iters = 6;
        // The budget is wall-clock time, not an epoch count, so faster activations get more
        // backprop calls and results vary with machine load.
        long len = 5000;
        
        double sigmoidmse  = 0.0;
        double tanhmse     = 0.0;
        double ratmse      = 0.0;
        
        double mixedmse  = 0.0;
        
        for(int q = 0; q < iters; q++)
        {
            // Test mixed
            NetFeedForward net = new NetFeedForward(1, 1, cfg);
            
            
            long timer = System.currentTimeMillis()+len;
            int i = 0;
            while(timer > System.currentTimeMillis())
            {
                // Each batch runs 0x1000 = 4096 backprop calls before the clock is checked again,
                // so a run may exceed len by up to one batch.
                int l = i + 0x1000 ;
                for(; i < l; i++)
                    net.backprop(impdat, outdat, 0.03, 0.001);
                
                // Bits 12 and 13 of the counter pick which batches are printed. After the first
                // batch i = 4096 gives 1, and the extra increment below then moves i to 4097,
                // 8194, 12291 and 16388. At 16388, 16388 >> 12 = 4 and 4 & 3 = 0, so roughly every
                // fourth batch is printed.
                if((i >>12 & 3) == 0)
                {
                    double mse = Math.abs(net.mse(impdat, outdat));
                    io.println(i + ": mse = " + mse);
                }
                // This extra step means the counter grows by 4097 per batch, so the printed value
                // is slightly above the true number of backprop calls.
                i++;
            }
            
            // Summing log10 values makes the final figure a geometric mean. For example, errors of
            // 1e-2 and 1e-4 give logs of -2 and -4, a mean of -3 and a result of 1e-3. An error of
            // exactly zero adds -Infinity.
            mixedmse += Math.log10(Math.abs(net.mse(impdat, outdat)));
            // Test tanh
            net = new NetFeedForward(1, 1, cfg, new TanhActivation());
            
            
            timer = System.currentTimeMillis()+len;
            int ii = 0;
            while(timer > System.currentTimeMillis())
            {
                int l = ii + 0x1000 ;
                for(; ii < l; ii++)
                    net.backprop(impdat, outdat, 0.03, 0.001);
                
                if((ii >>12 & 3) == 0)
                {
                    double mse = Math.abs(net.mse(impdat, outdat));
                    io.println(ii + ": mse = " + mse);
                }
                ii++;
            }
            
            tanhmse += Math.log10(Math.abs(net.mse(impdat, outdat)));
            
            // Test sigmoid
            net = new NetFeedForward(1, 1, cfg, new SigmoidActivation());
            
            
            timer = System.currentTimeMillis()+len;
            int iii = 0;
            while(timer > System.currentTimeMillis())
            {
                int l = iii + 0x1000 ;
                for(; iii < l; iii++)
                   net.backprop(impdat, outdat, 0.03, 0.001);
                
                if((iii >>12 & 3) == 0)
                {
                    double mse = Math.abs(net.mse(impdat, outdat));
                    io.println(iii + ": mse = " + mse);
                }
                iii++;
            }
            
            sigmoidmse += Math.log10(Math.abs(net.mse(impdat, outdat)));
            
            // Test rational
            net = new NetFeedForward(1, 1, cfg, new RationalActivation());
            
            
            timer = System.currentTimeMillis()+len;
            int iiii = 0;
            while(timer > System.currentTimeMillis())
            {
                int l = iiii + 0x1000 ;
                for(; iiii < l; iiii++)
                    net.backprop(impdat, outdat, 0.03, 0.001);
                
                if((iiii >>12 & 3) == 0)
                {
                    double mse = Math.abs(net.mse(impdat, outdat));
                    io.println(iiii + ": mse = " + mse);
                }
                iiii++;
            }
            
            ratmse += Math.log10(Math.abs(net.mse(impdat, outdat)));
        }
        
        // Each line prints 10 to the mean log, then the mean log itself, separated by a comma.
        io.println("\ntanh     MSE: " + Math.pow(10, tanhmse/iters) + ',' + tanhmse/iters);
        io.println("sigmoid  MSE: " + Math.pow(10, sigmoidmse/iters) + ',' + sigmoidmse/iters);
        io.println("rational MSE: " + Math.pow(10, ratmse/iters) + ',' + ratmse/iters);
        io.println("mixed MSE: " + Math.pow(10, mixedmse/iters) + ',' + mixedmse/iters);
        
    }
}
