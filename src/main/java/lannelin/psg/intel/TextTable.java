/*
 * Stores key and value strings as two parallel lists, read by key or by position, and converts
 * them to and from a count-prefixed, length-prefixed byte layout.
 */
package lannelin.psg.intel;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import lannelin.psg.db.Serializable;

public class TextTable implements Serializable {

	ArrayList<String> keys = new ArrayList<String>();
	ArrayList<String> values = new ArrayList<String>();

	/**
	 * Appends without checking for an existing key, so a repeated key adds a second entry.
	 */
	public void set(String key, String value) {
		keys.add(key);
		values.add(value);
	}


	/**
	 * Linear scan that returns the first match, or null when the key is absent.
	 */
	public String get(String key) {
		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i).equals(key)) return values.get(i);
		}
		return null;
	}


	public String[] get(int i) {
		return new String[] {keys.get(i), values.get(i)};
	}

	public int length() {
		return keys.size();
	}






	public byte[] serialize() {
		// Starts at 4 for the entry count, then adds two 4-byte lengths per entry; one entry "ab"
		// to "c" needs 4 + 2 + 8 + 1 = 15 bytes.
		int size = 4;
		for (int i = 0; i < keys.size(); i++)
			size += keys.get(i).getBytes().length + 8 + values.get(i).getBytes().length;

		ByteBuffer buff = ByteBuffer.allocate(size);
		buff.putInt(keys.size());
		for (int i = 0; i < keys.size(); i++) {
			// lengths are in bytes, so non-ASCII text round-trips
			byte[] key = keys.get(i).getBytes();
			buff.putInt(key.length);
			buff.put(key);

			byte[] value = values.get(i).getBytes();
			buff.putInt(value.length);
			buff.put(value);
		}

		return buff.array();

	}

	public void deserialize(byte[] data) {
		ByteBuffer buff = ByteBuffer.wrap(data);

		int len = buff.getInt();
		// Existing entries are discarded, so the table holds only what the data describes.
		keys.clear();
		values.clear();

		byte[] dst;
		for (int i = 0; i < len; i++) {
			dst = new byte[buff.getInt()];
			buff.get(dst);
			keys.add(new String(dst));

			dst = new byte[buff.getInt()];
			buff.get(dst);
			values.add(new String(dst));

		}
	}




	

}
