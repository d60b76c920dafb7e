/*
 * Keeps a top-level namespace in memory as two maps, one from name to value and one from name to
 * property number. PathTools splits each path. When it yields no root, the call acts on the map
 * entry for the node name. When the root names an entry holding another Database, the call is
 * passed to that database with the rest of the path, so folders or other roots can be mounted as
 * children. A root naming a non-database value ends with ERR_NOT_CAT in write_node, make_cat and
 * perm_mod, and with null or 0 in the reading calls.
 */
package lannelin.psg.db;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DatabaseRoot extends Database {

    /**
     * Holds stored values, mounted Database objects included; read_node and prop_node treat
     * presence of a key here as existence.
     */
    Map<String, Object> node = new HashMap<>();
    /**
     * write_node sets both maps together, while perm_mod sets only this one.
     */
    Map<String, Integer> prop = new HashMap<>();

    @Override
    public Object read_node(String path) {
        String root = PathTools.getRoot(path);
        if (root.length() == 0) {
            path = PathTools.getNodeName(path);
            if (node.containsKey(path)) {
                return node.get(path);
            }    //found it? return it
            return null;                            //not found? return null.

        } else if (node.containsKey(root)) {
            Object cnode = node.get(root);
            if (cnode instanceof Database) {
                return ((Database) cnode).read_node(PathTools.getNotRoot(path));
            } //found and is db? recurse!
        }
        return null; //not found or not db? return null.
    }

    @Override
    public int write_node(String path, Object obj, int prp) {
        String root = PathTools.getRoot(path);
        // No root means a top-level write: the value and its property replace any earlier entry
        // under that name, a mounted database included.
        if (root.length() == 0) {
            path = PathTools.getNodeName(path);
            node.put(path, obj);
            prop.put(path, prp);
            return 0;
        } else if (node.containsKey(root)) {
            Object cnode = node.get(root);
            if (cnode instanceof Database) {
                return ((Database) cnode).write_node(PathTools.getNotRoot(path), obj, prp);
            } //found and is db? recurse!
            return ERR_NOT_CAT;
        }
        // An unknown root creates nothing along the way, so a child database has to be stored
        // before writing into it.
        return ERR_GENERIC; //not found? return.
    }

    @Override
    public int make_cat(String path, int prp) {
        String root = PathTools.getRoot(path);
        if (root.length() == 0) {
            // A top-level category here is a stored Database, which write_node or add_db adds;
            // make_cat only works inside one.
            return ERR_DISALLOWED;
        } else if (node.containsKey(root)) {
            Object cnode = node.get(root);
            if (cnode instanceof Database) {
                return ((Database) cnode).make_cat(PathTools.getNotRoot(path), prp);
            } //found and is db? recurse!
            return ERR_NOT_CAT;
        }
        return ERR_GENERIC; //not found? return.
    }

    @Override
    public int prop_node(String path) {
        String root = PathTools.getRoot(path);
        if (root.length() == 0) {
            path = PathTools.getNodeName(path);
            // The prop lookup depends on the node map, so a prop set by perm_mod for a name with
            // no stored value still reads as 0.
            if (node.containsKey(path)) {
                return prop.get(path);
            }    //found it? return it
            return 0;                            //not found? return 0.

        } else if (node.containsKey(root)) {
            Object cnode = node.get(root);
            if (cnode instanceof Database) {
                return ((Database) cnode).prop_node(PathTools.getNotRoot(path));
            } //found and is db? recurse!
        }
        return 0;
    }

    @Override
    public String[] ls(String path) {
        String root = PathTools.getRoot(path);
        String name = PathTools.getNodeName(path);
        // Both parts empty means the root itself; the names come back in HashMap order, which is
        // unspecified.
        if (name.length() == 0 && root.length() == 0) {
            Set<String> keys = node.keySet();
            int i = 0;
            String[] result = new String[keys.size()];
            for (String x : keys) {
                result[i] = x;
                i++;
            }
            return result;
        } //found it? return it
        else if (node.containsKey(root)) {
            Object cnode = node.get(root);
            if (cnode instanceof Database) {
                return ((Database) cnode).ls(PathTools.getNotRoot(path));
            } //found and is db? recurse!
        }
        // A bare name with no root that holds a Database is listed too, passing it the rest of the
        // path from getNotRoot.
        if (root.length() == 0 && node.containsKey(name)) {
            Object cnode = node.get(name);
            if (cnode instanceof Database) {
                return ((Database) cnode).ls(PathTools.getNotRoot(path));
            } //found and is db? recurse!
        }
        return null; //not found or not db? return null.
    }

    @Override
    public int perm_mod(String path, int prp) {
        String root = PathTools.getRoot(path);
        if (root.length() == 0) {
            path = PathTools.getNodeName(path);
            // Stores the prop without checking that a value exists under that name.
            prop.put(path, prp);
            return 0;
        } else if (node.containsKey(root)) {
            Object cnode = node.get(root);
            if (cnode instanceof Database) {
                return ((Database) cnode).perm_mod(PathTools.getNotRoot(path), prp);
            } //found and is db? recurse!
            return ERR_NOT_CAT;
        }
        return ERR_GENERIC; //not found? return.
    }

    @Deprecated
    public int add_db(String name, Database db, int prop) {
        return write_node(name, db, prop);
    }


    @Deprecated
    public int add_db(String name, Database db) {
        // Uses 0x1, the same default as the two-argument write_node.
        return write_node(name, db, 0x1);
    }

}
