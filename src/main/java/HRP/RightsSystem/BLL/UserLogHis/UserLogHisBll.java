/*
 * Service for user login history. SaveUserExt writes one history row for the current user. DoQuery
 * passes an optional JSON filter, the isLogin value and the grid paging parameters to
 * UserLogHisDal. Two further methods read numbered system parameters and return them as strings.
 * All database access goes through the inherited HrpDB handle.
 */
package HRP.RightsSystem.BLL.UserLogHis;

import HRP.Comm.BLL.BaseBLL;
import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.JsonUtil;
import HRP.Model.Base.Ext.SYS_USER_LOGIN_HIS_EXT;
import HRP.RightsSystem.DAL.UserLogHis.UserLogHisDal;

import java.util.Date;

public class UserLogHisBll extends BaseBLL {

    private UserLogHisDal _userLogHisDal = new UserLogHisDal();

    public final Object SaveUserExt() throws BaseBllException {
        String User_id = super.getAttrParameterValue("User_id");
        // Nothing is saved when User_id is empty, yet the stored USER_ID is the logged-in user's
        // login name, not the User_id value.
        if (!DotNetToJavaStringHelper.isNullOrEmpty(User_id)) {
            Date dateTime = super.getHrpDB().ServerDate();
            String ip = super.getAttrParameterValue("ip");
            String isLogin = super.getAttrParameterValue("isLogin");

            SYS_USER_LOGIN_HIS_EXT sys_user_login_his_ext = new SYS_USER_LOGIN_HIS_EXT();
            sys_user_login_his_ext.setUSER_LOGIN_HIS_ID(super.getHrpDB().GetNewID());
            sys_user_login_his_ext.setUSER_ID(super.getHrpUser().getLoginName());
            sys_user_login_his_ext.setLOG_TIME(dateTime);
            sys_user_login_his_ext.setLOGIN_IP(ip);
            // isLogin is parsed as a long, so a missing or non-numeric value throws
            // NumberFormatException before Save runs.
            sys_user_login_his_ext.setLOG_ACTION(Long.parseLong(isLogin));

            super.getHrpDB().Save(sys_user_login_his_ext);
        }
        // The same message is returned whether or not a row was written.
        return "保存成功！";
    }

    public final HrpDataTable DoQuery() throws BaseBllException {
        String obj = super.getParameterValue("obj");
        String isLogin = super.getParameterValue("isLogin");

        SYS_USER_LOGIN_HIS_EXT sys_user_login_his_ext = new SYS_USER_LOGIN_HIS_EXT();

        // With no obj the DAL gets an empty entity; isLogin is passed along as text and is not
        // parsed here.
        if (!DotNetToJavaStringHelper.isNullOrEmpty(obj)) {
            sys_user_login_his_ext = JsonUtil.jsonStringToObject(obj, SYS_USER_LOGIN_HIS_EXT.class);
        }
        return _userLogHisDal.DoQueryAllUser(sys_user_login_his_ext, isLogin, super.getHrpDB(), super.getGridRequestParameters());
    }

    /**
     * *
     * DoWirteLog方法  从系统参数表中得到记录用户登录系统日志的状态
     */

    public final Object DoWirteLog() throws BaseBllException {
        HLogger.info("UserLogHisBll function DoWirteLog begin!");
        HLogger.info("获取记录日志的状态！");
        // A null parameter value comes back as the string "null" because of the "" concatenation.
        String para_value = _userLogHisDal.querySystemParam("522", getHrpDB()) + "";
        HLogger.info("UserLogHisBll function DoWirteLog end!");
        return para_value;
    }


    /**
     * *
     * DoSqlMonitor方法  从系统参数表中得到参数523的值
     */

    public final Object DoSqlMonitor() throws BaseBllException {
        HLogger.info("UserLogHisBll function DoSqlMonitor begin!");
        HLogger.info("获取记录日志的状态！");
        // Same lookup as DoWirteLog, but for parameter 523.
        String para_value = _userLogHisDal.querySystemParam("523", getHrpDB()) + "";
        HLogger.info("UserLogHisBll function DoSqlMonitor end!");
        return para_value;
    }

}
