/*
 * Executes one SQL text on a Connection supplied by the owner. The owner first sets Connection,
 * CommandText and Parameters and then calls one Execute method, which rewrites the text, binds the
 * values, runs it and closes the statement. Query results are copied fully into a DataTable before
 * the ResultSet closes, and ExecuteScalar is built on that copy. Every failure is wrapped in
 * BaseBllException with the original message. The connection is never opened, committed or closed
 * here.
 */
package HRP.Comm.DataBase.DotNet;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.Util.HLogger;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库命令（仿 .NET DbCommand）：CommandText 中的 :NAME 换成 ? 后以 JDBC PreparedStatement 执行。
 * 参数按名称（不区分大小写）取自 Parameters，同名可多次出现；名称由字母或下划线开头，
 * 止于空格、逗号、右括号、换行等非标识符字符或文本末尾。没有同名参数的 :xx（如 'hh24:mi:ss'）原样保留，
 * 所以绑定顺序与 getSqlParameters 得出的 parameterOrders 一致。
 */
public class DbCommand {
	public Connection Connection;
	public String CommandText;
	public CommandType CommandType;
	/**
	 * Searched by name for each :NAME occurrence; when two entries share a name, the first one in
	 * the list wins.
	 */
	public List<OracleParameter> Parameters = new ArrayList<OracleParameter>();
	//SQL中参数名的出现顺序（AbstractDataBase.getSqlParameters）
	public ArrayList<String> parameterOrders;

	private String dbCharSet;
	private HrpUser hrpUser;
	//非空时以 debug 级别写入日志
	private String sqlLogString;

	public void setDbCharSet(String dbCharSet)
	{
		this.dbCharSet = dbCharSet;
	}

	public void setHrpUser(HrpUser hrpUser)
	{
		this.hrpUser = hrpUser;
	}

	public void setSqlLogString(String sqlLogString)
	{
		this.sqlLogString = sqlLogString;
	}

	/** 查询，返回第一行第一列 */
	public Object ExecuteScalar() throws BaseBllException
	{
		// All rows are read into a DataTable. An empty result and a first cell holding SQL NULL
		// both return null.
		List<DataRow> rows = ExecuteDataTable().getRows();
		if (rows.isEmpty())
		{
			return null;
		}
		return rows.get(0).getCol().get(0).getValue();
	}

	/** 执行更新，返回影响行数 */
	public int ExecuteNonQuery() throws BaseBllException
	{
		try (PreparedStatement ps = CreateStatement(false))
		{
			return ps.executeUpdate();
		}
		catch (Exception e)
		{
			throw new BaseBllException(e.getMessage(), e);
		}
	}

	/** 执行插入，返回数据库生成的主键（MYSQL自增列） */
	public String save() throws BaseBllException
	{
		// The statement is prepared with RETURN_GENERATED_KEYS. The first column of the first key
		// row is returned as a string, or null when the driver reports no key.
		try (PreparedStatement ps = CreateStatement(true))
		{
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys())
			{
				if (rs.next())
				{
					return rs.getString(1);
				}
				return null;
			}
		}
		catch (Exception e)
		{
			throw new BaseBllException(e.getMessage(), e);
		}
	}

	/** 查询，返回 DataTable，列名为大写的结果列标签 */
	public DataTable ExecuteDataTable() throws BaseBllException
	{
		try (PreparedStatement ps = CreateStatement(false); ResultSet rs = ps.executeQuery())
		{
			return ToDataTable(rs);
		}
		catch (Exception e)
		{
			throw new BaseBllException(e.getMessage(), e);
		}
	}

	/** 批量执行不带参数的SQL，返回执行的语句数 */
	public int ExecuteNonQueryBatch(List<String> sqlList) throws BaseBllException
	{
		// Each string is sent as is, with no binding. The count is the length of the update-count
		// array, one entry per statement, not the number of affected rows.
		try (Statement st = Connection.createStatement())
		{
			for (String sql : sqlList)
			{
				st.addBatch(sql);
			}
			return st.executeBatch().length;
		}
		catch (Exception e)
		{
			throw new BaseBllException(e.getMessage(), e);
		}
	}

	//写SQL日志，生成 PreparedStatement 并按出现顺序绑定参数值；returnKeys 为 true 时可取生成的主键
	private PreparedStatement CreateStatement(boolean returnKeys) throws SQLException
	{
		List<Object> values = new ArrayList<Object>();
		// The rewrite fills values in ? order. For example, "A = :ID OR B = :ID" with one ID
		// parameter of 5 becomes "A = ? OR B = ?", and values becomes [5, 5].
		String sql = ToJdbcSql(values);
		if (sqlLogString != null)
		{
			// Logging runs before prepareStatement, so SQL that fails to prepare is still logged.
			HLogger.debugString(hrpUser == null ? null : hrpUser.getLoginName(), sqlLogString);
		}
		PreparedStatement ps = null;
		if (returnKeys)
		{
			ps = Connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		}
		else
		{
			ps = Connection.prepareStatement(sql);
		}
		try
		{
			for (int i = 0; i < values.size(); i++)
			{
				Object value = values.get(i);
				if (value == null)
				{
					// A null is bound as VARCHAR because the parameter carries no type. A
					// java.util.Date is turned into a Timestamp so the time of day is kept.
					ps.setNull(i + 1, Types.VARCHAR);
				}
				else if (value instanceof Date)
				{
					ps.setObject(i + 1, new Timestamp(((Date) value).getTime()));
				}
				else
				{
					ps.setObject(i + 1, value);
				}
			}
		}
		catch (SQLException e)
		{
			// On a binding failure the statement is closed here, because the caller's
			// try-with-resources never received it.
			ps.close();
			throw e;
		}
		return ps;
	}

	//把已知参数名的 :NAME 换成 ?，按出现顺序收集参数值
	private String ToJdbcSql(List<Object> values)
	{
		String text = CommandText;
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			// A colon starts a parameter only when the next character is a letter or underscore,
			// so "::" and ":1" are copied unchanged.
			if (c == ':' && i + 1 < text.length() && (Character.isLetter(text.charAt(i + 1)) || text.charAt(i + 1) == '_'))
			{
				int end = i + 1;
				// Name characters are letters, digits, _, $ and #. For "(:DEPT_ID)" the scan stops
				// at ")" and yields DEPT_ID.
				while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || "_$#".indexOf(text.charAt(end)) >= 0))
				{
					end++;
				}
				OracleParameter parameter = FindParameter(text.substring(i + 1, end));
				// Without a match, only the colon is appended and scanning resumes at the next
				// character, so the rest of the name is copied through unchanged.
				if (parameter != null)
				{
					sb.append('?');
					values.add(parameter.getValue());
					i = end;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private OracleParameter FindParameter(String name)
	{
		for (OracleParameter parameter : Parameters)
		{
			if (name.equalsIgnoreCase(parameter.getParameterName()))
			{
				return parameter;
			}
		}
		return null;
	}

	//结果集转为 DataTable；CLOB 列读成字符串
	private static DataTable ToDataTable(ResultSet rs) throws SQLException
	{
		ResultSetMetaData md = rs.getMetaData();
		DataTable table = new DataTable();
		for (int i = 1; i <= md.getColumnCount(); i++)
		{
			// Labels are upper-cased so DataRow lookups see the same names whatever case the
			// driver reports.
			table.Columns.add(md.getColumnLabel(i).toUpperCase());
		}
		while (rs.next())
		{
			List<DataColumn> cols = new ArrayList<DataColumn>();
			for (int i = 1; i <= table.Columns.size(); i++)
			{
				Object value = rs.getObject(i);
				if (value instanceof Clob)
				{
					// The whole CLOB is read into a String while the ResultSet is still open. Its
					// length is cast to int, so it has to fit in an int.
					value = ((Clob) value).getSubString(1, (int) ((Clob) value).length());
				}
				cols.add(new DataColumn(table.Columns.get(i - 1), value));
			}
			table.addRow(new DataRow(cols));
		}
		return table;
	}
}
