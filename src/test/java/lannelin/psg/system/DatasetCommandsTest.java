/*
 * Drives the dataset commands through Shell. mkset makes an empty set, and +set adds one input row
 * and one output row, each written as comma-separated numbers. train changes a stored net until
 * its mean squared error on a set is at most the given value. Each test starts in a new temporary
 * folder with a local.tmp category.
 */
package lannelin.psg.system;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lannelin.psg.nn.Dataset;
import lannelin.psg.nn.FixedWeights;
import lannelin.psg.nn.NetFeedForward;
import lannelin.psg.nn.functions.TanhActivation;

class DatasetCommandsTest {
  @TempDir
  Path dir;
  Shell sh;

  @BeforeEach
  void start() {
    sh = new Shell(dir);
    sh.exec("mkcat local.tmp");
  }

  @Test
  void mksetStoresAnEmptySet() {
    assertEquals(0, sh.exec("mkset local.tmp.or 3 2"));
    Dataset set = (Dataset)sh.db.read_node("local.tmp.or");
    assertEquals(0, set.input.length);
    assertEquals(0, set.output.length);
  }

  @Test
  void addedRowsStayAfterRestart() {
    sh.exec("mkset local.tmp.or 3 2");
    // Each row is a single argument joined by commas, since exec splits the line on spaces.
    assertEquals(0, sh.exec("+set local.tmp.or 1,0.5,0 1,0"));
    assertEquals(0, sh.exec("+set local.tmp.or 0,0,1 0,1"));
    // restart builds a new database on the same folder, so the rows must have been stored, not
    // only held in memory.
    sh.restart();
    Dataset set = (Dataset)sh.db.read_node("local.tmp.or");
    assertArrayEquals(new double[][] { { 1, 0.5, 0 }, { 0, 0, 1 } }, set.input);
    assertArrayEquals(new double[][] { { 1, 0 }, { 0, 1 } }, set.output);
  }

  @Test
  void addingToNoSetOrWithABadNumberFails() {
    sh.exec("wrt local.tmp.s hello");
    assertEquals(-1, sh.exec("+set local.tmp.s 1 1"));
    assertEquals("Invalid dataset.\n", sh.printed);
    sh.exec("mkset local.tmp.or 3 2");
    // A row with a non-number is rejected whole: the usage text is printed and the set keeps no
    // rows.
    assertEquals(-1, sh.exec("+set local.tmp.or 1,x,0 1,0"));
    assertEquals("usage: +set node input output\n", sh.printed);
    assertEquals(0, ((Dataset)sh.db.read_node("local.tmp.or")).input.length);
    // A negative row size is refused.
    assertEquals(-1, sh.exec("mkset local.tmp.n -1 2"));
  }

  @Test
  void trainLowersTheErrorToTheTarget() {
    sh.exec("mkset local.tmp.or 3 2");
    sh.exec("+set local.tmp.or 1,0.5,0 1,0");
    sh.exec("+set local.tmp.or 0,0,1 0,1");
    // Fixed weights give an error above 0.2 on every run, so the drop to 0.1 is a real change.
    NetFeedForward net = FixedWeights.set(new NetFeedForward(3, 2, new int[] { 4, 4 }, new TanhActivation()));
    // The net is written straight into tmp, and the error after train is measured on this same
    // object, so train is expected to change the stored net in place.
    sh.db.write_node("tmp.net", net);
    Dataset set = (Dataset)sh.db.read_node("local.tmp.or");
    assertTrue(net.mse(set.input, set.output) > 0.2);

    assertEquals(0, sh.exec("train tmp.net local.tmp.or 0.1"));
    assertTrue(net.mse(set.input, set.output) <= 0.1);
    assertEquals(-1, sh.exec("train tmp.net local.tmp.or x"));
    assertEquals("Error: 'x' is not a valid double value.\n", sh.printed);
  }
}
