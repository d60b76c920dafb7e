/*
 * Port that prints and reads lines on the console through the io helper.
 */
package lannelin.psg.system;

import nuclear.psg.tools.io;

public class PortCLI extends Port {

  public void print(String s) {
    io.print(s);
  }

  @Override
  public String input() {
    return io.getStr();
  }
}
