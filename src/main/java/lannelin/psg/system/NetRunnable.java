/*
 * Runnable whose state ser writes to a string and lod restores from one.
 */
package lannelin.psg.system;

public interface NetRunnable extends Runnable {
  public String ser();
  public void lod(String data);
}
