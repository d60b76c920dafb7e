/*
 * Runs FuncSolver on the same reciprocal samples used by the FuncSolver2 test and times it until
 * its solved flag is set. It then prints the final MSE and answers console queries using the
 * solver's best net.
 */
package lannelin.psg.tests;

import lannelin.psg.nn.FuncSolver;

import nuclear.psg.tools.io;

/**
 * Tests FuncSolver on samples of the reciprocal function.
 */
public class FuncSolverTest
{
    public static void main(String[] args)
    {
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
            
        FuncSolver solver = new FuncSolver(impdat, outdat, 1.0e-18, 7);
        
        long timer = System.currentTimeMillis();
        // Timing starts just before this call. The loop below polls the public solved field once
        // every 1000 ms and ends as soon as it reads true.
        solver.trainSupervised();
        
        while(!solver.solved)
            io.waitMillis(1000);
        
        // Milliseconds are divided by 1000.0 to give fractional seconds. For example, 2500 ms
        // prints as 2.5, with a resolution of up to one poll interval.
        io.println("Solved in " + (System.currentTimeMillis() - timer)/1000.0 + " seconds.");
        io.println("Final MSE: " + solver.mse());
        
         double[] input = new double[1];
         while(true) // TEST LOOP
         {
             io.print("Enter value A: ");
             input[0] = io.getDouble();
             
             io.println("Result=" + solver.getBest().run(input)[0]);
         }
        
    }
    
}
