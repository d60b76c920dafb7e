/*
 * Asks FuncSolver2 for a model of 14 irregular samples and prints its error without any further
 * training. It then evaluates the returned net on console input forever.
 */
package lannelin.psg.tests;

import lannelin.psg.nn.FuncSolver2;
import lannelin.psg.nn.NetFeedForward;

import nuclear.psg.tools.io;

/**
 * Tests FuncSolver2 on a harder set of samples.
 */
public class FuncSolver2Test2Difficult
{
    public static void main(String[] args)
    {
        // The 14 inputs pair by index with the 14 outputs below. The four inputs between -3.1 and
        // -2.9 map to outputs that swing from 4.883 to -5.076, so the model must bend sharply over
        // a very small span.
        double[][] impdat = {
                new double[]{  -1 },
                new double[]{  -2.3376 },
                new double[]{  -0.155 },
                new double[]{  -4.034 },
                new double[]{  2.314 },
                new double[]{  0 },
                new double[]{  2 },
                new double[]{  3 },
                new double[]{  -3.01 },
                new double[]{  -2.99 },
                new double[]{  -3.1 },
                new double[]{  -2.9 },
                new double[]{  1.5 },
                new double[]{  2.5 },
            };
            
            double[][] outdat = {
                new double[]{ 0.3396 },
                new double[]{ 0.2308 },
                new double[]{    0.0 },
                new double[]{    0.0 },
                new double[]{    0.0 },
                new double[]{    0.0 },
                new double[]{  2.193 },
                new double[]{ -6.779 },
                new double[]{  4.883 },
                new double[]{ -5.076 },
                new double[]{  0.408 },
                new double[]{ -0.601 },
                new double[]{  6.507 },
                new double[]{ -1.469 },
            };
            
            
            io.println("Finding a good model...");
            FuncSolver2 solver = new FuncSolver2(impdat, outdat);
            // Unlike the reciprocal test, the model from findModel is used as is, with no
            // trainUntilConvergence step afterwards.
            NetFeedForward net = solver.findModel();
            
            io.println("Final MSE: " + net.mse(impdat, outdat));
            
            double[] input = new double[1];
            while(true) // TEST LOOP
            {
                io.print("Enter value A: ");
                input[0] = io.getDouble();
                
                // The loop uses the net returned by findModel, not solver.getBest().
                io.println("Result=" + net.run(input)[0]);
            }
            
    }
    
}
