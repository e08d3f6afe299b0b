/*
 * User login history entity whose GetId override returns USER_LOGIN_HIS_ID converted to a string.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_USER_LOGIN_HIS;

/**   
* @Title: SYS_USER_LOGIN_HIS_EXT.java 
* @Description: 用户登录历史表
*/
public class SYS_USER_LOGIN_HIS_EXT extends SYS_USER_LOGIN_HIS
{
	@Override
	public String GetId()
	{
		return this.getUSER_LOGIN_HIS_ID() + "";
	}
}
