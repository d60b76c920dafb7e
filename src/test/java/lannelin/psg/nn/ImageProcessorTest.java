/*
 * Tests the image helpers on small made-up pictures: scaling into a fixed box, the two-by-two
 * channel maximum, tiling, and an ImageRecognizer that runs a tile net and a main net over a 256
 * by 256 picture. Each expected pixel is taken from the source with index arithmetic, so every
 * assertion states which source pixel lands where.
 */
package lannelin.psg.nn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import lannelin.psg.nn.functions.LinearActivation;
import lannelin.psg.system.Image;

class ImageProcessorTest {

	static Image pattern(int w, int h) {
		Image img = new Image(w, h);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				img.setRGB(x, y, x * 20 << 16 | y * 30 << 8 | (x * y) % 256);
		return img;
	}

	@Test
	void scaleKeepsTheAspectRatioInTheCorner() {
		Image in = pattern(8, 4);
		// An 8 by 4 picture in a 4 by 4 box is halved to 4 by 2, so out(x, y) holds in(2x, 2y) and
		// rows 2 and 3 stay black.
		Image out = ImageProcessor.scale(in, 4, 4);
		assertEquals(4, out.getWidth());
		assertEquals(4, out.getHeight());
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++)
				assertEquals(y < 2 ? in.getRGB(2 * x, 2 * y) : 0, out.getRGB(x, y));
		// In a 4 by 1 box the height limits the factor to 4, giving 2 by 1, so only x 0 and 1 hold
		// in(0, 0) and in(4, 0).
		out = ImageProcessor.scale(in, 4, 1);
		for (int x = 0; x < 4; x++)
			assertEquals(x < 2 ? in.getRGB(4 * x, 0) : 0, out.getRGB(x, 0));
	}

	@Test
	void colludeTakesEachChannelsMaximumOfTwoByTwo() {
		Image in = new Image(5, 3);
		in.setRGB(0, 0, 0x100000);
		in.setRGB(1, 0, 0x002000);
		in.setRGB(0, 1, 0x000030);
		in.setRGB(1, 1, 0x050505);
		in.setRGB(4, 2, 0xffffff);
		// 5 by 3 gives 2 by 1, because the odd last column and row are dropped, so the white pixel
		// at (4, 2) never shows. The three single-channel pixels give 0x102030, and 0x050505 is
		// lower in all three channels.
		Image out = ImageProcessor.collude(in);
		assertEquals(2, out.getWidth());
		assertEquals(1, out.getHeight());
		assertEquals(0x102030, out.getRGB(0, 0));
		assertEquals(0, out.getRGB(1, 0));
	}

	@Test
	void tileizeCutsEqualTilesAndDropsTheRest() {
		Image in = pattern(10, 7);
		// A 10 by 7 picture is expected to give 3 by 2 tiles of 3 by 3 pixels, dropping the
		// leftover column and row. The array is indexed [column][row].
		Image[][] tiles = ImageProcessor.tileize(in, 3, 2);
		assertEquals(3, tiles.length);
		assertEquals(2, tiles[0].length);
		assertEquals(3, tiles[2][1].getWidth());
		assertEquals(3, tiles[2][1].getHeight());
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 6; y++)
				assertEquals(in.getRGB(x, y), tiles[x / 3][y / 3].getRGB(x % 3, y % 3));
	}

	@Test
	void recognizerFeedsEveryTileToTheMainNet() {
		// Fixed weights make both nets give the same outputs on each run.
		NetFeedForward main = FixedWeights.set(new NetFeedForward(192, 2, new int[] { 4, 4 }, new LinearActivation()));
		NetFeedForward tile = FixedWeights.set(new NetFeedForward(3072, 3, new int[] { 4, 4 }, new LinearActivation()));
		ImageRecognizer recognizer = new ImageRecognizer(main, tile, 256, 256);
		Image grey = new Image(256, 256), corner = new Image(256, 256);
		for (int x = 0; x < 256; x++)
			for (int y = 0; y < 256; y++) {
				grey.setRGB(x, y, 0x406080);
				// Only a 32 by 32 white corner differs from the grey picture, so different outputs
				// show that those pixels reach the main net's result.
				corner.setRGB(x, y, x < 32 && y < 32 ? 0xffffff : 0x406080);
			}
		double[] a = (double[]) recognizer.process(grey), b = (double[]) recognizer.process(corner);
		assertEquals(2, a.length);
		assertFalse(Arrays.equals(a, b));
	}
}
