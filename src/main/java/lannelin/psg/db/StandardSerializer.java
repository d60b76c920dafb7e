/*
 * Encodes values as one type tag byte followed by a payload, and decodes them by reading that tag
 * back. Whole numbers go through SlitherS, decimals and strings go as text, and byte arrays go as
 * they are. Serializable objects are stored as their class name, a zero byte and the object's own
 * bytes, which loadPSGObject uses to build a new instance by reflection. DatabaseFolder stores its
 * node files in this form.
 */
package lannelin.psg.db;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;

import nuclear.psg.tools.SlitherS;

public class StandardSerializer {
	
	public static final int TYPE_INT = 0;
	public static final int TYPE_FLOAT = 1;
	public static final int TYPE_STR = 2;
	public static final int TYPE_BYTES = 4;
	public static final int TYPE_PSGOBJ = 5;
	
	
	public static byte[] serialize(Object obj){
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Long, Integer and BigInteger share TYPE_INT, so the tag alone doesn't keep the original
		// Java type.
		if(obj instanceof Long){
			buf.write(TYPE_INT);
			for (byte b : SlitherS.encode512(((Long) obj).longValue())) {
				buf.write(b);
			}
		}else if(obj instanceof Integer){
			buf.write(TYPE_INT);
			for (byte b : SlitherS.encode512(((Integer) obj).longValue())) {
				buf.write(b);
			}
		}else if(obj instanceof BigInteger){
			buf.write(TYPE_INT);
			for (byte b : SlitherS.encode512((BigInteger) obj)) {
				buf.write(b);
			}
		}else if(obj instanceof Double || obj instanceof Float){
			buf.write(TYPE_FLOAT);
			for (byte b : obj.toString().getBytes()) {
				buf.write(b);
			}
		}else if(obj instanceof String){
			buf.write(TYPE_STR);
			// Encoded with the platform default charset, matching new String(data) in deserialize.
			for (byte b : ((String) obj).getBytes()) {
				buf.write(b);
			}
		}else if(obj instanceof byte[]){
			buf.write(TYPE_BYTES);
			for (byte b : (byte[]) obj) { 
				buf.write(b);
			}
		}else if(obj instanceof Serializable){
			buf.write(TYPE_PSGOBJ);
			for (byte b : serializePSGObject((Serializable) obj)) {
				buf.write(b);
			}
		}
		return buf.toByteArray();
	}
	
	public static Object deserialize(byte[] data){
		// serialize writes nothing for null or an unsupported type, and that reads back as null.
		if(data.length == 0){
			return null;
		}
		// The tag is read as a signed byte and stripped from the copy that each decoder receives.
		int type = data[0];
		data = Arrays.copyOfRange(data, 1, data.length);
		if(type == TYPE_INT){
			return SlitherS.decode512(data);
		}else if(type == TYPE_FLOAT){
			return Double.parseDouble(new String(data));
		}else if(type == TYPE_STR){
			return new String(data);
		}else if(type == TYPE_BYTES){
			return data;
		}else if(type == TYPE_PSGOBJ){
			return StandardSerializer.loadPSGObject(data);
		}
		return null;
	}
	
	public static String getObjName(Object o){
		return o.getClass().getName();
	}
	
	public static byte[] serializePSGObject(Serializable o){
		byte[] serialized = o.serialize();
		String id = getObjName(o);
		// Layout is name bytes, one 0 separator, then the payload; a 10-character class name with
		// a 4-byte payload gives 15 bytes, with the 0 at index 10.
		ByteBuffer buff = ByteBuffer.allocate(serialized.length+id.length()+1);
		buff.put(id.getBytes());
		buff.put((byte) 0);
		buff.put(serialized);
		return buff.array();
	}
	
	public static Object loadPSGObject(byte[] data){ 	//self descriptive (almost), but here goes
														// 1. find delimiter and split header and data
														// 2. create class from header
														// 3. deserialize and return the instance
		int split;
		// Stops at the first 0 byte; everything before it is taken as the class name.
		for(split = 0; split < data.length && data[split] != 0; split += 1){}
		String classId = new String(Arrays.copyOf(data, split));
		try {
			// Loads the class without running static initializers, and the type check below runs
			// before any instance is made, so a class that is not Serializable gives null.
			Class<?> clazz = Class.forName(classId, false, StandardSerializer.class.getClassLoader());
			if (!Serializable.class.isAssignableFrom(clazz)) {
				return null;
			}
			// A missing or inaccessible no-argument constructor prints a stack trace and yields
			// null.
			Serializable inst = (Serializable) clazz.newInstance();
			// The payload starts just after the separator: with the separator at index 10, bytes
			// 11 onward.
			inst.deserialize(Arrays.copyOfRange(data, split+1, data.length));
			return inst;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
