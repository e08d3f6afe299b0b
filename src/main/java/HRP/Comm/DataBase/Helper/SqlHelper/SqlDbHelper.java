package HRP.Comm.DataBase.Helper.SqlHelper;

import HRP.Comm.DataBase.Helper.OracleHelper.OracleDbHelper;

/**
 * SQL Server 数据库操作，沿用 OracleDbHelper 的 JDBC 实现。
 */
public class SqlDbHelper extends OracleDbHelper {
	/**
	 * Only passes systemName to OracleDbHelper, so every query runs through the Oracle JDBC code
	 * unchanged.
	 */
	public SqlDbHelper(String systemName) {
		super(systemName);
	}
}
