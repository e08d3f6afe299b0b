package HRP.Comm.DataBase.Helper.Devart;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.Config.SystemParams;
import HRP.Comm.DataBase.DotNet.CommandType;
import HRP.Comm.DataBase.DotNet.DataColumn;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.DotNet.DataTable;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBConManager;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DataBase.Helper.HrpEntitys;
import HRP.Comm.DataBase.Helper.PKColumnDef;
import HRP.Comm.DataBase.Parameter.ConvertParameter;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.Monitor.mqProducer.SqlMonitorProducer;
import HRP.Comm.Monitor.sql.SQLMonitorQueue;
import HRP.Comm.Util.CommonUtil;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.EntityUtil;
import HRP.Comm.Util.JsonUtil;
import HRP.Comm.View.GridRequestParameters;
import HRP.Model.Base.Ext.SYS_SQL_RECORD_EXT;
import HRP.Model.BaseEntity;
import HRP.Model.PageInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JDBC 数据库引擎（OracleDbHelper、MysqlHelper 的父类）：经 DbCommand 执行带 :NAME 参数的SQL。
 * 带日志的写操作把SQL收集进 LogList（DBLog 写入 SYS_DB_LOG）；除 WithOutLog 与内部SQL外，每条语句计入SQL监控。
 * 分页：ORACLE 用 OFFSET/FETCH，MYSQL 用 LIMIT。
 */
public class DevartOracleDbHelper extends AbstractDataBase {

	@Override
	public void Open() throws BaseBllException {
		connection = DBConManager.getOracleConnection(getHrpUser() == null ? new HrpUser() : getHrpUser(), getConParameter());
		DbCommand.Connection = connection;
	}

	@Override
	public void OpenDB() throws BaseBllException {
		connection = DBConManager.getOracleConnection(getConParameter());
		DbCommand.Connection = connection;
	}

	@Override
	protected void PrepareParameter(CommandType cmdType, String sqlString, List<HrpDbParameter> commandParameters) {
		DbCommand.Connection = connection;
		DbCommand.CommandType = cmdType;
		DbCommand.CommandText = sqlString;
		DbCommand.Parameters.clear();
		DbCommand.setDbCharSet(getCharSet());
		DbCommand.setHrpUser(hrpUser);
		try {
			DbCommand.Parameters.addAll(Arrays.asList(ConvertParameter.ConvertToDbParameter(commandParameters)));
			DbCommand.parameterOrders = getSqlParameters(sqlString);
		} catch (BaseBllException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	// 执行一条SQL。kind：'Q' 返回 DataTable，'S' 返回第一行第一列，'U' 返回影响行数。
	// log 为 false（WithOutLog 方法和内部SQL）时不写SQL日志，也不计入SQL监控
	private Object exec(char kind, String sql, List<HrpDbParameter> pars, boolean log) throws BaseBllException {
		PrepareParameter(CommandType.Text, sql, pars);
		String full = log ? GetLogContent(sql, pars) : null;
		DbCommand.setSqlLogString(full);
		setIfProcessed(true);
		Date start = new Date();
		Object result = kind == 'Q' ? DbCommand.ExecuteDataTable() : kind == 'S' ? DbCommand.ExecuteScalar() : (Object) DbCommand.ExecuteNonQuery();
		if (log) {
			monitor(sql, full, start, result instanceof DataTable ? ((DataTable) result).getRows().size() : result instanceof Integer ? (Integer) result : 1);
		}
		return result;
	}

	// SQL监控：系统参数 SQL_MONITOR_OPEN=Y 时记录；SQL_MONITOR_SWITCH=Y 进队列（SQLMonitorThread 写 SYS_SQL_RECORD），=M 发到消息队列
	private void monitor(String sql, String full, Date start, long rows) {
		String monitorSwitch = SystemParams.getParamaValue("SQL_MONITOR_SWITCH");
		if (!"Y".equalsIgnoreCase(isOpenSQLMonitor()) || !("Y".equalsIgnoreCase(monitorSwitch) || "M".equals(monitorSwitch))) {
			return;
		}
		Date end = new Date();
		SYS_SQL_RECORD_EXT record = new SYS_SQL_RECORD_EXT();
		record.setSQL_CONTENT(sql);
		record.setSQL_FULL(full);
		record.setSTART_TIME(start);
		record.setEND_TIME(end);
		record.setSPEND_TOTAL_TIME(new BigDecimal(end.getTime() - start.getTime()));
		record.setRECORD_COUNT(Long.valueOf(rows));
		record.setURL(getRequestUrl());
		record.setOP(getOpName());
		record.setSUB_SYSTEM(getCurrentSystemOperationId());
		record.setDATABASE(SystemName);
		if ("M".equals(monitorSwitch)) {
			SqlMonitorProducer.getInstance().addSqlInfo2Monitor(record);
		} else {
			SQLMonitorQueue.getInstance().setObject(record);
		}
	}

	// 写操作；log 时把带参数值的SQL收集进 LogList
	private int write(String sql, List<HrpDbParameter> pars, boolean log) throws BaseBllException {
		int count = (Integer) exec('U', sql, pars, log);
		setIfUpdated(true);
		if (log && hrpUser != null) {
			CollectLogString(GetLogContent(sql, pars), pars, SystemName);
		}
		return count;
	}

	// 查询；有分页信息时只取该页，总数取自 countSql 或 SELECT COUNT(1)
	private HrpDataTable page(String sql, String countSql, List<HrpDbParameter> pars, GridRequestParameters grid, boolean log)
			throws BaseBllException {
		HrpDataTable result = new HrpDataTable();
		result.setDataTable((DataTable) exec('Q', grid == null ? sql
				: pageSql(sql, grid.getPage(), grid.getRows(), grid.getSort(), grid.getOrder()), pars, log));
		result.setCount(grid == null ? result.getDataTable().getRows().size() : total(sql, countSql, pars, log));
		return result;
	}

	private long total(String sql, String countSql, List<HrpDbParameter> pars, boolean log) throws BaseBllException {
		Object count = exec('S', DotNetToJavaStringHelper.isNullOrEmpty(countSql) ? "SELECT COUNT(1) FROM (" + sql + ") T_" : countSql, pars, log);
		return count == null ? 0 : ((Number) count).longValue();
	}

	// 分页SQL：有排序列时包一层再排序；rows<=0 不分页
	private String pageSql(String sql, int page, int rows, String sort, String order) {
		if (!DotNetToJavaStringHelper.isNullOrEmpty(sort)) {
			sql = "SELECT * FROM (" + sql + ") T_ ORDER BY " + sort + (DotNetToJavaStringHelper.isNullOrEmpty(order) ? "" : " " + order);
		}
		if (rows <= 0) {
			return sql;
		}
		int offset = (Math.max(page, 1) - 1) * rows;
		if ("MYSQL".equalsIgnoreCase(CommonUtil.getDatabase().trim())) {
			return sql + " LIMIT " + offset + "," + rows;
		}
		return sql + " OFFSET " + offset + " ROWS FETCH NEXT " + rows + " ROWS ONLY";
	}

	private HrpEntitys entitys(Class entityType, HrpDataTable table, boolean readOnly) throws BaseBllException {
		HrpEntitys result = new HrpEntitys();
		result.setEntityList(EntityUtil.CreateEntityList(hrpUser, table.getDataTable(), entityType, readOnly));
		result.setCount(table.getCount());
		return result;
	}

	// 0 保存，1 保存不记日志，2 更新
	private int bulk(List<BaseEntity> entitys, int mode) throws BaseBllException {
		int count = 0;
		for (BaseEntity entity : entitys) {
			count += mode == 0 ? Save(entity) : mode == 1 ? SaveWithOutLog(entity) : Update(entity);
		}
		return count;
	}

	// 把 ? 占位符换成 :P1、:P2…，与命名参数走同一执行路径
	private String named(String sql, Object[] paras, List<HrpDbParameter> pars) {
		StringBuilder sb = new StringBuilder();
		for (char c : sql.toCharArray()) {
			if (c == '?' && paras != null && pars.size() < paras.length) {
				pars.add(new HrpDbParameter("P" + (pars.size() + 1), paras[pars.size()]));
				sb.append(":P").append(pars.size()).append(' ');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public int Save(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		return write(sqlString, hrpDbParameters, true);
	}

	@Override
	public int SaveWithOutLog(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		return write(sqlString, hrpDbParameters, false);
	}

	@Override
	public int Update(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		return write(sqlString, hrpDbParameters, true);
	}

	@Override
	public int UpdateWithOutLog(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		return write(sqlString, hrpDbParameters, false);
	}

	@Override
	public int Delete(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		return write(sqlString, hrpDbParameters, true);
	}

	@Override
	public int DeleteWithOutLog(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		return write(sqlString, hrpDbParameters, false);
	}

	@Override
	public int Delete(BaseEntity entity) {
		String key = entity.GetPrimaryKeyName();
		try {
			return Delete("DELETE FROM " + entity.GetTableName() + " WHERE " + key + " = :" + key,
					Arrays.asList(new HrpDbParameter(key, entity.GetId())));
		} catch (BaseBllException e) {
			//父类方法签名不带受检异常
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** 执行存储过程 {call 名称(:参数…)}，返回各参数名与值 */
	@Override
	public Map<String, Object> ExecProcedure(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		StringBuilder call = new StringBuilder("{call ").append(sqlString).append("(");
		if (hrpDbParameters != null) {
			for (HrpDbParameter par : hrpDbParameters) {
				call.append(result.isEmpty() ? ":" : ", :").append(par.getColumnName());
				result.put(par.getColumnName(), par.getColumnValue());
			}
		}
		exec('U', call.append(")}").toString(), hrpDbParameters, true);
		setIfUpdated(true);
		return result;
	}

	@Override
	public Object QueryObject(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		return exec('S', sqlString, hrpDbParameters, true);
	}

	@Override
	public Object QueryObjectWithOutLog(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		return exec('S', sqlString, hrpDbParameters, false);
	}

	@Override
	public HrpDataTable Query(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		return page(sqlString, null, hrpDbParameters, null, true);
	}

	@Override
	public HrpDataTable QueryWithOutLog(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		return page(sqlString, null, hrpDbParameters, null, false);
	}

	@Override
	public HrpDataTable QueryByPage(String sqlString, String primaryKey, List<HrpDbParameter> hrpDbParameters,
			GridRequestParameters gridRequestParameters) throws BaseBllException {
		return page(sqlString, null, hrpDbParameters, gridRequestParameters, true);
	}

	@Override
	public HrpDataTable QueryByPage(String searchSql, String countSql, String primaryKey, List<HrpDbParameter> hrpDbParameters,
			GridRequestParameters gridRequestParameters) throws BaseBllException {
		return page(searchSql, countSql, hrpDbParameters, gridRequestParameters, true);
	}

	@Override
	public HrpEntitys QueryEntity(Class entityType, String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		return QueryEntity(entityType, sqlString, hrpDbParameters, false);
	}

	@Override
	public HrpEntitys QueryEntity(Class entityType, String sqlString, List<HrpDbParameter> hrpDbParameters, boolean readOnly)
			throws BaseBllException {
		return entitys(entityType, page(sqlString, null, hrpDbParameters, null, true), readOnly);
	}

	@Override
	public HrpEntitys QueryEntityWithoutLog(Class entityType, String sqlString, List<HrpDbParameter> hrpDbParameters)
			throws BaseBllException {
		return entitys(entityType, page(sqlString, null, hrpDbParameters, null, false), false);
	}

	@Override
	public HrpEntitys QueryEntityByPage(Class entityType, String sqlString, String primaryKey, List<HrpDbParameter> hrpDbParameters,
			GridRequestParameters gridRequestParameters) throws BaseBllException {
		return QueryEntityByPage(entityType, sqlString, null, primaryKey, hrpDbParameters, gridRequestParameters, false);
	}

	@Override
	public HrpEntitys QueryEntityByPage(Class entityType, String searchSql, String countSql, String primaryKey,
			List<HrpDbParameter> hrpDbParameters, GridRequestParameters gridRequestParameters) throws BaseBllException {
		return QueryEntityByPage(entityType, searchSql, countSql, primaryKey, hrpDbParameters, gridRequestParameters, false);
	}

	@Override
	public HrpEntitys QueryEntityByPage(Class entityType, String sqlString, String primaryKey, List<HrpDbParameter> hrpDbParameters,
			GridRequestParameters gridRequestParameters, boolean readOnly) throws BaseBllException {
		return QueryEntityByPage(entityType, sqlString, null, primaryKey, hrpDbParameters, gridRequestParameters, readOnly);
	}

	@Override
	public HrpEntitys QueryEntityByPage(Class entityType, String searchSql, String countSql, String primaryKey,
			List<HrpDbParameter> hrpDbParameters, GridRequestParameters gridRequestParameters, boolean readOnly)
			throws BaseBllException {
		return entitys(entityType, page(searchSql, countSql, hrpDbParameters, gridRequestParameters, true), readOnly);
	}

	@Override
	public int BulkInsert(List<BaseEntity> entitys, int rows) throws BaseBllException {
		return bulk(entitys, 0);
	}

	@Override
	public int BulkInsert(List<BaseEntity> entitys, int rows, PKColumnDef pk) throws BaseBllException {
		return bulk(entitys, 0);
	}

	@Override
	public int BulkInsertWithOutLog(List<BaseEntity> entitys, int rows) throws BaseBllException {
		return bulk(entitys, 1);
	}

	@Override
	public int BulkInsertWithOutLog(List<BaseEntity> entitys, int rows, PKColumnDef pk) throws BaseBllException {
		return bulk(entitys, 1);
	}

	@Override
	public int BulkUpdate(List<BaseEntity> entitys, int rows) throws BaseBllException {
		return bulk(entitys, 2);
	}

	@Override
	public Date ServerDate() throws BaseBllException {
		return (Date) exec('S', "SELECT SYSDATE FROM DUAL", null, false);
	}

	/** 默认序列 GET_LOG_ID 的下一值 */
	@Override
	public long GetNewID() throws BaseBllException {
		return GetNewID("GET_LOG_ID");
	}

	@Override
	public long GetNewID(String SEQ_NAME) throws BaseBllException {
		return ((Number) exec('S', "SELECT " + SEQ_NAME + ".NEXTVAL FROM DUAL", null, false)).longValue();
	}

	/** 类编号作序列名取新编号 */
	@Override
	public Object getNewNumber(String classCode) throws BaseBllException {
		return GetNewID(classCode);
	}

	@Override
	public void SaveLog(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		exec('U', sqlString, hrpDbParameters, false);
	}

	@Override
	public List<Map<String, Object>> executeQuery(String sql, Object[] paras) throws BaseBllException {
		return queryPage(sql, paras, null, null);
	}

	/** page 为空不分页（并回填总数）；column 给出时只取这些列 */
	@Override
	public List<Map<String, Object>> queryPage(String sql, Object[] paras, PageInfo page, String[] column) throws BaseBllException {
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		sql = named(sql, paras, pars);
		if (page != null) {
			page.setTotalCount(total(sql, null, pars, true));
			sql = pageSql(sql, page.getPageNo(), page.getPageSize(), null, null);
		}
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (DataRow row : ((DataTable) exec('Q', sql, pars, true)).getRows()) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			if (column == null) {
				for (DataColumn col : row.getCol()) {
					map.put(col.getName(), col.getValue());
				}
			} else {
				for (String name : column) {
					map.put(name, row.getColumn(name));
				}
			}
			result.add(map);
		}
		return result;
	}

	@Override
	public boolean batchUpdate(String sql, List<Object[]> list) throws BaseBllException {
		for (Object[] paras : list) {
			executeUpdate(sql, paras);
		}
		return true;
	}

	@Override
	public boolean batchExecute(List<String> sqlList) throws BaseBllException {
		PrepareParameter(CommandType.Text, "", null);
		DbCommand.ExecuteNonQueryBatch(sqlList);
		setIfUpdated(true);
		return true;
	}

	@Override
	public int executeUpdate(String sql, Object[] paras) throws BaseBllException {
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		int count = (Integer) exec('U', named(sql, paras, pars), pars, true);
		setIfUpdated(true);
		return count;
	}

	/** 第 index 页（从1开始）的 {"total":n,"rows":[...]} */
	@Override
	public String getPageData(String sql, Object[] obj, int pageSize, int index) throws BaseBllException {
		PageInfo page = new PageInfo(pageSize, index);
		List<Map<String, Object>> rows = queryPage(sql, obj, page, null);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("total", page.getTotalCount());
		data.put("rows", rows);
		return JsonUtil.objectToJsonString(data);
	}

	@Override
	public HrpUser getHrpUser() {
		return hrpUser;
	}

	@Override
	public String getReadOrWrite() {
		return getConParameter().getReadOrWrite();
	}

	@Override
	public String getDbName() {
		return getConParameter().getdBName();
	}

	@Override
	public void setDbName(String dBName) {
		getConParameter().setdBName(dBName);
	}
}
