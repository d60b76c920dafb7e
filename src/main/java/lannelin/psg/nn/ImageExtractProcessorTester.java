/*
 * Uses the same net and clamped score as the grayscale extractor, but writes the score into red, a
 * fixed 0.5 into green and the input pixel's average brightness into blue. Serialization and
 * deserialization pass straight through to the net.
 */
package lannelin.psg.nn;

import lannelin.psg.system.Image;

public class ImageExtractProcessorTester extends ImageProcessor {


	private NetFeedForward net;

	public ImageExtractProcessorTester() {}

	public ImageExtractProcessorTester(NetFeedForward net) {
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
				outs = net.run(input.getRGBs(x, y)); // evaluate


				result = Math.min(Math.max(0, outs[0] - outs[1]), 1);
				outs = new double[3];

				double[] pixel = input.getRGBs(x, y);



				outs[0] = result;
				outs[1] = 0.5;
				// An input pixel of 0.3, 0.6 and 0.9 gives a blue of 0.6.
				outs[2] = (pixel[0] + pixel[1] + pixel[2]) / 3;
				output.setRGBs(x, y, outs);
			}
		}

		return output;
	}


}
