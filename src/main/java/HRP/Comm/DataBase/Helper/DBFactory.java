/*
 * Builds database helper objects (IDataBase) for the main HRP database and for external systems.
 * The HRP connection comes from the pooled-connection Properties stored in Application under
 * "c3p0", optionally using the current user's own account. External systems are described by
 * DR_DS_CONFIG rows. Those rows are read through a short-lived HRP connection: GetDsConfig and
 * QueryDsConfig fetch the row, CreateConnectionParameter turns it into connection settings,
 * ToDataBaseType picks the type, and CreateDataBase builds the matching helper. Stored passwords
 * pass through MD5Pass.DecryptString before use. A missing configuration is logged as a warning
 * and yields null, false or an empty result rather than an exception.
 */
package HRP.Comm.DataBase.Helper;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.DataBase.Helper.MysqlHelper.MysqlHelper;
import HRP.Comm.DataBase.Helper.OracleHelper.OracleDbHelper;
import HRP.Comm.DataBase.Helper.SqlHelper.SqlDbHelper;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.DotNet.Application;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLogger;
import HRP.Comm.Util.MD5Pass;
import HRP.Model.Base.Ext.DR_DS_CONFIG_EXT;
import HRP.Model.Base.TestConnectResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DBFactory {


    /**
     * Name of the pool properties file; CreateHrpDB and CreateHrpDbByUser do not read this name
     * but the already loaded Properties object kept in Application under the key "c3p0".
     */
    public static String DATASOURCECONFIGFILE = "c3p0-config.properties";

    /**
     * All members are static, so instances are never needed.
     */
    private DBFactory() {
    }

    /**
     * Each comparison upper-cases and trims, so " oracle " matches ORACLE. PPAS is mapped to the
     * ORACLE type, so it gets an OracleDbHelper, while its URL (built in
     * CreateConnectionParameter) still uses the edb prefix. Any other text, MYSQL included, throws
     * a RuntimeException rather than BaseBllException, and a null type fails with
     * NullPointerException.
     */
    private static DatabaseType ToDataBaseType(String src) {
        if (src.toUpperCase().trim().equals("ORACLE"))
            return DatabaseType.ORACLE;
        else if (src.toUpperCase().trim().equals("PPAS"))
            return DatabaseType.ORACLE;
        else if (src.toUpperCase().trim().equals("SQLSERVER"))
            return DatabaseType.SQLSERVER;
        else if (src.toUpperCase().trim().equals("ODBC"))
            return DatabaseType.ODBC;
        else if (src.toUpperCase().trim().equals("OLE"))
            return DatabaseType.OLE;
        else
            throw new RuntimeException("数据库类型不存在");
    }

    /**
     * 创建数据库操作对象
     *
     * @param databaseType
     * @param conParameter
     * @param systemName
     * @return
     */
    private static IDataBase CreateDataBase(DatabaseType databaseType, ConnectionParameter conParameter,
                                            String systemName) throws BaseBllException {
        // The variable is declared as OracleDbHelper yet also holds SqlDbHelper and MysqlHelper
        // instances, so both must extend OracleDbHelper; every branch repeats the same parameter
        // and charset setup.
        OracleDbHelper oracleDbHelper = null;
        switch (databaseType) {
            case ORACLE:
            case PPAS:
                oracleDbHelper = new OracleDbHelper(systemName);
                oracleDbHelper.setConParameter(conParameter);
                // The charset is copied only when configured, so a null value leaves the helper's
                // own default in place.
                if (conParameter.getCharSet() != null) {
                    oracleDbHelper.setCharSet(conParameter.getCharSet());
                }
                return oracleDbHelper;
            case SQLSERVER:
                oracleDbHelper = new SqlDbHelper(systemName);
                oracleDbHelper.setConParameter(conParameter);
                if (conParameter.getCharSet() != null) {
                    oracleDbHelper.setCharSet(conParameter.getCharSet());
                }
                return oracleDbHelper;
            // ODBC and OLE are accepted by ToDataBaseType but fail here with a BaseBllException.
            case ODBC:
                throw new BaseBllException("未实现ODBC连接！");
            case OLE:
                throw new BaseBllException("未实现OLE链接！");
            case MYSQL:
                oracleDbHelper = new MysqlHelper(systemName);
                oracleDbHelper.setConParameter(conParameter);
                if (conParameter.getCharSet() != null) {
                    oracleDbHelper.setCharSet(conParameter.getCharSet());
                }
                return oracleDbHelper;
            default:
                throw new BaseBllException("类型不存在" + databaseType + "！");
        }
    }

    /**
     * 创建数据库操作对象（ 读取配置文件 当前为c3p0）
     *
     * @return
     * @throws BaseBllException
     */
    public static IDataBase CreateHrpDB() throws BaseBllException {
        // A fresh ConnectionParameter is filled on every call, so callers get an independent
        // helper each time.
        ConnectionParameter conParameter = new ConnectionParameter();
        IDataBase dbHrp = null;
        try {
            // If nothing is stored under "c3p0", props is null and the next line throws
            // NullPointerException, which the catch below wraps.
            Properties props = (Properties) Application.get("c3p0");
            String database = props.getProperty("database");
            conParameter.setUser(props.getProperty("user"));
            // The password in the properties is stored in encrypted form and is decrypted before
            // it is handed to the helper.
            String actual_pass = MD5Pass.DecryptString(props.getProperty("password"));

            conParameter.setPassword(actual_pass);
            conParameter.setSystemCode("HRP");
            conParameter.setDbType(database);

            // The same jdbcUrl value serves as both the connection string and the URL.
            conParameter.setConnectionString(props.getProperty("jdbcUrl"));
            conParameter.setUrl(props.getProperty("jdbcUrl"));
            conParameter.setCharSet(props.getProperty("charset"));

            // Only MYSQL is told apart; any other value, e.g. "sqlserver", gets the Oracle helper.
            // Example: "mysql " trims and upper-cases to "MYSQL", so the MySQL helper is built.
            if("MYSQL".equals(database.trim().toUpperCase())){
                dbHrp = CreateDataBase(DatabaseType.MYSQL, conParameter, "HRP");
            }else{
                dbHrp = CreateDataBase(DatabaseType.ORACLE, conParameter, "HRP");
            }
            // The charset is set again here without a null check, so the property value is passed
            // on even when it is absent.
            dbHrp.setCharSet(props.getProperty("charset"));
            return dbHrp;
        } catch (Exception e) {
            // Every failure, including a BaseBllException from CreateDataBase, is wrapped in a new
            // BaseBllException.
            throw new BaseBllException(e);
        }
    }

    /**
     * 创建数据库操作对象（优先使用用户自己的数据库账户）
     *
     * @return
     * @throws BaseBllException
     */
    public static IDataBase CreateHrpDbByUser(HrpUser hrpUser) throws BaseBllException {
        ConnectionParameter conParameter = new ConnectionParameter();

        IDataBase dbHrp = null;
        try {
            // Same source as CreateHrpDB; only the choice of credentials differs.
            Properties props = (Properties) Application.get("c3p0");
            String database = props.getProperty("database");
            conParameter.setSystemCode("HRP");
            conParameter.setDbType(database);
            conParameter.setConnectionString(props.getProperty("jdbcUrl"));
            conParameter.setUrl(props.getProperty("jdbcUrl"));
            conParameter.setCharSet(props.getProperty("charset"));
            // The user's own database account is used only when both account and password are
            // non-empty. That password is used as given, not decrypted, unlike the one from the
            // properties.
            if(!DotNetToJavaStringHelper.isNullOrEmpty(hrpUser.get_Ora_Account())  && !DotNetToJavaStringHelper.isNullOrEmpty(hrpUser.get_Ora_Password())){
                conParameter.setUser(hrpUser.get_Ora_Account());
                conParameter.setPassword(hrpUser.get_Ora_Password());
            }else{
                conParameter.setUser(props.getProperty("user"));
                String actual_pass = MD5Pass.DecryptString(props.getProperty("password"));
                conParameter.setPassword(actual_pass);
            }
            // Same type rule as CreateHrpDB: MYSQL gets the MySQL helper and everything else the
            // Oracle helper.
            if("MYSQL".equals(database.trim().toUpperCase())){
                dbHrp = CreateDataBase(DatabaseType.MYSQL, conParameter, "HRP");
            }else{
                dbHrp = CreateDataBase(DatabaseType.ORACLE, conParameter, "HRP");
            }
            dbHrp.setCharSet(props.getProperty("charset"));

            return dbHrp;
        } catch (Exception e) {
            throw new BaseBllException(e);
        }
    }


    /**
     * 医院系统数据库
     *
     * @return
     * @throws BaseBllException
     */
    public static IDataBase CreateHisDB() throws BaseBllException {
        // Looks up the row with system code "HIS" and may return null when it is missing.
        return CreateOtherDB("HIS");
    }

    /**
     * 医院系统数据库
     *
     * @return
     * @throws BaseBllException
     */
    public static IDataBase CreateHisDB(DR_DS_CONFIG_EXT dsConfig) throws BaseBllException {
        // The overloads taking a config entity skip the lookup and do no null check on the entity.
        return CreateOtherDB(dsConfig);
    }

    /**
     * 财务管理系统数据库
     *
     * @return
     * @throws BaseBllException
     */
    public static IDataBase CreateFinanceDB() throws BaseBllException {
        return CreateOtherDB("FINANCE");
    }

    /**
     * 财务管理系统数据库
     *
     * @param dsConfig
     * @return
     * @throws BaseBllException
     */
    public static IDataBase CreateFinanceDB(DR_DS_CONFIG_EXT dsConfig) throws BaseBllException {
        return CreateOtherDB(dsConfig);
    }

    /**
     * HZK系统数据库
     *
     * @return
     * @throws BaseBllException
     */
    public static IDataBase CreateHZKDB(DR_DS_CONFIG_EXT dsConfig) throws BaseBllException {
        // The method name does not affect the result; the helper type comes only from the entity's
        // DATABASE_TYPE.
        return CreateOtherDB(dsConfig);
    }

    /**
     * 资产管理系统数据库
     *
     * @return
     * @throws BaseBllException
     */
    public static IDataBase CreateAssetDB(DR_DS_CONFIG_EXT dsConfig) throws BaseBllException {
        return CreateOtherDB(dsConfig);
    }

    /**
     * 其他系统数据库
     *
     * @return
     * @throws BaseBllException
     */
    public static IDataBase CreateOtherDB(String systemCode) throws BaseBllException {
        // Callers must handle null: a missing row is only logged, not thrown.
        DR_DS_CONFIG_EXT dsConfig = GetDsConfig(systemCode);
        if (dsConfig == null) {
            HLogger.Warn("系统编号：" + systemCode + ",在数据源配置中未找到，请补充数据源配置数据！");
            return null;
        }
        // The SYSTEM_NAME from the row becomes the helper's system name.
        return CreateDataBase(ToDataBaseType(dsConfig.getDATABASE_TYPE()), CreateConnectionParameter(dsConfig),
                dsConfig.getSYSTEM_NAME());
    }

    /**
     * 其他系统数据库
     *
     * @param dsConfig
     * @return
     * @throws BaseBllException
     */
    public static IDataBase CreateOtherDB(DR_DS_CONFIG_EXT dsConfig) throws BaseBllException {
        // The entity and its DATABASE_TYPE must be non-null, or ToDataBaseType fails with
        // NullPointerException.
        return CreateDataBase(ToDataBaseType(dsConfig.getDATABASE_TYPE()), CreateConnectionParameter(dsConfig),
                dsConfig.getSYSTEM_NAME());
    }

    /**
     * 根据系统编码获取数据源配置
     *
     * @param systemCode
     * @return
     * @throws BaseBllException
     */
    public static DR_DS_CONFIG_EXT GetDsConfig(String systemCode) throws BaseBllException {
        // The system code is bound as the named parameter SYSTEM_CODE instead of being
        // concatenated into the SQL text.
        StringBuilder strSql = new StringBuilder();
        strSql.append(" select dsc.SYSTEM_CODE ");
        strSql.append("     ,dsc.SYSTEM_NAME ");
        strSql.append("     ,dsc.CONNECCT_STRING ");
        strSql.append("     ,dsc.CONNECT_USER ");
        strSql.append("     ,dsc.COMMECT_PASSWORD ");
        strSql.append("     ,dsc.DATABASE_TYPE ");
        strSql.append("     ,dsc.SERVER_ADDRESS ");
        strSql.append("     ,dsc.PORT ");
        strSql.append("     ,dsc.DATABASE_NAME ");
        strSql.append("     ,dsc.CHARSET ");
        strSql.append("     ,dsc.SERVER_IP ");
        strSql.append("     ,dsc.IS_CUSTOM ");
        strSql.append(" from DR_DS_CONFIG dsc ");
        strSql.append(" where dsc.SYSTEM_CODE =:SYSTEM_CODE ");

        List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
        pars.add(new HrpDbParameter("SYSTEM_CODE", systemCode));

        // There is no ORDER BY, so when several rows share the code, which one comes first depends
        // on the database.
        return QueryDsConfig(strSql.toString(), pars);
    }

    /**
     * 根据系统配置实体创建连接参数
     * @param dsConfig
     * @return
     * @throws BaseBllException
     */
    private static ConnectionParameter CreateConnectionParameter(DR_DS_CONFIG_EXT dsConfig) throws BaseBllException {
        ConnectionParameter conParameter = new ConnectionParameter();
        conParameter.setUser(dsConfig.getCONNECT_USER());
        String actual_pass = null;
        // A null or empty stored password becomes a null password and is never passed to the
        // decryptor.
        if (!DotNetToJavaStringHelper.isNullOrEmpty(dsConfig.getCOMMECT_PASSWORD())) {
            actual_pass = MD5Pass.DecryptString(dsConfig.getCOMMECT_PASSWORD());
        }

        conParameter.setPassword(actual_pass);
        conParameter.setSystemCode(dsConfig.getSYSTEM_CODE());
        conParameter.setReadOrWrite(dsConfig.getReadOrWrite());
        conParameter.setdBName(dsConfig.getdBName());
        conParameter.setDbType(dsConfig.getDATABASE_TYPE());

        // The raw connection string is always copied; the URL below is derived separately per
        // type.
        conParameter.setConnectionString(dsConfig.getCONNECCT_STRING());

        // IS_CUSTOM 0 builds the URL from its parts, and any other value uses CONNECCT_STRING
        // verbatim. Example: SERVER_IP "db1", PORT 1521, DATABASE_NAME "orcl" gives
        // "jdbc:oracle:thin:@db1:1521:orcl".
        if (dsConfig.getDATABASE_TYPE().toUpperCase().equals("ORACLE")) {
            if (dsConfig.getIS_CUSTOM() == 0) {
                conParameter.setUrl("jdbc:oracle:thin:@" + dsConfig.getSERVER_IP() + ":" + dsConfig.getPORT() + ":"
                        + dsConfig.getDATABASE_NAME());
            } else {
                conParameter.setUrl(dsConfig.getCONNECCT_STRING());
            }

        } else if ("PPAS".equals(dsConfig.getDATABASE_TYPE().toUpperCase())) {
            if (dsConfig.getIS_CUSTOM() == 0) {
                conParameter.setUrl(
                        "jdbc:edb://" + dsConfig.getSERVER_IP() + ":" + dsConfig.getPORT() + "/" + dsConfig.getDATABASE_NAME());
            } else {
                conParameter.setUrl(dsConfig.getCONNECCT_STRING());
            }
        } else if (dsConfig.getDATABASE_TYPE().toUpperCase().equals("SQLSERVER")) {
            if (dsConfig.getIS_CUSTOM() == 0) {
                conParameter.setUrl("jdbc:jtds:sqlserver://" + dsConfig.getSERVER_IP() + ":" + dsConfig.getPORT()
                        + ";DatabaseName=" + dsConfig.getDATABASE_NAME());
            } else {
                conParameter.setUrl(dsConfig.getCONNECCT_STRING());
            }
        }
        // For types not matched above, such as MYSQL, no URL is set here and only the connection
        // string carries the target.
        conParameter.setCharSet(dsConfig.getCharSet());
        return conParameter;
    }


    /**
     * 测试连接
     *
     * @param systemCode
     * @param userName
     * @param password
     * @return
     * @throws BaseBllException
     */
    public static boolean TestConnection(String systemCode, String userName, String password) throws BaseBllException {
        // Host, port and type come from the stored row; only the credentials are replaced by the
        // caller's.
        DR_DS_CONFIG_EXT dsConfig = null;
        dsConfig = GetDsConfig(systemCode);
        if (dsConfig == null) {
            HLogger.Warn("系统编号：" + systemCode + ",在数据源配置中未找到，请补充数据源配置数据！");
            return false;
        }
        // These setters change only the in-memory entity; nothing here writes it back to
        // DR_DS_CONFIG.
        dsConfig.setSYSTEM_CODE(systemCode);
        dsConfig.setCONNECT_USER(userName);
        // The password still passes through CreateConnectionParameter, which decrypts it, so
        // callers must supply it in the stored encrypted form; an empty password ends up as null.
        dsConfig.setCOMMECT_PASSWORD(password);
        IDataBase dataBase = null;

        // An empty system name is given because the helper only serves this one test.
        dataBase = CreateDataBase(ToDataBaseType(dsConfig.getDATABASE_TYPE()), CreateConnectionParameter(dsConfig), "");
        boolean result = false;
        result = dataBase.TestConnection();
        return result;
    }


    /**
     * 高级测试连接
     *
     * @param systemCode
     * @param userName
     * @param password
     * @return
     * @throws BaseBllException
     */
    public static TestConnectResult TestConnectionExt(String systemCode, String userName,
                                                      String password) throws BaseBllException {
        // A not-found code returns a newly constructed TestConnectResult with its default values
        // instead of null.
        DR_DS_CONFIG_EXT dsConfig = null;
        TestConnectResult result = new TestConnectResult();

        dsConfig = GetDsConfig(systemCode);
        if (dsConfig == null) {
            HLogger.Warn("系统编号：" + systemCode + ",在数据源配置中未找到，请补充数据源配置数据！");
            return result;
        }
        dsConfig.setSYSTEM_CODE(systemCode);
        dsConfig.setCONNECT_USER(userName);
        dsConfig.setCOMMECT_PASSWORD(password);
        IDataBase dataBase = null;

        dataBase = CreateDataBase(ToDataBaseType(dsConfig.getDATABASE_TYPE()), CreateConnectionParameter(dsConfig), "");

        // The default result is replaced by whatever the helper's extended test reports.
        result = dataBase.TestConnectionExt();

        return result;
    }


    /**
     * 其他系统数据库（根据机构编码）
     *
     * @param systemCode
     * @param orgId
     * @return
     * @throws BaseBllException
     */
    public static IDataBase CreateOtherDB(String systemCode, String orgId) throws BaseBllException {
        // Same as the single-argument version, but the row is chosen per organization.
        DR_DS_CONFIG_EXT dsConfig = GetDsConfig(systemCode, orgId);
        if (dsConfig == null) {
            HLogger.Warn("系统编号：" + systemCode + ",在数据源配置中未找到，请补充数据源配置数据！");
            return null;
        }
        return CreateDataBase(ToDataBaseType(dsConfig.getDATABASE_TYPE()), CreateConnectionParameter(dsConfig),
                dsConfig.getSYSTEM_NAME());
    }

    /**
     * 根据系统编码获取数据源配置（根据机构编码）
     *
     * @param systemCode
     * @param orgId
     * @return
     * @throws BaseBllException
     */
    public static DR_DS_CONFIG_EXT GetDsConfig(String systemCode, String orgId) throws BaseBllException {
        StringBuilder strSql = new StringBuilder();
        strSql.append("SELECT DSC.SYSTEM_CODE,\n"
                + "       DSC.SYSTEM_NAME,\n"
                + "       DSC.CONNECCT_STRING,\n"
                + "       DSC.CONNECT_USER,\n"
                + "       DSC.CONNECT_USER,\n"
                + "       DSC.COMMECT_PASSWORD,\n"
                + "       DSC.DATABASE_TYPE,\n"
                + "       DSC.SERVER_ADDRESS,\n"
                + "       DSC.PORT,\n"
                + "       DSC.DATABASE_NAME,\n"
                + "       DSC.CHARSET,\n"
                + "       DSC.SERVER_IP,\n"
                + "       DSC.IS_CUSTOM\n"
                + "  FROM DR_DS_CONFIG DSC\n"
                + " WHERE DSC.SYSTEM_CODE = :SYSTEM_CODE\n");
        List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
        pars.add(new HrpDbParameter("SYSTEM_CODE", systemCode));

        // The organization filter is added only for a non-empty orgId; otherwise the query matches
        // every organization, as GetDsConfig(systemCode) does. The AND clause follows the newline
        // that ends the WHERE line.
        if (!DotNetToJavaStringHelper.isNullOrEmpty(orgId)) {
            strSql.append("   AND DSC.ORG_ID = :ORG_ID");
            pars.add(new HrpDbParameter("ORG_ID", orgId));
        }

        return QueryDsConfig(strSql.toString(), pars);
    }

    /**
     * 查询数据源配置，取第一条；查询出错时也关闭连接
     */
    private static DR_DS_CONFIG_EXT QueryDsConfig(String sql, List<HrpDbParameter> pars) throws BaseBllException
    {
        // Each lookup opens its own HRP connection from the c3p0 properties. The cast requires
        // CreateHrpDB to return an AbstractDataBase, because Open and Close are called through
        // that type.
        IDataBase hrpDb = CreateHrpDB();
        ((AbstractDataBase) hrpDb).Open();
        HrpEntitys baseEntity = null;
        try
        {
            // The query runs inside try so that Close in finally runs even when it throws; the
            // exception then propagates to the caller.
            baseEntity = hrpDb
                    .QueryEntityWithoutLog(DR_DS_CONFIG_EXT.class, sql, pars);
        }
        finally
        {
            ((AbstractDataBase) hrpDb).Close();
        }

        // Only the first row is returned; an empty or null list yields null, which the callers
        // treat as "not configured".
        if (baseEntity.getEntityList() != null && baseEntity.getEntityList().size() > 0) {
            return (DR_DS_CONFIG_EXT) baseEntity.getEntityList().get(0);
        }
        return null;
    }

}
