/*
 * Module-usage history entity whose GetId override returns MODULE_USE_HIS_ID converted to a
 * string.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_MODULE_USE_HIS;

/**   
* @Title: SYS_MODULE_USE_HIS_EXT.java 
* @Description: 系统模块使用记录
*/
public class SYS_MODULE_USE_HIS_EXT extends SYS_MODULE_USE_HIS
{
	@Override
	public String GetId() {
		return this.getMODULE_USE_HIS_ID() + "";
	}
}
