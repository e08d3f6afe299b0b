/*
 * Contract for one database object used by BLL and DAL code. It covers parameterized SQL writes
 * and queries, entity save and update, paging, bulk operations, server date, sequence IDs,
 * connection and transaction switches, and a second family of helpers taking Object[] parameters.
 * BLLHandler passes the HRP, HIS, finance and other instances from BLLContainer to each BLL. In
 * DevartOracleDbHelper, plain Save, Update, Delete and the query methods record their SQL for
 * SYS_DB_LOG and monitoring, while the WithOutLog variants skip both.
 */
package HRP.Comm.DataBase.Helper;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.View.GridRequestParameters;
import HRP.Model.Base.TestConnectResult;
import HRP.Model.BaseEntity;
import HRP.Model.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作接口，由 AbstractDataBase 实现；BLL/DAL 通过它访问各数据库。
 */
public interface IDataBase {
	//BLL、DAL 等调用方使用的方法
	int Save(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException;

	/**
	 * Entity form of Save; DevartOracleDbHelper.BulkInsert calls it once per entity.
	 */
	int Save(BaseEntity entity) throws BaseBllException;

	int SaveWithOutLog(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException;

	int SaveWithOutLog(BaseEntity entity) throws BaseBllException;

	int Update(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException;

	int Update(BaseEntity entity) throws BaseBllException;

	int Delete(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException;

	HrpDataTable Query(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException;

	/**
	 * In DevartOracleDbHelper, a null grid returns every row. Otherwise the count is the total
	 * before paging, and the sort and order values must pass its name and ASC/DESC checks or a
	 * BaseBllException is thrown.
	 */
	HrpDataTable QueryByPage(String sqlString, String primaryKey, List<HrpDbParameter> hrpDbParameters,
			GridRequestParameters gridRequestParameters) throws BaseBllException;

	HrpEntitys QueryEntity(Class entityType, String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException;

	/**
	 * readOnly is passed to the entity conversion; the three-argument form passes false.
	 */
	HrpEntitys QueryEntity(Class entityType, String sqlString, List<HrpDbParameter> hrpDbParameters, boolean readOnly)
			throws BaseBllException;

	HrpEntitys QueryEntityWithoutLog(Class entityType, String sqlString, List<HrpDbParameter> hrpDbParameters)
			throws BaseBllException;

	Object QueryObject(String sqlString, List<HrpDbParameter> hrpDbParameters) throws BaseBllException;

	int BulkInsert(List<BaseEntity> entitys, int rows) throws BaseBllException;

	int BulkUpdate(List<BaseEntity> entitys, int rows) throws BaseBllException;

	/**
	 * DevartOracleDbHelper reads SYSDATE from the server without logging.
	 */
	Date ServerDate() throws BaseBllException;

	/**
	 * In DevartOracleDbHelper, the no-argument form reads the GET_LOG_ID sequence.
	 */
	long GetNewID() throws BaseBllException;

	long GetNewID(String SEQ_NAME) throws BaseBllException;

	void NeedOpen(boolean need);

	void NeedTransaction(boolean needTransaction);

	String GetDatabaseName();

	boolean TestConnection() throws BaseBllException;

	TestConnectResult TestConnectionExt() throws BaseBllException;

	//AbstractDataBase 实现的方法
	String getCharSet();

	void setCharSet(String charSet);

	void setCurrentSystem(String curSys);

	void setHrpDBName(String strDBName);

	void setHrpModuleName(String strModuleName);

	void failure() throws BaseBllException;

	Object getNewNumber(String classCode) throws BaseBllException;

	List<Map<String, Object>> executeQuery(String sql, Object[] paras) throws BaseBllException;

	List<Map<String, Object>> queryPage(String sql, Object[] paras, PageInfo page, String[] column) throws BaseBllException;

	boolean batchUpdate(String sql, List<Object[]> list) throws BaseBllException;

	boolean batchExecute(List<String> sqlList) throws BaseBllException;

	int executeUpdate(String sql, Object[] paras) throws BaseBllException;

	String getPageData(String sql, Object[] obj, int pageSize, int index) throws BaseBllException;

	//由具体的数据库类实现
	HrpUser getHrpUser();

	String getReadOrWrite();

	String getDbName();

	void setDbName(String dBName);
}
