package lannelin.psg.tests;

import lannelin.psg.db.Database;
import lannelin.psg.db.DatabaseFolder;

import nuclear.psg.tools.io;

/**
 * Tests database writing to disk. Creates folders and files holding Objects.
 */
public class FolderDbTest
{
    public static void main(String[] args)
    {
        Database db = new DatabaseFolder("test-db");
        
        // The category is made before the dotted keys under it are written.
        io.println(db.make_cat("test"));
        // Each call's return value is printed as is.
        io.println(db.write_node("test.str", "I AM STRING!!!!"));
        io.println(db.write_node("test.float", 99.02d));
        io.println(db.write_node("test.int", 2209));
    }
    
    
}
