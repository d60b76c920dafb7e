package lannelin.psg.nn;

import java.util.Arrays;

import lannelin.psg.nn.functions.ActivationFunction;

/*
 * A neuron whose first input is a gate.
 *
 * The output is act(weighted sum + bias) * (2 * act(gate) - 1),
 * so the gate can scale the neuron's output or zero it.
 */
public class GatedNeuron extends Neuron {

	public GatedNeuron(int inps) {
		super(inps);
	}

	public GatedNeuron(int inps, ActivationFunction f) {
		super(inps, f);
	}

	public double run(double[] input) {

		// input[0] is only the gate; the weighted sum uses the entries after it.
		double gate = input[0];
		input = Arrays.copyOfRange(input, 1, coefs.length);

		double sum = 0;
		for (int i = 0; i < coefs.length-1; i++) {
			sum += input[i] * coefs[i];
		}

		double val = activator.f(sum + k);

		// scale by the gate
		val *= (2 * activator.f(gate)) - 1;

		return val;

	}

}
