/*
 * Attachment config entity whose GetId override returns ATTACH_CONFIG_ID as text, built by
 * appending an empty string.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_ATTACHMENT_CONFIG;

/**   
* @Title: SYS_ATTACHMENT_CONFIG_EXT.java 
* @Description: 附件配置表
*/
public class SYS_ATTACHMENT_CONFIG_EXT extends SYS_ATTACHMENT_CONFIG
{
	@Override
	public String GetId() {
		return this.getATTACH_CONFIG_ID() + "";
	}
}
