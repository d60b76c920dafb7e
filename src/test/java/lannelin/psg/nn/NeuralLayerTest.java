/*
 * Checks the range of a new layer's random weights and the LeCun tanh derivatives against a
 * numeric slope.
 */
package lannelin.psg.nn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import lannelin.psg.nn.functions.LeCunTanhActivation;
import lannelin.psg.nn.functions.TanhActivation;

class NeuralLayerTest {

	@Test
	void initialWeightsShrinkWithTheInputAndOutputCount() {
		NeuralLayer layer = new NeuralLayer(10, 3, new TanhActivation());
		for (double[] row : layer.weights)
			for (double w : row)
				assertTrue(Math.abs(w) <= 2 * Math.sqrt(6 / 13.0), "" + w);
	}

	@Test
	void leCunTanhDerivativesFromTheOutputMatchItsSlope() {
		LeCunTanhActivation f = new LeCunTanhActivation();
		// A central difference with step 1e-6 estimates the slope at x = 1.5.
		double x = 1.5, y = f.f(x), slope = (f.f(x + 1e-6) - f.f(x - 1e-6)) / 2e-6;
		assertEquals(slope, f.derivativeY(y), 1e-6);
		assertEquals(slope, f.derivative(x, y), 1e-6);
	}
}
