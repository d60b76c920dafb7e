/*
 * Root database holding three nodes: local, a DatabaseFolder over the given path, plus dev and
 * tmp, each a new DatabaseRoot.
 */
package lannelin.psg.system;

import lannelin.psg.db.DatabaseFolder;
import lannelin.psg.db.DatabaseRoot;

public class EntireDatabase extends DatabaseRoot {
  
  public EntireDatabase(String db_path) {
    write_node("local", new DatabaseFolder(db_path));
    write_node("dev", new DatabaseRoot());
    write_node("tmp", new DatabaseRoot());
  }

}
