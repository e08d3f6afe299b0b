/*
 * Keeps c3p0 connection pools in a shared static map keyed by name, plus one static default pool
 * that backs the no-argument getConnection, closeDatasource and the two static monitors. Each pool
 * is built by copying recognised keys from a Properties set onto a new ComboPooledDataSource
 * through setDsProperties. The creating methods are synchronized on the singleton and check the
 * map before adding, so concurrent requests for one name do not build two pools. The keyed
 * getConnection creates a missing pool on demand through HrpDBManage. createHrpDs or
 * openCustomDatasource must configure the default pool before getConnection() is used.
 */
package HRP.Comm.DataBase.Helper;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DotNet.Application;
import HRP.Comm.Util.HLogger;
import HRP.Comm.Util.MD5Pass;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.mchange.v2.c3p0.PooledDataSource;

import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能说明：数据源工具类，负责创建和维护数据源连接池
 */
public class DBUtil {
	/**
	 * Default pool: it starts unconfigured. createHrpDs replaces it and also registers the same
	 * object under "HRP", while openCustomDatasource reconfigures whatever object it currently
	 * holds.
	 */
	private static ComboPooledDataSource ds = new ComboPooledDataSource();
	// 多个请求同时查找、创建连接池：查找用并发Map，创建（先查后放）在同步方法中进行
	private static Map<String, ComboPooledDataSource> dsMap = new ConcurrentHashMap<String, ComboPooledDataSource>();

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile DBUtil dbUtil = null;

	private DBUtil() {
	}

	public static DBUtil getInstance() {
		// The unlocked check skips synchronization once the instance exists; the second check
		// inside the lock stops two threads that both saw null from each creating one.
		if (dbUtil == null) {
			synchronized (DBUtil.class) {
				if (dbUtil == null) {
					dbUtil = new DBUtil();
				}
			}
		}
		return dbUtil;
	}

	/**
	 * 通过默认的配置文件创建HRP连接池
	 * 
	 * @throws BaseBllException
	 */
	public synchronized void createHrpDs() throws BaseBllException {
		try {
			// The "HRP" key serves as the created flag, so repeated calls leave the existing
			// default pool untouched.
			if (!dsMap.containsKey("HRP")) {
				Properties props = (Properties) Application.get("c3p0");
				ds = new ComboPooledDataSource();
				setDsProperties(ds, props);
				// 如果不设置默认超时为10秒
				if (ds.getCheckoutTimeout() == 0)
					ds.setCheckoutTimeout(10000);
				// The same object is both ds and dsMap["HRP"], so getConnection() and
				// getConnection("HRP", ...) draw from one pool.
				dsMap.put("HRP", ds);

                String password = props.getProperty("password");
                ds.setPassword(MD5Pass.DecryptString(password));
			}
		} catch (Exception e) {
			// Any exception, including a NumberFormatException from setDsProperties, is rethrown
			// wrapped in BaseBllException.
			throw new BaseBllException(e);
		}

	}

	/**
	 * 根据Properties文件创建HRP连接池
	 * @param configFile Properties文件
	 * @param connName 连接名称
	 * @param user 用户名 
	 * @param pwd 密码
	 * @throws BaseBllException
	 */
	public synchronized void creatHrpDbConn(String configFile, String connName, String user, String pwd) throws BaseBllException {
		try {
			// If a pool already exists under this name, the file is never read, so the first
			// configuration registered for a name is kept.
			if (!dsMap.containsKey(connName)) {
				Properties props = new Properties();
				InputStream in = new FileInputStream(configFile);
				props.load(in);
				ComboPooledDataSource tempds = new ComboPooledDataSource();
				// Setting user and password before the copy makes the arguments override any
				// values in the file; pwd is used as given, without decryption.
				props.setProperty("user", user);
				props.setProperty("password", pwd);
				setDsProperties(tempds, props);
				// 如果不设置默认超时为10秒
				if (tempds.getCheckoutTimeout() == 0)
					tempds.setCheckoutTimeout(10000);
				dsMap.put(connName, tempds);
				props.clear();
				in.close();
			}
		} catch (Exception e) {
			throw new BaseBllException(e);
		}
	}

	/**
	 * 使用默认c3p0参数创建以登录名为键的数据库连接池
	 * @param user 登录名
	 * @param pwd 密码
	 * @throws BaseBllException
	 */
	public synchronized void openDatasource(String user, String pwd) throws BaseBllException {
		try {
			// Pools are keyed by login name only, so a later call with the same user and a
			// different password changes nothing.
			if (!dsMap.containsKey(user)) {
				// 取默认参数的副本，不改动共用的默认参数
				Properties props = getDefaultC3p0();
				ComboPooledDataSource tempds = new ComboPooledDataSource();
				props.setProperty("user", user);
				props.setProperty("password", pwd);
				setDsProperties(tempds, props);
				// 如果不设置默认超时为10秒
				if (tempds.getCheckoutTimeout() == 0)
					tempds.setCheckoutTimeout(10000);
				dsMap.put(user, tempds);
			}
		} catch (Exception e) {
			throw new BaseBllException(e);
		}

	}

	/**
	 * 加载C3P0连接池参数
	 * @param ds 数据源
	 * @param properties 参数
	 * @throws BaseBllException 
	 */
	private void setDsProperties(ComboPooledDataSource ds,Properties properties) throws BaseBllException{
		// Unknown keys reach the default branch and are ignored. Integer.parseInt throws on
		// non-numeric text, and callers wrap that exception. Boolean.parseBoolean turns anything
		// other than "true" (in any case) into false, so "yes" becomes false.
		Enumeration<Object> keys = properties.keys(); 
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement(); 
			String value = properties.getProperty(key); 
			switch (key) {
			case "debugUnreturnedConnectionStackTraces":
				ds.setDebugUnreturnedConnectionStackTraces(Boolean.parseBoolean(value));
				break;
			case "overrideDefaultPassword":
				ds.setOverrideDefaultPassword(value);
				break;
			case "driverClass":
				try {
					// The checked PropertyVetoException is wrapped so this method throws only
					// BaseBllException.
					ds.setDriverClass(value);
				} catch (PropertyVetoException e) {
					throw new BaseBllException(e);
				}
				break;
			case "maxIdleTime":
				ds.setMaxIdleTime(Integer.parseInt(value));
				break;
			case "acquireRetryAttempts":
				ds.setAcquireRetryAttempts(Integer.parseInt(value));
				break;
			case "forceIgnoreUnresolvedTransactions":
				ds.setForceIgnoreUnresolvedTransactions(Boolean.parseBoolean(value));
				break;
			case "idleConnectionTestPeriod":
				ds.setIdleConnectionTestPeriod(Integer.parseInt(value));
				break;
			case "unreturnedConnectionTimeout":
				ds.setUnreturnedConnectionTimeout(Integer.parseInt(value));
				break;
			case "jdbcUrl":
				ds.setJdbcUrl(value);
				break;
			case "overrideDefaultUser":
				ds.setOverrideDefaultUser(value);
				break;
			case "maxStatementsPerConnection":
				ds.setMaxStatementsPerConnection(Integer.parseInt(value));
				break;
			case "connectionTesterClassName":
				try {
					ds.setConnectionTesterClassName(value);
				} catch (PropertyVetoException e) {
					throw new BaseBllException(e);
				}
				break;
			case "statementCacheNumDeferredCloseThreads":
				ds.setStatementCacheNumDeferredCloseThreads(Integer.parseInt(value));
				break;
			case "maxAdministrativeTaskTime":
				ds.setMaxAdministrativeTaskTime(Integer.parseInt(value));
				break;
			case "testConnectionOnCheckin":
				ds.setTestConnectionOnCheckin(Boolean.parseBoolean(value));
				break;
			case "preferredTestQuery":
				ds.setPreferredTestQuery(value);
				break;
			case "numHelperThreads":
				ds.setNumHelperThreads(Integer.parseInt(value));
				break;
			case "breakAfterAcquireFailure":
				ds.setBreakAfterAcquireFailure(Boolean.parseBoolean(value));
				break;
			case "connectionCustomizerClassName":
				ds.setConnectionCustomizerClassName(value);
				break;
			case "acquireIncrement":
				ds.setAcquireIncrement(Integer.parseInt(value));
				break;
			case "minPoolSize":
				ds.setMinPoolSize(Integer.parseInt(value));
				break;
			case "dataSourceName":
				ds.setDataSourceName(value);
				break;
			case "factoryClassLocation":
				ds.setFactoryClassLocation(value);
				break;
			case "maxConnectionAge":
				ds.setMaxConnectionAge(Integer.parseInt(value));
				break;
			case "maxStatements":
				ds.setMaxStatements(Integer.parseInt(value));
				break;
			case "user":
				ds.setUser(value);
				break;
			case "password":
				// The value is applied as given; each caller decides whether it is already
				// decrypted.
				ds.setPassword(value);
				break;
			case "checkoutTimeout":
				ds.setCheckoutTimeout(Integer.parseInt(value));
				break;
			case "acquireRetryDelay":
				ds.setAcquireRetryDelay(Integer.parseInt(value));
				break;
			case "autoCommitOnClose":
				ds.setAutoCommitOnClose(Boolean.parseBoolean(value));
				break;
			case "testConnectionOnCheckout":
				ds.setTestConnectionOnCheckout(Boolean.parseBoolean(value));
				break;
			case "propertyCycle":
				ds.setPropertyCycle(Integer.parseInt(value));
				break;
			case "maxIdleTimeExcessConnections":
				ds.setMaxIdleTimeExcessConnections(Integer.parseInt(value));
				break;
			case "automaticTestTable":
				ds.setAutomaticTestTable(value);
				break;
			case "maxPoolSize":
				ds.setMaxPoolSize(Integer.parseInt(value));
				break;
			case "initialPoolSize":
				ds.setInitialPoolSize(Integer.parseInt(value));
				break;
			default:
				break;
			}
		}
	}
	/**
	* @Title: getConnection 
	* @Description: 获取默认的连接池连接（使用此方法需保证数据源已经创建）
	* 此方法对应createHrpDs方法。
	* @return Connection 数据库连接
	 * @throws SQLException 
	*/
	public Connection getConnection() throws SQLException {
		return ds.getConnection();
	}
	/**
	 * 使用自定义值设置默认数据源
	 * @param uid 用户名
	 * @param pwd 密码
	 * @param jdbcUrl 链接地址
	 * @throws BaseBllException 
	 */
    public void openCustomDatasource(String uid , String pwd,String jdbcUrl) throws BaseBllException {
        try {
            // This call is not synchronized and changes the current default pool in place: only
            // driverClass comes from the shared c3p0 settings, pwd is decrypted, and dsMap is not
            // touched.
            Properties props = (Properties) Application.get("c3p0");
            ds.setDriverClass(props.getProperty("driverClass"));
            ds.setJdbcUrl(jdbcUrl);
            ds.setUser(uid);
            ds.setPassword(MD5Pass.DecryptString(pwd));
        } catch (Exception e) {
            throw new BaseBllException(e);
        }
        
    }
    
    /**
    * @Title: getConnection 
    * @Description: 获取指定数据源连接,多数据源时使用
    * 存在两种情况：
    * 1.数据源名称已在连接池中时，直接返回该数据源的连接。
    * 2.不在连接池中时，使用传入的ORA_ACCOUNT和ORA_PASSWORD按配置文件创建数据源，
    * 添加至连接池中，同时返回可用链接！
    * @param key 数据源名称
    * @param account 登录Oracle用户名
    * @param pwd 登录Oracle密码
    * @return Connection 数据库连接
     * @throws SQLException 
    */
	public Connection getConnection(String key,String account,String pwd) throws SQLException {
		Connection conn = null;
		if (dsMap.containsKey(key)) {
			conn = dsMap.get(key).getConnection();
		} else {
			try {
				HrpDBManage.getInstance().addHrpDbByOraAccount(account, pwd, key);
				conn = dsMap.get(key).getConnection();
			} catch (BaseBllException e) {
				HLogger.error(e);
				// The failure is logged and turned into a SQLException that names the key, so
				// callers handle only SQLException.
				throw new SQLException("创建数据源失败：" + key, e);
			}
		}
		return conn;
	}
	
	/**
	* @Title: closeDatasource 
	* @Description: 关闭数据源连接池
	 */
	public void closeDatasource() {
		try {
			// Only the default pool is closed; pools stored in dsMap under other names stay open.
			// Close errors are logged rather than thrown.
			ds.close();
		} catch (Exception e) {
			HLogger.error(e);
		}

	}
	
	/**
	* @Title: getNumBusyConnections 
	* @Description: 获取连接池使用数量
	* @return int    连接池中当前正在使用的数量
	 */
	public static int getNumBusyConnections() {
		try{
		// ds is declared as ComboPooledDataSource, which implements PooledDataSource, so this test
		// fails only when ds is null. A result of 0 can therefore also mean an error was logged.
		if (null == ds||!(ds instanceof PooledDataSource)) {
			return 0;
		}
		// The count covers the pool's default user only.
		return ds.getNumBusyConnectionsDefaultUser();
		}catch(Exception e){
			HLogger.error(e);
			return 0;
		}
	}
	
	/**
	* @Title: getMaxPoolSize 
	* @Description: 获取连接池上限值
	* @return int   连接池上限值
	 */
	public static int getMaxPoolSize(){
		try {
		if (null == ds||!(ds instanceof PooledDataSource)) {
			return 0;
		}
		return ds.getMaxPoolSize();
	}catch(Exception e){
		HLogger.error(e);
		return 0;
	}
	}

	/**
	* @Title: getDsMap 
	* @Description: 获取已创建数据源,便于对其监测
	* @return Map<String,ComboPooledDataSource>    返回类型 
	 */
	public static Map<String, ComboPooledDataSource> getDsMap() {
		// Returns the live map rather than a copy, so callers see pools as they are registered.
		return dsMap;
	}
	
	/**
	 * @Title: getDefaultC3p0
	 * @Description: 获取默认连接池参数的副本
	 * @return Properties 数据源默认配置参数
	 */
	public static Properties getDefaultC3p0() {
		// Writing into a new Properties keeps the shared "c3p0" entry unchanged when callers later
		// set user and password. Concatenating with "" turns every key into a String, which the
		// cast in setDsProperties relies on.
		Properties prop = new Properties();
		Properties props = (Properties) Application.get("c3p0");
		for (Map.Entry<Object, Object> entry : props.entrySet()) {
			prop.put(entry.getKey() + "", entry.getValue());
		}
		return prop;
	}
}
