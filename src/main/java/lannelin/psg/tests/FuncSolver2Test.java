/*
 * Uses FuncSolver2 to pick a network model for samples of y = 1/x and then trains that model
 * further. It prints the final error and answers console queries forever.
 */
package lannelin.psg.tests;

import lannelin.psg.nn.FuncSolver2;
import lannelin.psg.nn.NetFeedForward;

import nuclear.psg.tools.io;

/**
 * Tests FuncSolver2 on samples of the reciprocal function.
 */
public class FuncSolver2Test
{
    public static void main(String[] args)
    {
        // Each input row pairs with the output row at the same index, and each output is the
        // reciprocal of its input. For example, 0.25 maps to 4.0 and 11.0 maps to about 0.0909.
        // The value 8.0 is absent between 7.0 and 9.0, so queries there test interpolation.
        double[][] impdat = {
                new double[]{  0.25 },
                new double[]{ 0.33333333333333333 },
                new double[]{  0.5 },
                new double[]{   1.0 },
                new double[]{   2.0 },
                new double[]{   3.0 },
                new double[]{   4.0 },
                new double[]{   5.0 },
                new double[]{   6.0 },
                new double[]{   7.0 },
                new double[]{   9.0 },
                new double[]{  10.0 },
                new double[]{  11.0 },
            };
            
            double[][] outdat = {
                new double[]{ 4.0 },
                new double[]{ 3.0 },
                new double[]{ 2.0 },
                new double[]{ 1.0 },
                new double[]{ 0.5 },
                new double[]{ 0.333333333333333333 },
                new double[]{ 0.25 },
                new double[]{ 0.2 },
                new double[]{ 0.166666666666666666 },
                new double[]{ 0.142857142857142857 },
                new double[]{ 0.111111111111 },
                new double[]{ 0.1 },
                new double[]{ 0.09090909090909 },
            };
            
            
            io.println("Finding a good model...");
            FuncSolver2 solver = new FuncSolver2(impdat, outdat);
            // findModel returns the chosen NetFeedForward, which the following lines train and
            // measure directly.
            NetFeedForward net = solver.findModel();
            
            io.println("Training to convergence...");
            // Extra training runs on the returned net until trainUntilConvergence stops, so the
            // printed MSE includes this step.
            net.trainUntilConvergence(impdat, outdat);
            io.println("Final MSE: " + net.mse(impdat, outdat));
            
            double[] input = new double[1];
            while(true) // TEST LOOP
            {
                io.print("Enter value A: ");
                input[0] = io.getDouble();
                
                // Queries go through solver.getBest() rather than the local net variable, so
                // results come from whatever model the solver currently reports as best.
                io.println("Result=" + solver.getBest().run(input)[0]);
            }
            
    }
    
}
