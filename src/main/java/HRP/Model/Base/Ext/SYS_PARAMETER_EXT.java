/*
 * System parameter entity whose GetId override returns SYS_PARA_ID converted to a string.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_PARAMETER;

/**   
* @Title: SYS_PARAMETER_EXT.java 
* @Description: 系统参数表
*/
public class SYS_PARAMETER_EXT extends SYS_PARAMETER
{
	@Override
	public String GetId() {
		return this.getSYS_PARA_ID() + "";
	}
}
