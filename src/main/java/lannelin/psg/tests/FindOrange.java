/*
 * Trains a three-input, two-output net on the yellow-recognition set and saves it under
 * tmp.recog_orange in the localdb folder. It then classifies console-entered red, green and blue
 * values forever. The error is printed before and after trainUntil to show the effect of training.
 */
package lannelin.psg.tests;

import lannelin.psg.db.Database;
import lannelin.psg.db.DatabaseFolder;
import lannelin.psg.nn.NetFeedForward;
import lannelin.psg.nn.functions.ActivationFunction;
import lannelin.psg.nn.functions.LinearActivation;
import lannelin.psg.nn.functions.SigmoidActivation;
import lannelin.psg.nn.functions.TanhActivation;
import lannelin.psg.tests.datasets.BinarySets;

import nuclear.psg.tools.io;

/**
 * Tests backpropagation
 */
public class FindOrange
{
    public static void main(String[] args)
    {
        final ActivationFunction
            sig  = new SigmoidActivation(),
            tanh = new TanhActivation(),
            lin  = new LinearActivation();
        
        // Three identical rows of four tanh and one sigmoid come first, and the last row has two
        // sigmoids, one per output.
        ActivationFunction[][] cfg = {
             { tanh, tanh, tanh, tanh, sig },
             { tanh, tanh, tanh, tanh, sig },
             { tanh, tanh, tanh, tanh, sig },
             { sig,  sig }
        };
        
        double[][] impdat =  BinarySets.rec_yellow_inputs;
        double[][] outdat =  BinarySets.rec_yellow_outputs;
        
        NetFeedForward net = new NetFeedForward(3, 2, cfg);
        
        io.println("Training to convergence...");
        
        io.println("Error: " + net.mse(impdat, outdat));
        // The threshold is 1.8, so training stops once the error reported by trainUntil drops
        // below that value.
        io.println("Took " + net.trainUntil(impdat, outdat, 1.8) + " epochs to reach convergence.");
        io.println("Error: " + net.mse(impdat, outdat));
        
        Database db = new DatabaseFolder("localdb");
        io.println("Write db returned " + db.write_node("tmp.recog_orange", net));
        
        double[] input = new double[3];
        
        while(true) // TEST LOOP
        {
            io.print("Enter value RED: ");
            input[0] = io.getDouble();
            io.print("Enter value GREEN: ");
            input[1] = io.getDouble();
            io.print("Enter value BLUE: ");
            input[2] = io.getDouble();
            
            double[] o = net.run(input);
            // The answer depends only on which output is larger. For example, {0.7, 0.3} gives
            // orange, while equal outputs give not orange because the comparison is strict.
            io.println("Result=" + (o[0] > o[1] ? "orange" : "not orange"));
        }
        
    }
    
}
