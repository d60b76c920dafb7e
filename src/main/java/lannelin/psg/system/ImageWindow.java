/*
 * Swing window that shows one BufferedImage, stretched by an inner panel to fill the frame.
 * setImage swaps the picture and repaints, and closing the frame disposes it without ending the
 * program.
 */
package lannelin.psg.system;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ImageWindow extends JFrame {

  private static final long serialVersionUID = 1L;
  
  private BufferedImage img;

  public ImageWindow(Image img, int width, int height) {
    super("Image Viewer");
    
    Dimension size = new Dimension(width, height);
    setSize(size);
    
    if(img != null)
      setImage(img.asBufferedImage());
    
    add( new ImagePanel() );
    
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    setResizable(true);
    setVisible(true);
  }
  
  @SuppressWarnings("serial")
  private class ImagePanel extends JPanel {

    public void paintComponent(Graphics g){
      super.paintComponent(g);
      // Width and height are read from the panel on each paint, so resizing the window rescales
      // the image.
      g.drawImage(img, 0, 0, getWidth(), getHeight(), null);
    }
  }
  
  public void setImage(BufferedImage q) {
    img = q;
    repaint();
  }

}
