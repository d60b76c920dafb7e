/*
 * Trains a feed-forward net on the first 19 samples of a one-value dataset, stores it in the local
 * database under a node name, and reads it back. It prints the error before and after the round
 * trip, then loops forever, reading a number from the console and printing the net's first output.
 */
package lannelin.psg.tests;

import java.util.Arrays;

import lannelin.psg.nn.NetFeedForward;
import lannelin.psg.system.EntireDatabase;
import lannelin.psg.tests.datasets.OneWay;

import nuclear.psg.tools.io;

public class PSGObjectTest
{

    public static void main(String [] args){
        // Setup the database
        EntireDatabase db = new EntireDatabase("localdb");

        final int [] cfg = new int [] {16,16,16,16};
        // Arrays.copyOf keeps only the first 19 rows here; a shorter source would be padded with
        // null rows.
        double [][] impdat = Arrays.copyOf(OneWay._efunk_01[0],19);
        double [][] outdat = Arrays.copyOf(OneWay._efunk_01[1],19);

        NetFeedForward net = new NetFeedForward(1,1,cfg);
        // Train
        io.println("Training to convergence...");
        io.println("Took "+net.trainUntilConvergence(impdat,outdat)+" epochs to reach convergence.");
        io.println("Error: "+net.mse(impdat,outdat));
        // Serialize and deserialize
        io.println("Serializing...");
        db.write_node("tmp.my_net",net);
        // The cast needs the node read back to be a NetFeedForward, or it throws
        // ClassCastException.
        net = (NetFeedForward)db.read_node("tmp.my_net");
        // Error
        io.println("New Error (should be the same as previous): "+net.mse(impdat,outdat));

        double [] input = new double[1];

        while(true){
            io.print("Enter value A: ");
            input[0] = io.getDouble();

            io.println("Result="+net.run(input)[0]);
        }
    }

}
