/*
 * Exercises the root database by listing the entries under the empty path, writing one string
 * node, then reading the same key back, printing each result so a round trip can be checked.
 */
package lannelin.psg.tests;

import lannelin.psg.db.Database;
import lannelin.psg.db.DatabaseRoot;

import nuclear.psg.tools.io;

/**
 * Writes a string to the root database and reads it back.
 */
public class DatabaseRootTest
{
    public static void main(String[] args)
    {
        Database db = new DatabaseRoot();
        
        io.println("Database size: " + db.ls("").length);
        
        io.println("Adding a string to the database...");
        io.println("return code=" + db.write_node("test_str", "I AM IN THE DATABASE YAY!!!"));
        io.println("Got back '" + db.read_node("test_str") + "'");
    }
    
}
