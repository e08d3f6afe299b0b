/*
 * Holds one SQL parameter as a name, used for the :name placeholder, and a value. The typed
 * constructors delegate to the two-argument one, so only the name and value are kept.
 */
package HRP.Comm.DataBase.Parameter;

/**
 * SQL参数：参数名（SQL中的 :名称）与值；类型、长度由 JDBC 按值推断
 */
public class HrpDbParameter {
	private String columnName;
	private Object columnValue;

	public HrpDbParameter(String columnName, Object columnValue) {
		this.columnName = columnName;
		this.columnValue = columnValue;
	}

	/**
	 * dbType is accepted here but not stored; the value alone reaches getColumnValue.
	 */
	public HrpDbParameter(String columnName, HrpDbType dbType, Object columnValue) {
		this(columnName, columnValue);
	}

	public HrpDbParameter(String columnName, HrpDbType dbType, int size, Object columnValue) {
		this(columnName, columnValue);
	}

	public String getColumnName() {
		return columnName;
	}

	public Object getColumnValue() {
		return columnValue;
	}
}
