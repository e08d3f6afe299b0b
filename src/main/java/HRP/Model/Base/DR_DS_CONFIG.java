package HRP.Model.Base;

import HRP.Model.BaseEntity;

/**
 * 外部数据源配置表
 */
public class DR_DS_CONFIG extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private long DS_CONFIG_ID;
	private String SYSTEM_CODE;
	private String SYSTEM_NAME;
	private String CONNECCT_STRING;
	private String CONNECT_USER;
	private String COMMECT_PASSWORD;
	private String DATABASE_TYPE;
	private String SERVER_IP;
	private String PORT;
	private String DATABASE_NAME;
	private long IS_CUSTOM;
	private String CharSet;

	/** 数据源配置ID */
	public long getDS_CONFIG_ID() {
		return DS_CONFIG_ID;
	}

	public void setDS_CONFIG_ID(long value) {
		this.DS_CONFIG_ID = value;
		AddUpdateAttribute("DS_CONFIG_ID");
	}

	/** 系统编码 */
	public String getSYSTEM_CODE() {
		return SYSTEM_CODE;
	}

	public void setSYSTEM_CODE(String value) {
		this.SYSTEM_CODE = value;
		AddUpdateAttribute("SYSTEM_CODE");
	}

	/** 系统名称 */
	public String getSYSTEM_NAME() {
		return SYSTEM_NAME;
	}

	public void setSYSTEM_NAME(String value) {
		this.SYSTEM_NAME = value;
		AddUpdateAttribute("SYSTEM_NAME");
	}

	/** 连接串 */
	public String getCONNECCT_STRING() {
		return CONNECCT_STRING;
	}

	public void setCONNECCT_STRING(String value) {
		this.CONNECCT_STRING = value;
		AddUpdateAttribute("CONNECCT_STRING");
	}

	/** 连接用户 */
	public String getCONNECT_USER() {
		return CONNECT_USER;
	}

	public void setCONNECT_USER(String value) {
		this.CONNECT_USER = value;
		AddUpdateAttribute("CONNECT_USER");
	}

	/** 连接密码（编码形式） */
	public String getCOMMECT_PASSWORD() {
		return COMMECT_PASSWORD;
	}

	public void setCOMMECT_PASSWORD(String value) {
		this.COMMECT_PASSWORD = value;
		AddUpdateAttribute("COMMECT_PASSWORD");
	}

	/** 数据库类型 */
	public String getDATABASE_TYPE() {
		return DATABASE_TYPE;
	}

	public void setDATABASE_TYPE(String value) {
		this.DATABASE_TYPE = value;
		AddUpdateAttribute("DATABASE_TYPE");
	}

	/** 服务器IP */
	public String getSERVER_IP() {
		return SERVER_IP;
	}

	public void setSERVER_IP(String value) {
		this.SERVER_IP = value;
		AddUpdateAttribute("SERVER_IP");
	}

	/** 端口 */
	public String getPORT() {
		return PORT;
	}

	public void setPORT(String value) {
		this.PORT = value;
		AddUpdateAttribute("PORT");
	}

	/** 数据库名 */
	public String getDATABASE_NAME() {
		return DATABASE_NAME;
	}

	public void setDATABASE_NAME(String value) {
		this.DATABASE_NAME = value;
		AddUpdateAttribute("DATABASE_NAME");
	}

	/** 是否自定义连接串 */
	public long getIS_CUSTOM() {
		return IS_CUSTOM;
	}

	public void setIS_CUSTOM(long value) {
		this.IS_CUSTOM = value;
		AddUpdateAttribute("IS_CUSTOM");
	}

	/** 字符集 */
	public String getCharSet() {
		return CharSet;
	}

	public void setCharSet(String value) {
		this.CharSet = value;
		AddUpdateAttribute("CHARSET");
	}

	@Override
	public String GetPrimaryKeyName() {
		return "DS_CONFIG_ID";
	}
}
