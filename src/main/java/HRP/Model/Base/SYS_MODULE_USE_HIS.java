package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.util.Date;

/**
 * 系统模块使用记录
 */
public class SYS_MODULE_USE_HIS extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private long MODULE_USE_HIS_ID;
	private long OPERATION_ID;
	private String MODULE_NAME;
	private Date CREATE_TIME;
	private String CREATOR;
	private String CREATOR_NAME;

	/** 记录ID */
	public long getMODULE_USE_HIS_ID() {
		return MODULE_USE_HIS_ID;
	}

	public void setMODULE_USE_HIS_ID(long value) {
		this.MODULE_USE_HIS_ID = value;
		AddUpdateAttribute("MODULE_USE_HIS_ID");
	}

	/** 操作ID */
	public long getOPERATION_ID() {
		return OPERATION_ID;
	}

	public void setOPERATION_ID(long value) {
		this.OPERATION_ID = value;
		AddUpdateAttribute("OPERATION_ID");
	}

	/** 模块名称 */
	public String getMODULE_NAME() {
		return MODULE_NAME;
	}

	public void setMODULE_NAME(String value) {
		this.MODULE_NAME = value;
		AddUpdateAttribute("MODULE_NAME");
	}

	/** 创建时间 */
	public Date getCREATE_TIME() {
		return CREATE_TIME;
	}

	public void setCREATE_TIME(Date value) {
		this.CREATE_TIME = value;
		AddUpdateAttribute("CREATE_TIME");
	}

	/** 创建人 */
	public String getCREATOR() {
		return CREATOR;
	}

	public void setCREATOR(String value) {
		this.CREATOR = value;
		AddUpdateAttribute("CREATOR");
	}

	/** 创建人姓名 */
	public String getCREATOR_NAME() {
		return CREATOR_NAME;
	}

	public void setCREATOR_NAME(String value) {
		this.CREATOR_NAME = value;
		AddUpdateAttribute("CREATOR_NAME");
	}

	@Override
	public String GetPrimaryKeyName() {
		return "MODULE_USE_HIS_ID";
	}
}
