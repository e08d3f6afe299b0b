/*
 * Creates a pool for every hospital database at startup. It reads master connection settings from
 * c3p0-config.properties, queries SYS_HOSPITAL for each hospital's account, decrypted password and
 * ORG_ID, then for every c3p0-config* file in HRP_HOME/config and every hospital asks DBUtil to
 * create a pool named after the ORG_ID. Each pool name's charset is kept in hrpDbInfoMap.
 * addHrpDbByOraAccount does the same for a single hospital on demand. One eagerly created instance
 * is shared through getInstance.
 */
package HRP.Comm.DataBase.Helper;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.DotNet.DataColumn;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DotNet.Application;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLogger;
import HRP.Comm.Util.MD5Pass;
import HRP.Comm.Util.SECUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 
 * HRP数据库管理类
 *
 */
public class HrpDBManage {
	/**
	 * Maps pool name to the config file's charset; when the file has no charset key, the stored
	 * text is "null", coming from string concatenation in getDbConfig.
	 */
	private ConcurrentMap<String, String> hrpDbInfoMap = new ConcurrentHashMap<String, String>();
	/**
	 * Stays null until loadingReadDbUrl finds its file, so callers of getReadDbUrl must allow for
	 * null.
	 */
	private ConcurrentMap<String, String> readDbUrl = null;

	private static HrpDBManage hrpDBManage = new HrpDBManage();

	public static HrpDBManage getInstance() {
		return hrpDBManage;
	}

	public ConcurrentMap<String, String> getHrpDbInfoMap() {
		return hrpDbInfoMap;
	}

	public ConcurrentMap<String, String> getReadDbUrl() {
		return readDbUrl;
	}

	private void addhrpDb(String configFile, String account,
			String readOrWrite, String user, String password, String charset)
			throws BaseBllException {
		// Examples: account "1001" with READ gives "1001&READ"; with a write file, "HRP_1001"
		// gives "1001". The test finds "hrp_" in any case and at any position, and then the first
		// four characters are removed.
		String connName = account;
		// 读库的连接名加上"&READ"后缀，否则去掉"hrp_"前缀
		if ("READ".equals(readOrWrite)) {
			connName += "&READ";
		} else if (connName.toLowerCase().indexOf("hrp_") != -1) {
			connName = connName.substring(4);
		}
		// The charset is recorded before the pool is created, so it remains even if creation
		// throws, and a repeated name overwrites it.
		hrpDbInfoMap.put(connName, charset);
		DBUtil.getInstance().creatHrpDbConn(configFile, connName, user,
				password);
	}

	public void loadingReadDbUrl() throws BaseBllException {
		String readDbUrlPath = String.valueOf(Application.get("HRP_HOME")) + File.separatorChar
				+ "config" + File.separatorChar + "readDbUrl.properties";
		if (new File(readDbUrlPath).exists()) {
			readDbUrl = new ConcurrentHashMap<String, String>();
			Properties prop = LoadProperties(readDbUrlPath);
			// urlName is a comma-separated list of property names, and each name's value becomes a
			// key marked "read". urlName is required, and every listed name must have a value,
			// because ConcurrentHashMap rejects null keys.
			String[] urlName = prop.getProperty("urlName").split(",");
			for (int i = 0; i < urlName.length; i++) {
				readDbUrl.put(prop.getProperty(urlName[i]), "read");
			}
		}
	}

	public void loadingAllConn() throws BaseBllException {
		HrpDataTable hospitalAccount = getHospitalDb();
		creatAllDb(hospitalAccount);
	}

	private HrpDataTable getHospitalDb() throws BaseBllException {

		Connection conn = null;
		PreparedStatement pstmt = null;
		// Uses a plain DriverManager connection with the master credentials, outside any pool; it
		// is closed in the finally block.
		HashMap<String, String> configHashMap = getMasterDbConfig();
		String sql = "SELECT A.ORA_ACCOUNT,A.ORA_PASSWORD,A.ORG_ID FROM SYS_HOSPITAL A WHERE A.ORA_ACCOUNT IS NOT NULL";
		HrpDataTable result = new HrpDataTable();
		try {
			Class.forName(configHashMap.get("driverClass"));
			conn = DriverManager.getConnection(configHashMap.get("jdbcUrl"),
					configHashMap.get("db_uid"), configHashMap.get("db_pwd"));
			pstmt = conn.prepareStatement(sql);
			if (pstmt != null) {
				ResultSet tmp = null;
				tmp = pstmt.executeQuery();
				int i = 0;
				SECUtil sec = new SECUtil();
				while (tmp != null && tmp.next()) {
					DataColumn column1 = new DataColumn("ORA_ACCOUNT",
							tmp.getString("ORA_ACCOUNT"));
					String password = tmp.getString("ORA_PASSWORD");
					// A null or empty password is stored as is. A decryption failure aborts the
					// whole load, and the catch below rewraps it with the "链接数据库失败" prefix.
					if (!DotNetToJavaStringHelper.isNullOrEmpty(password)) {
						try {
							password = sec.desDecrypt(password);
						} catch (Exception e) {
							throw new BaseBllException("解密失败！");
						}
					}

					DataColumn column2 = new DataColumn("ORA_PASSWORD", password);
					DataColumn column3 = new DataColumn("ORG_ID",
							tmp.getString("ORG_ID"));
					List<DataColumn> columnList = new ArrayList<DataColumn>();
					columnList.add(column1);
					columnList.add(column2);
					columnList.add(column3);
					DataRow row = new DataRow(columnList);
					result.getDataTable().addRow(row);
					i++;
				}
				// The count equals the number of rows added; creatAllDb loops up to it.
				result.setCount(i);
			}
		} catch (Exception e) {
			HLogger.error(e);
			// Every failure, including driver loading and decryption, is logged and rethrown with
			// the original message appended.
			throw new BaseBllException("链接数据库失败:" + e.getMessage());
		} finally {
			try {
				if (pstmt != null)
					pstmt.close();
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				HLogger.error(e);
			}
		}
		return result;
	}

	private void creatAllDb(HrpDataTable hospitalAccount)
			throws BaseBllException {
		// get 配置文件地址 路径
		Vector<String> configFiles = getDbConfig();

		for (int j = 0; j < configFiles.size(); j++) {
			// Each entry is "path&readOrWrite&charset", built by getDbConfig; the split assumes
			// the path contains no '&'.
			String[] configFile = configFiles.get(j).split("&");
			// Runs for every config file and every hospital; for example, 2 files and 3 hospitals
			// give 6 addhrpDb calls. ORG_ID names the pool, and ORA_ACCOUNT is the login user.
			for (int i = 0; i < hospitalAccount.getCount(); i++) {
				String oraAccount = ((DataRow) hospitalAccount.getDataTable().getRow()
						.get(i)).getStringColumn("ORA_ACCOUNT");
				String password = ((DataRow) hospitalAccount.getDataTable().getRow()
						.get(i)).getStringColumn("ORA_PASSWORD");
				String orgId = ((DataRow) hospitalAccount.getDataTable().getRow().get(i))
						.getStringColumn("ORG_ID");
				addhrpDb(configFile[0], orgId, configFile[1], oraAccount,
						password, configFile[2]);
			}
		}

	}

	/**
	 读取配置文件，读完即关闭文件
	 */
	private static Properties LoadProperties(String path) throws BaseBllException
	{
		// The stream is closed in finally; any load error becomes a BaseBllException with a fixed
		// message.
		Properties prop = new Properties();
		InputStream in = null;
		try
		{
			in = new FileInputStream(path);
			prop.load(in);
		}
		catch (Exception e)
		{
			throw new BaseBllException("加载数据库配置文件出错!");
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
			}
			catch (IOException e)
			{
				HLogger.error(e);
			}
		}
		return prop;
	}

	private Vector<String> getDbConfig() throws BaseBllException {
		Vector<String> result = new Vector<String>();
		File dir = new File(String.valueOf(Application.get("HRP_HOME")) + File.separatorChar
				+ "config");
		// listFiles returns null when the config directory is missing, so the directory must
		// exist.
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// Matches names that start with "c3p0-config", which includes the master
				// c3p0-config.properties itself.
				if (files[i].getName().indexOf("c3p0-config") == 0) {
					Properties prop = LoadProperties(files[i].getPath());

					String readOrWrite;
					// A missing or empty readOrWrite becomes "READ/WRITE". Since that is not
					// "READ", addhrpDb applies the write naming.
					if (DotNetToJavaStringHelper.isNullOrEmpty(prop
							.getProperty("readOrWrite"))) {
						readOrWrite = "READ/WRITE";
					} else {
						readOrWrite = prop.getProperty("readOrWrite");
					}
					String charset = prop.getProperty("charset");
					result.add(files[i].getPath() + "&" + readOrWrite + "&"
							+ charset);
				}
			}
		}
		return result;
	}

	public void addHrpDbByOraAccount(String oraAccount, String oraPassword,
			String orgId) throws BaseBllException {
		// get 配置文件地址 路径
		Vector<String> configFiles = getDbConfig();

		// Creates one pool per config file for this orgId; names that already exist are skipped
		// inside DBUtil.creatHrpDbConn.
		for (int j = 0; j < configFiles.size(); j++) {
			String[] configFile = configFiles.get(j).split("&");
			addhrpDb(configFile[0], orgId, configFile[1], oraAccount,
					oraPassword, configFile[2]);
		}

	}

	public HashMap<String, String> getMasterDbConfig() throws BaseBllException {
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(String.valueOf(Application.get("HRP_HOME"))
					+ File.separatorChar + "config" + File.separatorChar
					+ "c3p0-config.properties");
			props.load(in);
		} catch (Exception e) {
			HLogger.error(e);
			throw new BaseBllException("读取数据库配置文件出错" + e.getMessage());
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				HLogger.error(e);
			}
		}
		String uid = props.getProperty("user");
		String jdbcUrl = props.getProperty("jdbcUrl");
		String driverClass = props.getProperty("driverClass");
		// The stored password is decrypted here. The db_uid and db_pwd keys are the ones
		// getHospitalDb reads.
		String password = MD5Pass.DecryptString(props.getProperty("password"));
		HashMap<String, String> hMap = new HashMap<String, String>();
		hMap.put("jdbcUrl", jdbcUrl);
		hMap.put("driverClass", driverClass);
		hMap.put("db_uid", uid);
		hMap.put("db_pwd", password);
		return hMap;
	}

}
