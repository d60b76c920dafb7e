/*
 * Checks how a SystemDistributed places ThreadDistributed work: on its own machine, or, once a
 * thread already runs there, on a RemoteNode reached over a port. handleCount reads the private
 * handles list by reflection to see how many threads the system still tracks.
 */
package lannelin.psg.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import org.junit.jupiter.api.Test;

import lannelin.psg.system.DistributedExample.Counter;

class DistributedTest {

  /**
   * Port 0 lets the system pick a free port. The socket is closed before the port is used, so the
   * test relies on nothing else taking it in between.
   */
  static int freePort() throws Exception {
    try(ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  static int handleCount(SystemDistributed sys) throws Exception {
    Field f = SystemDistributed.class.getDeclaredField("handles");
    f.setAccessible(true);
    return ((List<?>)f.get(sys)).size();
  }

  @Test
  void localThreadRunsAndIsDroppedOnceTerminated() throws Exception {
    SystemDistributed sys = new SystemDistributed(freePort());
    Counter c = new Counter(0);
    ThreadDistributed t = new ThreadDistributed(sys, c) {};
    t.start();
    t.join();
    assertTrue(t.isTerminated());
    // The counter starts at 0 and is expected to reach 1000 once the thread has run locally.
    assertEquals(1000, c.count);
    assertEquals(1, handleCount(sys));
    // updateThreads drops terminated handles: one is tracked before the call and none after it.
    sys.updateThreads();
    assertEquals(0, handleCount(sys));
  }

  @Test
  void secondThreadGoesToTheRemoteAndItsStateIsPolledBack() throws Exception {
    int port = freePort();
    new RemoteNode(port, 0x00a3);
    SystemDistributed sys = new SystemDistributed("localhost", port);
    // Joining the remote node made with 0x00a3 is expected to give this system the id 0x00a4.
    assertEquals(0x00a4, sys.getId());

    Counter local = new Counter(0), remote = new Counter(5);
    ThreadDistributed first = new ThreadDistributed(sys, local) {};
    ThreadDistributed second = new ThreadDistributed(sys, remote) {};
    first.start();
    second.start();
    first.join();
    second.join();
    assertEquals(1000, local.count);
    // The second thread runs on the remote, so it is not terminated here even after join.
    assertFalse(second.isTerminated());

    // Clearing the local count shows that updateThreads copies the remote state, 5, back into
    // remote.
    remote.count = 0;
    sys.updateThreads();
    assertEquals(5, remote.count);
    assertEquals(1, handleCount(sys));
  }
}
