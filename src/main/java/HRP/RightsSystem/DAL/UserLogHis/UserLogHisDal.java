/*
 * Writes and reads login history in SYS_USER_LOGIN_HIS and reads one SYS_PARAMETER value, using
 * the IDataBase passed into each call. DoAdd pairs the INSERT text from NormalsInsertSql with the
 * typed parameter list from SaveOrUpdateParam. DoQueryAllUser joins the history to SYS_USER_EXT
 * and hands the finished SQL to the paging query. The class keeps no state between calls.
 */
package HRP.RightsSystem.DAL.UserLogHis;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DataBase.Helper.IDataBase;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.DataBase.Parameter.HrpDbType;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLogger;
import HRP.Comm.View.GridRequestParameters;
import HRP.Model.Base.Ext.SYS_USER_LOGIN_HIS_EXT;

import java.util.ArrayList;
import java.util.List;

public class UserLogHisDal {

    /**
     * Inserts one history row with every column, the key included, taken from the entity, so the
     * caller must fill USER_LOGIN_HIS_ID. It returns whatever Save reports.
     */
    public final int DoAdd(SYS_USER_LOGIN_HIS_EXT role, IDataBase HrpDb) throws BaseBllException {
        return HrpDb.Save(NormalsInsertSql().toString(), SaveOrUpdateParam(role));
    }

    private StringBuilder NormalsInsertSql() throws BaseBllException {
        StringBuilder sql = new StringBuilder();



        // The five placeholders line up with the five columns and with the five parameters built
        // in SaveOrUpdateParam.
        sql.append("\r\n").append("               INSERT INTO SYS_USER_LOGIN_HIS  \r\n                (USER_LOGIN_HIS_ID,USER_ID,LOG_TIME,LOG_ACTION,LOGIN_IP)  \r\n              VALUES  \r\n                (:User_login_his_id,:User_id,:Log_time,:Log_action,:Login_ip)");



        return sql;
    }
    /**
     * Gives each value an explicit database type and size: number 12 for the id, varchar 40 for
     * the user id, a date-time for the log time, varchar 2 for the action code and varchar 20 for
     * the IP text.
     */
    private List<HrpDbParameter> SaveOrUpdateParam(SYS_USER_LOGIN_HIS_EXT sys_user_login_his_ext) throws BaseBllException {
        List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
        hrpDbParameters.add(new HrpDbParameter("USER_LOGIN_HIS_ID", HrpDbType.Number, 12, sys_user_login_his_ext.getUSER_LOGIN_HIS_ID()));
        hrpDbParameters.add(new HrpDbParameter("USER_ID", HrpDbType.VarChar, 40, sys_user_login_his_ext.getUSER_ID()));
        hrpDbParameters.add(new HrpDbParameter("LOG_TIME", HrpDbType.DateTime, 10, sys_user_login_his_ext.getLOG_TIME()));
        hrpDbParameters.add(new HrpDbParameter("LOG_ACTION", HrpDbType.VarChar, 2, sys_user_login_his_ext.getLOG_ACTION()));
        hrpDbParameters.add(new HrpDbParameter("LOGIN_IP", HrpDbType.VarChar, 20, sys_user_login_his_ext.getLOGIN_IP()));

        return hrpDbParameters;
    }


    /**
     * Each filter is added only for a non-empty argument and is ANDed onto the join, and rows
     * without LOG_TIME are always excluded. For example, isLogin set with user id "abc" adds
     * LOG_ACTION and USER_ID conditions, binding "ABC" for the id.
     */
    public final HrpDataTable DoQueryAllUser(SYS_USER_LOGIN_HIS_EXT entity,String isLogin, IDataBase hrpDb, GridRequestParameters gridRequestParameters) throws BaseBllException {
        StringBuilder sql = new StringBuilder();
        sql.append("\r\n").append("               SELECT\r\n                    us.USER_LOGIN_HIS_ID,\r\n                    us.USER_ID,\r\n").append("             su.USER_NAME, \r\n                    us.LOG_TIME,\r\n                    us.LOG_ACTION, \r\n                    us.LOGIN_IP   ").append("        \r\n                FROM\r\n                    SYS_USER_LOGIN_HIS us,SYS_USER_EXT su\r\n                WHERE\r\n                 us.USER_ID=su.USER_ID AND  us.LOG_TIME is not  null  \r\n            ");



        List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
        if (!DotNetToJavaStringHelper.isNullOrEmpty(isLogin)){
            sql.append(" AND us.LOG_ACTION =:IS_LOGIN");
            hrpDbParameters.add(new HrpDbParameter("IS_LOGIN", isLogin));
        }
        if (!DotNetToJavaStringHelper.isNullOrEmpty(entity.getUSER_ID())) {
            sql.append(" AND us.USER_ID =:USER_ID");
            // The id is upper-cased before binding, so a lower-case input matches only an
            // upper-case stored USER_ID.
            hrpDbParameters.add(new HrpDbParameter("USER_ID", entity.getUSER_ID().toUpperCase()));
        }
        if (!DotNetToJavaStringHelper.isNullOrEmpty(entity.getUSER_NAME())) {
            sql.append(" AND su.USER_NAME =:USER_NAME");
            hrpDbParameters.add(new HrpDbParameter("USER_NAME", entity.getUSER_NAME()));
        }

        // ORDER BY goes on after all filters so the WHERE conditions stay together. Rows are
        // grouped by user with the newest log first. QueryByPage is given USER_LOGIN_HIS_ID as its
        // key column.
        sql.append("  \tORDER BY us.USER_ID ASC,us.LOG_TIME DESC");
        return hrpDb.QueryByPage(sql.toString(),"USER_LOGIN_HIS_ID", hrpDbParameters, gridRequestParameters);
    }

    /**
     * Returns the raw PARA_VALUE for the matching SYS_PARA_ID without converting it, leaving its
     * type to the caller. It is keyed by SYS_PARA_ID, whereas DoQueryValueByNo is keyed by
     * PARA_CODE.
     */
    public final Object querySystemParam(String sys_Para_Id,IDataBase hrpDb)  throws BaseBllException {
        HLogger.info("UserLogHisDal Function querySystemParam begin!");
        Object result = null;
        HLogger.info("查询日志记录状态!");
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append("           \r\n").append("                SELECT A.PARA_VALUE  \r\n                FROM SYS_PARAMETER A  \r\n                WHERE A.SYS_PARA_ID = :SYS_PARA_ID");
        List<HrpDbParameter> hrpDbParameters = new ArrayList<HrpDbParameter>();
        hrpDbParameters.add(new HrpDbParameter("SYS_PARA_ID", sys_Para_Id));

        result = hrpDb.QueryObject(sqlStr.toString(), hrpDbParameters);

        HLogger.info("UserLogHisDal Function querySystemParam end!");
        return result;
    }

}
