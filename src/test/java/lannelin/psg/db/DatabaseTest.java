/*
 * Checks the dotted-path helpers, a DatabaseRoot that forwards paths to databases written into it
 * as nodes, and a DatabaseFolder that stores values in a temporary directory. The root test covers
 * the codes and empty results expected when a mount is missing, when the parent node is not a
 * category, and when a category is made at the top level. The folder test writes one value of each
 * kind, then reads each back, one of them through a second DatabaseFolder on the same directory.
 */
package lannelin.psg.db;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigInteger;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lannelin.psg.intel.TextTable;

class DatabaseTest {

	/**
	 * JUnit makes a new directory for each test, so folder contents never carry over from one test
	 * to the next.
	 */
	@TempDir
	Path dir;

	@Test
	void pathsSplitIntoRootRestAndName() {
		assertEquals("local", PathTools.getRoot("local.a.b"));
		assertEquals("a.b", PathTools.getNotRoot("local.a.b"));
		assertEquals("b", PathTools.getNodeName("local.a.b"));
		assertEquals("", PathTools.getRoot("x"));
		assertEquals("", PathTools.getNotRoot("x"));
		assertEquals("x", PathTools.getNodeName("x"));
		assertEquals("local", PathTools.getRoot(".local.a"));
		// After the leading dot is stripped, "." becomes "", and lastIndexOf gives -1, so the
		// substring from index 0 is the empty name.
		assertEquals("", PathTools.getNodeName("."));
		assertEquals("", PathTools.getRoot("."));
	}

	@Test
	void rootForwardsToMountedDatabasesAndReportsErrors() {
		DatabaseRoot root = new DatabaseRoot();
		DatabaseRoot sub = new DatabaseRoot();
		// Writing a DatabaseRoot as a node mounts it, so later paths beginning with "sub." are
		// expected to reach sub.
		root.write_node("sub", sub);
		root.write_node("plain", "text");

		// The third argument is the node's prop value, which prop_node is expected to report back
		// as 4 through the root.
		assertEquals(0, root.write_node("sub.x", "in sub", 4));
		assertEquals("in sub", sub.read_node("x"));
		assertEquals("in sub", root.read_node("sub.x"));
		assertEquals(4, root.prop_node("sub.x"));
		assertArrayEquals(new String[] { "x" }, root.ls("sub"));

		assertEquals(Database.ERR_GENERIC, root.write_node("none.x", "v"));
		assertEquals(Database.ERR_NOT_CAT, root.write_node("plain.x", "v"));
		// make_cat on the root itself is refused, unlike make_cat on a DatabaseFolder.
		assertEquals(Database.ERR_DISALLOWED, root.make_cat("cat"));
		assertEquals(Database.ERR_NOT_CAT, root.perm_mod("plain.x", 1));
		assertNull(root.read_node("plain.x"));
		// Missing nodes give 0 from prop_node and null from ls, not error codes.
		assertEquals(0, root.prop_node("none"));
		assertNull(root.ls("none"));
	}

	@Test
	void folderRoundTripsEachStoredType() {
		Database db = new DatabaseFolder(dir.toString());
		assertEquals(0, db.make_cat("t"));
		TextTable table = new TextTable();
		table.set("l'écureuil", "squirrel");
		table.set("dessus", "above");

		db.write_node("t.str", "I AM STRING!!!!");
		db.write_node("t.float", 99.02d);
		db.write_node("t.int", 2209);
		db.write_node("t.long", -70000000000L);
		db.write_node("t.table", table);
		db.write_node("t.bool", true);

		assertEquals("I AM STRING!!!!", db.read_node("t.str"));
		assertEquals(99.02d, db.read_node("t.float"));
		// Both the int and the long written above come back as BigInteger.
		assertEquals(BigInteger.valueOf(2209), db.read_node("t.int"));
		assertEquals(BigInteger.valueOf(-70000000000L), db.read_node("t.long"));
		// A second DatabaseFolder on the same directory reads the table, so the check covers what
		// was stored in the folder rather than what the first instance holds.
		TextTable back = (TextTable) new DatabaseFolder(dir.toString()).read_node("t.table");
		assertEquals(2, back.length());
		assertEquals("squirrel", back.get("l'écureuil"));
		// get(1) is expected to give the second pair as {key, value}, so the pairs keep the order
		// they were set in.
		assertArrayEquals(new String[] { "dessus", "above" }, back.get(1));
		assertNull(db.read_node("t.none"));
		// A boolean is written but reads back as null, so booleans are not among the stored kinds.
		assertNull(db.read_node("t.bool"));
	}
}
