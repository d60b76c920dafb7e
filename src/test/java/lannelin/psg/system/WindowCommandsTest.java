/*
 * Opens real Swing windows through the imgview, himgtr and htxttr commands and inspects them with
 * Shell.frame. himgtr and htxttr run on another thread through supplyAsync, because they are
 * expected to block until their window closes. Each test disposes of the frame itself, which is
 * expected to end the command with 0.
 */
package lannelin.psg.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lannelin.psg.intel.TextTable;
import nuclear.psg.tools.io;

/**
 * Needs a display; the README's test command gives one with Xvfb.
 */
class WindowCommandsTest {
  @TempDir
  Path dir;
  Shell sh;

  @BeforeEach
  void start() {
    sh = new Shell(dir);
    sh.exec("mkcat local.pics");
    // Pictures are written straight into the database; a new Image starts black.
    sh.db.write_node("local.pics.a", new Image(30, 20));
    sh.db.write_node("local.pics.b", new Image(10, 10));
  }

  @Test
  void imgviewOpensAWindowAtThePictureSize() {
    int result = sh.exec("imgview local.pics.a");
    Frame f = Shell.frame("Image Viewer");
    // The frame is disposed before the asserts, so a failing check leaves no window open.
    f.dispose();
    assertEquals(0, result);
    // The window takes the 30 by 20 size of the picture.
    assertEquals(new Dimension(30, 20), f.getSize());
  }

  @Test
  void himgtrShowsTheCategoryUntilTheWindowCloses() {
    CompletableFuture<Integer> run = CompletableFuture.supplyAsync(() -> sh.exec("himgtr local.pics 50"));
    Frame f = Shell.frame("Image Viewer");
    // After 200 ms the command must still be running while its window is open.
    io.waitMillis(200);
    assertFalse(run.isDone());
    f.dispose();
    assertEquals(0, run.join());

    assertEquals(-1, sh.exec("himgtr local.nothing"));
    // A category that does not exist gives the generic error message.
    assertEquals("An error was encountered.\n", sh.printed);
  }

  @Test
  void htxttrShowsTheTablePairsUntilTheWindowCloses() {
    TextTable table = new TextTable();
    table.set("dessus", "above");
    table.set("dessous", "below");
    sh.exec("mkcat local.learn_shit");
    sh.db.write_node("local.learn_shit.french_dict", table);

    CompletableFuture<Integer> run =
        CompletableFuture.supplyAsync(() -> sh.exec("htxttr local.learn_shit.french_dict 50"));
    JFrame f = (JFrame)Shell.frame("Trainer");
    Container pane = f.getContentPane();
    io.waitMillis(200);
    // Label 0 is read as a key and label 1 as its value; together they must form one pair from the
    // table.
    String key = ((JLabel)pane.getComponent(0)).getText(), value = ((JLabel)pane.getComponent(1)).getText();
    // This is captured before dispose, because closing the window ends the command.
    boolean running = !run.isDone();
    f.dispose();
    assertEquals(table.get(key), value);
    // The key label and the value label must not overlap on screen.
    assertFalse(pane.getComponent(0).getBounds().intersects(pane.getComponent(1).getBounds()));
    assertTrue(running);
    assertEquals(0, run.join());

    // The node holds an Image, not a TextTable, so htxttr fails with the generic message.
    assertEquals(-1, sh.exec("htxttr local.pics.a"));
    assertEquals("An error was encountered.\n", sh.printed);
  }
}
