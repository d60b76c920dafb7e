/*
 * Trains a feed-forward net with one activation function per neuron on the yellow-recognition
 * binary set and prints the error before and after training. It then saves the trained net to a
 * folder database and loops forever, reading three values from the console and printing the first
 * output. The two mse calls bracket trainUntil, so the drop they show comes from that training
 * alone.
 */
package lannelin.psg.tests;

import lannelin.psg.db.Database;
import lannelin.psg.db.DatabaseFolder;
import lannelin.psg.nn.NetFeedForward;
import lannelin.psg.nn.functions.ActivationFunction;
import lannelin.psg.nn.functions.LeakyReLUActivation;
import lannelin.psg.nn.functions.LinearActivation;
import lannelin.psg.nn.functions.SigmoidActivation;
import lannelin.psg.nn.functions.TanhActivation;
import lannelin.psg.tests.datasets.BinarySets;

import nuclear.psg.tools.io;

/**
 * Tests backpropagation
 */
public class FeedForwardNetworkTest
{
    static int i = 0;
    public static void main(String[] args)
    {
        final ActivationFunction
            sig  = new SigmoidActivation(),
            tanh = new TanhActivation(),
            relu = new LeakyReLUActivation(),
            lin  = new LinearActivation();
        
        // Each row lists the activation functions of one layer. The last row holds two entries,
        // matching the two outputs passed to the constructor next to the three inputs.
        ActivationFunction[][] cfg = {
             { lin, lin, lin, tanh, lin, lin, lin },
             { tanh, tanh, tanh, tanh },
             { sig, sig }
        };
        
        double[][] impdat =  BinarySets.rec_yellow_inputs;
        double[][] outdat =  BinarySets.rec_yellow_outputs;
        
        NetFeedForward net = new NetFeedForward(3, 2, cfg);
        
        io.println("Training to convergence...");
        io.println("Error: " + net.mse(impdat, outdat));
        // The returned count is printed as the number of epochs trainUntil ran before the error
        // fell below 0.1.
        io.println("Took " + net.trainUntil(impdat, outdat, 0.1) + " epochs to reach convergence.");
        io.println("Error: " + net.mse(impdat, outdat));
        
        Database db = new DatabaseFolder("localdb");
        // The key is dotted, so the net is stored as node net_recog_orange_rand under the tmp
        // category of the localdb folder.
        io.println("Write db returned " + db.write_node("tmp.net_recog_orange_rand", net));
        
        double[] input = new double[3];
        
        // The loop never exits. It refills the same input array each pass, and of the two outputs
        // only o[0] is shown.
        while(true)
        {
            io.print("Enter value A: ");
            input[0] = io.getDouble();
            io.print("Enter value B: ");
            input[1] = io.getDouble();
            io.print("Enter value C: ");
            input[2] = io.getDouble();
            
            double[] o = net.run(input);
            
            io.println("Result=" + o[0]);
        }
    }
}
