/*
 * Compares four training methods on identical tanh nets of shape {8, 8}: autoprop, backprop,
 * backprop_rand and rprop. In each of eight rounds, every method trains a fresh net for 4000 ms of
 * wall time, one call per loop pass. The final log10 error of each run is summed per method, and
 * after all rounds ten raised to the mean log, the geometric mean of the errors, is printed.
 */
package lannelin.psg.tests;

import lannelin.psg.nn.NetFeedForward;
import lannelin.psg.nn.functions.TanhActivation;
import lannelin.psg.tests.datasets.OneWay;

import nuclear.psg.tools.io;

/**
 * Gathers metrics to determine which combination of activation and learning functions
 * results in the best neural network prediction model.
 */
public class Metrics
{
    public static void main(String[] args)
    {
        int[] cfg = {8, 8};
        
        double[][] impdat =  OneWay._2sin_pixdiv4_add_xdiv2[0];
        double[][] outdat =   OneWay._2sin_pixdiv4_add_xdiv2[1];
        
        int iters = 8;
        long len = 4000;
        
        double autopropmse  = 0.0;
        double backpropmse  = 0.0;
        double randbackpropmse = 0.0;
        double rpropmse = 0.0;
        
        for(int q = 0; q < iters; q++)
        {
            // Test autoprop
            io.println(" --- AUTOPROP --- ");
            // A new net per method and per round keeps every run starting from its own fresh
            // initialisation, with no weights carried between methods.
            NetFeedForward net = new NetFeedForward(1, 1, cfg, new TanhActivation());
            
            long timer = System.currentTimeMillis()+len;
            int ii = 0;
            while(timer > System.currentTimeMillis())
            {
                net.autoprop(impdat, outdat);
                
                // The mask 0x3fff prints when the counter is a multiple of 16384. This includes
                // pass 0, right after the first autoprop call.
                if((ii &0x3fff) == 0)
                {
                    double mse = Math.abs(net.mse(impdat, outdat));
                    io.println(ii + ": mse = " + mse);
                }
                ii++;
            }
            
            // Using log10 keeps runs that differ by orders of magnitude from dominating the
            // average. For example, 1e-1 and 1e-5 average to 1e-3 instead of about 0.05.
            autopropmse += Math.log10(Math.abs(net.mse(impdat, outdat)));
            
            // Test backprop
            io.println(" --- BACKPROP --- ");
            net = new NetFeedForward(1, 1, cfg, new TanhActivation());
            
            
            timer = System.currentTimeMillis()+len;
            int iii = 0;
            while(timer > System.currentTimeMillis())
            {
                // backprop and backprop_rand get the same two numeric arguments, so only the
                // method itself differs between these two runs.
                net.backprop(impdat, outdat, 0.03, 0.01);
                
                if((iii &0x3fff) == 0)
                {
                    double mse = Math.abs(net.mse(impdat, outdat));
                    io.println(iii + ": mse = " + mse);
                }
                iii++;
            }
            
            backpropmse += Math.log10(Math.abs(net.mse(impdat, outdat)));
            
            // Test random backprop
            io.println(" --- RANDBACKPROP --- ");
            net = new NetFeedForward(1, 1, cfg, new TanhActivation());
            
            
            timer = System.currentTimeMillis()+len;
            int iiiii = 0;
            while(timer > System.currentTimeMillis())
            {
                net.backprop_rand(impdat, outdat, 0.03, 0.01);
                if((iiiii &0x3fff) == 0)
                {
                    double mse = Math.abs(net.mse(impdat, outdat));
                    io.println(iiiii + ": mse = " + mse);
                }
                iiiii++;
            }
            
            randbackpropmse += Math.log10(Math.abs(net.mse(impdat, outdat)));
            
            // Test rprop
            io.println(" --- RPROP --- ");
            net = new NetFeedForward(1, 1, cfg, new TanhActivation());
            
            
            timer = System.currentTimeMillis()+len;
            int iiiiii = 0;
            while(timer > System.currentTimeMillis())
            {
                net.rprop(impdat, outdat);
                
                if((iiiiii &0x3fff) == 0)
                {
                    double mse = Math.abs(net.mse(impdat, outdat));
                    io.println(iiiiii + ": mse = " + mse);
                }
                iiiiii++;
            }
            
            rpropmse += Math.log10(Math.abs(net.mse(impdat, outdat)));
        }
        
        // The print order differs from the order in which the methods ran.
        io.println("\nbackprop MSE:     " + Math.pow(10, backpropmse/iters));
        io.println("rprop MSE:        " + Math.pow(10, rpropmse/iters));
        io.println("randbackprop MSE: " + Math.pow(10, randbackpropmse/iters));
        io.println("autoprop MSE:     " + Math.pow(10, autopropmse/iters));
        
    }
}
