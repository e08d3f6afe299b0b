/*
 * Records a user's logout by running the "LoginOutRecord" operation of UserLoginOutRecordBll,
 * passing the login name as LOGINOUTUSERNAME, inside a transaction on an opened connection.
 */
package HRP.Comm.Handler;

import HRP.Comm.BLL.BLLHandler;
import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.UserLoginOutRecordBll;
import HRP.Comm.Util.HLogger;

public class UserLoginOutRecordHandler extends BLLHandler{
    /**
     * LoginOutRecord
     * 记录：
     *        用户退出时，记录退出用户
     */
    public void LoginOutRecord(String userLoginName) throws BaseBllException {
		// The comparison is case-sensitive and null-safe: only the exact name "YXTADMIN" skips
		// recording, and a null name is recorded.
		if(!"YXTADMIN".equals(userLoginName)) {//过滤管理员
			HLogger.info("UserLoginOutRecordHandler function LoginOutRecord start!");
			HLogger.info("说明：用户退出时记录推出信息！");
			HLogger.info("userLoginName:" + userLoginName);
			UserLoginOutRecordBll bll = new UserLoginOutRecordBll();
			bll.getAttrParams().put("LOGINOUTUSERNAME", userLoginName);
			super.SetParamsToBLL(bll);
			// 打开数据库
			bll.getHrpDB().NeedOpen(true);
			bll.getHrpDB().NeedTransaction(true);
			BLLContainer.DoProcess(bll, "LoginOutRecord");
			HLogger.info("UserLoginOutRecordHandler function LoginOutRecord end!");
		}
    }
   
}
