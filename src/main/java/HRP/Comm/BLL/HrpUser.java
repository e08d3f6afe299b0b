/*
 * Serializable bean for the logged-in user: login and display names, identity type, department,
 * organization and a separate database account. BLLHandler uses it to pick the HRP database and
 * passes it to every BLL.
 */
package HRP.Comm.BLL;

import java.io.Serializable;

/**
 * 当前登录用户，保存在 session 的 USER 中。
 */
public class HrpUser implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * DbCommand writes SQL debug logs under this name. With no user, the logs go out under a null
	 * name.
	 */
	private String loginName;
	private String userName;
	private String passWord;
	/** 用户身份：USER / EMUSER / ADMIN */
	private String userIdEntity;
	private String deptName;
	private String deptCode;
	/**
	 * Boxed Long, so an unset organization reads as null rather than 0.
	 */
	private Long _Org_Id;
	private String _Org_Name;
	/**
	 * Database account kept apart from the login name, with its own password field below.
	 */
	private String _Ora_Account;
	private String _Ora_Password;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getUserIdEntity() {
		return userIdEntity;
	}

	public void setUserIdEntity(String userIdEntity) {
		this.userIdEntity = userIdEntity;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public Long get_Org_Id() {
		return _Org_Id;
	}

	public void set_Org_Id(Long orgId) {
		this._Org_Id = orgId;
	}

	public void set_Org_Name(String orgName) {
		this._Org_Name = orgName;
	}

	public String get_Ora_Account() {
		return _Ora_Account;
	}

	public void set_Ora_Account(String oraAccount) {
		this._Ora_Account = oraAccount;
	}

	public String get_Ora_Password() {
		return _Ora_Password;
	}

	public void set_Ora_Password(String oraPassword) {
		this._Ora_Password = oraPassword;
	}
}
