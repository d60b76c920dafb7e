package lannelin.psg.nn;

import java.nio.ByteBuffer;

import lannelin.psg.db.Serializable;

/**
 * Training samples: row i of input goes with row i of output.
 */
public class Dataset implements Serializable {

	public double[][] input;
	public double[][] output;

	/**
	 * Used for deserialization.
	 */
	public Dataset() {
		this(new double[0][], new double[0][]);
	}

	public Dataset(double[][] input, double[][] output) {
		this.input = input;
		this.output = output;
	}

	/**
	 * Each table is a row count, then each row as its length and its values.
	 */
	@Override
	public byte[] serialize() {
		int size = 8;
		for (double[][] table : new double[][][] { input, output })
			for (double[] row : table)
				size += 4 + row.length * 8;
		ByteBuffer buff = ByteBuffer.allocate(size);
		for (double[][] table : new double[][][] { input, output }) {
			buff.putInt(table.length);
			for (double[] row : table) {
				buff.putInt(row.length);
				for (double v : row)
					buff.putDouble(v);
			}
		}
		return buff.array();
	}

	@Override
	public void deserialize(byte[] data) {
		ByteBuffer buff = ByteBuffer.wrap(data);
		input = readTable(buff);
		output = readTable(buff);
	}

	private static double[][] readTable(ByteBuffer buff) {
		double[][] table = new double[buff.getInt()][];
		for (int i = 0; i < table.length; i++) {
			table[i] = new double[buff.getInt()];
			for (int j = 0; j < table[i].length; j++)
				table[i][j] = buff.getDouble();
		}
		return table;
	}
}
