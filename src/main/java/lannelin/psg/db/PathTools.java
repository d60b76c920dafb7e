package lannelin.psg.db;

/**
 * Dotted node paths: "local.a.b" has the root "local", the rest "a.b" and the node name "b". A
 * path with no dot has the root "" and is its own node name. One leading dot is dropped, so "." and
 * "" both name the top level.
 */
public class PathTools {

	private static String strip(String path) {
		if(path.startsWith(".")) return path.substring(1);
		return path;
	}

	public static String getRoot(String path) {
		path = strip(path);
		int dot = path.indexOf('.');
		if(dot < 0) return "";
		return path.substring(0, dot);
	}

	public static String getNotRoot(String path) {
		path = strip(path);
		int dot = path.indexOf('.');
		if(dot < 0) return "";
		return path.substring(dot + 1);
	}

	public static String getNodeName(String path) {
		path = strip(path);
		return path.substring(path.lastIndexOf('.') + 1);
	}
}
