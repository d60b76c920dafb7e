/*
 * Trains a small LeakyReLU net by reward alone. For each of four fixed inputs it runs the net and
 * checks whether the first output beats the second against the expected flag, then passes +1 or -1
 * to trainFromError. After 800000 passes over the set, it reads two whole numbers from the console
 * forever and prints both outputs and their comparison.
 */
package lannelin.psg.tests;

import lannelin.psg.nn.NetFeedForward;
import lannelin.psg.nn.functions.LeakyReLUActivation;

import nuclear.psg.tools.io;

public class TestNNFromPainPleasure 
{
    public static void main(String [] args){
        final int [] cfg = new int[]{3,2};
        final NetFeedForward nn = new NetFeedForward(2,2,cfg,new LeakyReLUActivation());
        final int datasetLen = 4;
        double [][] inps = new double[][] { {-1,1}, {1,-1}, {1,1}, {-1,-1} };
        // Only {-1,1} and {1,-1} expect true; the other two keep the default false, so the target
        // is true exactly when the inputs differ in sign.
        boolean [] zs = new boolean[datasetLen];
        zs[0] = true;
        zs[1] = true;
        boolean [] expected = zs;
        
        for(int i_amount = 0; i_amount < 800000; i_amount++){
            for(int u=0; u < datasetLen; u++){
                // Reward (+1) a correct classification, punish (-1) a wrong one
                double err = -1;
                double [] data = nn.run(inps[u]);
                boolean got_result = data[0]>data[1];
                if(expected[u]==got_result){
                    err = 1;
                }
                nn.trainFromError(err);
            }
        }
        
        double [] input = new double[2];
        while(true){
            io.print("Enter value A: ");
            input[0] = io.getInt();
            io.print("Enter value B: ");
            input[1] = io.getInt();
            double [] outs = nn.run(input);
            
            io.println("Result="+outs[0]+","+outs[1]);
            io.println("    : "+(outs[0] > outs[1]));
        }
    }
}
