/*
 * Access-permission config entity whose GetId override returns CONFIG_ID converted to a string.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_ACCESS_CONFIG;

/**   
* @Title: SYS_ACCESS_CONFIG_EXT.java 
* @Description: 访问权限控制配置表
*/
public class SYS_ACCESS_CONFIG_EXT extends SYS_ACCESS_CONFIG
{
	@Override
	public String GetId() {
		return this.getCONFIG_ID() + "";
	}
}
