/*
 * Security-code entry record entity whose GetId override returns RECORD_ID as text via
 * empty-string concatenation.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_SECURITY_CODE_RECORD;

/**   
* @Title: SYS_SECURITY_CODE_RECORD_EXT.java 
* @Description: 记录用户输入密保码的记录
*/
public class SYS_SECURITY_CODE_RECORD_EXT extends SYS_SECURITY_CODE_RECORD
{
	@Override
	public String GetId() {
		return this.getRECORD_ID() + "";
	}
}
