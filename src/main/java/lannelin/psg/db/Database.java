package lannelin.psg.db;

/**
 * int results are 0 on success or one of the negative ERR_ codes. Prop values are bit flags, and
 * 0x1 is the existence bit.
 */
public abstract class Database {

    public static final int ERR_GENERIC = -1;
    public static final int ERR_NOT_CAT = -2;
    public static final int ERR_NO_PERM = -3;
    public static final int ERR_DISALLOWED = -4;
    public static final int ERR_INVALID_DB = -5;
    public static final int ERR_IO = -6;
    public static final int ERR_NEXIST = -7;

    public abstract Object read_node(String path);

    public abstract int write_node(String path, Object obj, int prop);

    public abstract int make_cat(String path, int access);

    public abstract int prop_node(String path); //gets props of node.

    public abstract String[] ls(String path); //lists nodes in category. returns null if doesn't exist.

    public abstract int perm_mod(String path, int perm); //modify permissions for a path.

    public int write_node(String path, Object obj) {   //default props for node creation are 0x1
        return write_node(path, obj, 0x1);
    }

    /**
     * Categories get the same default props, 0x1, as nodes.
     */
    public int make_cat(String path) {
        return make_cat(path, 0x1);
    }

}
