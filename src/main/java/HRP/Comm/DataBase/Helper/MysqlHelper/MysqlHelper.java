/*
 * Adapts the inherited Oracle helper for MySQL. Both constructors make UTF-8 the character set,
 * and Open gets its connection through the same connection-manager call the Oracle helpers use.
 * Server time and the last generated key come from MySQL functions run through the inherited
 * command object.
 */
package HRP.Comm.DataBase.Helper.MysqlHelper;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.DotNet.CommandType;
import HRP.Comm.DataBase.Helper.DBConManager;
import HRP.Comm.DataBase.Helper.OracleHelper.OracleDbHelper;

import java.util.ArrayList;
import java.util.Date;

public class MysqlHelper extends OracleDbHelper {

	public MysqlHelper() {
		// A non-blank inherited charset is kept; only null or whitespace-only values are replaced
		// with UTF-8.
		if (super.getCharSet() != null) {
			if(super.getCharSet().trim().length()==0)
				super.setCharSet("UTF-8");
		} else {
			super.setCharSet("UTF-8");
		}
	}
	
	public MysqlHelper(String _systemName){
		super(_systemName);
		// Unlike the no-argument constructor, this one overwrites any charset with UTF-8.
		super.setCharSet("UTF-8");
	}

	@Override
	public void Open() throws BaseBllException {
		connection = DBConManager.getOracleConnection(getConParameter());
		// Later Execute calls run on DbCommand.Connection, so the command must share the new
		// connection.
		DbCommand.Connection = connection;
	}

	@Override
	public Date ServerDate() throws BaseBllException {
		String strSql = "SELECT NOW() FROM DUAL ";
		PrepareParameter(CommandType.Text, strSql, null);
		// Clears parameter order and log text left by an earlier call, so the scalar query runs
		// with no bound parameters.
		DbCommand.parameterOrders = new ArrayList<String>();
		DbCommand.setSqlLogString(null);
		Object obj = DbCommand.ExecuteScalar();
		return ((Date) obj);
	}

	@Override
	public long GetNewID() throws BaseBllException {
		return 0;
	}
	
	@Override
	public long GetLAST_INSERT_ID() throws BaseBllException{
		String strSql=" SELECT LAST_INSERT_ID() ";
		Object obj=QueryObject(strSql, null);
		// The result is parsed through toString, so any numeric type the driver returns is
		// accepted; a null result throws a NullPointerException here.
		return Long.parseLong(obj.toString());
	}
	
}
