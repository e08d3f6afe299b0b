/*
 * Business layer that passes two database operations to HrpDBInitSetDal: updating the CHARSET of
 * DR_DS_CONFIG rows for one SYSTEM_CODE, and fetching the database error-message set. Each method
 * logs its begin and end, passes the database handle from the BaseBLL base class, and returns the
 * DAL result unchanged.
 */
package HRP.RightsSystem.BLL.HrpDBInitSet;

import HRP.Comm.BLL.BaseBLL;
import HRP.Comm.BLL.BaseBllException;
import HRP.RightsSystem.DAL.HrpDBInitSet.HrpDBInitSetDal;

public class HrpDBInitSetBll extends  BaseBLL
{
	
	/**
	 * One DAL instance is created for each BLL object and is reused by both methods.
	 */
	private HrpDBInitSetDal hrpDBInitSetDal = new HrpDBInitSetDal();
	
	/**
	 * 
	 * Function: UpdateDrDsConfigCharset
	 * Description: 修改外部数据源表DR_DS_CONFIG中某个系统代码(SYSTEM_CODE)的字符集值CHARSET
	 * @return
	 * @throws BaseBllException
	 */
	public final Object UpdateDrDsConfigCharset() throws BaseBllException
	{
		HLogger.info("HrpDBInitSetBll Function UpdateDrDsConfigCharset begin!");
 				
				HLogger.info("说明:业务层，修改外部数据源表DR_DS_CONFIG中某个系统代码(SYSTEM_CODE)的字符集值CHARSET");
				//获取系统代码
		         String system_code = super.getAttrParameterValue("system_code");
		        //获取字符集
		         String charset = super.getAttrParameterValue("charset");
                 
		         // The request values are passed with charset before system_code, so keep this
		         // order if either value changes.
		         Object result = hrpDBInitSetDal.UpdateDrDsConfigCharset(getHrpDB(),charset,system_code);
		         
		         HLogger.info("HrpDBInitSetBll Function UpdateDrDsConfigCharset end!");
		   
		         return result;
	}
	
	/**
	 * 
	 * Function: getOraError
	 * Description: 获取ORA错误信息集合
	 * @return
	 * @throws BaseBllException
	 */	
	public final Object getOraError() throws BaseBllException
	{
		HLogger.info("HrpDBInitSetBll Function getOraError begin!");
		HLogger.info("说明:获取ORA错误信息集合");

        //运行SQL
		Object result = hrpDBInitSetDal.getOraError(super.getHrpDB());
		HLogger.info("HrpDBInitSetBll Function getOraError end!");
		return result;
	}
}
