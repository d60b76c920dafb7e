/*
 * A console loop builds a three-input GatedNeuron and repeatedly reads a gate value into slot 0
 * and two values into slots 1 and 2. It prints the neuron's output each time.
 */
package lannelin.psg.tests;

import lannelin.psg.nn.GatedNeuron;

import nuclear.psg.tools.io;

public class TestGatedNeuron 
{
    public static void main(String [] args){
        GatedNeuron test = new GatedNeuron(3);
        double [] input = new double[3];
        while(true){
            io.print("Enter gate value: ");
            input[0] = io.getDouble();
            io.print("Enter value A: ");
            input[1] = io.getDouble();
            io.print("Enter value B: ");
            input[2] = io.getDouble();
            io.println("Result="+test.run(input));
        }
    }
}
