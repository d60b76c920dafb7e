/*
 * Runs the general shell commands through Shell, against a new folder for each test. It covers
 * listing, writing and reading strings, props, copying between mounted databases, the result and
 * bg/join wrappers, and the messages for bad usage. The return codes seen here are 0 for success,
 * -1 for bad usage or a failed call, and 1 for an unknown command.
 */
package lannelin.psg.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemTest {
  @TempDir
  Path dir;
  Shell sh;

  @BeforeEach
  void start() {
    sh = new Shell(dir);
  }

  @Test
  void lsWithoutPathListsTheMountedDatabases() {
    assertEquals(0, sh.exec("ls"));
    String[] names = sh.printed.split("\n");
    // The names are sorted so the test does not depend on the order in which the mounts are
    // listed.
    Arrays.sort(names);
    assertEquals("[dev, local, tmp]", Arrays.toString(names));
  }

  @Test
  void writtenStringReadsBackAfterRestart() {
    assertEquals(0, sh.exec("mkcat local.a"));
    assertEquals(0, sh.exec("wrt local.a.s hello"));
    sh.exec("cat local.a.s");
    assertEquals("hello\n", sh.printed);
    sh.restart();
    sh.exec("cat local.a.s");
    assertEquals("hello\n", sh.printed);
    sh.exec("ls local.a");
    assertEquals("s\n", sh.printed);
  }

  @Test
  void chmodAddsToTheExistenceBit() {
    sh.exec("mkcat local.a");
    sh.exec("wrt local.a.s hello");
    sh.exec("prop local.a.s");
    // A newly written node starts with prop 1, and chmod 4 is expected to give 5, so chmod
    // combines the new bits with the existing value.
    assertEquals("1\n", sh.printed);
    assertEquals(0, sh.exec("chmod local.a.s 4"));
    sh.exec("prop local.a.s");
    assertEquals("5\n", sh.printed);
  }

  @Test
  void cpCopiesFromLocalToTmp() {
    sh.exec("mkcat local.a");
    sh.exec("wrt local.a.s hello");
    // The copy crosses two mounted databases, local and tmp.
    assertEquals(0, sh.exec("cp local.a.s tmp.t"));
    sh.exec("cat tmp.t");
    assertEquals("hello\n", sh.printed);
  }

  @Test
  void resultPrintsTheReturnCodeAndNests() {
    assertEquals(-1, sh.exec("result wrt nowhere.x 1"));
    assertEquals("[result] program returned -1\n", sh.printed);
    // Each result level prints its own line: the inner one after the output of ls tmp, and the
    // outer one last.
    sh.exec("result result ls tmp");
    assertTrue(sh.printed.endsWith("returned 0\n[result] program returned 0\n"), sh.printed);
  }

  @Test
  void bgRunsACommandThatJoinWaitsFor() {
    sh.exec("mkcat local.a");
    sh.exec("wrt local.a.s hello");
    assertEquals(0, sh.exec("bg ls local.a"));
    assertEquals(0, sh.exec("join"));
    // The full log is checked, not printed, because bg output can arrive after exec returns. join
    // waits for it, so the listing ends the log.
    assertTrue(sh.log.toString().endsWith("s\n"), sh.log.toString());
  }

  @Test
  void usageAndUnknownCommands() {
    assertEquals(-1, sh.exec("mkcat"));
    assertEquals("usage: mkcat category_name\n", sh.printed);
    assertEquals(1, sh.exec("foo"));
    assertEquals("Command not found: foo\n", sh.printed);
    // A blank line counts as an unknown command with an empty name.
    assertEquals(1, sh.exec("   "));
    assertEquals("Command not found: \n", sh.printed);
    assertEquals(-1, sh.exec("chmod local.a x"));
    assertEquals("usage: chmod node prop\n", sh.printed);
    assertEquals(-1, sh.exec("imgimport pic.png local.a x"));
    // A speed that is not a number is a usage error, the same as x in chmod.
    assertEquals(-1, sh.exec("himgtr local.a x"));
    assertEquals(-1, sh.exec("htxttr local.a x"));
    assertEquals("usage: htxttr node [speed]\n", sh.printed);
  }
}
