/*
 * Page display config entity whose GetId override returns PAGE_CONFIG_ID converted to a string.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_PAGE_CONFIG;

/**   
* @Title: SYS_PAGE_CONFIG_EXT.java 
* @Description: 页面展现参数配置表
*/
public class SYS_PAGE_CONFIG_EXT extends SYS_PAGE_CONFIG
{
	@Override
	public String GetId() {
		return this.getPAGE_CONFIG_ID() + "";
	}
}
