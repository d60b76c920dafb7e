package lannelin.psg.nn;

/**
 * Sets a net's weights to fixed values, so that a test trains the same way each run: random starts
 * can saturate, and with the weight floor some of them never reach a target.
 */
public class FixedWeights {

	public static NetFeedForward set(NetFeedForward net) {
		for (NeuralLayer layer : net.layers)
			for (int i = 0; i < layer.weights.length; i++)
				for (int j = 0; j < layer.weights[i].length; j++)
					layer.weights[i][j] = (i + j) % 3 * 0.5;
		return net;
	}
}
