/*
 * Row of named cells backed by a list supplied by the caller; setColumn appends to that list, so
 * it must be mutable.
 */
package HRP.Comm.DataBase.DotNet;

import java.util.List;

/**
 * 数据行：按列名（不区分大小写）取值、赋值
 */
public class DataRow {
	private List<DataColumn> col;

	public DataRow(List<DataColumn> col) {
		this.col = col;
	}

	public List<DataColumn> getCol() {
		return col;
	}

	/**
	 * Linear scan that returns the first case-insensitive match, so with duplicate names only the
	 * first cell is read or written.
	 */
	private DataColumn find(String name) {
		for (DataColumn c : col) {
			if (c.getName().equalsIgnoreCase(name)) {
				return c;
			}
		}
		return null;
	}

	/** 列值，无此列时为null */
	public Object getColumn(String name) {
		DataColumn c = find(name);
		return c == null ? null : c.getValue();
	}

	/** 列值的字符串形式，NULL时为null */
	public String getStringColumn(String name) {
		Object value = getColumn(name);
		return value == null ? null : value.toString();
	}

	/** 设置列值，无此列时追加 */
	public void setColumn(String name, Object value) {
		DataColumn c = find(name);
		if (c == null) {
			col.add(new DataColumn(name, value));
		} else {
			c.setValue(value);
		}
	}
}
