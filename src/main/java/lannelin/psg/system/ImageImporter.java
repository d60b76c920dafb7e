/*
 * Moves images between files and database nodes. importImage reads a file with ImageIO, wraps it
 * in Image and writes it at dst; it returns ERR_NOT_FOUND on a read failure and otherwise the
 * write_node code. exportImage takes an Image node and writes it out as a file.
 */
package lannelin.psg.system;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import lannelin.psg.db.Database;

public class ImageImporter {
  
  public final static int ERR_NOT_FOUND = -9862;
  public final static int ERR_NOT_IMAGE = -9863;
  public final static int ERR_NONE = 0;

  public static int importImage(String src, String dst, Database trg) {
    Image img = null;
    try {
      img = new Image(ImageIO.read(new File(src)));  
    } catch (IOException e) {
      return ERR_NOT_FOUND;
    } 
    
    return trg.write_node(dst, img);
  }

  /**
   * Same as the form above, but it forwards prop to the three-argument write_node.
   */
  public static int importImage(String src, String dst, Database trg, int prop) {
    Image img = null;
    try {
      img = new Image(ImageIO.read(new File(src)));  
    } catch (IOException e) {
      return ERR_NOT_FOUND;
    } 
    
    return trg.write_node(dst, img, prop);
  }
  
  public static int exportImage(String src, String dst, Database trg) {
    
    
    Object obj = trg.read_node(src);
    if(!(obj instanceof Image)) return ERR_NOT_IMAGE;
    Image img = (Image)obj;
        
    try {
      BufferedImage buf = img.asBufferedImage();
      // The format name is the text after the last dot, e.g. out.png gives png. A format with no
      // writer writes nothing.
      if(!ImageIO.write(buf, dst.substring(dst.lastIndexOf(".")+1), new File(dst)))
        return ERR_NOT_FOUND;
    } catch (IOException e) {
      return ERR_NOT_FOUND;
    } 
    
    // After the file is written, the image is also written into the database under the file path
    // dst, and that code is returned.
    return trg.write_node(dst, img);
  }
}
