/*
 * Rows plus a column-name list that NewRow uses as a template; addRow does not compare a row's
 * cells with Columns.
 */
package HRP.Comm.DataBase.DotNet;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据表：列名集合与数据行集合
 */
public class DataTable {
	public List<String> Columns = new ArrayList<String>();
	private List<DataRow> rows;

	public DataTable() {
		this(new ArrayList<DataRow>());
	}

	public DataTable(List<DataRow> rows) {
		this.rows = rows;
	}

	public List<DataRow> getRows() {
		return rows;
	}

	@SuppressWarnings("rawtypes")
	public List getRow() {
		return rows;
	}

	/** 按Columns新建一行（未加入表中） */
	public DataRow NewRow() {
		List<DataColumn> cols = new ArrayList<DataColumn>();
		for (String name : Columns) {
			cols.add(new DataColumn(name, null));
		}
		return new DataRow(cols);
	}

	public void addRow(DataRow row) {
		rows.add(row);
	}
}
