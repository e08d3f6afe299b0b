/*
 * One named cell of a DataRow; the name is fixed at construction and only the value can be
 * replaced.
 */
package HRP.Comm.DataBase.DotNet;

/**
 * 数据列：列名与列值
 */
public class DataColumn {
	private String name;
	private Object value;

	public DataColumn(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
