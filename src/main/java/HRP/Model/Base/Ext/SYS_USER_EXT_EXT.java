/*
 * User extension entity whose GetId returns USER_EXT_ID as a string. It adds IS_FOREVER, which
 * starts at "1", plus unit name, database login account and password, and a leave-job date.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.SYS_USER_EXT;

import java.util.Date;

/**   
* @Title: SYS_USER_EXT_EXT.java 
* @Description: 用户扩展信息表
*/
public class SYS_USER_EXT_EXT extends SYS_USER_EXT
{
	@Override
	public String GetId() {
		return this.getUSER_EXT_ID() + "";
	}

	/**
	 * 用户是否永久有效,有效:1,无效:0
	 */
	private String IS_FOREVER = "1";

	/**
	 * Accepts any string and does not check for "1" or "0"; a new object keeps "1" until this
	 * setter is called.
	 */
	public void setIS_FOREVER(String value)
	{
		IS_FOREVER = value;
	}

	public String getIS_FOREVER()
	{
		return IS_FOREVER;
	}

	/**
	 * 单位名称
	 */
	private String ORG_NAME;
	
	/**oracle登录账号*/
	private String ORA_ACCOUNT;
	/**oracle登录密码*/
	private String ORA_PASSWORD;
	/**
	 * 单位名称
	 */
	public String getORG_NAME() {
		return ORG_NAME;
	}

	public void setORG_NAME(String oRG_NAME) {
		ORG_NAME = oRG_NAME;
	}

	/**
	 * oracle登录账号
	 */
	public String getORA_ACCOUNT() {
		return ORA_ACCOUNT;
	}

	public void setORA_ACCOUNT(String oRA_ACCOUNT) {
		ORA_ACCOUNT = oRA_ACCOUNT;
	}

	/**
	 * oracle登录密码
	 */
	public String getORA_PASSWORD() {
		return ORA_PASSWORD;
	}

	public void setORA_PASSWORD(String oRA_PASSWORD) {
		ORA_PASSWORD = oRA_PASSWORD;
	}
	
	private Date LEAVE_JOB_TIME;
	
	/**
	 * 离职时间
	 */
	public void setLEAVE_JOB_TIME(Date value)
	{
		this.LEAVE_JOB_TIME = value;
		
		// Within this class only this setter calls AddUpdateAttribute, so the other added
		// properties leave no such mark when they are set.
		AddUpdateAttribute("LEAVE_JOB_TIME");
	}
	
	public Date getLEAVE_JOB_TIME()
	{
		return LEAVE_JOB_TIME;
	}
}
