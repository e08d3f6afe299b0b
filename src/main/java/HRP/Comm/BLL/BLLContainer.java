/*
 * Wraps one call to a business-logic object so that each database it needs is opened, set to
 * auto-commit or transaction mode, and then committed or rolled back together around that call.
 * Callers build the container with its databases and set the HTTP context, then call DoProcess
 * with a BaseBLL target and a method name. bllProcess either invokes that method once through
 * ObjectFactory, or, when the request carries an expType parameter, calls it page by page to write
 * an Excel file and returns a one-row table holding the file path. On failure, Oracle messages are
 * turned into readable text using a static error-code map. Afterwards connections are closed,
 * operation logs are saved through the HRP database, and opened-but-unused connections are logged
 * as warnings.
 */
package HRP.Comm.BLL;

import HRP.Comm.Config.SystemParams;
import HRP.Comm.DataBase.DotNet.DataColumn;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.DotNet.DataTable;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBLog;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DataBase.Helper.IDataBase;
import HRP.Comm.DotNet.HttpContext;
import HRP.Comm.Util.CommonUtil;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLoggerProxy;
import HRP.Comm.Util.ObjectFactory;
import HRP.Comm.WebTools.ExportExcel;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/*
 * BLL封装类：打开各数据库连接并管理事务，然后执行BLL类的方法
 * 其他数据库通过GetOtherDataBase(String dbName)获取
 */
public class BLLContainer {
	public LogException LogException;
	public RuntimeException sysException;
	
	/**
	 * Never assigned in this class; DoProcess passes it to DBLog.SaveLog as the module label for
	 * every log list, so it holds whatever the caller sets, or null.
	 */
	public String moduleName;
	/**
	 * Main database: DoProcess casts it to AbstractDataBase and dereferences it without a null
	 * check, and every database's operation log is written through it.
	 */
	public IDataBase HrpDB;
	/**
	 * Like HrpDB, HisDB and FinanceDB are used by DoProcess without null checks, so they must be
	 * non-null AbstractDataBase instances.
	 */
	public IDataBase HisDB;
	public IDataBase FinanceDB;
	/**
	 * Extra databases keyed by their GetDatabaseName(); DoProcess opens, commits, rolls back,
	 * closes and logs each entry the same way as the fixed databases.
	 */
	public Map<String, IDataBase> OtherDB = null;
	/**
	 * Optional databases: every use in DoProcess checks AssetsDB and HrpZKDB for null first.
	 */
	public IDataBase AssetsDB;
	public IDataBase HrpZKDB;
	/**
	 * Per-thread logger: the user id set in a constructor applies only to the logger of the thread
	 * that built the container; another thread gets a fresh logger from initialValue without it.
	 */
	public ThreadLocal<HLoggerProxy> HLogger = new ThreadLocal<HLoggerProxy>()
    {
        // Called once per thread, on that thread's first get().
        protected HLoggerProxy initialValue()
        {
            return new HLoggerProxy();
        }
    };
	
	/**
	 * Three-database form; besides wiring the databases it keeps the HRP user, and a non-null HRP
	 * database must be an AbstractDataBase or the cast fails.
	 */
	@SuppressWarnings({ "deprecation" })
	public BLLContainer(IDataBase _HrpDataBase, IDataBase _HisDataBase, 
			IDataBase _FinanceDataBase) {
		this.HrpDB = _HrpDataBase;
		this.HisDB = _HisDataBase;
		this.FinanceDB = _FinanceDataBase;
		
		// The field initializer leaves OtherDB null, so this always creates an empty map here.
		if (OtherDB == null) {
			OtherDB = new HashMap<String, IDataBase>();
		}
		
		if( HrpDB != null )
			hrpuser =((AbstractDataBase) _HrpDataBase).hrpUser;
		
		if( HrpDB != null && ((AbstractDataBase) _HrpDataBase).hrpUser != null )
			this.HLogger.get().setUserId(((AbstractDataBase) _HrpDataBase).hrpUser.getLoginName());
	}
	
	/**
	 * Four-database form that registers a single extra database under its own name.
	 */
	public BLLContainer(IDataBase _HrpDataBase, IDataBase _HisDataBase, 
			IDataBase _FinanceDataBase, IDataBase _OtherDB) {
		this.HrpDB = _HrpDataBase;
		this.HisDB = _HisDataBase;
		this.FinanceDB = _FinanceDataBase;
		if(this.OtherDB == null){
			this.OtherDB = new HashMap<String, IDataBase>();
		}
		// The map was just created, so the name check never finds a key and any non-null database
		// is added.
		if(_OtherDB != null && !this.OtherDB.containsKey(_OtherDB.GetDatabaseName())){
			OtherDB.put(_OtherDB.GetDatabaseName(), _OtherDB);
		}
		
		if( HrpDB != null && ((AbstractDataBase) _HrpDataBase).hrpUser != null )
			this.HLogger.get().setUserId(((AbstractDataBase) _HrpDataBase).hrpUser.getLoginName());
	}
	
	/**
	 * Shares the caller's map rather than copying it, so later changes to that map are seen by
	 * DoProcess; a null map is replaced with an empty one.
	 */
	@SuppressWarnings({ "deprecation" })
	public BLLContainer(IDataBase _HrpDataBase, IDataBase _HisDataBase, 
			IDataBase _FinanceDataBase, Map<String, IDataBase> _OtherDB) {
		this.HrpDB = _HrpDataBase;
		this.HisDB = _HisDataBase;
		this.FinanceDB = _FinanceDataBase;
		this.OtherDB = _OtherDB;
		if(this.OtherDB == null){
			this.OtherDB = new HashMap<String, IDataBase>();
		}
		
		if( HrpDB != null && ((AbstractDataBase) _HrpDataBase).hrpUser != null )
			this.HLogger.get().setUserId(((AbstractDataBase) _HrpDataBase).hrpUser.getLoginName());
	}
	
	/**
	 * Six-database form with a single extra database, registered under its name as in the
	 * four-argument form.
	 */
	public BLLContainer(IDataBase _HrpDataBase, IDataBase _HisDataBase, 
			IDataBase _FinanceDataBase, IDataBase _OtherDB,IDataBase _AssetsDataBase,IDataBase _HrpZKDataBase) {
		this.HrpDB = _HrpDataBase;
		this.HisDB = _HisDataBase;
		this.FinanceDB = _FinanceDataBase;
		if(this.OtherDB == null){
			this.OtherDB = new HashMap<String, IDataBase>();
		}
		if(_OtherDB != null && !this.OtherDB.containsKey(_OtherDB.GetDatabaseName())){
			this.OtherDB.put(_OtherDB.GetDatabaseName(), _OtherDB);
		}
		this.AssetsDB = _AssetsDataBase;
		this.HrpZKDB = _HrpZKDataBase;
		if( HrpDB != null && ((AbstractDataBase) _HrpDataBase).hrpUser != null )
			this.HLogger.get().setUserId(((AbstractDataBase) _HrpDataBase).hrpUser.getLoginName());
	}
	
	/**
	 * Six-database form that stores the caller's map as given.
	 */
	public BLLContainer(IDataBase _HrpDataBase, IDataBase _HisDataBase, 
			IDataBase _FinanceDataBase, Map<String,IDataBase> _OtherDB,IDataBase _AssetsDataBase,IDataBase _HrpZKDataBase) {
		this.HrpDB = _HrpDataBase;
		this.HisDB = _HisDataBase;
		this.FinanceDB = _FinanceDataBase;
		this.OtherDB = _OtherDB;
		this.AssetsDB = _AssetsDataBase;
		this.HrpZKDB = _HrpZKDataBase;
		if( HrpDB != null && ((AbstractDataBase) _HrpDataBase).hrpUser != null )
			this.HLogger.get().setUserId(((AbstractDataBase) _HrpDataBase).hrpUser.getLoginName());
	}

	/**
	 * Runs method on target, which must be a BaseBLL, inside the open/commit/rollback/close cycle
	 * and returns what bllProcess returns; failures always leave as BaseBllException apart from
	 * parsing errors noted below.
	 */
	@SuppressWarnings({ "rawtypes"})
	public final Object DoProcess(Object target, String method) throws BaseBllException {
		Object result = null;
		((BaseBLL)target).setContext(this.httpContext);
		
		// Best effort: records the HRP database name and the session's CURRENT_SYSTEM; any
		// exception here, such as a null context or session, is swallowed.
		try {
			HrpDB.setHrpDBName(HrpDB.GetDatabaseName());
			
			if( httpContext.getSession().getAttribute("CURRENT_SYSTEM") != null )
			{
				String curSys = httpContext.getSession().getAttribute("CURRENT_SYSTEM") + "";
				HrpDB.setCurrentSystem(curSys);
			}
		} catch (Exception e) {
		}
		
		// otherDbConnection ends up holding only the last opened extra database, so the commit and
		// rollback loops read each connection again through getConnection().
		Connection hrpDbConnection = null;//HrpDB连接源
		Connection hisDbConnection = null;//HisDB连接源
		Connection financeDbConnection = null;//FinanceDB连接源
		Connection otherDbConnection = null;//otherDB连接源；
		Connection assetsDbConnection = null;//assetsDB连接源
		Connection hrpZKDbConnection = null;//hrpZKDB连接源
		
        AbstractDataBase hrpDB = (AbstractDataBase)this.HrpDB; 
        AbstractDataBase hisDB = (AbstractDataBase) this.HisDB;
        AbstractDataBase financeDB = (AbstractDataBase)this.FinanceDB;
        AbstractDataBase assetsDB = (AbstractDataBase)this.AssetsDB;
        AbstractDataBase hrpZKDB = (AbstractDataBase) this.HrpZKDB;
        AbstractDataBase dataBase = null;//otherDB
		
		try {
			// Each database is opened only when NeedOpen() says so; an open failure is logged and
			// rethrown as a configuration message naming the data source. NeedTransaction() then
			// picks manual commit or auto-commit.
			if (hrpDB.NeedOpen()) {
				try {
					hrpDB.Open();
				} catch (Exception e) {
					HLogger.get().error(e);

					throw new BaseBllException("数据源配置信息有误，请检查HRP数据库连接配置!");
				}
				hrpDbConnection = hrpDB.getConnection();
				if(hrpDB.NeedTransaction()){
					hrpDbConnection.setAutoCommit(false);
				}else{
					hrpDbConnection.setAutoCommit(true);
				}
			}

			if (hisDB.NeedOpen()) {
				try {
					hisDB.Open();
				} catch (Exception e) {
					HLogger.get().error(e);
				
					throw new BaseBllException("数据源配置信息有误，请检查系统配置中系统参数配置下外部数据源名称为" + hisDB.GetDatabaseName()
							+ "的相关配置!");
				}
				hisDbConnection = hisDB.getConnection();
				if(hisDB.NeedTransaction()){
					hisDbConnection.setAutoCommit(false);
				}else{
					hisDbConnection.setAutoCommit(true);
				}
			}

			if (financeDB.NeedOpen()) {
				try {
					financeDB.Open();
				} catch (Exception e) {
					HLogger.get().error(e);
					
					throw new BaseBllException("数据源配置信息有误，请检查系统配置中系统参数配置下外部数据源名称为"
							+ financeDB.GetDatabaseName() + "的相关配置!");
				}
				financeDbConnection = financeDB.getConnection();
				if(financeDB.NeedTransaction()){
					financeDbConnection.setAutoCommit(false);
				}else{
					financeDbConnection.setAutoCommit(true);
				}
			}
			// Extra databases follow the same open-then-mode pattern, with null map values
			// skipped.
			for (IDataBase db : this.OtherDB.values()) {
				dataBase = (AbstractDataBase) db;
				if (dataBase != null && dataBase.NeedOpen()) {
					try {
						dataBase.Open();
					} catch (Exception e) {
						HLogger.get().error(e);
						throw new BaseBllException("数据源配置信息有误，请检查系统配置中系统参数配置下外部数据源名称为"
								+ db.GetDatabaseName() + "的相关配置!");
					}
					otherDbConnection = dataBase.getConnection();
					if(dataBase.NeedTransaction()){
						otherDbConnection.setAutoCommit(false);
					}else{
						otherDbConnection.setAutoCommit(true);
					}
				}
			}
			
			if (assetsDB != null && assetsDB.NeedOpen()) {
				try {
					assetsDB.Open();
				} catch (Exception e) {
					HLogger.get().error(e);
					
					throw new BaseBllException("数据源配置信息有误，请检查系统配置中系统参数配置下外部数据源名称为"
							+ assetsDB.GetDatabaseName() + "的相关配置!");
				}
				assetsDbConnection = assetsDB.getConnection();
				if(assetsDB.NeedTransaction()){
					assetsDbConnection.setAutoCommit(false);
				}else{
					assetsDbConnection.setAutoCommit(true);
				}
			}
			
			if (hrpZKDB != null && hrpZKDB.NeedOpen()) {
				try {
					hrpZKDB.Open();
				} catch (Exception e) {
					HLogger.get().error(e);
					
					throw new BaseBllException("数据源配置信息有误，请检查系统配置中系统参数配置下外部数据源名称为"
							+ hrpZKDB.GetDatabaseName() + "的相关配置!");
				}
				hrpZKDbConnection = hrpZKDB.getConnection();
				if(hrpZKDB.NeedTransaction()){
					hrpZKDbConnection.setAutoCommit(false);
				}else{
					hrpZKDbConnection.setAutoCommit(true);
				}
			}
			
			((BaseBLL) target).setBllContainer(this);  //无论如何都会在bll注入bllcontainer对象
			((BaseBLL)target).initHLogger(((AbstractDataBase)this.HrpDB).hrpUser);
			// The BllContainer and logger are injected just before the call so the BLL can reach
			// these databases while it runs.
			result = bllProcess(target, method);
			
			// Commits run one database at a time in the order HRP, HIS, finance, extra, assets,
			// HRP_ZK; if one throws, the catch block also rolls back those already committed,
			// which has no effect on them.
			if (hrpDB.NeedTransaction()) {
				hrpDbConnection.commit();
			}
			if (hisDB.NeedTransaction()) {
				hisDbConnection.commit();
			}

			if (financeDB.NeedTransaction()) {
				financeDbConnection.commit();
			}
			for (IDataBase db : this.OtherDB.values()) {
				dataBase = (AbstractDataBase) db;
				if (dataBase != null && dataBase.NeedTransaction()) {
					dataBase.getConnection().commit();
				}
			}
			
			if (assetsDB != null && assetsDB.NeedTransaction()) {
				assetsDbConnection.commit();
			}
			
			if (hrpZKDB != null && hrpZKDB.NeedTransaction()) {
				hrpZKDbConnection.commit();
			}
		} catch (Exception e) {
			// Any exception reaches here: a failed open, the BLL call or a commit. Each
			// transactional connection that exists is rolled back.
			try {
				
				if (hrpDB.NeedTransaction()) {
					if( hrpDB.getConnection() != null )
					hrpDB.getConnection().rollback();
				}
				if (hisDB.NeedTransaction()) {
					if(hisDB.getConnection() !=null )
					hisDB.getConnection().rollback();
				}
				if (financeDB.NeedTransaction()) {
					if( financeDB.getConnection() != null )
					financeDB.getConnection().rollback();
				}
				for (IDataBase db : this.OtherDB.values()) {
					dataBase = (AbstractDataBase) db;
					if (dataBase != null && dataBase.NeedTransaction() && dataBase.getConnection()!=null) {
						dataBase.getConnection().rollback();
					}
				}
				

				if (assetsDB != null && assetsDB.NeedTransaction()) {
					if( assetsDB.getConnection() != null)
					assetsDB.getConnection().rollback();
				}
				
				if (hrpZKDB != null && hrpZKDB.NeedTransaction()) {
					if( hrpZKDB.getConnection()  != null)
					hrpZKDB.getConnection().rollback();
				}

			} catch (SQLException sqle) {

				// If a rollback itself fails, both messages are joined and thrown at once,
				// skipping the message translation below.
				throw new BaseBllException(e.getMessage() + "\n"
						+ sqle.getMessage());
			}
			
			//非BLL异常（如提交事务时的SQL异常）包装为BLL异常
			BaseBllException bllException = e instanceof BaseBllException ? (BaseBllException) e : new BaseBllException(e);
			// On MySQL the exception is rethrown unchanged; the rest of this block parses Oracle
			// messages only.
			String database = CommonUtil.getDatabase();
			if("MYSQL".equals(database.trim().toUpperCase())){
				throw bllException;
			}
			
			// Codes in this static map are matched as substrings of the exception message.
			HashMap<String, String> oraMap = getOraErrMap();//常见Oracle异常提示
		
			// ORA-02292: a delete is blocked by a child record. The constraint name is the text
			// between the first "(" and ")", after its first "."; for "ORA-02292: integrity
			// constraint (HRP.FK_DEPT) violated" this gives "FK_DEPT". A message without that
			// shape throws ArrayIndexOutOfBoundsException out of DoProcess.
			if( !DotNetToJavaStringHelper.isNullOrEmpty(e.getMessage()) && e.getMessage().trim().indexOf("ORA-02292") >= 0 ) {
				HLogger.get().error(e);
				
				//1.解析异常信息中的外键名称
				String foreignKeyName = e.getMessage().split("[(]", -1)[1];
				foreignKeyName = foreignKeyName.split("[)]", -1)[0];
			    foreignKeyName = foreignKeyName.split("[.]", -1)[1];
			    
			    //2.根据外键名称获取引用的表名称
			    String tableName = "";
			    // Each open database is asked in turn and each answer overwrites the last, so the
			    // result comes from the last open database in the order HRP, HIS, finance, extra,
			    // assets, HRP_ZK, even when that answer is empty.
			    if(hrpDB.NeedOpen()){
			    	tableName = hrpDB.GetForeignTableName(foreignKeyName);
			    }if(hisDB.NeedOpen()){
			    	tableName = hisDB.GetForeignTableName(foreignKeyName);
			    }if( financeDB.NeedOpen()){
			    	tableName = financeDB.GetForeignTableName(foreignKeyName);
			    }
			    for(IDataBase db2 : this.OtherDB.values()){
					dataBase = (AbstractDataBase) db2;
					if(dataBase != null && dataBase.NeedOpen()){
						 tableName = dataBase.GetForeignTableName(foreignKeyName);
					}
				}
				if(assetsDB != null && assetsDB.NeedOpen()){
					 tableName = assetsDB.GetForeignTableName(foreignKeyName);
				}
				if(hrpZKDB != null && hrpZKDB.NeedOpen()){
					 tableName = hrpZKDB.GetForeignTableName(foreignKeyName);
				}
				
				
			    //3.处理异常，输出提示信息
			    if(!DotNetToJavaStringHelper.isNullOrEmpty(tableName)) {
			    	String messOut = "对不起，您当前要删除的记录在“" + tableName + "”中存在引用关系，不允许删除！";
			    	
			    	bllException.setCustomMessage(messOut);
					throw bllException;
			    }
			    
			    // "?" characters are stripped, and each map code found is replaced by its text. If
			    // any code matched, the whole message becomes the prefix plus the last matched
			    // text in HashMap order; for a map entry ORA-01400 to text T, the result is the
			    // prefix followed by T.
			    String strTempMsg = e.getMessage().replaceAll("[?]", "");		
				String errorCode = "";
				Iterator iter = oraMap.keySet().iterator(); 
				while (iter.hasNext()) {
					Object key = iter.next();
					Object val = oraMap.get(key);
					
					if( e.getMessage().trim().indexOf(key + "") >= 0 ) {
						errorCode = val + "";
						
						strTempMsg = strTempMsg.replace(key + "", val + "");
					}
				}
				
				if( !DotNetToJavaStringHelper.isNullOrEmpty(errorCode) ) {
					strTempMsg = "Oracle数据库异常：" + errorCode;
				}
				
				bllException.setCustomMessage(strTempMsg);
		    	throw bllException;
			}else if (!DotNetToJavaStringHelper.isNullOrEmpty(e.getMessage()) && e.getMessage().trim().indexOf("ORA-00001") >= 0) {
					HLogger.get().error(e);
					
					//获取重复的索引名
					String indexName = e.getMessage().split("[(]", -1)[1];
					indexName = indexName.split("[)]", -1)[0];
				    indexName = indexName.split("[.]", -1)[1];
				    
				    //获取索引所对应的表名
				    String tableName = "";
				    if(hrpDB.NeedOpen()){
				    	tableName = hrpDB.GetTableNameByIndexName(indexName);
				    }if(hisDB.NeedOpen()){
				    	tableName = hisDB.GetTableNameByIndexName(indexName);
				    }if( financeDB.NeedOpen()){
				    	tableName = financeDB.GetTableNameByIndexName(indexName);
				    }
				    for(IDataBase db2 : this.OtherDB.values()){
						dataBase = (AbstractDataBase) db2;
						if(dataBase != null && dataBase.NeedOpen()){
							 tableName = dataBase.GetTableNameByIndexName(indexName);
						}
					}
					if(assetsDB != null && assetsDB.NeedOpen()){
						 tableName = assetsDB.GetTableNameByIndexName(indexName);
					}
					if(hrpZKDB != null && hrpZKDB.NeedOpen()){
						 tableName = hrpZKDB.GetTableNameByIndexName(indexName);
					}
				    
				    //处理异常，输出提示信息
				    if(!DotNetToJavaStringHelper.isNullOrEmpty(tableName)) {
				    	String messOut = "对不起，“" + tableName + "”不允许重复插入相同的行数据！";
				    	
				    	bllException.setCustomMessage(messOut);
						throw bllException;
				    }
			}else if (!DotNetToJavaStringHelper.isNullOrEmpty(e.getMessage())) {
			    String strTempMsg = e.getMessage().replaceAll("[?]", "");		
				String errorCode = "";
				
				Iterator<String> iter = oraMap.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					Object val = oraMap.get(key);
					
					if( e.getMessage().trim().indexOf(key) >= 0 ) {
						errorCode = val + "";
						strTempMsg = strTempMsg.replace(key, val + "");
					}
				}
				
				
				if( !DotNetToJavaStringHelper.isNullOrEmpty(errorCode) ) {
					strTempMsg = "Oracle数据库异常：" + errorCode;
					HLogger.get().error(e);
					
					
				}
				
				bllException.setCustomMessage(strTempMsg);
		    	throw bllException;				
			}
			
			// Reached for a null or empty message, or an ORA-00001 whose table was not found.
			throw new BaseBllException(e);
		}
		finally {
			// Non-HRP databases close first; HRP stays open because SaveLog writes every
			// database's LogList through hrpDB.
			if (hisDB.NeedOpen()) {
				hisDB.Close();
			}
			if (financeDB.NeedOpen()) {
				financeDB.Close();
			}
			for(IDataBase db : this.OtherDB.values()){
				dataBase = (AbstractDataBase) db;
				if(dataBase != null && dataBase.NeedOpen()){
					dataBase.Close();
				}
			}
			if (assetsDB != null && assetsDB.NeedOpen()) {
				assetsDB.Close();
			}
			
			if (hrpZKDB != null && hrpZKDB.NeedOpen()) {
				hrpZKDB.Close();
			}
			
			// Logs are saved only for databases that were opened. A save failure is logged and
			// swallowed, so it never replaces the method's result or exception.
			try {
				if (hrpDB.NeedOpen()) {
					DBLog.SaveLog(hrpDB, hrpDB.LogList, moduleName);
				}
				if (hisDB.NeedOpen()) {
					DBLog.SaveLog(hrpDB, hisDB.LogList, moduleName);
				}
				if (financeDB.NeedOpen()) {
					DBLog.SaveLog(hrpDB, financeDB.LogList, moduleName);
				}
				for(IDataBase db : this.OtherDB.values()){
					dataBase = (AbstractDataBase) db;
					if(dataBase != null && dataBase.NeedOpen()){
						DBLog.SaveLog(hrpDB, dataBase.LogList, moduleName);
					}
				}
				if (assetsDB != null && assetsDB.NeedOpen()) {
					DBLog.SaveLog(hrpDB, assetsDB.LogList, moduleName);
				}
				
				if (hrpZKDB != null && hrpZKDB.NeedOpen()) {
					DBLog.SaveLog(hrpDB, hrpZKDB.LogList, moduleName);
				}
			} catch (Exception e) {
				HLogger.get().Error("写入操作日志异常！" + e);
			} finally {
				
				// Runs even when saving logs fails, so the HRP connection is always closed last.
				if( hrpDB.NeedOpen()) {
					hrpDB.Close();
				}
				
			} 
		
			// getIfProcessed() false on an opened database means the method never touched it, so a
			// warning names the class and method that opened it needlessly.
			Class cls = target.getClass();
			
			if( !hrpDB.getIfProcessed() && hrpDB.NeedOpen() ) {
				HLogger.get().Warn("执行BLL层的" + cls.getName() + "类的" + method + "方法未进行HRP数据库数据操作，"
						+ "但连接了数据库，影响系统效率！");
			}
			if( !hisDB.getIfProcessed() && hisDB.NeedOpen() ) {
				HLogger.get().Warn("执行BLL层的" + cls.getName() + "类的" + method + "方法未进行HIS数据库数据操作，"
						+ "但连接了数据库，影响系统效率！");
			}
			if( !financeDB.getIfProcessed() && financeDB.NeedOpen() ) {
				HLogger.get().Warn("执行BLL层的" + cls.getName() + "类的" + method + "方法未进行FINACE数据库数据操作，"
						+ "但连接了数据库，影响系统效率！");
			}
			for(IDataBase db : this.OtherDB.values()){
				dataBase = (AbstractDataBase) db;
				if(dataBase != null && !dataBase.getIfProcessed() && dataBase.NeedOpen() ) {
					HLogger.get().Warn("执行BLL层的" + cls.getName() + "类的" + method + "方法未进行OTHER数据库数据操作，"
							+ "但连接了数据库，影响系统效率！");
				}
			}
		
			
			if( assetsDB != null && !assetsDB.getIfProcessed() && assetsDB.NeedOpen() ) {
				HLogger.get().Warn("执行BLL层的" + cls.getName() + "类的" + method + "方法未进行ASSETS数据库数据操作，"
						+ "但连接了数据库，影响系统效率！");
			}
			
			if( hrpZKDB != null && !hrpZKDB.getIfProcessed() && hrpZKDB.NeedOpen() ) {
				HLogger.get().Warn("执行BLL层的" + cls.getName() + "类的" + method + "方法未进行HRP_ZK数据库数据操作，"
						+ "但连接了数据库，影响系统效率！");
			}
		}
		return result;
	}
	
	/**
	 * Returns null when no extra database was registered under dbName.
	 */
	public final IDataBase GetOtherDataBase(String dbName) {
		return OtherDB.get(dbName);
	}
	
	/**
	 * Export mode is chosen by a non-empty expType request parameter; without it the named method
	 * is simply invoked by reflection and its result returned.
	 */
	@SuppressWarnings("unused")
	private Object bllProcess(Object object,String methodName) throws BaseBllException {
		
		String expType = ((BaseBLL)object).getParameterValue("expType");
        //判断是否需要导出Excel
    	if (!DotNetToJavaStringHelper.isNullOrEmpty(expType)) {         
    		String titleURL = ((BaseBLL)object).getParameterValue("Title");
    		String field = ((BaseBLL)object).getParameterValue("Field");
    		String nameURL = ((BaseBLL)object).getParameterValue("Name");
    		// "Other" must hold at least five comma-separated parts: order, sort column, page,
    		// rows per page, total rows. Fewer parts throw ArrayIndexOutOfBoundsException and
    		// non-numeric numbers throw NumberFormatException.
    		String[] other = ((BaseBLL)object).getParameterValue("Other").split(",");
    		String additionURL = ((BaseBLL)object).getParameterValue("addition");
    		String excelTitle = ((BaseBLL)object).getParameterValue("excelTitle");
    		
    		String gridOrder = other[0];
    		String gridName = other[1];
            int page = Integer.parseInt(other[2]);
            int perRecords = Integer.parseInt(other[3]);
            int total = Integer.parseInt(other[4]);
            
            ((BaseBLL)object).getGridRequestParameters().setPage(page);
            ((BaseBLL)object).getGridRequestParameters().setOrder(gridOrder);
            ((BaseBLL)object).getGridRequestParameters().setSort(gridName);
    		((BaseBLL)object).getGridRequestParameters().setRows(perRecords);
    		
    		// expType "1" exports only the requested page as displayed; any other value exports
    		// all rows in pages of 10000.
    		if(!expType.equals("1")){
    			//单个表区域进行导出，导出总记录数
        		//根据记录数，判断需要的查询次数（每次查询1W条数据）
    			((BaseBLL)object).getGridRequestParameters().setRows(10000);
    		}
    		
    		// Page count is total divided by 10000, rounded up: 25000 gives 3, 20000 gives 2, 0
    		// gives 0. With 0 the loop never runs and PATH is empty.
    		int queryTimes = 0;
    		if(!expType.equals("1"))
    			queryTimes = (total % 10000) == 0 ? (total / 10000) : (total / 10000) + 1;
    		else
    			queryTimes = 1;
    		
    		//获取导出路径
    		String filePath = SystemParams.getParamaValue("HRPResources");
    		Long orgId = ((AbstractDataBase)this.HrpDB).hrpUser.get_Org_Id();
    		// orgId + "" is never empty, since a null id becomes the text "null", so the org
    		// folder is always added: HRPResources/orgId/ExcelExport.
    		if( !DotNetToJavaStringHelper.isNullOrEmpty(orgId+"") ) {
    			filePath = filePath + "/" + orgId;
    		}
    		filePath = filePath + "/ExcelExport";
    		
    		// One timestamp and one workbook are shared by all pages so every chunk goes into the
    		// same export.
    		Date d = new Date();
    		SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
    		String s = time.format(d);
    		
    		HSSFWorkbook workbook = new HSSFWorkbook();
    		ExportExcel ex = new ExportExcel();
    		String path = "";
    		HrpDataTable dataTable = null;
    		// Each pass requests page i+1. flag is true only on the last pass so DoExportExcel
    		// knows it is the final chunk, and the returned strings are appended to path.
    		for (int i = 0; i < queryTimes; i++) {
    			if(!expType.equals("1"))
    				((BaseBLL)object).getGridRequestParameters().setPage(i+1);
    			
    			// In export mode the BLL method must return an HrpDataTable, or this cast fails.
    			dataTable = (HrpDataTable)ObjectFactory.execMethod(object, methodName);
				
				boolean flag = false;
				
				if (i+1 == queryTimes) {
					flag = true;
				}
				try {
					if (DotNetToJavaStringHelper.isNullOrEmpty(excelTitle)) {
						path = path + ex.DoExportExcel(dataTable,titleURL,field,nameURL,additionURL,i+1,flag,workbook,s,filePath);
					}else {
						path = path + ex.DoExportExcel(dataTable,titleURL,field,nameURL,additionURL,i+1,flag,workbook,s,filePath,excelTitle);
					}
				} catch (Exception e) {
					HLogger.get().error("导出错误：" + e.getMessage());
					
					throw new BaseBllException("导出错误：" + e.getMessage());
				}
			}
    		((BaseBLL)object).getGridRequestParameters().setPage(page);
    		((BaseBLL)object).getGridRequestParameters().setRows(perRecords);
    		
    		// Builds a one-row, one-column table whose PATH value is the collected export path,
    		// with count 1.
    		List<DataColumn> row = new ArrayList<DataColumn>();
    		DataColumn dataColumn = new DataColumn("PATH",path);
    		row.add(dataColumn);
    		DataRow dataRow = new DataRow(row);
    		List<DataRow> rows = new ArrayList<DataRow>();
    		rows.add(dataRow);
    		DataTable dTable = new DataTable(rows);
    		HrpDataTable result = new HrpDataTable();
    		result.setDataTable(dTable);
    		result.DataTable.Columns.add("PATH");
    		result.setCount(1L);
    		
    		return result;
    	}else { //不需要导出
    		return ObjectFactory.execMethod(object, methodName);
    	}
	}
	
	/**
	 * Must be set before DoProcess, which passes it to the BLL and reads the session from it.
	 */
	private HttpContext httpContext = null;
	private HrpUser hrpuser = null;
	public HttpContext getHttpContext() {
		return httpContext;
	}

	public void setHttpContext(HttpContext _HttpContext) {
		this.httpContext = _HttpContext;
	}

	/**
	 * Static, so a map set through any container applies to all of them; DoProcess reads it for
	 * every non-MySQL failure that has a message.
	 */
	private static HashMap<String,String> oraErrMap = null;
	public HashMap<String, String> getOraErrMap(){
		return this.oraErrMap;
	}
	public void setOraErrMap(HashMap<String,String> _oraErrMap){
		this.oraErrMap = _oraErrMap;
	}
}
