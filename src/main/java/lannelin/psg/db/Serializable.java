/*
 * Contract StandardSerializer uses to turn an object into bytes and back.
 */
package lannelin.psg.db;

public interface Serializable {

	public byte[] serialize();
	
	public void deserialize(byte[] data);
}
