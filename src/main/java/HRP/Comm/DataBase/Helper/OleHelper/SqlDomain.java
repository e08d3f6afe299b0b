/*
 * Pairs a SQL string with a list of strings. The constructor starts the list empty, so
 * getParameters returns a non-null list unless setParameters replaces it with null.
 */
package HRP.Comm.DataBase.Helper.OleHelper;

import java.util.ArrayList;
import java.util.List;

public class SqlDomain {
	private String sqlString;
	private List<String> parameters;

	public SqlDomain() {
		this.setParameters(new ArrayList<String>());
	}

	public final String getSqlString() {
		return sqlString;
	}

	public final void setSqlString(String value) {
		sqlString = value;
	}

	public final List<String> getParameters() {
		return parameters;
	}

	public final void setParameters(List<String> value) {
		parameters = value;
	}
}
