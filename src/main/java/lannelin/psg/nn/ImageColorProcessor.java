package lannelin.psg.nn;

import lannelin.psg.system.Image;

/*
 *
 * ImageColorProcessor manipulates image colors with a neural network.
 *
 */

public class ImageColorProcessor extends ImageProcessor {

	NetFeedForward net;

	/**
	 * Used for deserialization. net stays null until deserialize runs, so serialize needs one of
	 * the two.
	 */
	public ImageColorProcessor() {}

	public ImageColorProcessor(NetFeedForward net) {
		this.net = net;
	}


	@Override
	public byte[] serialize() {
		return net.serialize();
	}

	@Override
	public void deserialize(byte[] data) {
		// Deserializing always builds a fresh net rather than reusing one.
		net = new NetFeedForward();
		net.deserialize(data);
	}

	@Override
	public Object process(Image input) {

		// each pixel's RGB values go through the net, which gives the new color
		Image output = new Image(input.getWidth(), input.getHeight());
		double[] ins;
		for (int x = 0; x < input.getWidth(); x++) {
			for (int y = 0; y < input.getHeight(); y++) {
				ins = input.getRGBs(x, y);
				// The net's input width must match what getRGBs returns, and its outputs become
				// the pixel's color values.
				output.setRGBs(x, y, net.run(ins));
			}
		}

		return output;
	}
}
