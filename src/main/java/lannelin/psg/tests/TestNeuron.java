/*
 * A console loop randomizes a two-input Neuron once, then repeatedly reads two values, runs the
 * neuron on them and prints the result.
 */
package lannelin.psg.tests;

import lannelin.psg.nn.Neuron;

import nuclear.psg.tools.io;

public class TestNeuron 
{
    public static void main(String [] args){
        Neuron test = new Neuron(2);
        test.randomize();
        double [] input = new double[2];
        while(true){
            io.print("Enter value A: ");
            input[0] = io.getDouble();
            io.print("Enter value B: ");
            input[1] = io.getDouble();
            io.println("Result="+test.run(input));
        }
    }
}
