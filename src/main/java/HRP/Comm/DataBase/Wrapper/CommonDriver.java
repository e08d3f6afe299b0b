/*
 * Registers itself with DriverManager as the driver for Oracle URLs, replacing any Oracle driver
 * already registered. On connect it opens the real connection through a new OracleDriver. It then
 * wraps that connection in a CommonConnection together with fixed settings: gbk charset,
 * iso-8859-1 OS charset, trimming turned on, and the URL. The static block runs once when the
 * class loads, so loading the class is what installs it.
 */
package HRP.Comm.DataBase.Wrapper;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.driver.OracleDriver;

public class CommonDriver extends OracleDriver {
	  static {
		    try {
		      Enumeration<Driver> drivers = DriverManager.getDrivers();
		      Driver driver = null;

		      while (drivers.hasMoreElements()) {
		        driver = drivers.nextElement();
		        // 只注销Oracle驱动，由本驱动代替；其他数据库的驱动保留
		        if (driver instanceof OracleDriver)
		        {
		        	// Removing the other Oracle drivers matters because DriverManager tries its
		        	// registered drivers in turn, and a remaining one could answer jdbc:oracle
		        	// URLs with an unwrapped connection.
		        	DriverManager.deregisterDriver(driver);
		        }
		      }

		      DriverManager.registerDriver(new CommonDriver());
		    }
		    catch (SQLException ex) {
		      // A static initializer cannot throw the checked SQLException, so any registration
		      // failure aborts class loading instead.
		      throw new RuntimeException("Can't register the driver!");
		    }
		  }
/**
 * 读取url中的信息
 * @param url
 * @return 解析后的参数
 * @throws SQLException
 */
private Properties urlProcess(String url) throws SQLException {
	String realUrl = null;
	Properties parameters = new Properties();
	parameters.setProperty("usetrim","yes");
	url.indexOf("?characterEncoding");
	realUrl = url; 
	parameters.setProperty("charset","gbk");
	parameters.setProperty("os-charset","iso-8859-1");
	
	parameters.setProperty("realUrl",realUrl);
	return parameters;	
}


	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if(!acceptsURL(url)){
			return null;
		}
		//处理parameters和url
		Properties parameters = urlProcess(url);
		String realUrl = parameters.getProperty("realUrl");
		parameters.remove("parameters");
		// The real OracleDriver is created directly, because the registered Oracle drivers were
		// removed and the registered driver is now this class.
		OracleDriver oracleDriver = new OracleDriver();
		Connection conn = oracleDriver.connect(realUrl, info);
		if(conn == null){
			 throw new RuntimeException("通过driver："+oracleDriver.getClass().getName()+"获取不到url:"+realUrl+"指定的数据库连接！");
		}
		return new CommonConnection((OracleConnection)conn,parameters);
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return true;
	}

	@Override
	public boolean acceptsURL(String url) {
		// Only the prefix is checked, so any Oracle URL form is accepted, and a null url throws
		// NullPointerException.
		return url.startsWith("jdbc:oracle");
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
			throws SQLException {
		return null;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return null;
	}
}
