package HRP.Comm.DataBase.Helper.OleHelper;

import java.util.ArrayList;
import java.util.List;

public class SqlDomain {
	private String privateSqlString;
	private List<String> privateParameters;

	public SqlDomain() {
		this.setParameters(new ArrayList<String>());
	}

	public final String getSqlString() {
		return privateSqlString;
	}

	public final void setSqlString(String value) {
		privateSqlString = value;
	}

	public final List<String> getParameters() {
		return privateParameters;
	}

	public final void setParameters(List<String> value) {
		privateParameters = value;
	}
}
