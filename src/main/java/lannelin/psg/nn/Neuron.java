/*
 * A single unit: it averages the inputs weighted by coefs, adds the offset k and applies its
 * activation function; new units start with every coefficient at 1, k at 0, and tanh unless a
 * function is given.
 */
package lannelin.psg.nn;

import lannelin.psg.nn.functions.ActivationFunction;
import lannelin.psg.nn.functions.TanhActivation;

public class Neuron
{
	protected ActivationFunction activator;
	protected double[]coefs;
	protected double k;
	public double error=10000;

	public Neuron(int inputs)
	{
		coefs=new double[inputs];
		for(int i=0;i<coefs.length;i++)coefs[i]=1;
		k=0;
		activator=new TanhActivation();
	}
	
	public Neuron(int inputs, ActivationFunction activ)
	{
		coefs=new double[inputs];
		for(int i=0;i<coefs.length;i++)coefs[i]=1;
		k=0;
		activator=activ;
	}
	
	public ActivationFunction getActivator()
	{
		return activator;
	}

	public double run(double[]input)
	{
		double q=0;
		for(int i=0;i<coefs.length;i++)q+=input[i]*coefs[i];
		// Only the first coefs.length inputs are read; with inputs 2 and 4 at coefficients 1, the
		// activation gets 6/2+k.
		return activator.f(q/coefs.length+k);
	}
	
	public void randomize()
	{
		for(int i=0;i<coefs.length;i++)
		{
			coefs[i]=(Math.random()-0.5)*0.25;
		}
		k=0;
	}
}
