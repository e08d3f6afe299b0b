package HRP.Comm.DataBase.Parameter;

/**
 * SQL参数：参数名（SQL中的 :名称）、类型、长度、值
 */
public class HrpDbParameter {
	private String columnName;
	private HrpDbType dbType;
	private int size;
	private Object columnValue;

	/** 未指定类型时dbType为null */
	public HrpDbParameter(String columnName, Object columnValue) {
		this(columnName, null, 0, columnValue);
	}

	public HrpDbParameter(String columnName, HrpDbType dbType, Object columnValue) {
		this(columnName, dbType, 0, columnValue);
	}

	public HrpDbParameter(String columnName, HrpDbType dbType, int size, Object columnValue) {
		this.columnName = columnName;
		this.dbType = dbType;
		this.size = size;
		this.columnValue = columnValue;
	}

	public String getColumnName() {
		return columnName;
	}

	public Object getColumnValue() {
		return columnValue;
	}

	public HrpDbType getDbType() {
		return dbType;
	}

	public int getSize() {
		return size;
	}
}
