package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 后台日志记录表
 */
public class SYS_DB_LOG extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private BigDecimal LOG_ID;
	private String USER_ID;
	private String LOG_TYPE;
	private String LOG_CONTENT;
	private String CREATOR_NAME;
	private Date CREATE_TIME;
	private String DEPT_NAME;
	private String SYSTEM_NAME;
	private String MODULE_NAME;
	private BigDecimal SQL_STATE;
	private BigDecimal OPERATION_ID;

	/** 日志ID */
	public BigDecimal getLOG_ID() {
		return LOG_ID;
	}

	public void setLOG_ID(BigDecimal value) {
		this.LOG_ID = value;
		AddUpdateAttribute("LOG_ID");
	}

	/** 用户ID */
	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String value) {
		this.USER_ID = value;
		AddUpdateAttribute("USER_ID");
	}

	/** 日志类型 I/U/D/S/P */
	public String getLOG_TYPE() {
		return LOG_TYPE;
	}

	public void setLOG_TYPE(String value) {
		this.LOG_TYPE = value;
		AddUpdateAttribute("LOG_TYPE");
	}

	/** 日志内容 */
	public String getLOG_CONTENT() {
		return LOG_CONTENT;
	}

	public void setLOG_CONTENT(String value) {
		this.LOG_CONTENT = value;
		AddUpdateAttribute("LOG_CONTENT");
	}

	/** 创建人姓名 */
	public String getCREATOR_NAME() {
		return CREATOR_NAME;
	}

	public void setCREATOR_NAME(String value) {
		this.CREATOR_NAME = value;
		AddUpdateAttribute("CREATOR_NAME");
	}

	/** 创建时间 */
	public Date getCREATE_TIME() {
		return CREATE_TIME;
	}

	public void setCREATE_TIME(Date value) {
		this.CREATE_TIME = value;
		AddUpdateAttribute("CREATE_TIME");
	}

	/** 部门名称 */
	public String getDEPT_NAME() {
		return DEPT_NAME;
	}

	public void setDEPT_NAME(String value) {
		this.DEPT_NAME = value;
		AddUpdateAttribute("DEPT_NAME");
	}

	/** 系统名称 */
	public String getSYSTEM_NAME() {
		return SYSTEM_NAME;
	}

	public void setSYSTEM_NAME(String value) {
		this.SYSTEM_NAME = value;
		AddUpdateAttribute("SYSTEM_NAME");
	}

	/** 模块名称 */
	public String getMODULE_NAME() {
		return MODULE_NAME;
	}

	public void setMODULE_NAME(String value) {
		this.MODULE_NAME = value;
		AddUpdateAttribute("MODULE_NAME");
	}

	/** 执行状态 1执行中 0完成 2异常 */
	public BigDecimal getSQL_STATE() {
		return SQL_STATE;
	}

	public void setSQL_STATE(BigDecimal value) {
		this.SQL_STATE = value;
		AddUpdateAttribute("SQL_STATE");
	}

	/** 操作ID */
	public BigDecimal getOPERATION_ID() {
		return OPERATION_ID;
	}

	public void setOPERATION_ID(BigDecimal value) {
		this.OPERATION_ID = value;
		AddUpdateAttribute("OPERATION_ID");
	}

	@Override
	public String GetPrimaryKeyName() {
		return "LOG_ID";
	}
}
