/*
 * Name/value pair with no setters, matched case-insensitively against :NAME tokens; the name must
 * be given without the colon to match.
 */
package HRP.Comm.DataBase.DotNet;

/**
 * DbCommand的命令参数：参数名与值
 */
public class OracleParameter {
	private String parameterName;
	private Object value;

	public OracleParameter(String parameterName, Object value) {
		this.parameterName = parameterName;
		this.value = value;
	}

	public String getParameterName() {
		return parameterName;
	}

	public Object getValue() {
		return value;
	}
}
