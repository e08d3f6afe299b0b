/*
 * Base data-access class: it holds one JDBC connection and a DbCommand, and it builds most
 * higher-level operations on a small set of SQL-string methods that a subclass can override.
 * Entity calls (Save, Update, Refresh, SaveWithOutLog) turn an entity into SQL through EntityUtil
 * and pass the resulting string and parameters to the matching string method. The log path has two
 * steps: CollectLogString queues one SYS_DB_LOG_EXT per statement in LogList, then WriteLog turns
 * each queued entry into an insert statement and passes it to SaveLog. The existence checks and
 * dictionary lookups build SQL text and read a single value through QueryObject. Transaction
 * control (commit, rollback, failure) acts directly on the shared connection field. The
 * constructor must create DbCommand before initHLogger runs, because initHLogger dereferences it.
 */
package HRP.Comm.DataBase.Helper;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.Config.SystemParams;
import HRP.Comm.DataBase.DotNet.CommandType;
import HRP.Comm.DataBase.DotNet.DbCommand;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.DataBase.Parameter.HrpDbType;
import HRP.Comm.Util.CommonUtil;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.EntitySql;
import HRP.Comm.Util.EntityUtil;
import HRP.Comm.Util.HLoggerProxy;
import HRP.Comm.View.GridRequestParameters;
import HRP.Model.Base.Ext.SYS_DB_LOG_EXT;
import HRP.Model.Base.TestConnectResult;
import HRP.Model.BaseEntity;
import HRP.Model.PageInfo;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.NotImplementedException;

/**
 * Every member reads and writes the same per-instance state: the connection, DbCommand, HLogger,
 * the user and the log queue. An instance therefore belongs to one unit of work at a time.
 */
public abstract class AbstractDataBase implements IDataBase {
	
	//是否支持事物 
	 public boolean _needTransaction;
	 //是否需要自动打开连接
	 public boolean _needOpen=false; 
	 
	 /// 声明一个日志的集合，想要写日志的时候直接往这个里面丢
	 public List<BaseEntity> LogList=new ArrayList<BaseEntity>();
	 /**
	  * Still null when the constructor calls initHLogger. CollectLogString and the three
	  * GetDataAccess* methods dereference it, so it must be assigned before any of them runs, or
	  * they throw NullPointerException.
	  */
	 public HrpUser hrpUser=null;
	 public String SystemName=""; //系统名称 账套名称 
	 //当前系统的编号ID
	 public String currentSystem="";
	 //用于多次连接多个数据库
	 public String HrpDBName="";
	 //当前所属模块
	 public String ModuleName="";
	 //PROCEDURE 执行
	 public String OP="";

	//--------前端穿透日志信息
	//操作名称（界面显示名称）
	private String  opName;
	
	//操作地址
	private String requestUrl;
	
	//当前操作ID
	private String CurrentSystemOperationId;

	public String getOpName()
	{
		return opName;
	}
	public void setOpName(String opName)
	{
		this.opName = opName;
	}

	public String getRequestUrl()
	{
		return requestUrl;
	}
	public void setRequestUrl(String requestUrl)
	{
		this.requestUrl = requestUrl;
	}

	public String getCurrentSystemOperationId()
	{
		return CurrentSystemOperationId;
	}
	public void setCurrentSystemOperationId(String currentSystemOperationId)
	{
		CurrentSystemOperationId = currentSystemOperationId;
	}

	//数据库操作日志初始化
	public void initHLogger(HrpUser hu)
	{
		// DbCommand must already exist here. Each call replaces HLogger with a new proxy, and the
		// logger's user id is set only when hu is non-null.
		this.DbCommand.setHrpUser(hu);
		this.HLogger = new HLoggerProxy();
		if (hu != null)
		{
			HLogger.setUserId(hu.getLoginName());
		}
	}

	/**
	 * Only setIfUpdated writes this flag. Setting it to true also raises _ifProcessed, so an
	 * update always counts as a database touch.
	 */
	private boolean _ifUpdated;
	/** 
	 是否发生数据更新 如果子类操作过写库，需要更新此标记，表示前面的逻辑有更新数据库操作
	 */
	public final boolean getIfUpdated()
	{
		return _ifUpdated;
	}
	/**
	 * The link is one-way: true also sets the processed flag, but false leaves the processed flag
	 * as it was.
	 */
	public final void setIfUpdated(boolean value)
	{
		_ifUpdated = value;
		if (_ifUpdated)
		{
			setIfProcessed(true);
		}
	}

	private boolean _ifProcessed;
	/** 
	 是否动过数据库 如果子类做读写的时候，需要更新此标记
	 */
	public final boolean getIfProcessed()
	{
		return _ifProcessed;
	}
	public final void setIfProcessed(boolean value)
	{
		_ifProcessed = value;
	}

	/** 
	 构造函数
	 
	*/
	public AbstractDataBase()
	{
		// The two setter calls below reset both flags. setIfUpdated(false) does not clear the
		// processed flag, so the explicit setIfProcessed(false) is what resets it.
		_needTransaction = false;

		//发生更新和是否曾经操作过数据库
		setIfUpdated(false);
		setIfProcessed(false);

		// DbCommand is created before initHLogger, which calls DbCommand.setHrpUser and would
		// throw NullPointerException on a null command.
		DbCommand = new DbCommand();
		// Field initializers run before the constructor body, so charSet is already "ASCII" here
		// and the command starts with that character set.
		DbCommand.setDbCharSet(charSet);
		// hrpUser is still null at this point, so the command gets a null user and the logger gets
		// no user id. Call initHLogger again once a user is known.
		initHLogger(hrpUser);
	}
	
	/** 
	 数据库连接
	*/
	protected Connection connection = null;
	/**
	 * Map from a name to a connection. No code in this class reads or writes it.
	 */
	protected Map<String,Connection> mapConn;
	
	 /** 
	 获取数据操作连接对象
	 
	 <returns></returns>
	 */
	public Connection getConnection()
	{
		return connection;
	}
	
	/** 
	 连接字符串保存，便于克隆
	*/
	private ConnectionParameter conParameter = null;

	/**
	 * Static, so every instance of every subclass shares this pattern formatter.
	 */
	protected static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	protected static SimpleDateFormat sdfLong = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Static, so one DBConManager instance is shared by all data-access objects.
	 */
	protected static DBConManager dbConManager = new DBConManager(); //缓存管理类

	/// 命令对象用来运行在数据库上SQL语句
	public DbCommand DbCommand = null;

	private String charSet="ASCII";
	/**
	 * Cache for the SQL_LOG_INPUT system parameter. Null means it has not been read yet; see
	 * isInputLog.
	 */
	private String sqlLogLevel=null;

	//日志记录器
	protected HLoggerProxy HLogger = null;

	/// 初始化数据库打开动作
	public void Open(String connString) throws BaseBllException
	{
		// This overload always throws; the connection string argument is never used.
		throw new BaseBllException("此方法废弃！");
	}

	public void Close() throws BaseBllException
	{
		try
		{
			// Close does not set connection back to null. Later checks such as connection != null
			// in TestConnection's finally block still see the closed object.
			if (connection != null)
			{
				connection.close();

			}

		}
		catch (Exception e)
		{
			throw new BaseBllException(e);
		}
	}
		/**
	 * 插入数据
	 * @param sqlString
	 * @param hrpDbParameters
	 * @return
	 * @throws BaseBllException
	 */
	public int Save(String sqlString,List<HrpDbParameter> hrpDbParameters) throws BaseBllException	{
		return 0;
	}


	/**
	 * 更新动作
	 * @param sqlString
	 * @param hrpDbParameters
	 * @return
	 * @throws BaseBllException
	 */
	public int Update(String sqlString,List<HrpDbParameter> hrpDbParameters) throws BaseBllException	{
		return 0;
	}
	
	/**
	 * 更新数据-不记录日志
	 * @param sqlString
	 * @param hrpDbParameters
	 * @return
	 * @throws BaseBllException
	 */
	public int UpdateWithOutLog(String sqlString,List<HrpDbParameter> hrpDbParameters) throws BaseBllException	{
		return 0;
	}

	/**
	 * Delete操作
	 * @param sqlString
	 * @param hrpDbParameters
	 * @return
	 * @throws BaseBllException
	 */
	public int Delete(String sqlString,List<HrpDbParameter> hrpDbParameters) throws BaseBllException	{
		return 0;
	}
	
	/**
	 * 删除数据-不记录日志
	 * @param sqlString
	 * @param hrpDbParameters
	 * @return
	 * @throws BaseBllException
	 */
	public int DeleteWithOutLog(String sqlString,List<HrpDbParameter> hrpDbParameters) throws BaseBllException	{
		return 0;
	}

	/**
	 * 执行存储过程-返回一个键值对的值
	 * @param sqlString
	 * @param hrpDbParameters
	 */
	public Map<String, Object> ExecProcedure(String sqlString,List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		//设置当前事务标记为true
		setIfProcessed(true);
		// Marks the instance as having touched the database before returning, so getIfProcessed
		// reports true even though this version runs no statement.
		return null;
	}

	public Object QueryObject(String sqlString,List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return 0;
	}
	
	public Object QueryObjectWithOutLog(String sqlString,List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return 0;
	}

	public void Open() throws BaseBllException
	{
		// In this class Open() always throws. TestConnection and TestConnectionExt on an instance
		// that does not override it therefore catch the exception, log it and report failure.
		throw new BaseBllException("not null Exception");
	}

	/**
	 * 查询结果集
	 * @param sqlString
	 * @param hrpDbParameters
	 * @return
	 */
	 
	public HrpDataTable Query(String sqlString,List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return null;
	}
	
	/**
	 * 查询结果集-不记录日志
	 * @param sqlString
	 * @param hrpDbParameters
	 * @return
	 * @throws BaseBllException
	 */
	public HrpDataTable QueryWithOutLog(String sqlString,List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return null;
	}

	/**
	 * 分页查询
	 * @param sqlString
	 * @param primaryKey
	 * @param hrpDbParameters
	 * @param gridRequestParameters 分页信息
	 * @return
	 * @throws BaseBllException
	 */
	 
	public HrpDataTable QueryByPage(	String sqlString, String primaryKey, List<HrpDbParameter> hrpDbParameters, GridRequestParameters gridRequestParameters) throws BaseBllException	
	{
		return null;		
	}
	
	/// <summary>
	    /// 查询数据（分页，含有count）
	    /// </summary>
	    /// <param name="searchSql">sql语句（不带分页）</param>
	    /// <param name="countSql">查询总条数的sql语句</param>
	    /// <param name="primaryKey">主键名</param>
	    /// <param name="hrpDbParameters">参数列表</param>
	    /// <param name="gridRequestParameters">分页信息</param>
	    /// <returns>返回查询结果</returns>
	public HrpDataTable QueryByPage(	String searchSql,String countSql, String primaryKey, List<HrpDbParameter> hrpDbParameters, GridRequestParameters gridRequestParameters)	throws BaseBllException	{

		return null;
	}

	/**
	 * 查询结果集
	 * @param entityType
	 * @param sqlString
	 * @param hrpDbParameters
	 * @return
	 * @throws BaseBllException
	 */
	public HrpEntitys QueryEntity(Class entityType,String sqlString,List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return null;
	}
	
	/**
	 * 查询结果集-不记录日志
	 * @param entityType
	 * @param sqlString
	 * @param hrpDbParameters
	 * @return
	 * @throws BaseBllException
	 */
	public HrpEntitys QueryEntityWithoutLog(Class entityType,String sqlString,List<HrpDbParameter> hrpDbParameters) throws BaseBllException
	{
		return null;
	}

	/**
	 * 查询结果集
	 * @param entityType 
	 * @param sqlString
	 * @param primaryKey
	 * @param hrpDbParameters
	 * @param gridRequestParameters
	 * @return
	 * @throws BaseBllException
	 */

	public HrpEntitys QueryEntityByPage(	Class entityType, String sqlString, String primaryKey, List<HrpDbParameter> hrpDbParameters, GridRequestParameters gridRequestParameters) throws BaseBllException	
	{
		return null;
	}

	/** 
	 查询结果集，分页（含有count）
	 
	 <param name="entityType">返回的实体类型</param>
	
	 <param name="searchSql">sql语句</param>
	
	 <param name="countSql">查询总条数的sql语句</param>
	
	 <param name="primaryKey">主键</param>
	
	 <param name="hrpDbParameters">参数列表</param>
	
	 <param name="gridRequestParameters">分页信息</param>
	
	 <returns></returns>
	 */
	public HrpEntitys QueryEntityByPage(	Class entityType, String searchSql, String countSql, String primaryKey, List<HrpDbParameter> hrpDbParameters, GridRequestParameters gridRequestParameters) throws BaseBllException	
	{
		return null;
	}

	/** 
	 查询结果集，分页（含有count）
	 
	 <param name="entityType">返回的实体类型</param>
	
	 <param name="sqlString">sql语句</param>
	
	 <param name="primaryKey">主键名</param>
	
	 <param name="hrpDbParameters">参数列表</param>
	
	 <param name="gridRequestParameters">分页信息</param>
	 <returns></returns>
	 */
	public HrpEntitys QueryEntityByPage(	Class entityType, String sqlString, String primaryKey, List<HrpDbParameter> hrpDbParameters, GridRequestParameters gridRequestParameters,boolean readOnly) throws NumberFormatException, BaseBllException	
	{
		throw new org.apache.commons.lang.NotImplementedException();
	}
	
	/** 
	 查询结果集，分页（含有count）
	 
	 <param name="entityType">返回的实体类型</param>
	
	 <param name="searchSql">sql语句（不带分页）</param>
	
	 <param name="countSql">查询总条数的sql语句</param>
	
	 <param name="primaryKey">主键名</param>
	
	 <param name="hrpDbParameters">参数列表</param>
	
	 <param name="gridRequestParameters">分页信息</param>
	
	 <returns></returns>
	 */
	public HrpEntitys QueryEntityByPage(	Class entityType, String searchSql, String countSql, String primaryKey, List<HrpDbParameter> hrpDbParameters, GridRequestParameters gridRequestParameters,boolean readOnly) throws NumberFormatException, BaseBllException	{
		throw new org.apache.commons.lang.NotImplementedException();
	}
	
	/** 
	 查询数据返回实体对象
	 
	 <param name="entityType"></param>
	
	 <param name="sqlString"></param>
	
	 <param name="hrpDbParameters"></param>
	
	 <returns></returns>
	 */
	public HrpEntitys QueryEntity(Class entityType, String sqlString,List<HrpDbParameter> hrpDbParameters,boolean readOnly) throws BaseBllException
	{
		throw new org.apache.commons.lang.NotImplementedException();
	}

	/** 
	 保存一个业务实体数据
	 
	 <param name="entity">业务实体类对象</param>
	 <returns></returns>
	 */
	public final int Save(BaseEntity entity) throws BaseBllException
	{
		// Final: the insert SQL always comes from EntityUtil.CreateSaveEntitySql. Only the
		// overridable Save(String, List) decides how it runs, and its count is returned unchanged.
		EntitySql entitySql = null;

		entitySql = EntityUtil.CreateSaveEntitySql(entity);

		int count = Save(entitySql.getSqlString(), entitySql.getHrpDbParameters());

		return count;
	}

	/** 
	 更新实体
	 
	 <param name="entity"></param>
	 <returns></returns>
	 */
	public int Update(BaseEntity entity) throws BaseBllException
	{
		EntitySql entitySql = null;
		entitySql = EntityUtil.CreateUpdateEntitySql(entity);
		// The count comes from the overridable Update(String, List). A result of 0 means no row
		// matched the entity's key, and that becomes an exception naming the table and id.
		int count = Update(entitySql.getSqlString(), entitySql.getHrpDbParameters());
		//更新成功的Count一定大于0
		if (count == 0)
		{
			throw new BaseBllException("本次未更新成功" + entity.GetTableName() + "数据：" + entity.GetId() + "。");
		}

		//清除已更新列名数据
		entity.ClearUpdateAttribute();
		return count;
	}

	/** 
	 删除实体
	 
	 <param name="entity"></param>
	 <returns></returns>
	 */
	public int Delete(BaseEntity entity)
	{
		throw new org.apache.commons.lang.NotImplementedException();
	}

	/** 
	 刷新实体对象
	 
	 <param name="entity">需要刷新的实体对象，需要使用主键</param>
	 <returns></returns>
	 */
	public BaseEntity Refresh(BaseEntity entity) throws BaseBllException
	{
		EntitySql entitySql = null;
		entitySql = EntityUtil.CreateSelectEntitySql(entity);
		HrpEntitys hrpEntitys = null;
		// The select is built from the entity's key and only the first returned entity is used. If
		// no row matches, get(0) throws IndexOutOfBoundsException, and the argument object itself
		// is not modified.
		hrpEntitys = QueryEntity(entity.getClass(), entitySql.getSqlString(), entitySql.getHrpDbParameters());
		return hrpEntitys.getEntityList().get(0);
	}

	/** 
	 批量插入实体数据
	 
	 <param name="entitys">实体数据集合</param>
	
	 <param name="rows">行数</param>
	 <returns></returns>
	 */
	 
	public int BulkInsert(List<BaseEntity> entitys, int rows) throws BaseBllException
	{
		throw new org.apache.commons.lang.NotImplementedException();
	}

	/** 
	 批量插入实体数据，传入主键信息
	 
	 <param name="entitys"></param>
	
	 <param name="rows"></param>
	
	 <param name="pk">主键信息</param>
	 <returns></returns>
	 */
	 
	public int BulkInsert(List<BaseEntity> entitys, int rows, PKColumnDef pk) throws BaseBllException
	{
		throw new org.apache.commons.lang.NotImplementedException();
	}

	/** 
	 批量插入-不记录日志
	 
	 <param name="entitys"></param>
	
	 <param name="rows"></param>
	 <returns></returns>
	 */
	public int BulkInsertWithOutLog(List<BaseEntity> entitys, int rows) throws BaseBllException
	{
		throw new org.apache.commons.lang.NotImplementedException();
	}
	/** 
	 * 批量插入-不记录日志
	 
	 * <param name="entitys"></param>
	
	 * <param name="rows"></param>
	 * <returns></returns>
	 */
	public int BulkInsertWithOutLog(List<BaseEntity> entitys, int rows, PKColumnDef pk) throws BaseBllException
	{
		throw new org.apache.commons.lang.NotImplementedException();
	}
	
	/** 
	 执行sql文件
	 
	 <param name="sqlFile"></param>
	 <returns></returns>
	 */
	public int executeSql(String sqlFile) throws BaseBllException
	{
		throw new org.apache.commons.lang.NotImplementedException();
	}

	/** 
	 批量实体更新数据
	 
	 <param name="entitys">实体数据集合</param>
	
	 <param name="rows">行数</param>
	 <returns></returns>
	 */
	 
	public int BulkUpdate(List<BaseEntity> entitys, int rows) throws BaseBllException
	{
		throw new org.apache.commons.lang.NotImplementedException();
	}

	/**字符更新成时间函数,在不同数据库之间切换 
	 * @param value
	 * @return
	 */
	public String StringToDate(String value) {
		// The database type is trimmed and upper-cased, so "mysql " also matches, and a null type
		// throws NullPointerException. For an input v, MySQL gets STR_TO_DATE('v','%Y-%m-%d') and
		// every other type gets TO_DATE('v','YYYY-MM-DD'); v is pasted between quotes as is.
		String database = CommonUtil.getDatabase();
		if ("MYSQL".equals(database.trim().toUpperCase())){
			return "STR_TO_DATE('"+value+"','%Y-%m-%d')";
		}else{
			return "TO_DATE('"+value+"','YYYY-MM-DD')";
		}
	}
	
	/**字符更新成时间函数,在不同数据库之间切换 
	 * @param value
	 * @return
	 */
	public String StringToDateTime(String value) {
		// Same branching as StringToDate, with a time part: MySQL uses the %H:%i:%s pattern and
		// other databases use the 24-hour hh24:mi:ss pattern.
		String database = CommonUtil.getDatabase();
		if ("MYSQL".equals(database.trim().toUpperCase())){
			return "STR_TO_DATE('"+value+"','%Y-%m-%d %H:%i:%s')";
		}else{
			return "TO_DATE('"+value+"','YYYY-MM-DD hh24:mi:ss')";
		}
	}
	
	/**
	 * 字符串转时间，与上面的不同的是这个是给sqlserver用，需要用convert函数，120 是时间格式的参数
	 * @param value
	 * @return
	 */
	public String StringToDateTimeForSQLServer(String value) {
		// For v this yields CONVERT(DATETIME,'v',120). Style 120 is SQL Server's ODBC canonical
		// yyyy-mm-dd hh:mi:ss form, so v must follow that layout.
		return "CONVERT(DATETIME"+","+"'"+value+"',120)";
	}

	public int Save(List<BaseEntity> entitys) {
		throw new org.apache.commons.lang.NotImplementedException();
	}

	/** 
	 更新实体集
	 
	 <param name="entitys"></param>
	 <returns></returns>
	 */
	public int Update(List<BaseEntity> entitys) {
		throw new org.apache.commons.lang.NotImplementedException();
	}

	/** 
	 删除实体
	 
	 <param name="entitys"></param>
	 <returns></returns>
	 */
	public int Delete(List<BaseEntity> entitys) {
		throw new org.apache.commons.lang.NotImplementedException();
	}

	public final void NeedTransaction(boolean needTransaction)
	{
		_needTransaction = needTransaction;
	}

	public final boolean NeedTransaction()
	{
		return _needTransaction;
	}

	public final void NeedOpen(boolean need)
	{
		_needOpen = need;
	}

	public final boolean NeedOpen()
	{
		return _needOpen;
	}
	
	 /** 
	 处理日志信息
	 
	 <param name="sqlString">queryParts</param>
	
	 <param name="hrpDbParameters">parameters</param>
	
	 <param name="systemName">系统名称</param>
	 */


	public final void CollectLogString(String sqlString,List<HrpDbParameter> hrpDbParameters,String systemName) throws BaseBllException
	{
		// Null or empty SQL queues nothing, so no log id is taken from the sequence for it.
		if (DotNetToJavaStringHelper.isNullOrEmpty(sqlString))
		{
			return;
		}

		SYS_DB_LOG_EXT SysDbLog = new SYS_DB_LOG_EXT();

		//oracle才有序列 mysql没有 通过配置文件获取数据库类型
		String database = CommonUtil.getDatabase();
		// Only non-MySQL databases get LOG_ID here, from the sequence named GET_LOG_ID through
		// GetNewID(String). In this class that method throws NotImplementedException, so a
		// subclass must supply it. On MySQL, LOG_ID stays null.
		if (!("MYSQL".equals(database.trim().toUpperCase())))
		{
			//从序列提取日志id，方法由子类实现
				long LogId = GetNewID("GET_LOG_ID");
				SysDbLog.setLOG_ID(new BigDecimal(LogId));
		}

		//操作标记
		SysDbLog.setSQL_STATE(new BigDecimal(1));

		if (!"".equals(currentSystem)) //用于设置操作编号
		{
			// An empty currentSystem leaves OPERATION_ID null instead of failing the parse.
			SysDbLog.setOPERATION_ID(new BigDecimal(currentSystem)); //需要提前进行验证后来设置当前系统ID的值
		}

		//用户ID
		SysDbLog.setUSER_ID(hrpUser.getLoginName());
		//日志类型
		SysDbLog.setLOG_TYPE(GetOperateTypeString(sqlString));
		//日志内容
		SysDbLog.setLOG_CONTENT(sqlString);
		//创建者名称
		SysDbLog.setCREATOR_NAME(hrpUser.getUserName() + "");
		//创建时间
		SysDbLog.setCREATE_TIME(ServerDate());
		//部门名称
		SysDbLog.setDEPT_NAME(hrpUser.getDeptName());
		//系统名称
		SysDbLog.setSYSTEM_NAME(systemName);

		// The entry is only queued; nothing reaches the database until WriteLog runs.
		LogList.add(SysDbLog);

	}

		//根据传入的sql语句获取操作的类型

	public final String GetOperateTypeString(String sqlString)
	{
		// The type is classified by the first six characters after trimming and upper-casing. For
		// example, "  select * from t" gives "SELECT" and returns "S", while "call proc()" gives
		// "CALL P" and falls through to "P".
		String tmpStr = sqlString.trim().substring(0,6).toUpperCase();
		if (tmpStr.equals("INSERT"))
		{
			return "I";
		}
		if (tmpStr.equals("UPDATE"))
		{
			return "U";
		}
		if (tmpStr.equals("DELETE"))
		{
			return "D";
		}
		if (tmpStr.equals("SELECT"))
		{
			return "S";
		}
		return "P";
	}

		//根据传入的sql语句和参数拼出该条sql最终要执行的语句

	public final String GetLogContent(String sqlString,List<HrpDbParameter> hrpDbParameters)
	{
		// With no parameters the statement comes back in its original case. Otherwise the whole
		// statement, including any quoted literals, is upper-cased before substitution.
		if (hrpDbParameters == null)
		{
			return sqlString;
		}
		String tmpSql = sqlString.toUpperCase();
		String parName = "";
		String parValue = "";
		for (HrpDbParameter pars : hrpDbParameters)
		{
			// A name that already starts with '@' is used as written, and any other name gets a
			// ':' prefix. For example, "user_no" becomes ":USER_NO". The '@' test runs on the
			// untrimmed, original-case name.
			if (pars.getColumnName().toString().startsWith("@"))
			{
				parName = pars.getColumnName().trim().toUpperCase();
			}
			else
			{
				parName = ":" + pars.getColumnName().trim().toUpperCase();
			}
			// A null value is rendered as an empty literal ''. Non-null values are trimmed, so "
			// 12 " is shown as '12'.
			parValue = pars.getColumnValue() == null ? "" : pars.getColumnValue().toString().trim();
			if (tmpSql.contains(parName))
			{
				//密码不显示明文
				if (parName.equals(":USER_PASS"))
				{
					parValue = "***";
				}

				// A placeholder is replaced only when followed by a space, a comma or ')', or when
				// it ends the string. With ID=5, "WHERE A=:ID AND B=:ID2" becomes "WHERE A='5' AND
				// B=:ID2": ":ID2" is untouched because a digit follows ":ID". A placeholder
				// followed by a newline or a tab is also left untouched.
				tmpSql = tmpSql.replace(parName + " ", "'" + parValue + "' ");

				tmpSql = tmpSql.replace(parName + ",", "'" + parValue + "',");

				tmpSql = tmpSql.replace(parName + ")", "'" + parValue + "')");

				// A placeholder at the very end has no following character to match, so it is cut
				// off and replaced here.
				if (tmpSql.endsWith(parName))
				{
					tmpSql = tmpSql.substring(0,tmpSql.length() - parName.length())+ "'" + parValue + "'";
				}

			}
		}

		return tmpSql;

	}

	/**
	 * Extracts placeholder names in order of appearance. Every ':' counts, including any inside
	 * quoted text, and a name that appears twice is listed twice.
	 */
	public final ArrayList<String> getSqlParameters(String sqlString)throws BaseBllException
	{
		ArrayList<String> parNames = new ArrayList<String>();
		// The text before the first colon is element 0 and is skipped. For example, "WHERE A=:ID
		// AND (B=:X,:Y)" splits into "WHERE A=", "ID AND (B=", "X," and "Y)", which yields ID, X
		// and Y.
		String[] parameters = sqlString.split(":");
		int index = 0;
		String parName = null;
		int brackIndex = -1;
		int blankIndex = -1;
		int commaIndex = -1;
		int endIndex = -1;
		for (String par:parameters)
		{
			//第一项不是参数
			if (index == 0)
			{
				index++;
				continue;
			}

			//需要判断所取得参数中是否含有：) , ' ' 三个字符，如果有，需要获取到的参数只到这三个字符出现的位置  ( (:PURC_FACT_PRICEUSER_NO,  :COPT_SUPPL_NO) or :PURC_FACT_PRICEUSER_NO
			parName = null;
			brackIndex = -1;
			blankIndex = -1;
			commaIndex = -1;
			endIndex = -1;
			brackIndex = par.indexOf(")");
			commaIndex = par.indexOf(",");
			blankIndex = par.indexOf(" ");

			// The TreeSet orders the indexes that were found, so first() is the earliest of ')',
			// ',' and ' '. That earliest delimiter is where the name ends.
			SortedSet<Integer> set=   new TreeSet<Integer>();
			if (brackIndex >= 0)
			{
				set.add(brackIndex);
			}
			if (commaIndex >= 0)
			{
				set.add(commaIndex);
			}
			if (blankIndex >= 0)
			{
				set.add(blankIndex);
			}
			if (set.size() > 0)
			{
				endIndex =  set.first();

			}
			else
			{
				// With no delimiter the name runs to the next colon or the end of the string. Only
				// space ends a name, so a newline after it is kept and then removed by trim below.
				endIndex = par.length();
			}

			parName = par.substring(0, endIndex).trim();
			// Empty names, as from "::" or a colon followed directly by a space, are dropped.
			if (parName.length()>0)
			{
				parNames.add(parName); //去掉多余的空格

			}
			index++;
		}
		return parNames;
	}

		//获取系统时间

	public Date ServerDate() throws BaseBllException
	{
		throw new org.apache.commons.lang.NotImplementedException();
	}

		//获取新编号值

	public long GetNewID() throws BaseBllException
	{
		throw new org.apache.commons.lang.NotImplementedException();
	}

		//获取指定序列的下一值

	public long GetNewID(String SEQ_NAME) throws BaseBllException
	{
		throw new org.apache.commons.lang.NotImplementedException();
	}

		//获取刚刚插入的自增ID的值,mysql的

	public long GetLAST_INSERT_ID() throws BaseBllException
	{
		throw new org.apache.commons.lang.NotImplementedException();
	}

		//写日志列表中的所有日志信息

	public final void WriteLog() throws BaseBllException
	{

		// Passes the queued list but does not clear it, so a second call writes the same entries
		// again.
		WriteLog(LogList);
	}
	
	   //向子类提供可重写的方法

	public void SaveLog(String sqlString, List<HrpDbParameter> hrpDbParameters)throws BaseBllException
	{
	}

		//写日志的方法

	public void WriteLog(List<BaseEntity> sysDbLogList) throws BaseBllException
	{
		//没有日志时直接返回
		if(sysDbLogList.isEmpty())
		{
			return;
		}

		for (BaseEntity baseEntity : sysDbLogList)
		{
			SYS_DB_LOG_EXT sysDbLog = (SYS_DB_LOG_EXT) baseEntity;

			StringBuilder strSql = new StringBuilder();
			// The statement lists 11 columns, and each :NAME placeholder matches the name of a
			// parameter added below, in the same order.
			strSql.append(" insert into sys_db_log ");
			strSql.append("  ( USER_ID,LOG_TYPE,LOG_CONTENT");
			strSql.append("    ,CREATOR_NAME,CREATE_TIME,DEPT_NAME ");
			strSql.append("    ,SYSTEM_NAME,MODULE_NAME ");
			strSql.append("    ,LOG_ID,SQL_STATE,OPERATION_ID ");
			strSql.append("   )");
			strSql.append(" Values  ");
			strSql.append("  (  :USER_ID,:LOG_TYPE ,:LOG_CONTENT");
			strSql.append("     ,:CREATOR_NAME,:CREATE_TIME ,:DEPT_NAME");
			strSql.append("     ,:SYSTEM_NAME,:MODULE_NAME ");
			strSql.append("    ,:LOG_ID,:SQL_STATE,:OPERATION_ID ");
			strSql.append("  ) ");

			List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
			hrpDbParameters.add( new HrpDbParameter("USER_ID", HrpDbType.Char,sysDbLog.getUSER_ID()));

			hrpDbParameters.add(new HrpDbParameter("LOG_TYPE", HrpDbType.Char,sysDbLog.getLOG_TYPE()));
			hrpDbParameters.add( new HrpDbParameter("LOG_CONTENT", HrpDbType.Char,sysDbLog.getLOG_CONTENT()));

			hrpDbParameters.add( new HrpDbParameter("CREATOR_NAME", HrpDbType.Char,sysDbLog.getCREATOR_NAME()));
			hrpDbParameters.add(new HrpDbParameter("CREATE_TIME", HrpDbType.DateTime,sysDbLog.getCREATE_TIME()));
			hrpDbParameters.add( new HrpDbParameter("DEPT_NAME", HrpDbType.Char,sysDbLog.getDEPT_NAME()));

			hrpDbParameters.add(new HrpDbParameter("SYSTEM_NAME", HrpDbType.Char,sysDbLog.getSYSTEM_NAME()));
			hrpDbParameters.add( new HrpDbParameter("MODULE_NAME", HrpDbType.Char,sysDbLog.getMODULE_NAME()));

			// LOG_ID is null for entries queued on MySQL, because CollectLogString takes a
			// sequence value only for other databases.
			hrpDbParameters.add(new HrpDbParameter("LOG_ID", HrpDbType.Number,sysDbLog.getLOG_ID()));
			hrpDbParameters.add(new HrpDbParameter("SQL_STATE", HrpDbType.Number,sysDbLog.getSQL_STATE()));
			hrpDbParameters.add(new HrpDbParameter("OPERATION_ID", HrpDbType.Number,sysDbLog.getOPERATION_ID()));

			//向子类提供可重写的方法
			SaveLog(strSql.toString(), hrpDbParameters);
		}

	}

	/**
	 * 根据条件判断记录是否存在
	 */
	
	public boolean CheckExists(String tableName, String columnName,String columnValue) throws BaseBllException
	{
		// Table and column names are pasted into the SQL text and only the value is bound. The
		// count is read back through its toString form: for example, a result of 3 gives "3",
		// which parses to 3 and returns true. A value that does not parse as an int, such as
		// "3.0", throws NumberFormatException.
		StringBuilder strSql = new StringBuilder();
		strSql.append(" SELECT COUNT(1) ");
		strSql.append(" FROM "+tableName+" ");
		strSql.append(" WHERE 1=1 AND "+columnName+"=:columnValue");

		HrpDbParameter[] hrpDbParameters = { new HrpDbParameter("columnValue", columnValue) };

		//获取记录总条数
		 Object obj= QueryObject(strSql.toString(), Arrays.asList(hrpDbParameters));
		 return (Integer.parseInt(obj.toString()) > 0);
	}

	/**
	 * 根据字典的键值对判断相同的一条数据是否存在
	 */
	
	public boolean CheckExists(String tableName, String columnName,Map<String,String> dictionary) throws BaseBllException
	{
		
		StringBuilder strSql = new StringBuilder();
		strSql.append(" SELECT COUNT(1) ");
		strSql.append(" FROM "+tableName+" ");
		strSql.append(" WHERE 1=1 ");
		
	   List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();

       // Each entry adds "AND key=:key" and binds its value under the same name. An empty map
       // leaves only WHERE 1=1, which returns true whenever the table has any row.
       for (Map.Entry<String, String> var : dictionary.entrySet())
       {
           strSql.append(" AND " + var.getKey() + "=:" + var.getKey());
           hrpDbParameters.add(new HrpDbParameter( var.getKey(), var.getValue()));
       }


	   //获取记录总条数
		 Object obj= QueryObject(strSql.toString(), hrpDbParameters);
		 return (Integer.parseInt(obj.toString()) > 0);
	}
	
	/**
	 * 根据字典中对应的键值对来确认一条数据是否已经存在
	 */

	public boolean CheckExists(String tableName,Map<String,String> dictionary) throws BaseBllException
	{
		// Not final, so a subclass may override it, while the final CheckExistsOriginal keeps this
		// base query available.
		return CheckExistsOriginal(tableName, dictionary);
	}

	public final boolean CheckExistsOriginal(String tableName,Map<String,String> dictionary) throws BaseBllException
	{
		StringBuilder strSql = new StringBuilder();
		strSql.append(" SELECT COUNT(1) ");
		strSql.append( " FROM "+tableName+" ");
		strSql.append( " WHERE 1=1 ");
		List<HrpDbParameter> hrpDbParameters =new ArrayList<HrpDbParameter> ();

		   // Map iteration order sets the order of the conditions and parameters; the conditions
		   // are combined with AND, so the result does not depend on that order.
		   for (Map.Entry<String, String> var : dictionary.entrySet())
		   {
			   strSql.append( " AND " + var.getKey() + "=:" + var.getKey());
			   hrpDbParameters.add(new HrpDbParameter( var.getKey() , var.getValue()));
		   }

		//获取记录总条数
		 Object obj= QueryObject(strSql.toString(), hrpDbParameters);
		 return ( Integer.parseInt(obj.toString()) > 0);
	}

	/**
	 * 测试数据库连接，可用于供其他业务逻辑调用
	 * @return
	 * @throws BaseBllException
	 */
	
	public final boolean TestConnection() throws BaseBllException
	{
		// Any Throwable from Open, errors included, is logged and turns into false. The finally
		// block closes the connection whenever the field is non-null, which includes a connection
		// opened earlier for other work.
		boolean result = false;

		try
		{
			this.Open();
			result = true;
		}
		catch (Throwable ex)
		{
			//记录异常日志
			HLogger.Error(ex);
			result = false;
		}
		finally
		{
			if (this.connection != null)
			{
				try
				{
					this.Close();
				}
				catch (Throwable ex1)
				{
					HLogger.Error(ex1);
				}
			}
		}

		return result;
	}

	
	/**
	 * On failure the message is the exception's own message, which may be null. A failure to close
	 * the connection is logged but does not change the reported result.
	 */
	public final TestConnectResult TestConnectionExt() throws BaseBllException
	{
		TestConnectResult testResult = new TestConnectResult();

		try
		{
			this.Open();
			testResult.setIS_SUCCESS(true);
			testResult.setMESSAGE("连接成功！");
		}
		catch (Throwable ex)
		{
			HLogger.Error(ex);
			testResult.setIS_SUCCESS(false);
			testResult.setMESSAGE(ex.getMessage());
		}
		finally
		{
			if (this.connection != null)
			{
				try
				{
					this.Close();
				}
				catch (Throwable e)
				{
					HLogger.Error(e);
				}
			}
		}


		return testResult;
	}
	
	
	/**
	 * 测试元数据库连接，可用于供其他业务逻辑调用
	 * @return
	 * @throws BaseBllException
	 */
	public final boolean TestDBConnection() throws BaseBllException
	{
		boolean result = false;

		try
		{
			// Follows the same pattern as TestConnection but opens through OpenDB, which throws in
			// this class unless overridden.
			this.OpenDB();
			result = true;
		}
		catch (Throwable ex)
		{
			//记录异常日志
			HLogger.Error(ex);
			result = false;
		}
		finally
		{
			if (this.connection != null)
			{
				try
				{
					this.Close();
				}
				catch (Throwable ex1)
				{
					HLogger.Error(ex1);
				}
			}
		}

		return result;
	}

	public void OpenDB() throws BaseBllException
	{
		throw new BaseBllException("not null Exception");
	}

	
	 /** 
	 获取外键所在表的表注释
	 
	 <param name="foreignKeyName"></param>
	 <returns></returns>
	 * @throws BaseBllException 
	 */
	public final String GetForeignTableName(String foreignKeyName) throws BaseBllException
	{

		// Reads the table comment from the Oracle dictionary views. MAX(TABLE_NAME) collapses a
		// constraint listed on several column rows into a single table name for the scalar
		// subquery.
		StringBuilder strSql = new StringBuilder();
		strSql.append(" select b.comments ");
		strSql.append("  from ALL_TAB_COMMENTS b ");
		strSql.append(" where b.TABLE_NAME =(select MAX(TABLE_NAME) from user_cons_columns cl ");
		strSql.append("                     where cl.constraint_name = :foreignKeyName) ");

		List<HrpDbParameter> hrpDbParameters =new ArrayList<HrpDbParameter> ();
		hrpDbParameters.add(new HrpDbParameter("foreignKeyName", foreignKeyName.trim()));

		Object obj = QueryObject(strSql.toString(), hrpDbParameters);
		// A null result becomes an empty string instead of a null return.
		return obj != null ? obj.toString() : "";
	}

	//获取索引所在表的表注释
	public final String GetTableNameByIndexName(String indexName) throws BaseBllException
	{

		StringBuilder strSql = new StringBuilder();
		// MAX around COMMENTS keeps the outer query to one row, so QueryObject reads a single
		// scalar.
		strSql.append(" SELECT MAX(B.COMMENTS) COMMENTS ");
		strSql.append("  FROM ALL_TAB_COMMENTS B ");
		strSql.append(" WHERE B.TABLE_NAME =(SELECT MAX(TABLE_NAME) FROM USER_IND_COLUMNS CL ");
		strSql.append("                     WHERE CL.INDEX_NAME = :INDEX_NAME) ");

		List<HrpDbParameter> hrpDbParameters =new ArrayList<HrpDbParameter> ();
		hrpDbParameters.add(new HrpDbParameter("INDEX_NAME", indexName.trim()));

		Object obj = QueryObject(strSql.toString(), hrpDbParameters);
		return obj != null ? obj.toString() : "";

	}

	
	/**
	 * The filter is returned only for users whose id entity is "USER"; other users get an empty
	 * string and so no restriction. key is a column expression placed into the subquery: for
	 * example, "T.RECKON_UNIT_ID" ties each outer row to the user's permitted units in
	 * V_SYS_USER_RU_PERM.
	 */
	public final String GetDataAccessReckonUnit(String key)
	{
		if ("USER".equals(hrpUser.getUserIdEntity()))
		{
			String reckonUnit = " AND EXISTS ("
					+ "\r\n                    SELECT "
					+ "\r\n                        P.RECKON_UNIT_ID"
					+ "\r\n                    FROM "
					+ "\r\n                        V_SYS_USER_RU_PERM P"
					+ "\r\n                    WHERE "
					+ "\r\n                    P.USER_ID = '" + hrpUser.getLoginName() + "'"
					+ "\r\n"
					+ "                    AND RECKON_UNIT_ID ="
					+ key
					+ " "
					+ "\r\n"
					+ "                    "
					+ ")    "
					+ "\r\n"
					+ "                ";
			return reckonUnit;
		}
		return "";
	}

	
	/**
	 * Same rule as GetDataAccessReckonUnit, but it matches RECKON_ITEM_CODE in V_SYS_USER_RI_PERM.
	 * The login name goes in as a quoted literal and key as a raw expression.
	 */
	public final String GetDataAccessReckonItem(String key)
	{
		if ("USER".equals(hrpUser.getUserIdEntity()))
		{
			String reckonItem = " AND EXISTS ("
					+ "\r\n                SELECT"
					+ "\r\n                    RECKON_ITEM_CODE"
					+ "\r\n                FROM"
					+ "\r\n                    V_SYS_USER_RI_PERM"
					+ "\r\n                WHERE USER_ID='"+hrpUser.getLoginName()+"'"
					+ "\r\n"
					+ "                AND RECKON_ITEM_CODE= "+key+"    "
					+ "\r\n"
					+ "                )"
					+ "\r\n"
					+ "            ";
			return reckonItem;
		}
		return "";
	}

	
	/**
	 * Same rule again, for COST_ITEM_NO in V_SYS_USER_CI_PERM. The returned fragment starts with a
	 * line break before AND EXISTS.
	 */
	public final String GetDataAccessCostItem(String key)
	{
		//固定条件
		if ("USER".equals(hrpUser.getUserIdEntity()))
		{
			String costItem = "\r\n                  AND EXISTS (\r\n                    SELECT\r\n                        COST_ITEM_NO"
					+ "\r\n                    FROM\r\n                        V_SYS_USER_CI_PERM"
					+ "\r\n                    WHERE\r\n                    USER_ID='"+hrpUser.getLoginName()+"'"
					+ "\r\n"
					+ "                    AND COST_ITEM_NO="+key+" "
					+ "\r\n"
					+ "                    )"
					+ "\r\n"
					+ "                    ";

			return costItem;
		}
		return "";
	}

	
	/**
	 * Returns SystemName, the system or account-set name, not the HrpDBName field.
	 */
	public final String GetDatabaseName()
	{
		return SystemName;
	}

	protected ConnectionParameter getConParameter() {
		return conParameter;
	}

	protected void setConParameter(ConnectionParameter conParameter) {
		this.conParameter = conParameter;
	}

	//用于参数信息的填充
	
	protected void PrepareParameter(CommandType cmdType,String sqlString, List<HrpDbParameter> commandParameters)	{
	}

	@Override
	public String getCharSet() {
		return charSet;
	}

	@Override
	public void setCharSet(String charSet) {
		// Keeps the command's character set in step with this field. The null check covers any
		// call made before the constructor has created DbCommand.
		this.charSet = charSet;
		if(this.DbCommand != null){
			this.DbCommand.setDbCharSet(charSet);
		}
	}

	
	public Map<String, Object> ExecResultProcedure(String sqlString,List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		throw new BaseBllException("未实现此方法！");
	}
    
    /**
     * Always returns "N" and does not read the sqlLogLevel field, which only isInputLog uses.
     */
    public String getSqlLogLevel() {
        return "N";
    }
	
	/**
	 * The SQL_LOG_INPUT parameter is read once and then cached. If the lookup returns null, the
	 * cache stays empty and the parameter is read again on the next call.
	 */
	public String isInputLog() {
	    //首次调用时从系统参数读取并缓存
	    if (sqlLogLevel==null){
	        sqlLogLevel = SystemParams.getParamaValue("SQL_LOG_INPUT");
	    }
	    return sqlLogLevel;
	}

	
	 private String sqlMonitorOpen =null;
	  
	
	  /**
	   * Same caching rule for SQL_MONITOR_OPEN: only a non-null value is kept.
	   */
	  public String isOpenSQLMonitor() {
	      //首次调用时从系统参数读取并缓存
	      if (sqlMonitorOpen==null){
	    	  sqlMonitorOpen = SystemParams.getParamaValue("SQL_MONITOR_OPEN");
	      }
	      return sqlMonitorOpen;
	  }

	//设置系统编号
	@Override
	public void setCurrentSystem(String curSys){
		this.currentSystem = curSys;
	}	
	
	//多库连接时设置数据库名称
	@Override
	public void setHrpDBName(String strDBName){
		this.HrpDBName = strDBName;
	}
	
	/** 
	 生成该类的新编号
	 
	 <param name="classCode">类编号</param>
	 <returns>新编号</returns>
	 */
	@Override
	public Object getNewNumber(String classCode) throws BaseBllException
	{
		throw new NotImplementedException();
	}

	//记录模块名称
	@Override
	public void setHrpModuleName(String strModuleName){
		this.ModuleName = strModuleName;
	}

	//供无需进行日志记录的使用
	@Override
	public int SaveWithOutLog(BaseEntity entity) throws BaseBllException
	{
		EntitySql entitySql = null;

		entitySql = EntityUtil.CreateSaveEntitySql(entity);

		int count = this.SaveWithOutLog(entitySql.getSqlString(), entitySql.getHrpDbParameters());

		return count;
	}

	@Override
	public int SaveWithOutLog(String sqlString,
			List<HrpDbParameter> hrpDbParameters) throws BaseBllException {
		return 0;
	}

	//提供一个异常情况下回滚事务并关闭连接的方法
	@Override
	public void failure() throws BaseBllException{
		//发生异常，回滚事务
		try
		{
			// Rolls back only when auto-commit is off, then always closes the connection. The
			// field keeps the closed connection afterwards.
			if (connection != null && !connection.isClosed())
			{
				if (!connection.getAutoCommit())
				{
					connection.rollback();
				}
				connection.close();
			}
		}
		catch (SQLException e)
		{
			throw new BaseBllException(e);
		}
	}

	/**
	 * Commits only in manual-commit mode. There is no closed check, so calling it after failure()
	 * leads to a SQLException, which is wrapped in BaseBllException.
	 */
	public void commit() throws BaseBllException
	{
		//提交事务
		try
		{
			if (connection != null && !connection.getAutoCommit())
			{
				connection.commit();
			}
		}
		catch (SQLException e)
		{
			throw new BaseBllException(e);
		}
	}
    
	/**
	 * Unlike failure(), this leaves the connection open, so the caller can keep using it or close
	 * it later.
	 */
	public void rollback() throws BaseBllException{
	//回滚事务
		try
		{
			if (connection != null)
			{
				if(!connection.isClosed()){
					if(!connection.getAutoCommit())
						connection.rollback();
				}
			}
		}
		catch (SQLException e)
		{
			throw new BaseBllException(e);
		}
	}
	@Override
	public List<Map<String, Object>> executeQuery(String sql, Object[] paras) throws BaseBllException {
		return null;
	}
	
	@Override
	public List<Map<String, Object>> queryPage(String sql, Object[] paras, PageInfo page, String[] column)
			throws BaseBllException {
		return null;
	}
	
	@Override
	public boolean batchUpdate(String sql, List<Object[]> list) throws BaseBllException {
		return true;
	}

	@Override
	public boolean batchExecute(List<String> sqlList) throws BaseBllException {
		return true;
	}

	@Override
	public int executeUpdate(String sql, Object[] paras) throws BaseBllException {
		return 0;
	}

	@Override
	public String getPageData(String sql, Object[] obj, int pageSize, int index) throws BaseBllException {
		return "";
	}

}
