/*
 * Times FuncSolver on the _2sin_pixdiv4_add_xdiv2 samples, polling its solved flag every second.
 * It then prints the final MSE and runs the best net on console input forever.
 */
package lannelin.psg.tests;

import lannelin.psg.nn.FuncSolver;
import lannelin.psg.tests.datasets.OneWay;

import nuclear.psg.tools.io;

/**
 * Tests FuncSolver on a harder data set.
 */
public class FuncSolverTestDifficult
{
    public static void main(String[] args)
    {
        double[][] impdat = OneWay._2sin_pixdiv4_add_xdiv2[0];
        double[][] outdat = OneWay._2sin_pixdiv4_add_xdiv2[1];
            
        FuncSolver solver = new FuncSolver(impdat, outdat, 1.0e-7, 3);
        
        long timer = System.currentTimeMillis();
        solver.trainSupervised();
        
        while(!solver.solved)
            io.waitMillis(1000);
        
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
