/*
 * Runnable that hands its stored tokens to System.exec, so the bg command can run a command on its
 * own thread.
 */
package lannelin.psg.system;

public class BgExec implements Runnable {

  private String[] tokens;
  private System s;
  
  public BgExec(String[] tokens, System m) {
    this.tokens = tokens;
    s = m;
  }
  
  public void run() {
    s.exec( tokens );
  }

}
