/*
 * Person entity whose GetId override returns NP_USER_ID as text by empty-string concatenation.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.NP_USER_INFO;

/**   
* @Title: NP_USER_INFO_EXT.java 
* @Description: 人员表
*/
public class NP_USER_INFO_EXT extends NP_USER_INFO
{
	@Override
	public String GetId() {
		return this.getNP_USER_ID() + "";
	}
}
