package lannelin.psg.system;

import java.util.ArrayList;

import nuclear.psg.slithernet.Server;

/**
 * STAND-IN for the remote node that SystemDistributed talks to: another machine that commands
 * threads. It is not the real node. It hands out ids, keeps the state of each thread it is sent
 * under a handle, and gives that state back, but it runs nothing.
 */
public class RemoteNode extends Server {
  private int id;
  private int nextId;
  private int capacity = 4;
  private ArrayList<String> states = new ArrayList<String>();

  public RemoteNode(int port, int id) {
    super(port);
    this.id = id;
    nextId = id + 1;
  }

  @Override
  protected synchronized String respond(String request) {
    if(request.equals("CONNECT"))
      return hex4(nextId++);
    if(request.startsWith("HELLO"))
      return "OK";
    if(request.equals("THREADRATIO"))
      return "" + states.size() / (double)capacity;
    if(request.startsWith("STARTTHREAD")) {
      states.add(request.substring("STARTTHREAD".length()));
      return Integer.toHexString((id << 16) | (states.size() - 1));
    }
    if(request.startsWith("UPD")) {
      int handle = Integer.parseInt(request.substring(3), 16);
      return states.get(handle & 0xffff);
    }
    return "";
  }

  private static String hex4(int i) {
    String s = Integer.toHexString(i);
    while(s.length() < 4) s = "0" + s;
    return s;
  }
}
