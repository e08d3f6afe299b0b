package HRP.Model.Base;

import HRP.Model.BaseEntity;

/**
 * 系统操作（菜单）表
 */
public class SYS_OPERATION extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private long OPERATION_ID;
	private long P_OPERATION_ID;
	private String OPERATION_NAME;
	private String SUB_SYSTEM;
	private String HREFLINK;
	private String DESIGN_DOC_URL;

	/** 操作ID */
	public long getOPERATION_ID() {
		return OPERATION_ID;
	}

	public void setOPERATION_ID(long value) {
		this.OPERATION_ID = value;
		AddUpdateAttribute("OPERATION_ID");
	}

	/** 上级操作ID */
	public long getP_OPERATION_ID() {
		return P_OPERATION_ID;
	}

	public void setP_OPERATION_ID(long value) {
		this.P_OPERATION_ID = value;
		AddUpdateAttribute("P_OPERATION_ID");
	}

	/** 操作名称 */
	public String getOPERATION_NAME() {
		return OPERATION_NAME;
	}

	public void setOPERATION_NAME(String value) {
		this.OPERATION_NAME = value;
		AddUpdateAttribute("OPERATION_NAME");
	}

	/** 所属子系统 */
	public String getSUB_SYSTEM() {
		return SUB_SYSTEM;
	}

	public void setSUB_SYSTEM(String value) {
		this.SUB_SYSTEM = value;
		AddUpdateAttribute("SUB_SYSTEM");
	}

	/** 链接地址 */
	public String getHREFLINK() {
		return HREFLINK;
	}

	public void setHREFLINK(String value) {
		this.HREFLINK = value;
		AddUpdateAttribute("HREFLINK");
	}

	/** 设计文档地址 */
	public String getDESIGN_DOC_URL() {
		return DESIGN_DOC_URL;
	}

	public void setDESIGN_DOC_URL(String value) {
		this.DESIGN_DOC_URL = value;
		AddUpdateAttribute("DESIGN_DOC_URL");
	}

	@Override
	public String GetPrimaryKeyName() {
		return "OPERATION_ID";
	}
}
