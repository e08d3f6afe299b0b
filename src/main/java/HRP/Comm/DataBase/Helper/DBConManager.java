/*
 * Opens JDBC connections for the rest of the program. The two getOracleConnection overloads choose
 * a path by system code: a null code or "HRP" in any case uses a pooled connection from DBUtil,
 * and any other code opens a direct driver connection from the parameter's URL, user and password.
 * All paths except the url/user/password variant return connections with auto-commit off, so
 * callers must commit or roll back and then close them. Driver failures become BaseBllException,
 * and a connection that was half set up is closed first.
 */
package HRP.Comm.DataBase.Helper;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLogger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * @description 数据库连接方法
 **/
public class DBConManager {
    public DBConManager() {
    }

    /**
     * @description 1、根据conParameter参数获取数据库连接
     */
    public static Connection getOracleConnection(ConnectionParameter conParameter) throws BaseBllException {
        Connection connection = null;
        try {
            // For example, a null code and "hrp" both go to the data source, while "FIN" goes to
            // the thin driver.
            if (conParameter.getSystemCode() != null && !"HRP".equalsIgnoreCase(conParameter.getSystemCode()))
                connection = getConByOraThinDrv(new HrpUser(), conParameter);
            else {
                connection = getConByDataSource(new HrpUser(), conParameter);
            }
        } catch (SQLException e) {
            // Only the data-source path throws SQLException; the thin-driver path already wraps
            // its failures in BaseBllException.
            throw new BaseBllException("获取数据库链接失败！", e);
        }
        return connection;

    }

    /**
     * @description 2、根据hrpuser，和conParameter参数获取数据库连接
     */
    public static Connection getOracleConnection(HrpUser hrpuser, ConnectionParameter conParameter) throws BaseBllException {
        Connection connection = null;
        try {
            // Same routing as the single-argument overload, but hrpuser must not be null when the
            // thin driver is chosen, because getConByOraThinDrv calls getLoginName on it without a
            // check.
            if (conParameter.getSystemCode() != null && !"HRP".equalsIgnoreCase(conParameter.getSystemCode()))
                connection = getConByOraThinDrv(hrpuser, conParameter);
            else
                connection = getConByDataSource(hrpuser, conParameter);
        } catch (SQLException e) {
            throw new BaseBllException("获取数据库链接失败！", e);
        }
        return connection;

    }

    /**
     * @description 3、根据conParameter，hrpuser参数获取数据库连接
     */
    private static Connection getConByDataSource(HrpUser hrpuser, ConnectionParameter conParameter) throws SQLException {
        HLogger.info(hrpuser == null ? null : hrpuser.getLoginName(), "Create Database ConnectionByDataSource Start!");

        Connection connection = null;
        // These defaults apply when the user gives no account and the parameter gives no database
        // name.
        String ora_account = "HRP";
        String dbName = "HRP";
        String password = "";
        if (null != hrpuser && !DotNetToJavaStringHelper.isNullOrEmpty(hrpuser.get_Ora_Account()))
            ora_account = hrpuser.get_Ora_Account();
        // The user's own password wins; the parameter's password is used only when there is no
        // user or the user's password is empty.
        if (hrpuser == null || DotNetToJavaStringHelper.isNullOrEmpty(hrpuser.get_Ora_Password()))
            password = conParameter.getPassword();
        else
            password = hrpuser.get_Ora_Password();

        // An explicit name takes priority and never gets the "&READ" suffix; the name "1001" is
        // mapped to "HRP".
        if (!DotNetToJavaStringHelper.isNullOrEmpty(conParameter.getdBName())) {
            dbName = conParameter.getdBName();
            if ("1001".equals(dbName))
                dbName = "HRP";
        } else {
            // The name is derived from the user's org id. For example, org 2005 with "READ" gives
            // "2005&READ", while org 1001, a null org or a null user gives "HRP" (or "HRP&READ").
            dbName = hrpuser != null && hrpuser.get_Org_Id() != null && hrpuser.get_Org_Id() != 1001 ? hrpuser.get_Org_Id() + "" : "HRP";
            if ("READ".equals(conParameter.getReadOrWrite()))
                dbName += "&READ";
        }

        // DBUtil looks up the pool by this derived name, so the "&READ" suffix selects a different
        // entry from the plain org name.
        connection = DBUtil.getInstance().getConnection(dbName, ora_account, password);
        HLogger.info(hrpuser == null ? null : hrpuser.getLoginName(), "Create Database ConnectionByDataSource End!");
        // Auto-commit is turned off so that the caller's statements share one transaction.
        connection.setAutoCommit(false);
        return connection;
    }

    /**
     * @description 4、根据conParameter，hrpuser参数获取数据库连接
     */
    public static Connection getConByOraThinDrv(HrpUser hrpuser, ConnectionParameter conParameter) throws BaseBllException {
        HLogger.info(hrpuser.getLoginName(), "Create Database Connection Start!");

        Connection con = null;
        String user = null;
        String password = null;
        String url = null;
        try {
            user = conParameter.getUser();
            password = conParameter.getPassword();
            url = conParameter.getUrl();
            // Only the exact string "PPAS" selects the EDB driver; every other value, including
            // null, loads the Oracle driver.
            if ("PPAS".equals(conParameter.getDbType()))
            {
                Class.forName("com.edb.Driver");
            } else
                Class.forName("oracle.jdbc.driver.OracleDriver");
            con = DriverManager.getConnection(url, user, password);
            con.setAutoCommit(false);
        } catch (Exception e) {
            // con is non-null here only if setAutoCommit failed after the connection opened, so
            // closing it avoids leaking that session.
            if (con != null)
                try {
                    con.close();
                } catch (SQLException e1) {
                    HLogger.error(e1);
                }
            throw new BaseBllException("获取数据库链接失败！", e);
        }
        HLogger.info(hrpuser.getLoginName(), "Create Database Connection End!");
        return con;
    }

    /**
     * @description 5、根据url、user、password获取自动提交的Oracle数据库连接
     */
    protected static Connection getConByOraThinDrv(String url, String user, String password) throws BaseBllException {
        Connection con = null;
        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            con = DriverManager.getConnection(url, user, password);
            // Unlike the other paths, this connection commits each statement by itself.
            con.setAutoCommit(true);
        } catch (Exception e) {
            if (con != null)
                try {
                    con.close();
                } catch (SQLException e1) {
                    HLogger.error(e1);
                }
            throw new BaseBllException("获取数据库链接失败！", e);
        }
        return con;
    }

    /**
     * @description 6、main方法
     */
    public static void main(String[] args) {

    }

    /**
     * @description 7、根据dbType获取对应的数据库连接
     */
    public Connection getConnectionByDbType(ConnectionParameter conParam, DatabaseType dbType) throws BaseBllException {
        // Unlike the static helpers, this is an instance method. The driver class is loaded
        // explicitly for each supported type before DriverManager is asked for a connection.
        Connection conn = null;
        try {
            if (DatabaseType.ORACLE == dbType) {
                Class.forName("oracle.jdbc.driver.OracleDriver");
            } else if (DatabaseType.PPAS == dbType) {
                Class.forName("com.edb.Driver");
            } else if (DatabaseType.MYSQL == dbType) {
                Class.forName("com.mysql.jdbc.Driver");
            } else if (DatabaseType.SQLSERVER == dbType) {
                Class.forName("net.sourceforge.jtds.jdbc.Driver");
            } else if (DatabaseType.ODBC == dbType) {
                Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            } else {
                // Any other type, including null, is rejected before a connection is attempted.
                throw new BaseBllException("获取数据库链接失败，不支持的数据库类型！" + dbType);
            }

            conn = DriverManager.getConnection(conParam.getUrl(), conParam.getUser(), conParam.getPassword());
            // As with the Oracle paths, the caller owns the transaction and must close the
            // connection.
            conn.setAutoCommit(false);
        } catch (Exception e) {
            if (conn != null)
                try {
                    conn.close();
                } catch (SQLException e1) {
                    HLogger.error(e1);
                }
            throw new BaseBllException("获取数据库链接失败！", e);
        }
        return conn;
    }
}
