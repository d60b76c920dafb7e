/*
 * Reads back the three nodes that FolderDbTest writes under the test category of the test-db
 * folder database and prints each one. It therefore needs that folder to exist already.
 */
package lannelin.psg.tests;

import lannelin.psg.db.Database;
import lannelin.psg.db.DatabaseFolder;

import nuclear.psg.tools.io;

/**
 * Reads database from disk.
 */
public class FolderDbTest2
{
    public static void main(String[] args)
    {
        Database db = new DatabaseFolder("test-db");
        
        io.println(db.read_node("test.str"));
        io.println(db.read_node("test.float"));
        io.println(db.read_node("test.int"));
    }
    
    
}
