package lannelin.psg.system;

/**
 * Two-way text channel: every print and println overload ends in the abstract print(String), so a
 * subclass supplies only that and input.
 */
public abstract class Port {
  public abstract void print(String s);
  public void println(String s) { print(s + '\n'); }
  public void println(int s) { print(s + "\n"); }
  public void println(long s) { print(s + "\n"); }
  public void println(float s) { print(s + "\n"); }
  public void println(double s) { print(s + "\n"); }
  public void println(Object s) { print(s + "\n"); }
  
  public void print(int s) { print(s + ""); }
  public void print(long s) { print(s + ""); }
  public void print(float s) { print(s + ""); }
  public void print(double s) { print(s + ""); }
  /**
   * String.valueOf turns a null object into the text null.
   */
  public void print(Object s) { print(String.valueOf(s)); }
  
  public abstract String input();
}
