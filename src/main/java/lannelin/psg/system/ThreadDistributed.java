package lannelin.psg.system;

/**
 * Work that SystemDistributed places locally or on a remote node. Its state moves as strings
 * through its NetRunnable.
 */
public abstract class ThreadDistributed {
  private int remoteId;
  private boolean isExecuting = false;
  private String name = "";
  private NetRunnable run;
  private int handle = -1;
  private SystemDistributed sys;
  private volatile boolean terminated = false;
  private Thread thread;
  
  public ThreadDistributed(SystemDistributed s) {
    setup();
    this.sys = s;
  }
  
  public ThreadDistributed(SystemDistributed s, NetRunnable run) {
    setup();
    this.run = run;
    this.sys = s;
  }
  
  public ThreadDistributed(SystemDistributed s, NetRunnable run, String name) {
    setup();
    this.name = name;
    this.run = run;
    this.sys = s;
  }
  
  private void setup() {
  }
  
  public void start() {
    // handle is the value from startThread, in the local or the remote form.
    handle = sys.startThread(this);
  }
  
  /**
   * Waits for the local run; returns at once for a thread that has none.
   */
  public void join() {
    if(thread == null) return;
    try {
      thread.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
  
  /**
   * Runs the NetRunnable on a new local thread; terminated is set when its run returns.
   */
  public void resume() {
    thread = new Thread(() -> {
      run.run();
      terminated = true;
    });
    thread.start();
  }
  
  public String serialize() {
    // serialize and deserialize need run to be set; the one-argument constructor leaves it null.
    return run.ser();
  }
  
  public void deserialize(String s) {
    run.lod(s);
  }
  
  public boolean isTerminated() {
    return this.terminated;
  }
}
