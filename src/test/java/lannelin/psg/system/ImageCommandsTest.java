/*
 * Exercises the image commands. imgimport reads a PNG file into a node, imgexport writes a node
 * back to a file, mkproc wraps a stored net in one of three processor kinds, and imgprocess runs a
 * processor over a picture into a new node. Each test starts with a 5 by 4 PNG in the temporary
 * folder and a local.pics category. The restart calls between steps check that nodes survive a new
 * database on the same folder.
 */
package lannelin.psg.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lannelin.psg.nn.ImageColorProcessor;
import lannelin.psg.nn.ImageExtractProcessor;
import lannelin.psg.nn.ImageExtractProcessorTester;
import lannelin.psg.nn.NetFeedForward;

class ImageCommandsTest {
  @TempDir
  Path dir;
  Shell sh;
  String pic;

  @BeforeEach
  void start() throws Exception {
    sh = new Shell(dir);
    sh.exec("mkcat local.pics");
    BufferedImage img = new BufferedImage(5, 4, BufferedImage.TYPE_INT_RGB);
    for(int x = 0; x < 5; x++)
      for(int y = 0; y < 4; y++)
        img.setRGB(x, y, x * 50 << 16 | y * 80 << 8 | (x + y) * 20);
    pic = dir.resolve("pic.png").toString();
    ImageIO.write(img, "png", new File(pic));
  }

  @Test
  void importedPictureExportsWithTheSamePixelsAfterRestart() throws Exception {
    assertEquals(0, sh.exec("imgimport " + pic + " local.pics.a"));
    sh.restart();
    String out = dir.resolve("out.png").toString();
    sh.exec("imgexport local.pics.a " + out);
    // PNG is lossless and TYPE_INT_RGB has no alpha, so the exported pixels must match the source
    // exactly.
    BufferedImage in = ImageIO.read(new File(pic)), back = ImageIO.read(new File(out));
    assertEquals(5, back.getWidth());
    assertEquals(4, back.getHeight());
    for(int x = 0; x < 5; x++)
      for(int y = 0; y < 4; y++)
        assertEquals(in.getRGB(x, y), back.getRGB(x, y));
  }

  @Test
  void missingFileAndNonImageNodeAreReported() {
    assertEquals(ImageImporter.ERR_NOT_FOUND, sh.exec("imgimport nofile.png local.pics.b"));
    assertEquals("Error: file 'nofile.png' was not found.\n", sh.printed);
    sh.exec("wrt local.pics.s hello");
    assertEquals(ImageImporter.ERR_NOT_IMAGE, sh.exec("imgexport local.pics.s out.png"));
    assertEquals("Error: node 'local.pics.s' is not an image.\n", sh.printed);
    sh.exec("imgimport " + pic + " local.pics.a");
    // A destination that looks like a node path is expected to fail with ERR_NOT_FOUND rather than
    // produce a file.
    assertEquals(ImageImporter.ERR_NOT_FOUND, sh.exec("imgexport local.pics.a local.pics.x"));
  }

  @Test
  void mkprocStoresEachKindOfProcessor() {
    // The same net with 3 inputs and 3 outputs backs all three processors; only the kind name
    // differs.
    sh.db.write_node("local.net", new NetFeedForward(3, 3, new int[] { 4, 4 }));
    assertEquals(0, sh.exec("mkproc local.net imgproc_extract local.p1"));
    assertEquals(0, sh.exec("mkproc local.net imgproc_color local.p2"));
    assertEquals(0, sh.exec("mkproc local.net imgproc_test local.p3"));
    sh.restart();
    // assertSame on the class checks the exact type read back after restart, so a subclass would
    // fail.
    assertSame(ImageExtractProcessor.class, sh.db.read_node("local.p1").getClass());
    assertSame(ImageColorProcessor.class, sh.db.read_node("local.p2").getClass());
    assertSame(ImageExtractProcessorTester.class, sh.db.read_node("local.p3").getClass());
  }

  @Test
  void imgprocessStoresTheProcessedPicture() {
    // The net has two outputs because the mask below is built from o[0] - o[1].
    NetFeedForward net = new NetFeedForward(3, 2, new int[] { 4, 4 });
    sh.db.write_node("local.net", net);
    sh.exec("imgimport " + pic + " local.pics.a");
    sh.exec("mkproc local.net imgproc_extract local.p");
    assertEquals(0, sh.exec("imgprocess local.pics.a local.pics.m local.p"));

    Image in = (Image)sh.db.read_node("local.pics.a"), mask = (Image)sh.db.read_node("local.pics.m");
    for(int x = 0; x < 5; x++)
      for(int y = 0; y < 4; y++) {
        double[] o = net.run(in.getRGBs(x, y));
        // Each mask pixel is grey: the difference of the two outputs is clamped to 0..1 and scaled
        // to 0..255. For example, outputs 0.7 and 0.2 give round(0.5 · 255) = 128.
        int v = (int)Math.round(Math.min(Math.max(0, o[0] - o[1]), 1) * 255);
        assertEquals(v << 16 | v << 8 | v, mask.getRGB(x, y));
      }

    sh.exec("wrt local.s hello");
    assertEquals(-1, sh.exec("imgprocess local.pics.a local.pics.m local.s"));
    // The message shows the node's value, not its path.
    assertEquals("Invalid utility 'hello'\n", sh.printed);
    assertEquals(-1, sh.exec("imgprocess local.s local.pics.m local.p"));
    assertEquals("Invalid image 'hello'\n", sh.printed);
  }
}
