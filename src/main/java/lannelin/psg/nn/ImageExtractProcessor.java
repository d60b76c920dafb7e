/*
 * Turns an image into a grayscale map: each pixel's RGB goes through the net, and the difference
 * of its first two outputs, clamped to 0..1, becomes the gray level of that pixel.
 */
package lannelin.psg.nn;

import lannelin.psg.system.Image;

public class ImageExtractProcessor extends ImageProcessor {

	NetFeedForward net;

	public ImageExtractProcessor() {}

	public ImageExtractProcessor(NetFeedForward net) {
		this.net = net;
	}

	@Override
	public byte[] serialize() {
		return net.serialize();
	}

	@Override
	public void deserialize(byte[] data) {
		net = new NetFeedForward();
		net.deserialize(data);
	}

	@Override
	public Object process(Image input) {

		// now this is processing
		Image output = new Image(input.getWidth(), input.getHeight());
		double[] outs;
		double result;
		for (int x = 0; x < input.getWidth(); x++) {
			for (int y = 0; y < input.getHeight(); y++) {
				// Outputs 0.9 and 0.2 give a gray of 0.7; outputs 0.1 and 0.6 give -0.5, which is
				// clamped to 0.
				outs = net.run(input.getRGBs(x, y));
				// we want outs[0] - outs[1]
				// 0 = 1, 0
				// 1 = 0, 1

				result = Math.min(Math.max(0, outs[0] - outs[1]), 1);
				outs = new double[3];
				outs[0] = result;
				outs[1] = result;
				outs[2] = result;
				output.setRGBs(x, y, outs);
			}
		}

		return output;
	}


}
