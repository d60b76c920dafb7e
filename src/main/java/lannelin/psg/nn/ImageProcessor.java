package lannelin.psg.nn;

import lannelin.psg.db.Serializable;
import lannelin.psg.system.Image;

/*
 *
 * ImageProcessor is the base for image manipulation
 *  based on image size, color, position, etc.
 *
 * Colors are in the form rgb[].
 *
 */

public abstract class ImageProcessor implements Serializable {

	public abstract Object process(Image input);

	// takes an image in and produces one that is in all ways the same apart from the scale

	public static Image scale(Image in, int w, int h) {
		Image out = new Image(w, h);

		int tw = 0, th = 0;
		// The side with the larger shrink ratio sets the fit, so the aspect ratio is kept. A 400x200
		// image into 100x100 gives tw 100, th 50 and a ratio of 4.0.
		if (in.getWidth() * h > in.getHeight() * w) { // x is compressed

			tw = w;
			// Integer division rounds the derived side down.
			th = tw * in.getHeight() / in.getWidth();

		} else { // y is compressed
			th = h;
			tw = th * in.getWidth() / in.getHeight();
		}

		double ratio = (double)in.getWidth() / tw; // this would be equal to getHeight/th as well as the ratio is equivalent.

		int ox, oy;
		for (int x = 0; x < tw; x++) {
			for (int y = 0; y < th; y++) {
				// Nearest-neighbour sampling with one ratio for both axes. Only the tw by th
				// corner of the w by h output is written.
				ox = (int)(x * ratio);
				oy = (int)(y * ratio);
				out.setRGB(x, y, in.getRGB(ox, oy));
			}
		}

		return out;

	}

	/*
	 * Halves the image size. Each output pixel takes the maximum red,
	 * green and blue found in its 2x2 block of input pixels.
	 */
	public static Image collude(Image in) {
		// An odd width or height drops the last column or row, so 5x3 becomes 2x1.
		Image out = new Image(in.getWidth() / 2, in.getHeight() / 2);

		double red, green, blue; // the max of each red, green, and blue
		double[][] samples;


		for (int x = 0; x < out.getWidth(); x++) {
			for (int y = 0; y < out.getHeight(); y++) {
				// Maxima start at 0, so channel values at or below 0 come out as 0.
				red = 0;
				blue = 0;
				green = 0;
				samples = new double[4][];

					samples[0] = in.getRGBs(x*2, y*2);
					samples[1] = in.getRGBs(x*2+1, y*2); // right pixel
					samples[2] = in.getRGBs(x*2, y*2+1);
					samples[3] = in.getRGBs(x*2+1, y*2+1);

					for (int i = 0; i < 4; i++) {
						if (samples[i][0] > red) { // find most red with each pass through the pixels
							red = samples[i][0];
						}

						if (samples[i][1] > green) { // find most green with each pass through the pixels
							green = samples[i][1];
						}

						if (samples[i][2] > blue) { // find most blue with each pass through the pixels
							blue = samples[i][2];
						}
					}

				samples[0][0] = red;
				samples[0][1] = green;
				samples[0][2] = blue;
				out.setRGBs(x, y, samples[0]);

			}
		}

		return out;

	}



	/*
	 * This splits an image into xtiles by ytiles tiles of equal size.
	 * Pixels left over at the right and bottom edges are cut off.
	 *
	 */
	public static Image[][] tileize(Image in, int xtiles, int ytiles) {
		// Tiles are indexed [x][y]. xtiles and ytiles must not exceed the width and height, or a
		// tile size of 0 makes the division below fail.
		Image[][] tiles = new Image[xtiles][ytiles];
		int tilesizex = in.getWidth() / xtiles;
		int tilesizey = in.getHeight() / ytiles;

		for (int x = 0; x < xtiles; x++)
			for (int y = 0; y < ytiles; y++)
				tiles[x][y] = new Image(tilesizex, tilesizey);


		// A 10x7 image in 3x2 tiles gives 3x3 tiles covering 9x6, so column 9 and row 6 are
		// dropped.
		for (int x = 0; x < tilesizex * xtiles; x++) {
			for (int y = 0; y < tilesizey * ytiles; y++) {
				tiles[x / tilesizex][y / tilesizey].setRGB(x % tilesizex, y % tilesizey, in.getRGB(x, y));
			}
		}

		return tiles;
	}



}
