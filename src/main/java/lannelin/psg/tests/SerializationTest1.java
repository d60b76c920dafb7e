/*
 * Trains a feed-forward net on the first 19 samples, serializes it to a byte array and prints that
 * array's size. It then loads the bytes into a freshly built net of the same shape and compares
 * the error before and after. Finally it reads values from the console forever and prints the
 * first output.
 */
package lannelin.psg.tests;

import java.util.Arrays;

import lannelin.psg.nn.NetFeedForward;
import lannelin.psg.system.EntireDatabase;
import lannelin.psg.tests.datasets.OneWay;

import nuclear.psg.tools.io;

public class SerializationTest1
{

    public static void main(String [] args){
        // Setup the database
        new EntireDatabase("localdb");

        final int [] cfg = new int [] {16,16,16,16};
        double [][] impdat = Arrays.copyOf(OneWay._efunk_01[0],19);
        double [][] outdat = Arrays.copyOf(OneWay._efunk_01[1],19);

        NetFeedForward net = new NetFeedForward(1,1,cfg);

        // Train
        io.println("Training to convergence...");
        io.println("Took "+net.trainUntilConvergence(impdat,outdat)+" epochs to reach convergence.");
        io.println("Error: "+net.mse(impdat,outdat));
        
        // Serialize and deserialize
        io.println("Serializing...");
        byte [] res = net.serialize();
        io.println("Takes up "+res.length+" bytes of space.");
        // The replacement is built with the same arguments as the trained net, so a matching error
        // shows the bytes alone carry the trained state.
        net = new NetFeedForward(1,1,cfg);
        net.deserialize(res);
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
