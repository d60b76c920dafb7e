/*
 * Classifies an image by scaling it to twice the stored width and height, passing it through
 * collude and the optional mid processor, and reading it as an 8 by 8 grid of tiles; each tile's
 * pixels go through tilenet, and all tile outputs joined together form the input to netmain.
 */
package lannelin.psg.nn;

import lannelin.psg.system.Image;

/**
 * Scales and tiles an image, runs each tile through tilenet, then feeds the collected values to
 * netmain: 64 values for each output of tilenet.
 */
public class ImageRecognizer extends ImageProcessor {

	private NetFeedForward netmain;
	private NetFeedForward tilenet;
	private ImageProcessor	midprocessor	= null;
	int width, height;

	public ImageRecognizer() {

	}

	public ImageRecognizer(NetFeedForward net, NetFeedForward preprocess, int w, int h) {
		this.netmain = net;
		this.tilenet = preprocess;
		this.width = w;
		this.height = h;
	}

	public ImageRecognizer(NetFeedForward net, NetFeedForward preprocess, ImageProcessor mid, int w, int h) {
		this.netmain = net;
		this.tilenet = preprocess;
		this.width = w;
		this.height = h;
		this.midprocessor = mid;
	}

	@Override
	public byte[] serialize() {
		return null;
	}

	@Override
	public void deserialize(byte[] data) {

	}

	@Override
	public Object process(Image input) {
		input = collude(scale(input, width * 2, height * 2));
		if (midprocessor != null)
			input = (Image) midprocessor.process(input);
		Image[][] tiles = tileize(input, 8, 8);
		// One buffer is reused for every tile; pixel (x2, y2) fills three slots from 3*(x2+32*y2),
		// so (1, 2) starts at 195.
		double[] inputs = new double[32 * 32 * 3];
		// Tile (x, y) writes its outputs from outputSize*(x+8y); with 4 outputs per tile, tile (2,
		// 1) starts at 40.
		double[] results = new double[64 * tilenet.layers[tilenet.layers.length - 1].getOutputSize()];
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				for (int x2 = 0; x2 < 32; x2++) {
					for (int y2 = 0; y2 < 32; y2++) {
						double[] color = tiles[x][y].getRGBs(x2, y2);
						inputs[3 * ( x2 + y2 * 32)] = color[0];
						inputs[3 * ( x2 + y2 * 32) + 1] = color[1];
						inputs[3 * ( x2 + y2 * 32) + 2] = color[2];
					}
				}
				double[] color = tilenet.run(inputs);
				for (int i = 0; i < color.length; i++) {
					results[color.length * (x + y*8) + i] = color[i];
				}
			}
		}
		return netmain.run(results);
	}
}
