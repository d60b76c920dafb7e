package lannelin.psg.system;

import java.awt.Frame;
import java.nio.file.Path;

import nuclear.psg.tools.io;

/**
 * The shell as Main joins it: a System over an EntireDatabase whose local folder lies in dir, with
 * a port that keeps what is printed.
 */
class Shell {
  final Path dir;
  EntireDatabase db;
  System sys;
  final StringBuffer log = new StringBuffer();
  String printed;

  Shell(Path dir) {
    this.dir = dir;
    restart();
  }

  void restart() {
    db = new EntireDatabase(dir.resolve("localdb").toString());
    sys = new System(db, new Port() {
      public void print(String s) {
        log.append(s);
      }

      public String input() {
        return null;
      }
    });
  }

  /**
   * Runs one line as Main splits it; printed holds what that command printed.
   */
  int exec(String line) {
    int start = log.length();
    int result = sys.exec(line.split(" "));
    printed = log.substring(start);
    return result;
  }

  /**
   * The first displayable frame with this title, waited for up to five seconds.
   */
  static Frame frame(String title) {
    for(int i = 0; i < 100; i++) {
      for(Frame f : Frame.getFrames())
        if(f.isDisplayable() && f.getTitle().equals(title)) return f;
      io.waitMillis(50);
    }
    throw new AssertionError("no window '" + title + "'");
  }
}
