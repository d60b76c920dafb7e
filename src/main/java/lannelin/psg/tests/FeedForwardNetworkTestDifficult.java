/*
 * Trains a deep single-input, single-output net in two stages on the _efunk_01 samples. It then
 * loops forever, printing the net's output for each number typed at the console.
 */
package lannelin.psg.tests;

import lannelin.psg.nn.NetFeedForward;
import lannelin.psg.tests.datasets.OneWay;

import nuclear.psg.tools.io;

/**
 * Tests backpropagation
 */
public class FeedForwardNetworkTestDifficult
{
    static int i = 0;
    public static void main(String[] args)
    {
        // An int array gives only layer sizes, here five of 16 each, so the constructor picks the
        // activations itself.
        int[] cfg = {16, 16, 16, 16, 16};
        double[][] impdat =  OneWay._efunk_01[0];
        double[][] outdat =  OneWay._efunk_01[1];
        
        NetFeedForward net = new NetFeedForward(1, 1, cfg);
        
        io.println("Training to convergence...");
        io.println("Took " + net.trainUntilConvergence(impdat, outdat) + " epochs to reach convergence.");
        io.println("Training...");
        // This continues from the weights trainUntilConvergence left, so the count is extra epochs
        // and the threshold applies to mse.
        io.println("Took " + net.trainUntil(impdat, outdat, 1.1e-31) + " more epochs to reach mse<1.1E-32.");
        io.println("Error: " + net.mse(impdat, outdat));
        
        double[] input = new double[1];
        
        while(true)
        {
            io.print("Enter value A: ");
            input[0] = io.getDouble();
            
            double[] o = net.run(input);
            
            io.println("Result=" + o[0]);
        }
        
    }
    
}
