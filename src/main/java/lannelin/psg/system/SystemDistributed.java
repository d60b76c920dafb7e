/*
 * Spreads ThreadDistributed work across peers reached through Client polls. The host constructors
 * connect: they get an id and a peer list from one host, then greet each peer. startThread runs a
 * thread locally or on the peer reporting the lowest thread ratio and records a ThreadHandle.
 * updateThreads then polls remote handles for fresh state and drops terminated ones.
 */
package lannelin.psg.system;

import java.util.ArrayList;

import nuclear.psg.slithernet.Client;
import nuclear.psg.slithernet.Server;

public class SystemDistributed extends Server {
  private int id = -1;
  private ArrayList<Client> remotes = new ArrayList<Client>();
  private int maxThreads;
  private ArrayList<ThreadDistributed> localThreads;
  private ArrayList<ThreadHandle> handles;
  
  public SystemDistributed(int port) {
    super(port);
    localThreads = new ArrayList<ThreadDistributed>();
    maxThreads = 4;
    handles = new ArrayList<ThreadHandle>();
  }
  
  public SystemDistributed() {
    super(9823);
    localThreads = new ArrayList<ThreadDistributed>();
    maxThreads = 4;
    handles = new ArrayList<ThreadHandle>();
  }
  
  public SystemDistributed(String host, int port) {
    super(port);
    localThreads = new ArrayList<ThreadDistributed>();
    maxThreads = 4;
    handles = new ArrayList<ThreadHandle>();
    connect(host);
  }
  
  public SystemDistributed(String host) {
    super(9823);
    localThreads = new ArrayList<ThreadDistributed>();
    maxThreads = 4;
    handles = new ArrayList<ThreadHandle>();
    connect(host);
  }
  
  private void connect(String host) {
    Client c = new Client(port, host);
    String data = c.ezPoll("CONNECT");
    // The reply starts with four hex digits for this node's id, e.g. 00a3 gives 163; the rest is a
    // list of other hosts separated by \r.
    id = Integer.parseInt(data.substring(0, 4), 16);
    remotes.add(c);
    
    data = data.substring(4);
    String[] others = data.split("\r");
    // The id is sent back out as four hex digits padded with leading zeros, e.g. a3 becomes 00a3.
    String idstr = Integer.toHexString(id);
    while(idstr.length() < 4) idstr = "0" + idstr;
    for(String other : others) {
      // One HELLO to each listed entry; a client is kept only if it answers OK.
      c = new Client(port, other);
      if(c.ezPoll("HELLO" + idstr).equals("OK")) remotes.add(c);
    }
  }
  
  public int getId() {
    return id;
  }
  
  int startThread(ThreadDistributed thread) {
    //determine where the method should go
    Client c = null;
    // Local load, e.g. 2 of 4 threads gives 0.5; only a remote reporting a strictly lower ratio is
    // picked, and the lowest one wins, with the earlier remote kept on a tie.
    double ratio = localThreads.size() / (double)maxThreads;
    for(Client remote : remotes) {
      double t = Double.parseDouble(remote.ezPoll("THREADRATIO"));
      if(t < ratio) {
        ratio = t;
        c = remote;
      }
    }
    
    int res = -1;
    
    //now send the start thread request
    if(c == null) {
      localThreads.add(thread);
      thread.resume();
      // A local handle packs the node id above the low 16 bits and the list index in them, e.g. id
      // 3 and index 1 give 0x30001.
      res = (this.id << 16) | (localThreads.size() - 1);
    } else {
      // The remote's reply is read as a hex handle.
      res = Integer.parseInt(c.ezPoll("STARTTHREAD" + thread.serialize()), 16);
    }
    
    handles.add(new ThreadHandle(res, thread, c));
    return res;
  }
  
  public void updateThreads() {
    for(int j = 0; j < handles.size(); j++) {
      
      ThreadHandle handle = handles.get(j);
      handle.update();
      if(handle.th.isTerminated()) {
        // Steps back so that the element shifted into slot j by the removal is not skipped.
        j--;
        handles.remove(handle);
      }
    }
  }
  
  private class ThreadHandle {
    private int h;
    public ThreadDistributed th;
    private Client c;
    
    public ThreadHandle(int handle, ThreadDistributed thread, Client c) {
      this.h = handle;
      this.th = thread;
      this.c = c;
    }
    
    public void update() {
      // Local handles need no poll, since their runnable runs in this process.
      if(c == null) return;
      String data = c.ezPoll("UPD" + Integer.toHexString(h));
      th.deserialize(data);
    }
  }
}
