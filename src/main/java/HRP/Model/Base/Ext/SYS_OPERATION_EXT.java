/*
 * Menu operation entity whose GetId turns the long OPERATION_ID into text, so 7 gives "7".
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_OPERATION;

/**   
* @Title: SYS_OPERATION_EXT.java 
* @Description: 系统操作（菜单）表
*/
public class SYS_OPERATION_EXT extends SYS_OPERATION
{
	@Override
	public String GetId() {
		return this.getOPERATION_ID() + "";
	}
}
