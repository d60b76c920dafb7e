/*
 * Stores a node tree on disk under a root folder, where dotted paths map to nested files. Each
 * value node holds a StandardSerializer byte form, and each node's property number sits as decimal
 * text in a sibling file whose name ends in '$'. write_node, make_cat and perm_mod write that
 * sibling file, prop_node reads it, and ls hides it. Read and list calls report a missing node as
 * null.
 */
package lannelin.psg.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DatabaseFolder extends Database {

    private File rootFolder;
    /**
     * While true, every operation returns null or ERR_INVALID_DB without touching the disk.
     */
    private boolean err = false;

    /**
     * Creates the root folder, with any missing parents, when it is not already a directory.
     */
    public DatabaseFolder(String root) {
        rootFolder = new File(root);
        if (!rootFolder.isDirectory()) {
            rootFolder.mkdirs();
        }
    }

    /**
     * Drops one leading and one trailing dot and turns each remaining dot into '/', so
     * ".users.bob." becomes "users/bob".
     */
    protected static String toFilePath(String path) {
        if (path.startsWith(".")) {
            path = path.substring(1);
        }
        if (path.endsWith(".")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.replace('.', '/');
    }


    public Object read_node(String path) {
        if (err) {
            return null;
        }
        File node = new File(rootFolder, toFilePath(path));
        if (!node.isFile()) {
            return null;    //not found? return null.
        }
        try {
            FileInputStream in = new FileInputStream(node);
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            return StandardSerializer.deserialize(data);
        } catch (IOException e) {
            return null;
        }
    }


    public int write_node(String path, Object obj, int prop) {
        if (err) {
            return ERR_INVALID_DB;
        }
        File node = new File(rootFolder, toFilePath(path));
        // The property file sits beside the node: path "a.b" gives data file a/b and property file
        // a/b$. The data is written first, so an I/O failure on the second file leaves the node
        // written without fresh properties.
        File propf = new File(rootFolder, toFilePath(path) + '$');
        try {
            FileOutputStream out = new FileOutputStream(node);
            out.write(StandardSerializer.serialize(obj));
            out.close();
            out = new FileOutputStream(propf);
            out.write(("" + prop).getBytes());
            out.close();
        } catch (IOException e) {
            return ERR_IO;
        }
        return 0;
    }


    public int make_cat(String path, int prop) {
        if (err) {
            return ERR_INVALID_DB;
        }
        File node = new File(rootFolder, toFilePath(path));
        File propf = new File(rootFolder, toFilePath(path) + '$');
        // Creates the category folder and its missing parents; its property file lies in the
        // parent folder, not inside the new one.
        node.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(propf);
            out.write(("" + prop).getBytes());
            out.close();
        } catch (IOException e) {
            return ERR_IO;
        }
        return 0;
    }

    public int prop_node(String path) {
        if (err) {
            return ERR_INVALID_DB;
        }
        path = toFilePath(path);
        File node = new File(rootFolder, path + '$');
        if (!node.isFile()) {
            // With no property file, an existing file or folder still reports the existence bit
            // 0x1, and a missing one reports 0.
            if (new File(rootFolder, path).exists()) {
                return 0x1;
            }
            return 0;    //not found? return 0.
        }
        try {
            FileInputStream in = new FileInputStream(node);
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            // The stored number is ORed with 0x1, so a stored 4 reads back as 5 and a stored 5
            // stays 5.
            return 0x1 | Integer.parseInt(new String(data));
        } catch (IOException e) {
            return 0;
        }
    }


    public String[] ls(String path) {
        if (err) {
            return null;
        }
        File cat = new File(rootFolder, toFilePath(path));
        if (!cat.isDirectory()) {
            return null;
        }
        File[] list = cat.listFiles();
        ArrayList<String> res = new ArrayList<>();
        for (File file : list) {
            if (!file.exists()) {
                continue;    //file must exist!
            }
            // Names ending in '$' are the property files this class writes.
            if (file.getName().endsWith("$")) {
                continue;    //don't list property data!
            }
            res.add(file.getName());
        }
        String[] o = new String[res.size()];
        for (int i = 0; i < o.length; i++) {
            o[i] = res.get(i);
        }
        return o;
    }


    public int perm_mod(String path, int prop) {
        if (err) {
            return ERR_INVALID_DB;
        }
        // The existence bit follows the disk, not the caller: passing 6 for an existing node
        // stores 7, and passing 7 for a missing one stores 6. The property file is written in both
        // cases.
        if (!new File(rootFolder, toFilePath(path)).exists()) {    //doesn't exist? clear the existence bit
            prop &= ~0x1;
        } else {
            prop |= 0x1;
        }
        File propf = new File(rootFolder, toFilePath(path) + '$');
        try {
            FileOutputStream out = new FileOutputStream(propf);
            out.write(("" + prop).getBytes());
            out.close();
        } catch (IOException e) {
            return ERR_IO;
        }
        return 0;
    }
}
