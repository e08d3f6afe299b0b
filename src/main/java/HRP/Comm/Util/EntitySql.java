/*
 * Carries SQL text with :name placeholders together with the parameter list whose names match
 * them; the list is kept as passed, not copied.
 */
package HRP.Comm.Util;

import HRP.Comm.DataBase.Parameter.HrpDbParameter;

import java.util.List;

/**
 * 由实体生成的SQL语句及其参数
 */
public class EntitySql {
	private String sqlString;
	private List<HrpDbParameter> hrpDbParameters;

	public EntitySql(String sqlString, List<HrpDbParameter> hrpDbParameters) {
		this.sqlString = sqlString;
		this.hrpDbParameters = hrpDbParameters;
	}

	public String getSqlString() {
		return sqlString;
	}

	public List<HrpDbParameter> getHrpDbParameters() {
		return hrpDbParameters;
	}
}
