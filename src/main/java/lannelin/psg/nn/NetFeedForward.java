package lannelin.psg.nn;

import java.nio.ByteBuffer;

import lannelin.psg.db.Serializable;
import lannelin.psg.nn.functions.ActivationFunction;
import lannelin.psg.system.Port;

import nuclear.psg.tools.io;

/**
 * Fully connected layers run in order; every output is multiplied by output_range.
 */
public class NetFeedForward implements Cloneable, Serializable {

	public NeuralLayer[] layers;
	public double output_range = 1;

	public synchronized Object clone() {
		try {
			NetFeedForward t = (NetFeedForward) super.clone();
			// Copies the layer array and clones each layer, so training the copy leaves this
			// network's layers untouched.
			t.layers = this.layers.clone();
			for (int i = 0; i < t.layers.length; i++) {
				t.layers[i] = (NeuralLayer) layers[i].clone();
			}
			t.output_range = output_range;
			return t;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * netsize needs at least 2 entries; with 1, layers[1] is out of bounds.
	 */
	public NetFeedForward(int inputs, int outputs, int[] netsize) {
		layers = new NeuralLayer[netsize.length];
		layers[0] = new NeuralLayer(inputs, netsize[0]);
		int i;
		for (i = 1; i < netsize.length - 1; i++)
			layers[i] = new NeuralLayer(netsize[i - 1], netsize[i]);
		// The last netsize entry only adds a layer; its value is not used as a size. For {10,20}:
		// inputs->10, 10->outputs.
		layers[i] = new NeuralLayer(netsize[i - 1], outputs);
		this.output_range = 1;
	}

	public NetFeedForward() {
		output_range = 1.0;
		layers = new NeuralLayer[0];
	}

	/**
	 * Constructs a feed-forward neural network.
	 * 
	 * @param inputs
	 *            Number of inputs.
	 * @param outputs
	 *            Number of outputs.
	 * @param netsize
	 *            Sizes of hidden layers. The length of this parameter decides
	 *            the number of layers. This must have at least 2 elements.
	 */
	public NetFeedForward(int inputs, int outputs, int[] netsize, ActivationFunction func) {
		layers = new NeuralLayer[netsize.length];
		layers[0] = new NeuralLayer(inputs, netsize[0], func);
		int i;
		for (i = 1; i < netsize.length - 1; i++)
			layers[i] = new NeuralLayer(netsize[i - 1], netsize[i], func);
		// Same layout as the constructor above: {10,20} gives inputs->10 and 10->outputs, and the
		// value 20 is unused.
		layers[i] = new NeuralLayer(netsize[i - 1], outputs, func);
		this.output_range = 1;
	}

	/**
	 * Advanced constructor.
	 * 
	 * @param inputs
	 *            Number of inputs
	 * @param outputs
	 *            Number of outputs
	 * @param funcs
	 *            An 2D array of activation functions. Its length (the number of
	 *            rows) is the number of hidden layers. Each size indicates the
	 *            size of a hidden layer. Each function indicates the activation
	 *            function to be used by that neuron. The number of functions
	 *            decides the number of neurons.
	 */
	public NetFeedForward(int inputs, int outputs, ActivationFunction[][] funcs) {
		// funcs needs at least 2 rows. Layer i takes funcs[i-1].length inputs.
		layers = new NeuralLayer[funcs.length];
		layers[0] = new NeuralLayer(inputs, funcs[0]);
		int i;
		for (i = 1; i < funcs.length - 1; i++)
			layers[i] = new NeuralLayer(funcs[i - 1].length, funcs[i]);
		// The output layer is built without the given functions.
		layers[i] = new NeuralLayer(funcs[i - 1].length, outputs);
		this.output_range = 1;
	}

	/**
	 * Runs the neural network to calculate outputs from an set of inputs.
	 * 
	 * @param inputs
	 *            The input to the neural network.
	 * @return The output of the network.
	 */
	public double[] run(double[] inputs) {
		return run(inputs, layers.length);
	}

	/**
	 * Scaling is done in place on the last layer's result; with compLayers 0 that result is the
	 * caller's inputs array, which gets multiplied.
	 */
	public double[] run(double[] inputs, int compLayers) {
		double[] b = inputs;
		for (int x = 0; x < compLayers; x++)
			b = this.layers[x].run(b);
		for (int i = 0; i < b.length; i++)
			b[i] *= this.output_range;
		return b;
	}

	/**
	 * Calculates the square of errors of this network for a set of input and
	 * target output values, per output.
	 * 
	 * @return Per-output values that indicate the amount of error.
	 */
	public double[] errors(double[][] input, double[][] targetOutput) {
		// targetOutput needs at least one row; with no inputs all errors stay 0.
		double[] error = new double[targetOutput[0].length];
		for (int datasel = 0; datasel < input.length; datasel++) {
			double[] calcOut = run(input[datasel]);
			for (int i = 0; i < error.length; i++) {
				double x = (targetOutput[datasel][i] - calcOut[i]) / this.output_range;
				// A NaN error reinitializes the weights of every layer and resets this output's
				// sum to 1.0; later samples still add to it.
				if (Double.isNaN(x)) {
					for (int q = 0; q < this.layers.length; q++) {
						layers[q].initWeights();
					}
					error[i] = 1.0;
					io.println("ERROR:  x is NAN!!!!");
				} else {
					error[i] += x * x;
				}
				// On the last sample each sum is divided by the number of outputs, not by the
				// number of samples.
				if (datasel == input.length - 1)
					error[i] /= error.length;
			}
		}
		return error;
	}

	public double[] errors(double[][] input, boolean[][] targetOutput) {
		double[] error = new double[targetOutput[0].length];
		for (int datasel = 0; datasel < input.length; datasel++) {
			double[] calcOut = run(input[datasel]);
			for (int i = 0; i < error.length; i++) {
				// true counts as +1 and false as -1; output_range is not divided out here.
				double x = (targetOutput[datasel][i] ? 1.0 : -1.0) - calcOut[i];
				if (Double.isNaN(x)) {
					for (int q = 0; q < this.layers.length; q++) {
						layers[q].initWeights();
					}
					error[i] = 1.0;
					io.println("ERROR:  x is NAN!!!!");
				} else {
					error[i] += x * x;
				}
				if (datasel == input.length - 1)
					error[i] /= error.length;
			}
		}
		return error;
	}

	/**
	 * Calculates the mean of the square of errors of this network for a set of
	 * input and target output values.
	 * 
	 * @return A normalized value that indicates the amount of error.
	 */
	public double mse(double[][] input, double[][] targetOutput) {
		// Averages the per-output errors, so the outputs count is divided out twice.
		double err = 0;
		double[] errs = errors(input, targetOutput);
		for (double i : errs)
			err += i;
		return err / errs.length;
	}

	public double mse(double[][] input, boolean[][] targetOutput) {
		double err = 0;
		double[] errs = errors(input, targetOutput);
		for (double i : errs)
			err += i;
		return err / errs.length;
	}

	/**
	 * Runs backpropagation with momentum error correcting on this network for
	 * the given set of data and target output values.
	 * 
	 * @param input
	 * @param targetOutput
	 */
	public void backprop(double[][] input, double[][] targetOutput, double learningRate, double momentum) {
		// output_range becomes the largest absolute target, at least 1; targets {-3, 2} give 3. It
		// must be set before run so outputs can reach the targets.
		double range = 1;
		for (int x = 0; x < targetOutput.length; x++) {
			for (int y = 0; y < targetOutput[0].length; y++) {
				double q = Math.abs(targetOutput[x][y]);
				if (q > range)
					range = q;
			}
		}
		this.output_range = range;
		for (int datasel = 0; datasel < input.length; datasel++) {
			double[] calcOut = run(input[datasel]);
			double[] error = new double[calcOut.length];
			for (int i = 0; i < error.length; i++) {
				error[i] = targetOutput[datasel][i] - calcOut[i];
			}
			// Layers are walked from last to first; each returns the error passed to the layer
			// before it.
			for (int i = layers.length - 1; i >= 0; i--) {
				error = layers[i].backprop(error, learningRate, momentum);
			}
		}
	}

	/**
	 * Runs backpropagation error correcting on this network for the given set
	 * of data and target output values, using each layer's autoprop.
	 * 
	 * @param input
	 * @param targetOutput
	 */
	public void autoprop(double[][] input, double[][] targetOutput) {
		double range = 1;
		for (int x = 0; x < targetOutput.length; x++) {
			for (int y = 0; y < targetOutput[0].length; y++) {
				double q = Math.abs(targetOutput[x][y]);
				if (q > range)
					range = q;
			}
		}
		this.output_range = range;
		for (int datasel = 0; datasel < input.length; datasel++) {
			double[] calcOut = run(input[datasel]);
			double[] error = new double[calcOut.length];
			for (int i = 0; i < error.length; i++) {
				error[i] = targetOutput[datasel][i] - calcOut[i];
			}
			for (int i = layers.length - 1; i >= 0; i--) {
				error = layers[i].autoprop(error);
			}
		}
	}

	/**
	 * Backpropagation using Resilient Propagation.
	 * 
	 * @param input
	 * @param targetOutput
	 */
	public void rprop(double[][] input, double[][] targetOutput) {
		double range = 1;
		for (int x = 0; x < targetOutput.length; x++) {
			for (int y = 0; y < targetOutput[0].length; y++) {
				double q = Math.abs(targetOutput[x][y]);
				if (q > range)
					range = q;
			}
		}
		this.output_range = range;
		for (int datasel = 0; datasel < input.length; datasel++) {
			double[] calcOut = run(input[datasel]);
			double[] error = new double[calcOut.length];
			for (int i = 0; i < error.length; i++) {
				error[i] = targetOutput[datasel][i] - calcOut[i];
			}
			for (int i = layers.length - 1; i >= 0; i--) {
				error = layers[i].rprop(error);
			}
		}
	}

	/**
	 * Runs backpropagation on this network for the given set of data and target
	 * output values. Boolean values are interpreted as [true] = [+1] and
	 * [false] = [-1].
	 * 
	 * @param input
	 * @param targetOutput
	 */
	public void backprop(double[][] input, boolean[][] targetOutput, double learningRate, double momentum) {
		// Boolean targets lie in [-1, 1], so the range stays 1.
		this.output_range = 1;
		for (int datasel = 0; datasel < input.length; datasel++) {
			double[] calcOut = run(input[datasel]);
			double[] error = new double[calcOut.length];
			for (int i = 0; i < error.length; i++) {
				error[i] = (targetOutput[datasel][i] ? 1.0 : -1.0) - calcOut[i];
			}
			for (int i = layers.length - 1; i >= 0; i--) {
				error = layers[i].backprop(error, learningRate, momentum);
			}
		}
	}

	/**
	 * Runs backpropagation on this network for the given set of data and target
	 * output values. Boolean values are interpreted as [true] = [+1] and
	 * [false] = [-1].
	 * 
	 * @param input
	 * @param targetOutput
	 */
	public void autoprop(double[][] input, boolean[][] targetOutput) {
		this.output_range = 1;
		for (int datasel = 0; datasel < input.length; datasel++) {
			double[] calcOut = run(input[datasel]);
			double[] error = new double[calcOut.length];
			for (int i = 0; i < error.length; i++) {
				error[i] = (targetOutput[datasel][i] ? 1.0 : -1.0) - calcOut[i];
			}
			for (int i = layers.length - 1; i >= 0; i--) {
				error = layers[i].autoprop(error);
			}
		}
	}

	/**
	 * Backpropagation which runs exactly the same way as rprop(double[][],
	 * double[][]) except takes boolean target output values.
	 * 
	 * @param input
	 * @param targetOutput
	 */
	public void rprop(double[][] input, boolean[][] targetOutput) {
		this.output_range = 1;
		for (int datasel = 0; datasel < input.length; datasel++) {
			double[] calcOut = run(input[datasel]);
			double[] error = new double[calcOut.length];
			for (int i = 0; i < error.length; i++) {
				error[i] = (targetOutput[datasel][i] ? 1.0 : -1.0) - calcOut[i];
			}
			for (int i = layers.length - 1; i >= 0; i--) {
				error = layers[i].rprop(error);
			}
		}
	}

	/**
	 * Trains the network until a certain MSE threshold is achieved, switching
	 * between backprop and RPROP when the error grows above the starting error.
	 * 
	 * @param input
	 * @param targetOutput
	 */
	public int trainUntilConvergence(double[][] input, double[][] targetOutput) {
		// Runs batches of 4096 passes until the MSE is at most 4.0; there is no other exit.
		double err = Math.abs(this.mse(input, targetOutput));
		int iterations = 0;
		int state = 0;// doing backprop 1st
		// lserr is set once, to the starting error plus 1, and is never updated. The algorithm
		// flips every batch whose error exceeds it.
		double lserr = err + 1;
		while (err > 4.0) {
			for (int i = 0; i < 4096; i++) {
				if (state == 1) {
					rprop(input, targetOutput);
				} else if (state == 0) {
					backprop(input, targetOutput, 0.01, 0.01);
				}
			}
			err = Math.abs(this.mse(input, targetOutput));
			iterations += 4096;
			// iterations is always a multiple of 4096, so this prints every 15th batch.
			if ((iterations % 15) == 0)
				io.println("Error = " + (err));
			if (err > lserr) {
				state ^= 1;
				io.println("Switching learning algorithm....");
			}
		}
		return iterations;
	}

	public int trainUntilConvergence(double[][] input, boolean[][] targetOutput) {
		double err = Math.abs(this.mse(input, targetOutput));
		int iterations = 0;
		int state = 0;// doing backprop 1st
		double lserr = err + 1;
		// Same loop as above, with a threshold of 6.0 and a print after every batch.
		while (err > 6.0) {
			for (int i = 0; i < 4096; i++) {
				if (state == 1) {
					rprop(input, targetOutput);
				} else if (state == 0) {
					backprop(input, targetOutput, 0.01, 0.01);
				}
			}
			err = Math.abs(this.mse(input, targetOutput));
			iterations += 4096;
			io.println("Error = " + (err));
			if (err > lserr) {
				state ^= 1;
				io.println("Switching learning algorithm....");
			}
		}
		return iterations;
	}

	public int trainUntil(double[][] input, double[][] targetOutput, double targetmse) {
		double err = Math.abs(this.mse(input, targetOutput));
		int iterations = 0;
		while (err > targetmse) {
			for (int i = 0; i < 4096; i++) {
				// The learning rate follows the current error; an MSE of 5 gives 0.05.
				backprop_rand(input, targetOutput, err / 100.0, 0.001);
			}
			err = Math.abs(this.mse(input, targetOutput));
			iterations += 4096;
			// Prints every 7th batch of 4096.
			if ((iterations % 7) == 0)
				io.println("Error = " + (err));
		}
		return iterations;
	}

	public void backprop_rand(double[][] input, double[][] targetOutput, double learningRate, double momentum) {
		double range = 1;
		for (int x = 0; x < targetOutput.length; x++) {
			for (int y = 0; y < targetOutput[0].length; y++) {
				double q = Math.abs(targetOutput[x][y]);
				if (q > range)
					range = q;
			}
		}
		this.output_range = range;
		for (int datasel = 0; datasel < input.length; datasel++) {
			double[] calcOut = run(input[datasel]);
			double[] error = new double[calcOut.length];
			for (int i = 0; i < error.length; i++) {
				error[i] = targetOutput[datasel][i] - calcOut[i];
			}
			for (int i = layers.length - 1; i >= 0; i--) {
				error = layers[i].backprop_rand(error, learningRate, momentum);
			}
		}
	}

	@Override
	public byte[] serialize() {
		byte[][] outs = new byte[layers.length][];
		// The header is a 4-byte layer count plus an 8-byte output_range. Each layer adds a 4-byte
		// length before its bytes.
		int size = 12;
		for (int i = 0; i < outs.length; i++) {
			outs[i] = layers[i].serialize();
			size += outs[i].length + 4;
		}
		ByteBuffer buff = ByteBuffer.allocate(size);
		buff.putInt(outs.length);
		buff.putDouble(this.output_range);
		for (int i = 0; i < outs.length; i++) {
			buff.putInt(outs[i].length);
			buff.put(outs[i]);
		}
		return buff.array();
	}

	@Override
	public void deserialize(byte[] data) {
		// Reads fields in the same order serialize writes them, using ByteBuffer's default
		// big-endian order.
		ByteBuffer buff = ByteBuffer.wrap(data);
		this.layers = new NeuralLayer[buff.getInt()];
		this.output_range = buff.getDouble();
		for (int i = 0; i < layers.length; i++) {
			byte[] arr = new byte[buff.getInt()];
			buff.get(arr);
			layers[i] = new NeuralLayer(arr);
		}
	}

	public int trainUntil(double[][] input, double[][] targetOutput, double targetmse, Port port) {
		double err = Math.abs(this.mse(input, targetOutput));
		int iterations = 0;
		while (err > targetmse) {
			for (int i = 0; i < 4096; i++) {
				backprop_rand(input, targetOutput, err / 100.0, 0.001);
			}
			err = Math.abs(this.mse(input, targetOutput));
			iterations += 4096;
			// A null port only turns off the progress output.
			if ((iterations % 7) == 0 && port != null)
				port.println("Error = " + (err));
		}
		return iterations;
	}

	public void trainFromError(double err) {
		// Fills a vector as long as the last layer's weights with err, then passes it from the
		// last layer back to the first through fromErr.
		double[] error = new double[layers[layers.length - 1].weights.length];
		for (int i = 0; i < error.length; i++) {
			error[i] = err;
		}
		for (int i = layers.length - 1; i >= 0; i--) {
			error = layers[i].fromErr(error);
		}
	}
}
