package HRP.Comm.DataBase.DotNet;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.Util.HLogger;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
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
	public List<OracleParameter> Parameters = new ArrayList<OracleParameter>();
	//SQL中参数名的出现顺序（AbstractDataBase.getSqlParameters）
	public ArrayList<String> parameterOrders;

	private String dbCharSet;
	private HrpUser hrpUser;
	//非空时以 debug 级别写入日志
	private String sqlLogString;

	public void setDbCharSet(String dbCharSet) {
		this.dbCharSet = dbCharSet;
	}

	public void setHrpUser(HrpUser hrpUser) {
		this.hrpUser = hrpUser;
	}

	public void setSqlLogString(String sqlLogString) {
		this.sqlLogString = sqlLogString;
	}

	/** 查询，返回第一行第一列 */
	public Object ExecuteScalar() throws BaseBllException {
		List<DataRow> rows = ExecuteDataTable().getRows();
		return rows.isEmpty() ? null : rows.get(0).getCol().get(0).getValue();
	}

	/** 执行更新，返回影响行数 */
	public int ExecuteNonQuery() throws BaseBllException {
		return (Integer) run(1);
	}

	/** 执行插入，返回数据库生成的主键（MYSQL自增列） */
	public String save() throws BaseBllException {
		return (String) run(2);
	}

	/** 查询，返回 DataTable，列名为大写的结果列标签 */
	public DataTable ExecuteDataTable() throws BaseBllException {
		return (DataTable) run(0);
	}

	/** 批量执行不带参数的SQL，返回执行的语句数 */
	public int ExecuteNonQueryBatch(List<String> sqlList) throws BaseBllException {
		try (Statement st = Connection.createStatement()) {
			for (String sql : sqlList) {
				st.addBatch(sql);
			}
			return st.executeBatch().length;
		} catch (Exception e) {
			throw new BaseBllException(e.getMessage(), e);
		}
	}

	// mode: 0 查询, 1 更新, 2 插入并取生成的主键
	private Object run(int mode) throws BaseBllException {
		List<Object> values = new ArrayList<Object>();
		String sql = toJdbcSql(values);
		if (sqlLogString != null) {
			HLogger.debugString(hrpUser == null ? null : hrpUser.getLoginName(), sqlLogString);
		}
		try (PreparedStatement ps = mode == 2 ? Connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)
				: Connection.prepareStatement(sql)) {
			for (int i = 0; i < values.size(); i++) {
				Object v = values.get(i);
				if (v == null) {
					ps.setNull(i + 1, Types.VARCHAR);
				} else {
					ps.setObject(i + 1, v instanceof Date ? new Timestamp(((Date) v).getTime()) : v);
				}
			}
			if (mode == 0) {
				return toDataTable(ps.executeQuery());
			}
			int count = ps.executeUpdate();
			if (mode == 1) {
				return count;
			}
			try (ResultSet rs = ps.getGeneratedKeys()) {
				return rs.next() ? rs.getString(1) : null;
			}
		} catch (Exception e) {
			throw new BaseBllException(e.getMessage(), e);
		}
	}

	// 把已知参数名的 :NAME 换成 ?，按出现顺序收集参数值
	private String toJdbcSql(List<Object> values) {
		String text = CommandText;
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == ':' && i + 1 < text.length() && (Character.isLetter(text.charAt(i + 1)) || text.charAt(i + 1) == '_')) {
				int end = i + 1;
				while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || "_$#".indexOf(text.charAt(end)) >= 0)) {
					end++;
				}
				OracleParameter p = findParameter(text.substring(i + 1, end));
				if (p != null) {
					sb.append('?');
					values.add(p.getValue());
					i = end;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private OracleParameter findParameter(String name) {
		for (OracleParameter p : Parameters) {
			if (name.equalsIgnoreCase(p.getParameterName())) {
				return p;
			}
		}
		return null;
	}

	private static DataTable toDataTable(ResultSet rs) throws Exception {
		ResultSetMetaData md = rs.getMetaData();
		DataTable table = new DataTable();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			table.Columns.add(md.getColumnLabel(i).toUpperCase());
		}
		while (rs.next()) {
			List<DataColumn> cols = new ArrayList<DataColumn>();
			for (int i = 1; i <= table.Columns.size(); i++) {
				Object v = rs.getObject(i);
				if (v instanceof Clob) {
					v = ((Clob) v).getSubString(1, (int) ((Clob) v).length());
				}
				cols.add(new DataColumn(table.Columns.get(i - 1), v));
			}
			table.addRow(new DataRow(cols));
		}
		return table;
	}
}
