/*
 * Implements IDataBase's SQL operations by refilling one shared DbCommand before each statement
 * and then running it. Every query and write goes through PrepareCommand, which loads the text and
 * converted parameters and, when logging is on, builds the SQL with its values. It also marks the
 * database as processed, and writes additionally mark it as updated. That built SQL is also the
 * monitoring switch: a call with log set to false produces no debug log, no monitor record and no
 * LogList entry. DbCommand takes its connection from the field set by Open or OpenDB, so one of
 * them must run first.
 */
package HRP.Comm.DataBase.Helper.Devart;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.Config.SystemParams;
import HRP.Comm.DataBase.DotNet.CommandType;
import HRP.Comm.DataBase.DotNet.DataTable;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBConManager;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DataBase.Helper.HrpEntitys;
import HRP.Comm.DataBase.Parameter.ConvertParameter;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.Monitor.mqProducer.SqlMonitorProducer;
import HRP.Comm.Monitor.sql.SQLMonitorQueue;
import HRP.Comm.Util.CommonUtil;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.EntityUtil;
import HRP.Comm.View.GridRequestParameters;
import HRP.Model.Base.Ext.SYS_SQL_RECORD_EXT;
import HRP.Model.BaseEntity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * JDBC 数据库引擎（OracleDbHelper、MysqlHelper 的父类）：经 DbCommand 执行带 :NAME 参数的SQL。
 * 带日志的写操作把SQL收集进 LogList（DBLog 写入 SYS_DB_LOG）；除 WithOutLog 与内部SQL外，每条语句计入SQL监控。
 * 分页：ORACLE 用 OFFSET/FETCH，MYSQL 用 LIMIT。
 */
public class DevartOracleDbHelper extends AbstractDataBase {
	@Override
	public void Open() throws BaseBllException
	{
		HrpUser user = hrpUser;
		if (user == null)
		{
			// A helper without a user still connects, by passing an empty HrpUser to DBConManager
			// instead of null.
			user = new HrpUser();
		}
		connection = DBConManager.getOracleConnection(user, getConParameter());
		DbCommand.Connection = connection;
	}

	@Override
	public void OpenDB() throws BaseBllException
	{
		// Connects from the connection parameters alone, with no user.
		connection = DBConManager.getOracleConnection(getConParameter());
		DbCommand.Connection = connection;
	}

	@Override
	protected void PrepareParameter(CommandType cmdType, String sqlString, List<HrpDbParameter> commandParameters)
	{
		// Reassigned on every statement, so DbCommand always uses the current connection field,
		// even after Open or OpenDB replaces it.
		DbCommand.Connection = connection;
		DbCommand.CommandType = cmdType;
		DbCommand.CommandText = sqlString;
		// Clearing stops a parameter left over from the previous statement from binding to a token
		// of the same name in this SQL.
		DbCommand.Parameters.clear();
		DbCommand.setDbCharSet(getCharSet());
		DbCommand.setHrpUser(hrpUser);
		try
		{
			DbCommand.Parameters.addAll(Arrays.asList(ConvertParameter.ConvertToDbParameter(commandParameters)));
			DbCommand.parameterOrders = getSqlParameters(sqlString);
		}
		catch (BaseBllException e)
		{
			// Conversion errors are rethrown unchecked because this method declares no checked
			// exception.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	//填充命令，返回带参数值的SQL；log 为 false（WithOutLog 方法和内部SQL）时返回 null：不写SQL日志，也不计入SQL监控
	private String PrepareCommand(String sqlString, List<HrpDbParameter> hrpDbParameters, boolean log)
	{
		PrepareParameter(CommandType.Text, sqlString, hrpDbParameters);
		String sqlFull = null;
		if (log)
		{
			sqlFull = GetLogContent(sqlString, hrpDbParameters);
		}
		DbCommand.setSqlLogString(sqlFull);
		setIfProcessed(true);
		return sqlFull;
	}

	//查询，返回 DataTable
	private DataTable ExecuteDataTable(String sqlString, List<HrpDbParameter> hrpDbParameters, boolean log) throws BaseBllException
	{
		String sqlFull = PrepareCommand(sqlString, hrpDbParameters, log);
		// The clock starts after preparation, so the monitored time covers execution and copying
		// the result only.
		Date startTime = new Date();
		DataTable dataTable = DbCommand.ExecuteDataTable();
		AddSqlMonitor(sqlString, sqlFull, startTime, dataTable.getRows().size());
		return dataTable;
	}

	//查询，返回第一行第一列
	private Object ExecuteScalar(String sqlString, List<HrpDbParameter> hrpDbParameters, boolean log) throws BaseBllException
	{
		String sqlFull = PrepareCommand(sqlString, hrpDbParameters, log);
		Date startTime = new Date();
		Object result = DbCommand.ExecuteScalar();
		// A scalar query is always recorded as one row, whatever it returns.
		AddSqlMonitor(sqlString, sqlFull, startTime, 1);
		return result;
	}

	//执行更新，返回影响行数
	private int ExecuteNonQuery(String sqlString, List<HrpDbParameter> hrpDbParameters, boolean log) throws BaseBllException
	{
		String sqlFull = PrepareCommand(sqlString, hrpDbParameters, log);
		Date startTime = new Date();
		int count = DbCommand.ExecuteNonQuery();
		AddSqlMonitor(sqlString, sqlFull, startTime, count);
		return count;
	}

	//SQL监控：系统参数 SQL_MONITOR_OPEN=Y 时记录；SQL_MONITOR_SWITCH=Y 进队列（SQLMonitorThread 写 SYS_SQL_RECORD），=M 发到消息队列；
	//sqlFull 为 null（不记日志的SQL）时不记录
	private void AddSqlMonitor(String sqlString, String sqlFull, Date startTime, long rows)
	{
		// Recording requires isOpenSQLMonitor to be Y in any case and SQL_MONITOR_SWITCH to be Y
		// in any case or exactly M. A switch value of "m" records nothing.
		if (sqlFull == null || !"Y".equalsIgnoreCase(isOpenSQLMonitor()))
		{
			return;
		}
		String monitorSwitch = SystemParams.getParamaValue("SQL_MONITOR_SWITCH");
		if (!"Y".equalsIgnoreCase(monitorSwitch) && !"M".equals(monitorSwitch))
		{
			return;
		}
		Date endTime = new Date();
		SYS_SQL_RECORD_EXT sqlRecord = new SYS_SQL_RECORD_EXT();
		sqlRecord.setSQL_CONTENT(sqlString);
		sqlRecord.setSQL_FULL(sqlFull);
		sqlRecord.setSTART_TIME(startTime);
		sqlRecord.setEND_TIME(endTime);
		// Elapsed milliseconds: a start at 1000 ms and an end at 1250 ms store 250.
		sqlRecord.setSPEND_TOTAL_TIME(new BigDecimal(endTime.getTime() - startTime.getTime()));
		sqlRecord.setRECORD_COUNT(Long.valueOf(rows));
		sqlRecord.setURL(getRequestUrl());
		sqlRecord.setOP(getOpName());
		sqlRecord.setSUB_SYSTEM(getCurrentSystemOperationId());
		sqlRecord.setDATABASE(SystemName);
		if ("M".equals(monitorSwitch))
		{
			SqlMonitorProducer.getInstance().addSqlInfo2Monitor(sqlRecord);
		}
		else
		{
			SQLMonitorQueue.getInstance().setObject(sqlRecord);
		}
	}

	//写操作；记日志时把带参数值的SQL收集进 LogList
	private int ExecuteWrite(String sqlString, List<HrpDbParameter> hrpDbParameters, boolean log) throws BaseBllException
	{
		int count = ExecuteNonQuery(sqlString, hrpDbParameters, log);
		setIfUpdated(true);
		// Entries go to LogList only when a user is set. GetLogContent is called again here,
		// rebuilding the logged text from the same parameters.
		if (log && hrpUser != null)
		{
			CollectLogString(GetLogContent(sqlString, hrpDbParameters), hrpDbParameters, SystemName);
		}
		return count;
	}

	//查询结果集，总数为行数
	private HrpDataTable QueryDataTable(String sqlString, List<HrpDbParameter> hrpDbParameters, boolean log) throws BaseBllException
	{
		HrpDataTable result = new HrpDataTable();
		result.setDataTable(ExecuteDataTable(sqlString, hrpDbParameters, log));
		// The count is the number of rows fetched, not a separate total.
		result.setCount(result.getDataTable().getRows().size());
		return result;
	}

	//分页SQL：有排序列时包一层再排序；每页行数不大于0时不分页。
	//排序列与排序方向来自请求，无法作为参数传入：排序列只能是列名（可用逗号分隔），排序方向只能是 ASC 或 DESC
	private String GetPageSql(String sqlString, GridRequestParameters gridRequestParameters) throws BaseBllException
	{
		String pageSql = sqlString;
		if (!DotNetToJavaStringHelper.isNullOrEmpty(gridRequestParameters.getSort()))
		{
			// The sort must be names made of word characters, $ or #, separated by commas, such as
			// "DEPT_CODE, NAME". (?U) lets \w match non-ASCII letters. A value like "NAME DESC" is
			// rejected because a space may appear only next to a comma.
			if (!gridRequestParameters.getSort().matches("(?U)[\\w$#]+(\\s*,\\s*[\\w$#]+)*"))
			{
				throw new BaseBllException("排序列不正确：" + gridRequestParameters.getSort());
			}
			// Wrapping the query as T_ lets the sort use the inner query's column names or
			// aliases.
			pageSql = "SELECT * FROM (" + sqlString + ") T_ ORDER BY " + gridRequestParameters.getSort();
			if (!DotNetToJavaStringHelper.isNullOrEmpty(gridRequestParameters.getOrder()))
			{
				// The direction is matched case-insensitively and appended once, so in SQL it
				// applies only to the last sort column.
				if (!gridRequestParameters.getOrder().matches("(?i)ASC|DESC"))
				{
					throw new BaseBllException("排序方向不正确：" + gridRequestParameters.getOrder());
				}
				pageSql += " " + gridRequestParameters.getOrder();
			}
		}
		int rows = gridRequestParameters.getRows();
		// A rows value of zero or less returns the sorted SQL without paging.
		if (rows <= 0)
		{
			return pageSql;
		}
		// Pages below 1 count as page 1. Page 3 with 20 rows gives an offset of 40.
		int offset = (Math.max(gridRequestParameters.getPage(), 1) - 1) * rows;
		// The configured database name is trimmed and upper-cased, so " mysql " selects LIMIT. Any
		// other value uses OFFSET/FETCH.
		if ("MYSQL".equals(CommonUtil.getDatabase().trim().toUpperCase()))
		{
			// LIMIT takes the offset first and then the count, so page 3 of 20 rows becomes LIMIT
			// 40,20.
			return pageSql + " LIMIT " + offset + "," + rows;
		}
		else
		{
			return pageSql + " OFFSET " + offset + " ROWS FETCH NEXT " + rows + " ROWS ONLY";
		}
	}

	//查询结果转为实体集合
	private HrpEntitys CreateEntitys(Class entityType, DataTable dataTable, boolean readOnly) throws BaseBllException
	{
		HrpEntitys result = new HrpEntitys();
		// readOnly is passed through to EntityUtil, and the count is the number of rows converted.
		result.setEntityList(EntityUtil.CreateEntityList(hrpUser, dataTable, entityType, readOnly));
		result.setCount(dataTable.getRows().size());
		return result;
	}

	@Override
	public int Save(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return ExecuteWrite(sqlString, hrpDbParameters, true);
	}

	@Override
	public int SaveWithOutLog(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		// Same write path with logging off: no debug log, no monitor record and nothing added to
		// LogList.
		return ExecuteWrite(sqlString, hrpDbParameters, false);
	}

	@Override
	public int Update(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return ExecuteWrite(sqlString, hrpDbParameters, true);
	}

	@Override
	public int UpdateWithOutLog(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return ExecuteWrite(sqlString, hrpDbParameters, false);
	}

	@Override
	public int Delete(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return ExecuteWrite(sqlString, hrpDbParameters, true);
	}

	@Override
	public Object QueryObject(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return ExecuteScalar(sqlString, hrpDbParameters, true);
	}

	@Override
	public Object QueryObjectWithOutLog(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return ExecuteScalar(sqlString, hrpDbParameters, false);
	}

	@Override
	public HrpDataTable Query(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return QueryDataTable(sqlString, hrpDbParameters, true);
	}

	//只取该页，总数用 SELECT COUNT(1) 取得；没有分页信息时不分页
	@Override
	public HrpDataTable QueryByPage(String sqlString, String primaryKey, List<HrpDbParameter> hrpDbParameters,
			GridRequestParameters gridRequestParameters) throws BaseBllException
	{
		// Without grid settings, every row is returned and the count equals the number of rows.
		if (gridRequestParameters == null)
		{
			return QueryDataTable(sqlString, hrpDbParameters, true);
		}
		HrpDataTable result = new HrpDataTable();
		result.setDataTable(ExecuteDataTable(GetPageSql(sqlString, gridRequestParameters), hrpDbParameters, true));
		// The count wraps the unpaged, unsorted SQL with the same parameters, so it covers all
		// pages. It is a second, logged statement after the page query.
		Object count = ExecuteScalar("SELECT COUNT(1) FROM (" + sqlString + ") T_", hrpDbParameters, true);
		// Cast to Number so any numeric type the driver returns for COUNT works.
		result.setCount(((Number) count).longValue());
		return result;
	}

	@Override
	public HrpEntitys QueryEntity(Class entityType, String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return QueryEntity(entityType, sqlString, hrpDbParameters, false);
	}

	@Override
	public HrpEntitys QueryEntity(Class entityType, String sqlString, List<HrpDbParameter> hrpDbParameters, boolean readOnly)
			throws BaseBllException
	{
		return CreateEntitys(entityType, ExecuteDataTable(sqlString, hrpDbParameters, true), readOnly);
	}

	@Override
	public HrpEntitys QueryEntityWithoutLog(Class entityType, String sqlString, List<HrpDbParameter> hrpDbParameters)
			throws BaseBllException
	{
		// Entities from this path are always writable, and the query is neither logged nor
		// monitored.
		return CreateEntitys(entityType, ExecuteDataTable(sqlString, hrpDbParameters, false), false);
	}

	//逐条保存
	@Override
	public int BulkInsert(List<BaseEntity> entitys, int rows) throws BaseBllException
	{
		// Each entity goes through Save(BaseEntity) as its own statement, and the counts are
		// summed. A failure stops the loop, leaving the earlier rows already executed.
		int count = 0;
		for (BaseEntity entity : entitys)
		{
			count += Save(entity);
		}
		return count;
	}

	//逐条更新
	@Override
	public int BulkUpdate(List<BaseEntity> entitys, int rows) throws BaseBllException
	{
		int count = 0;
		for (BaseEntity entity : entitys)
		{
			count += Update(entity);
		}
		return count;
	}

	@Override
	public Date ServerDate() throws BaseBllException
	{
		// Runs unlogged. The first cell is cast to java.util.Date, which a JDBC Timestamp or
		// java.sql.Date satisfies.
		return (Date) ExecuteScalar("SELECT SYSDATE FROM DUAL", null, false);
	}

	//默认序列 GET_LOG_ID 的下一值
	@Override
	public long GetNewID() throws BaseBllException
	{
		return GetNewID("GET_LOG_ID");
	}

	@Override
	public long GetNewID(String SEQ_NAME) throws BaseBllException
	{
		// Each call consumes one sequence value and runs unlogged.
		return ((Number) ExecuteScalar("SELECT " + SEQ_NAME + ".NEXTVAL FROM DUAL", null, false)).longValue();
	}

	@Override
	public void SaveLog(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		// Runs unlogged and unmonitored, and bypasses ExecuteWrite, so writing log rows neither
		// sets the updated flag nor creates more log entries.
		ExecuteNonQuery(sqlString, hrpDbParameters, false);
	}

	@Override
	public HrpUser getHrpUser()
	{
		return hrpUser;
	}

	@Override
	public String getReadOrWrite()
	{
		// Read from the shared ConnectionParameter, as are the name getter and setter below.
		return getConParameter().getReadOrWrite();
	}

	@Override
	public String getDbName()
	{
		return getConParameter().getdBName();
	}

	@Override
	public void setDbName(String dBName)
	{
		getConParameter().setdBName(dBName);
	}
}
