/*
 * Compares how closely the autoprop, backprop and rprop training calls fit a shuffled dataset as
 * the number of samples shrinks. For each sample count, each method trains a freshly built net for
 * a fixed wall-clock time, iters times over. The base-10 log of each final MSE is added to that
 * method's total. The report then turns each total back into a geometric mean MSE per method and
 * size.
 */
package lannelin.psg.tests;

import java.util.Arrays;

import lannelin.psg.nn.NetFeedForward;
import lannelin.psg.tests.datasets.OneWay;

import nuclear.psg.tools.SlitherS;
import nuclear.psg.tools.io;

public class SizeMetrics
{

    public static void main(String [] args){
        // net config
        final int [] cfg = new int [] {16,16,16,16};
        
        // dataset
        double [][][] dataset = OneWay._efunk_01.clone();
        // The clone copies only the outer array, so its two entries (inputs at 0, outputs at 1)
        // are the very arrays OneWay._efunk_01 holds.
        SlitherS.shuffleParallel(dataset);
        double [][] impdat = dataset[0];
        double [][] outdat = dataset[1];
        
        // Sizes must stay in falling order: each pass cuts the arrays left by the previous pass,
        // so a larger later size would pad with null rows.
        int [] numSamples = new int[]{200,125,75,50};
        
        /// settings ///////////
        final int iters = 7; // # iterations for each sample
        // execution time for each iteration, in milliseconds:
        final long len = 10000;
        /////////////////////////////////////////////////////////////////
        
        
        // Make an array for each unique sample size to save the MSE into
        double [] autopropmse = new double[numSamples.length];
        double [] backpropmse = new double[numSamples.length];
        double [] randbackpropmse = new double[numSamples.length];
        double [] rpropmse = new double[numSamples.length];
        // Both arrays are cut to the same length, which keeps each input row matched with its
        // output row.
        for(int ii=0; ii < numSamples.length; ii++){
            // Limit the dataset to numSamples(ii) to test each size of dataset...
            impdat = Arrays.copyOf(impdat,numSamples[ii]);
            outdat = Arrays.copyOf(outdat,numSamples[ii]);
            
        for(int iterz=0; iterz < iters; iterz++){
        /// autoprop test ////////////////////////////////////
        io.println(" --- AUTOPROP --- ");
        NetFeedForward net = new NetFeedForward(1,1,cfg);
        // Train for len milliseconds
        long timer = System.currentTimeMillis()+len;
        int counter = 0;
        // Training stops at a wall-clock deadline, so the number of passes varies with machine
        // speed and load.
        while(timer > System.currentTimeMillis()){
            if(outdat == null)
                io.println("OUTDAT NULL!");
            net.autoprop(impdat,outdat);
            // Masking with 0x3FFF gives zero on pass 0 and on every 16384th pass after it, so
            // progress prints at 0, 16384, 32768 and so on.
            if((counter&0x3FFF)==0){
                double _process_mse = Math.abs(net.mse(impdat,outdat));
                io.println(counter+": mse = "+_process_mse);
            }
            counter++;
        }
        
        io.println("autoprop mse = "+Math.abs(net.mse(impdat,outdat)));
        
        // Logs are summed so the report can average them and raise 10 to the mean. For example,
        // MSEs of 0.01 and 0.0001 give -2 and -4, which average to -3 and are shown as 0.001.
        autopropmse[ii] += Math.log10(Math.abs(net.mse(impdat,outdat)));
        
        /// backprop test ////////////////////////////////////
        io.println(" --- BACKPROP --- ");
        // Each method starts from its own newly constructed net, not from the net the previous
        // method trained.
        net = new NetFeedForward(1,1,cfg);
        // Train for len milliseconds
        timer = System.currentTimeMillis()+len;
        counter = 0;
        while(timer > System.currentTimeMillis()){
            ////////////////////////         ALPHA      DAMPEN
            net.backprop(impdat,outdat,0.01,0.1);
            if((counter&0x3FFF)==0){
                double _process_mse = Math.abs(net.mse(impdat,outdat));
                io.println(counter+": mse = "+_process_mse);
            }
            counter++;
        }
        
        io.println("backprop mse = "+Math.abs(net.mse(impdat,outdat)));
        
        backpropmse[ii] += Math.log10(Math.abs(net.mse(impdat,outdat)));
        
        /// rprop test ////////////////////////////////////
        io.println(" --- RPROP --- ");
        net = new NetFeedForward(1,1,cfg);
        // Train for len milliseconds
        timer = System.currentTimeMillis()+len;
        counter = 0;
        while(timer > System.currentTimeMillis()){
            net.rprop(impdat,outdat);
            if((counter&0x3FFF)==0){
                double _process_mse = Math.abs(net.mse(impdat,outdat));
                io.println(counter+": mse = "+_process_mse);
            }
            counter++;
        }
        
        io.println("rprop mse = "+Math.abs(net.mse(impdat,outdat)));
        
        rpropmse[ii] += Math.log10(Math.abs(net.mse(impdat,outdat)));
        
        }
        }
        
        
        // Each total is divided by iters before exponentiating, which undoes the logs; the divisor
        // assumes every iteration added one term.
        for(int av=0; av < numSamples.length; av++){
        io.println("\nFor "+numSamples[av]+" samples:");
        io.println("  backprop MSE:     "+Math.pow(10.0,(backpropmse[av]/iters)));
        io.println("  rprop MSE:        "+Math.pow(10.0,(rpropmse[av]/iters)));
        io.println("  randbackprop MSE: "+Math.pow(10.0,(randbackpropmse[av]/iters)));
        io.println("  autoprop MSE:     "+Math.pow(10.0,(autopropmse[av]/iters)));
        }
        io.println();
        io.println("Note:  There were "+iters+" iterations for each sample and "+len+"ms execution time for each iteration.");
        io.println("Configuration: "+Arrays.toString(cfg));
    }

}
