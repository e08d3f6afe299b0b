/*
 * Writes and updates rows of a SYS_DB_LOG table through one database handle that the constructor
 * opens and every method then reuses. A caller gets a LOG_ID from GetNewID and inserts the row in
 * state 1 with SaveASysDbLogEntity. Later it moves that same row to state 0 or 2 with the two
 * update methods, and finally releases the handle with CloseHrpDB. Each statement clears the
 * shared command's parameters and text before it runs, and commits at once. Apart from GetNewID,
 * failures are only logged and never thrown to the caller.
 */
package HRP.Comm.DataBase.Helper;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.DataBase.DotNet.OracleParameter;
import HRP.Comm.DataBase.Parameter.ConvertParameter;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.DataBase.Parameter.HrpDbType;
import HRP.Comm.Util.CommonUtil;
import HRP.Comm.Util.HLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HrpDBSaveLog {

    /**
     * Stays null when constructed with openDb false or when DBFactory fails. Later calls then
     * raise a NullPointerException, which the update, insert and close methods log and which makes
     * GetNewID throw.
     */
    private AbstractDataBase hrpDB = null;
    /**
     * Read only by GetNewID; it stays null if opening fails, so the MySQL shortcut is then
     * skipped.
     */
    private String dbType = null;

    public HrpDBSaveLog(boolean openDb) {
        try {
            if (openDb) {
                hrpDB = (AbstractDataBase) DBFactory.CreateHrpDB();
                hrpDB.OpenDB();
                // Trimming and lowercasing let a configured value such as " MySQL " still match
                // "mysql" in GetNewID.
                dbType = CommonUtil.getDatabase().trim().toLowerCase();
            }
        } catch (Exception ex) {
            // The exception is swallowed, so the object is returned half-built and the caller
            // cannot tell from the constructor whether the database opened.
            HLogger.info("系统使用记录创建hrpDB异常" + ex.getMessage());
        }

    }

    //将sql执行异常的记录的SQL_STATE状态改为2
    public void UpdateSysDbLogExcep(long logId) throws BaseBllException {
        try {
            // logId is a long, so only digits (and possibly a minus sign) enter the SQL text; an
            // id with no row simply matches nothing.
            StringBuilder strSql = new StringBuilder(
                    "\r\n                UPDATE SYS_DB_LOG   SDL   "
                            + "\r\n                 SET  SDL.SQL_STATE =2  "
                            + "\r\n                 WHERE SDL.LOG_ID = " + logId + "  " + "\r\n" + "            ");
            // The command object is shared by all methods, so leftover parameters from an earlier
            // insert are cleared before this parameterless statement.
            hrpDB.DbCommand.Parameters.clear();
            hrpDB.DbCommand.CommandText = "";
            hrpDB.DbCommand.CommandText = strSql.toString();
            hrpDB.DbCommand.parameterOrders = hrpDB.getSqlParameters(strSql.toString());
            hrpDB.DbCommand.ExecuteNonQuery();
            // Commits at once on this object's own connection, so the state change persists
            // without any further call.
            hrpDB.connection.commit();
        } catch (Exception ex) {
            // Any failure, including a null hrpDB, ends here and is only logged; the caller
            // receives no exception.
            HLogger.error("系统使用记录记录异常：" + ex.getMessage());
        }
    }

    //将记录的SQL_STATE状态改为0
    public void UpdateSysDbLog(long logId) throws BaseBllException {
        try {
            StringBuilder strSql = new StringBuilder(
                    "\r\n                UPDATE SYS_DB_LOG   SDL   "
                            + "\r\n                 SET  SDL.SQL_STATE =0  "
                            + "\r\n                 WHERE SDL.LOG_ID = " + logId + "  " + "\r\n" + "            ");
            hrpDB.DbCommand.Parameters.clear();
            hrpDB.DbCommand.CommandText = "";
            hrpDB.DbCommand.CommandText = strSql.toString();
            hrpDB.DbCommand.parameterOrders = hrpDB.getSqlParameters(strSql.toString());
            hrpDB.DbCommand.ExecuteNonQuery();
            // Same immediate commit as the exception-state update, but failures below are logged
            // at info level rather than error.
            hrpDB.connection.commit();
        } catch (Exception ex) {
            HLogger.info("系统使用记录记录异常：" + ex.getMessage());
        }
    }

    /**
     * 写入一条系统数据库日志记录
     *
     * @param logId
     * @param strSql
     * @param strLogType
     * @param hrpUser
     * @param systemName
     * @param moduleName
     * @param currentSystem
     */
    public void SaveASysDbLogEntity(long logId, String strSql, String strLogType, HrpUser hrpUser, String systemName,
                                    String moduleName, String currentSystem) {
        try {
            List<HrpDbParameter> dbParameters = new ArrayList<HrpDbParameter>();
            StringBuilder strSqlBuilder = new StringBuilder();
            strSqlBuilder.append(" insert into sys_db_log ");
            strSqlBuilder.append("  ( USER_ID,LOG_TYPE,LOG_CONTENT");
            strSqlBuilder.append("    ,CREATOR_NAME,CREATE_TIME,DEPT_NAME ");
            strSqlBuilder.append("    ,SYSTEM_NAME,MODULE_NAME ");
            strSqlBuilder.append("    ,LOG_ID,SQL_STATE,OPERATION_ID ");
            strSqlBuilder.append("   )");
            strSqlBuilder.append(" Values  ");
            strSqlBuilder.append("  (  :USER_ID,:LOG_TYPE ,:LOG_CONTENT");
            strSqlBuilder.append("     ,:CREATOR_NAME,:CREATE_TIME ,:DEPT_NAME");
            strSqlBuilder.append("     ,:SYSTEM_NAME,:MODULE_NAME ");
            strSqlBuilder.append("    ,:LOG_ID,:SQL_STATE,:OPERATION_ID ");
            strSqlBuilder.append("  ) ");
            // hrpUser must be non-null; a null user raises a NullPointerException that the catch
            // below logs, and no row is inserted.
            dbParameters.add(new HrpDbParameter("USER_ID", HrpDbType.VarChar, hrpUser.getLoginName()));
            dbParameters.add(new HrpDbParameter("LOG_TYPE", HrpDbType.VarChar, strLogType));
            dbParameters.add(new HrpDbParameter("LOG_CONTENT", HrpDbType.Clob, strSql));
            dbParameters.add(new HrpDbParameter("CREATOR_NAME", HrpDbType.VarChar, hrpUser.getUserName()));
            dbParameters.add(new HrpDbParameter("CREATE_TIME", HrpDbType.DateTime, hrpDB.ServerDate()));
            dbParameters.add(new HrpDbParameter("DEPT_NAME", HrpDbType.VarChar, hrpUser.getDeptName()));
            dbParameters.add(new HrpDbParameter("SYSTEM_NAME", HrpDbType.VarChar, systemName));
            dbParameters.add(new HrpDbParameter("MODULE_NAME", HrpDbType.VarChar, moduleName));
            dbParameters.add(new HrpDbParameter("LOG_ID", HrpDbType.Number, new BigDecimal(logId)));
            // 新记录的SQL_STATE初始为1
            dbParameters.add(new HrpDbParameter("SQL_STATE", HrpDbType.Number, new BigDecimal(1)));
            // currentSystem must be non-null: "" becomes OPERATION_ID 0 and "15" becomes 15. A
            // non-numeric value such as "abc" makes BigDecimal throw NumberFormatException, so
            // only a log line is written and no row is inserted.
            if (currentSystem.equals("")) {
                dbParameters.add(new HrpDbParameter("OPERATION_ID", HrpDbType.Number, new BigDecimal(0)));
            } else {
                dbParameters.add(new HrpDbParameter("OPERATION_ID", HrpDbType.Number, new BigDecimal(currentSystem)));
            }
            hrpDB.DbCommand.Parameters.clear();
            hrpDB.DbCommand.CommandText = "";
            hrpDB.DbCommand.CommandText = strSqlBuilder.toString();
            if (dbParameters != null) {
                OracleParameter[] cmdParameter = ConvertParameter.ConvertToDbParameter(dbParameters);
                hrpDB.DbCommand.Parameters.addAll(Arrays.asList(cmdParameter));
            }
            hrpDB.DbCommand.parameterOrders = hrpDB.getSqlParameters(strSqlBuilder.toString());
            hrpDB.DbCommand.ExecuteNonQuery();
            hrpDB.connection.commit();
        } catch (Exception ex) {
            HLogger.info("系统使用记录记录异常：" + ex.getMessage());
        }
    }

    //获取主键ID；查询出错（返回null）时抛出异常
    public long GetNewID(String seqName) throws BaseBllException {
        // Because dbType is trimmed and lowercased, " MySQL " also takes this path and returns 0
        // without reading any sequence.
        if ("mysql".equals(dbType)) {
            return 0;
        }
        // Example: seqName "S.NEXTVAL" builds "select S.NEXTVAL from dual", and a scalar 42 is
        // parsed to 42L. seqName is concatenated as given, so it must be a valid select
        // expression.
        String strSql = "select " + seqName + " from dual";
        Object obj = QueryObjectForLogID(strSql, null);
        // QueryObjectForLogID returns null both for a failed query and for a null scalar, so
        // either case ends in this exception.
        if (obj == null)
        {
            throw new BaseBllException("获取主键ID失败：" + seqName);
        }
        // A result whose text is not a plain integer, such as "42.5", makes parseLong throw
        // NumberFormatException, which is not caught here.
        return Long.parseLong(obj.toString());
    }

    //获取主键ID
    private Object QueryObjectForLogID(String sqlString, List<HrpDbParameter> hrpDbParameters) {
        // Remains null when anything below fails, which is the signal GetNewID checks.
        Object obj = null;
        try {
            hrpDB.DbCommand.Parameters.clear();
            hrpDB.DbCommand.CommandText = "";
            hrpDB.DbCommand.CommandText = sqlString.toString();
            if (hrpDbParameters != null) {
                OracleParameter[] cmdParameter = ConvertParameter.ConvertToDbParameter(hrpDbParameters);
                hrpDB.DbCommand.Parameters.addAll(Arrays.asList(cmdParameter));
            }
            hrpDB.DbCommand.parameterOrders = hrpDB.getSqlParameters(sqlString.toString());
            hrpDB.DbCommand.setSqlLogString(null);
            obj = hrpDB.DbCommand.ExecuteScalar();
            hrpDB.connection.commit();
        } catch (Exception ex) {
            HLogger.info("系统使用记录记录异常：" + ex.getMessage());
        }
        return obj;
    }

    public void CloseHrpDB() {
        try {
            // A null handle from a skipped or failed open ends in the catch below and is only
            // logged.
            hrpDB.Close();
        } catch (Exception ex) {
            HLogger.info("系统使用记录记录异常：" + ex.getMessage());
        }
    }

}
