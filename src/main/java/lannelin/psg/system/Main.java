/*
 * Console entry point: builds the database over the folder localdb, a console port and a System,
 * then forever prompts, splits each line on single spaces and runs it.
 */
package lannelin.psg.system;

import lannelin.psg.db.Database;

import nuclear.psg.tools.io;

public class Main {

  private Database root;
  private System sys;
  private Port stdio;

  private Main() {
    root = new EntireDatabase("localdb");
    stdio = new PortCLI();
    sys = new System(root, stdio);
    
    while(true) {
      //ask for command
      io.print("neo$ > ");
      String cmd = io.getStr();
      String[] tokens = cmd.split(" ");
      
      sys.exec(tokens);
    }
  }
  
  public static void main(String[] args) {
    new Main();
  }

}
