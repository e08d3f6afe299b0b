/*
 * Saves a user logout record through the supplied IDataBase, logs the start and end, and returns
 * the integer that Save gives back.
 */
package HRP.Comm.DAL;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.IDataBase;
import HRP.Comm.Util.HLogger;
import HRP.Model.Base.Ext.SYS_LOGININOUT_RECORD_EXT;

public class UserLoginOutRecordDal{

	public UserLoginOutRecordDal() {
		super();
	}
	
	/**
	 * 保存用户下线记录
	 * @param hrpDb
	 * @param entity
	 */
	public int LoginOutRecord(IDataBase hrpDb,SYS_LOGININOUT_RECORD_EXT entity) throws BaseBllException
	{
		HLogger.info("UserLoginOutRecordDal function LoginOutRecord start!");
		HLogger.info("说明：保存用户下线记录");
		int result=0;
		 // Nothing is caught here, so any exception from Save reaches the caller.
		 result=hrpDb.Save(entity);
		 HLogger.info("UserLoginOutRecordDal function LoginOutRecord end!");
		 return result;
	}
}
