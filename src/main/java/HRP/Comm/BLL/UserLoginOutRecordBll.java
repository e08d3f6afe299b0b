/*
 * Writes a logout record for the user named in the LOGINOUTUSERNAME attribute parameter and
 * returns the result from UserLoginOutRecordDal. The caller must set that parameter and the HRP
 * database helper first. The record time comes from the database server, and the record number is
 * fetched from the GET_LOG_ID generator only when the configured database is not MySQL; on MySQL
 * it is left unset.
 */
package HRP.Comm.BLL;

import HRP.Comm.DAL.UserLoginOutRecordDal;
import HRP.Comm.Util.CommonUtil;
import HRP.Model.Base.Ext.SYS_LOGININOUT_RECORD_EXT;

public class  UserLoginOutRecordBll extends BaseBLL{
	UserLoginOutRecordDal _UserLoginOutRecordDal = new UserLoginOutRecordDal();
	
	/**
	 * 记录用户下线信息
	 * @return
	 * @throws BaseBllException 
	 */
	public int LoginOutRecord() throws BaseBllException{
		super.HLogger.info("UserLoginOutRecordBll function LoginOutRecord start!");	
		super.HLogger.info("说明：记录用户下线");	
		int result=0;
		// If the parameter is missing, the user id is an empty string rather than null.
		String userLoginName=super.getAttrParameterValue("LOGINOUTUSERNAME");
		SYS_LOGININOUT_RECORD_EXT entity =new SYS_LOGININOUT_RECORD_EXT();
		String database=CommonUtil.getDatabase();
		if(!("MYSQL".equals(database.trim().toUpperCase())))
		{
			entity.setRECORD_NO(super.getHrpDB().GetNewID("GET_LOG_ID"));;
		}
		entity.setLOGIN_IN_OUT(1L);
		entity.setUSER_ID(userLoginName);
		entity.setRECORD_TIME(super.getHrpDB().ServerDate());
		entity.setCHECK_USER_ID(3L);
		entity.setRECORD_MESSAGE("用户正常下线");
		result=_UserLoginOutRecordDal.LoginOutRecord(super.getHrpDB(), entity);
		super.HLogger.info("UserLoginOutRecordBll function LoginOutRecord end!");	
		return result;
	}
	
}
