/*
 * Holds a table column by column: one list per column, with each row spread across the lists at
 * the same index. addRow and rmRow work on every column at one index, which keeps row x at
 * position x in each list. toString prints the names line, then one tab-separated line per row.
 */
package lannelin.psg.db;

import java.util.ArrayList;

public class DataTable{

	private ArrayList<Serializable>[] tabledata;
	private String[] columnnames;
	
	public DataTable(String[] columnnames){
		int numcolumns = columnnames.length;
		this.columnnames = columnnames;
		this.tabledata = new ArrayList[numcolumns];
		for(int i = 0; i < numcolumns; i ++){
			tabledata[i] = new ArrayList<Serializable>();
		}
	}
	
	/**
	 * Column i takes row[i], so row needs at least one entry per column; any extra entries are
	 * ignored.
	 */
	public void addRow(Serializable[] row){
		for (int i = 0; i < this.tabledata.length; i++) {
			this.tabledata[i].add(row[i]);
		}
	}
	
	public void rmRow(int index){
		for (int i = 0; i < this.tabledata.length; i++) {
			this.tabledata[i].remove(index);
		}
	}
	
	public String[] getColumnNames(){
		return this.columnnames;
	}
	
	@Override
	public String toString(){
		String out = "";
		for (int y = 0; y < this.tabledata.length; y++) {
			out += this.columnnames[y] + "\t";
		}
		for (int x = 0; x < this.tabledata[0].size(); x++) {
			out += '\n';
			for (int y = 0; y < this.tabledata.length; y++) {
				out += this.tabledata[y].get(x) + "\t";
			}
		}
		return out;
	}

	public byte[] serialize() {
		//TODO: IMPLEMENT
		return null;
	}

	public void deserialize(byte[] data) {
		//TODO: implement
		
	}
	
	
}
