/*
 * Extends the V_DR_USERS view entity with organisation id and name plus a database login account
 * and password. Each value is kept in a private field behind a getter and setter, and this class
 * has no GetId override.
 */
package HRP.Model.Base.Ext;

import HRP.Model.Base.V_DR_USERS;

/**   
* @Title: V_DR_USERS_EXT.java 
* @Description: V_DR_USERS,视图
*/
public class V_DR_USERS_EXT extends V_DR_USERS
{	
	/**
	 * ORG_ID is a primitive long, so it reads 0 until it is set and cannot hold null.
	 */
	private long ORG_ID;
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

	/**
	 * @return the oRG_ID
	 */
	public long getORG_ID() {
		return ORG_ID;
	}

	/**
	 * @param oRG_ID the oRG_ID to set
	 */
	public void setORG_ID(long oRG_ID) {
		ORG_ID = oRG_ID;
	}
	
	
}
