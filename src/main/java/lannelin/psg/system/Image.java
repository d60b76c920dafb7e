package lannelin.psg.system;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import lannelin.psg.db.Serializable;

/**
 * An RGB picture. Pixels are 0xRRGGBB ints, row by row; getRGBs and setRGBs give and take the
 * three channels as values in 0..1.
 */
public class Image implements Serializable {

  public int width, height;
  private int[] pixels;

  /**
   * Used for deserialization.
   */
  public Image() {
    this(0, 0);
  }

  /**
   * Starts black.
   */
  public Image(int width, int height) {
    this.width = width;
    this.height = height;
    pixels = new int[width * height];
  }

  /**
   * Copies the pixels; any alpha is dropped.
   */
  public Image(BufferedImage img) {
    this(img.getWidth(), img.getHeight());
    for(int y = 0; y < height; y++)
      for(int x = 0; x < width; x++)
        setRGB(x, y, img.getRGB(x, y));
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getRGB(int x, int y) {
    return pixels[x + y * width];
  }

  public void setRGB(int x, int y, int rgb) {
    pixels[x + y * width] = rgb & 0xffffff;
  }

  public double[] getRGBs(int x, int y) {
    int rgb = getRGB(x, y);
    return new double[] { (rgb >> 16 & 0xff) / 255.0, (rgb >> 8 & 0xff) / 255.0, (rgb & 0xff) / 255.0 };
  }

  /**
   * Networks give any values, so each channel is clamped to 0..1.
   */
  public void setRGBs(int x, int y, double[] rgb) {
    int c = 0;
    for(int i = 0; i < 3; i++)
      c = c << 8 | (int)Math.round(Math.min(1, Math.max(0, rgb[i])) * 255);
    setRGB(x, y, c);
  }

  public BufferedImage asBufferedImage() {
    BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    img.setRGB(0, 0, width, height, pixels, 0, width);
    return img;
  }

  /**
   * Width, height, then the pixels row by row.
   */
  public byte[] serialize() {
    ByteBuffer buff = ByteBuffer.allocate(8 + 4 * pixels.length);
    buff.putInt(width);
    buff.putInt(height);
    for(int p : pixels)
      buff.putInt(p);
    return buff.array();
  }

  public void deserialize(byte[] data) {
    ByteBuffer buff = ByteBuffer.wrap(data);
    width = buff.getInt();
    height = buff.getInt();
    pixels = new int[width * height];
    for(int i = 0; i < pixels.length; i++)
      pixels[i] = buff.getInt();
  }
}
