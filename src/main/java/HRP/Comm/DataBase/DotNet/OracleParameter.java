package HRP.Comm.DataBase.DotNet;

import HRP.Comm.DataBase.Parameter.HrpDbType;

/**
 * DbCommand的命令参数
 */
public class OracleParameter {
	private String parameterName;
	private HrpDbType dbType;
	private int size;
	private Object value;

	public OracleParameter(String parameterName, HrpDbType dbType, int size, Object value) {
		this.parameterName = parameterName;
		this.dbType = dbType;
		this.size = size;
		this.value = value;
	}

	public String getParameterName() {
		return parameterName;
	}

	public HrpDbType getDbType() {
		return dbType;
	}

	public int getSize() {
		return size;
	}

	public Object getValue() {
		return value;
	}
}
