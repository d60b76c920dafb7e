package lannelin.psg.system;

/**
 * Starts the RemoteNode stand-in on a loopback port, joins it with SystemDistributed, and places
 * two threads: the first stays local, the second goes to the stand-in.
 */
public class DistributedExample {

  /**
   * Counts from the state it is given; its state moves as a string.
   */
  static class Counter implements NetRunnable {
    int count;

    Counter(int start) {
      count = start;
    }

    public void run() {
      for(int i = 0; i < 1000; i++) count++;
    }

    public String ser() {
      return "" + count;
    }

    public void lod(String data) {
      count = Integer.parseInt(data);
    }
  }

  public static void main(String[] args) {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 9823;
    new RemoteNode(port, 0x00a3);
    SystemDistributed sys = new SystemDistributed("localhost", port);
    java.lang.System.out.println("node id " + Integer.toHexString(sys.getId()));

    Counter[] counters = { new Counter(0), new Counter(5) };
    ThreadDistributed[] threads = new ThreadDistributed[2];
    int[] handles = new int[2];
    for(int i = 0; i < 2; i++) {
      threads[i] = new ThreadDistributed(sys, counters[i]) {};
      handles[i] = sys.startThread(threads[i]);
    }
    threads[0].join();
    // The stand-in keeps the state it was sent; clear ours so that the poll visibly loads it back.
    counters[1].count = 0;
    sys.updateThreads();
    for(int i = 0; i < 2; i++)
      java.lang.System.out.println("thread " + i + ": handle " + Integer.toHexString(handles[i])
          + ", terminated " + threads[i].isTerminated() + ", state " + counters[i].ser());
  }
}
