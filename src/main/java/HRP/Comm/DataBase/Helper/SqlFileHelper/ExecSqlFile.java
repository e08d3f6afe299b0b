/*
 * Runs a SQL script file against the database as one batch. loadSql reads the file and splits it
 * into statements. executeSql resets the shared command object, then hands that list to the
 * command's batch executor. Open must run before executeSql, because executeSql copies the
 * connection field into the command. main repeats the parse over a plain JDBC connection and
 * prints each statement and the resulting row counts.
 */
package HRP.Comm.DataBase.Helper.SqlFileHelper;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.DataBase.DotNet.CommandType;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBConManager;
import HRP.Comm.Util.HLogger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExecSqlFile extends AbstractDataBase {

	/**
	 * Connection string from the two-argument constructor; it is empty when the no-argument
	 * constructor is used.
	 */
	private String ConnString = "";
	
	public ExecSqlFile() {

	}
	
	public ExecSqlFile(String connString, String _systemName) {
		ConnString = connString;
		SystemName = _systemName;
	}
	
	@Override
	public void Open() throws BaseBllException {
		// The connection comes from the configured connection parameters and is shared with the
		// command object that executeSql uses.
		connection = DBConManager.getOracleConnection(this.getConParameter());
		DbCommand.Connection = connection;
	}
	
	@Override
	public void Close() throws BaseBllException {
		try {
			// Closing is skipped when Open never ran; a failure while closing is wrapped in
			// BaseBllException.
			if (connection != null) {
				connection.close();
			}
		} catch (Exception e) {
			throw new BaseBllException(e);
		}
	}
	
	
	// Splits a GBK-encoded script into statements: comment lines and SQL*Plus
	// directives are skipped, a line ending in ';' closes the current statement.
	private List<String> loadSql(String sqlFile) throws BaseBllException {
		List<String> sqlList = new ArrayList<String>();
		InputStreamReader fr = null;
		BufferedReader br = null;
		try {
			fr = new InputStreamReader(new FileInputStream(sqlFile),"GBK");
			br = new BufferedReader(fr);
			String s = "";
			StringBuffer sqlSb = new StringBuffer();
			while ((s = br.readLine()) != null) {
				if ((s.startsWith("/*") || s.startsWith("--"))) {
					continue;
				}
				// An exit line ending in ';' falls to the else branch. For example, a final
				// 'exit;' line is appended to the buffer, but with no later ';' line it never
				// reaches the list.
				if(s.endsWith(";") && !s.toLowerCase().trim().startsWith("exit")) {
					// A line starting with commit, checked without trimming, is dropped, and the
					// buffer is neither flushed nor cleared.
					if(!s.toLowerCase().startsWith("commit")) {
						// 只去掉行尾的分号，字符串中的分号保留
						sqlSb.append(s.substring(0, s.lastIndexOf(';')));
						sqlList.add(sqlSb.toString());
						// Earlier lines of a statement are kept with a trailing newline, and the
						// closing line loses its last semicolon. For example, 'insert into t' then
						// 'values (1);' become 'insert into t\nvalues (1)'.
						sqlSb.delete(0, sqlSb.length());  
					}					
				}else {
					// prompt is matched only at the first column, while set feedback and set
					// define are matched after trimming; matching lines are discarded.
					if(!s.toLowerCase().startsWith("prompt")
							&& !s.toLowerCase().trim().startsWith("set feedback")
							&& !s.toLowerCase().trim().startsWith("set define")) {
						sqlSb.append(s + "\n");
					}
				}
			}
		} catch (Exception ex) {
			// Only the message text is passed on; the original exception is not attached as the
			// cause.
			throw new BaseBllException(ex.getMessage());
		}
		finally
		{
			// 读取或解析出错时也关闭文件
			try
			{
				if (fr != null)
				{
					fr.close();
				}
				if (br != null)
				{
					br.close();
				}
			}
			catch (IOException e)
			{
				HLogger.error(e);
			}
		}
		// Text left in the buffer after the last ';' line is not returned.
		return sqlList;
	}
	
	@Override
	public int executeSql(String sqlFile) throws BaseBllException {
		// The inherited updated flag is set before the file is read, so it stays set even if
		// loadSql throws.
		super.setIfUpdated(true);
		// Resets the shared command so parameters, text and parameter order from an earlier call
		// cannot reach the batch; the connection is whatever Open stored, or null if Open was not
		// called.
		this.DbCommand.Connection = connection;
		this.DbCommand.CommandType = CommandType.Text;
		this.DbCommand.Parameters.clear();
		this.DbCommand.CommandText = "";
		this.DbCommand.parameterOrders = this.getSqlParameters("");
		this.DbCommand.setDbCharSet(this.getCharSet());
		List<String> sqlList = loadSql(sqlFile);
		return this.DbCommand.ExecuteNonQueryBatch(sqlList);
		}
	
	/**
	 * Parses a script and runs it as a batch over a direct JDBC connection, bypassing this
	 * helper's connection and command. Each statement is printed before it is added, then the
	 * per-statement counts are printed.
	 */
	public static void main(String args[]) throws Exception{
		String sqlFile = "c:/Users/someuser/Desktop/201404081416_V_ASSET_SYS_USER_AT_PERM.SQL";
		String jdbcUrl="jdbc:oracle:thin:@127.0.0.1:1521:hrp";
		String user="hrp";
		String pwd="<password>";
		try{
		 Class.forName("oracle.jdbc.driver.OracleDriver");
		 Connection con = null;
		 con = DriverManager.getConnection(jdbcUrl, user, pwd);
		 List<String> sqlList = new ExecSqlFile().loadSql(sqlFile);
		 Statement smt = con.createStatement();
		 for(String sql : sqlList) {
			 System.out.println(sql);
			 smt.addBatch(sql);
		 }
		int[] rows = smt.executeBatch();
		System.out.println(Arrays.toString(rows));
		}catch(SQLException e){
		System.out.println(e);
		}
	}

	@Override
	public HrpUser getHrpUser() {
		return this.hrpUser;
	}

	@Override
	public String getReadOrWrite() {
		// These accessors delegate to the connection parameters object, so a name given to
		// setDbName is what getDbName returns afterwards.
		return this.getConParameter().getReadOrWrite();
	}

	@Override
	public String getDbName() {
		return this.getConParameter().getdBName();
	}

	@Override
	public void setDbName(String dBName) {
		this.getConParameter().setdBName(dBName);
	}
}
