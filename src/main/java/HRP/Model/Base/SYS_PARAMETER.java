package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.util.Date;

/**
 * 系统参数表
 */
public class SYS_PARAMETER extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private long SYS_PARA_ID;
	private String PARA_TYPE;
	private long IS_GLOBAL;
	private String PARA_CODE;
	private String PARA_NAME;
	private String PARA_VALUE;
	private String PARA_DESC;
	private long IS_INIT_PARA;
	private String COMMENTS;
	private String SUB_SYSTEM;
	private String OTHER_SUB_SYSTEM;
	private String BUSINESS_CODE;
	private String CONTROL_TYPE;
	private long IS_DISPLAY;
	private String PARA_VALUES;
	private long IF_HAVE_SOURCE;
	private String SOURCE_TABLE;
	private String VALUE_COLUMN;
	private String DISPLAY_COLUMN;
	private long IF_MULTI_CHECK;
	private String FILTER;
	private long DISPLAY_ORDER;
	private String CONTENT_HREF_LINK;
	private long COLSPAN;
	private String SQL_CONTENT;
	private long SQL_MODIFY_STATE;
	private String SYSTEM_VERSION;
	private String CREATOR;
	private String CREATOR_NAME;
	private Date CREATE_TIME;
	private String UPDATER;
	private String UPDATER_NAME;
	private Date UPDATE_TIME;

	/** 参数ID */
	public long getSYS_PARA_ID() {
		return SYS_PARA_ID;
	}

	public void setSYS_PARA_ID(long value) {
		this.SYS_PARA_ID = value;
		AddUpdateAttribute("SYS_PARA_ID");
	}

	/** 参数类型 */
	public String getPARA_TYPE() {
		return PARA_TYPE;
	}

	public void setPARA_TYPE(String value) {
		this.PARA_TYPE = value;
		AddUpdateAttribute("PARA_TYPE");
	}

	/** 是否全局 */
	public long getIS_GLOBAL() {
		return IS_GLOBAL;
	}

	public void setIS_GLOBAL(long value) {
		this.IS_GLOBAL = value;
		AddUpdateAttribute("IS_GLOBAL");
	}

	/** 参数编码 */
	public String getPARA_CODE() {
		return PARA_CODE;
	}

	public void setPARA_CODE(String value) {
		this.PARA_CODE = value;
		AddUpdateAttribute("PARA_CODE");
	}

	/** 参数名称 */
	public String getPARA_NAME() {
		return PARA_NAME;
	}

	public void setPARA_NAME(String value) {
		this.PARA_NAME = value;
		AddUpdateAttribute("PARA_NAME");
	}

	/** 参数值 */
	public String getPARA_VALUE() {
		return PARA_VALUE;
	}

	public void setPARA_VALUE(String value) {
		this.PARA_VALUE = value;
		AddUpdateAttribute("PARA_VALUE");
	}

	/** 参数说明 */
	public String getPARA_DESC() {
		return PARA_DESC;
	}

	public void setPARA_DESC(String value) {
		this.PARA_DESC = value;
		AddUpdateAttribute("PARA_DESC");
	}

	/** 是否初始化参数 */
	public long getIS_INIT_PARA() {
		return IS_INIT_PARA;
	}

	public void setIS_INIT_PARA(long value) {
		this.IS_INIT_PARA = value;
		AddUpdateAttribute("IS_INIT_PARA");
	}

	/** 备注 */
	public String getCOMMENTS() {
		return COMMENTS;
	}

	public void setCOMMENTS(String value) {
		this.COMMENTS = value;
		AddUpdateAttribute("COMMENTS");
	}

	/** 所属子系统 */
	public String getSUB_SYSTEM() {
		return SUB_SYSTEM;
	}

	public void setSUB_SYSTEM(String value) {
		this.SUB_SYSTEM = value;
		AddUpdateAttribute("SUB_SYSTEM");
	}

	/** 其他所属子系统 */
	public String getOTHER_SUB_SYSTEM() {
		return OTHER_SUB_SYSTEM;
	}

	public void setOTHER_SUB_SYSTEM(String value) {
		this.OTHER_SUB_SYSTEM = value;
		AddUpdateAttribute("OTHER_SUB_SYSTEM");
	}

	/** 业务分类 */
	public String getBUSINESS_CODE() {
		return BUSINESS_CODE;
	}

	public void setBUSINESS_CODE(String value) {
		this.BUSINESS_CODE = value;
		AddUpdateAttribute("BUSINESS_CODE");
	}

	/** 控件类型 */
	public String getCONTROL_TYPE() {
		return CONTROL_TYPE;
	}

	public void setCONTROL_TYPE(String value) {
		this.CONTROL_TYPE = value;
		AddUpdateAttribute("CONTROL_TYPE");
	}

	/** 是否显示 */
	public long getIS_DISPLAY() {
		return IS_DISPLAY;
	}

	public void setIS_DISPLAY(long value) {
		this.IS_DISPLAY = value;
		AddUpdateAttribute("IS_DISPLAY");
	}

	/** 可选值 */
	public String getPARA_VALUES() {
		return PARA_VALUES;
	}

	public void setPARA_VALUES(String value) {
		this.PARA_VALUES = value;
		AddUpdateAttribute("PARA_VALUES");
	}

	/** 是否有数据源 */
	public long getIF_HAVE_SOURCE() {
		return IF_HAVE_SOURCE;
	}

	public void setIF_HAVE_SOURCE(long value) {
		this.IF_HAVE_SOURCE = value;
		AddUpdateAttribute("IF_HAVE_SOURCE");
	}

	/** 数据源表 */
	public String getSOURCE_TABLE() {
		return SOURCE_TABLE;
	}

	public void setSOURCE_TABLE(String value) {
		this.SOURCE_TABLE = value;
		AddUpdateAttribute("SOURCE_TABLE");
	}

	/** 值列 */
	public String getVALUE_COLUMN() {
		return VALUE_COLUMN;
	}

	public void setVALUE_COLUMN(String value) {
		this.VALUE_COLUMN = value;
		AddUpdateAttribute("VALUE_COLUMN");
	}

	/** 显示列 */
	public String getDISPLAY_COLUMN() {
		return DISPLAY_COLUMN;
	}

	public void setDISPLAY_COLUMN(String value) {
		this.DISPLAY_COLUMN = value;
		AddUpdateAttribute("DISPLAY_COLUMN");
	}

	/** 是否多选 */
	public long getIF_MULTI_CHECK() {
		return IF_MULTI_CHECK;
	}

	public void setIF_MULTI_CHECK(long value) {
		this.IF_MULTI_CHECK = value;
		AddUpdateAttribute("IF_MULTI_CHECK");
	}

	/** 过滤条件 */
	public String getFILTER() {
		return FILTER;
	}

	public void setFILTER(String value) {
		this.FILTER = value;
		AddUpdateAttribute("FILTER");
	}

	/** 显示顺序 */
	public long getDISPLAY_ORDER() {
		return DISPLAY_ORDER;
	}

	public void setDISPLAY_ORDER(long value) {
		this.DISPLAY_ORDER = value;
		AddUpdateAttribute("DISPLAY_ORDER");
	}

	/** 内容链接 */
	public String getCONTENT_HREF_LINK() {
		return CONTENT_HREF_LINK;
	}

	public void setCONTENT_HREF_LINK(String value) {
		this.CONTENT_HREF_LINK = value;
		AddUpdateAttribute("CONTENT_HREF_LINK");
	}

	/** 跨列数 */
	public long getCOLSPAN() {
		return COLSPAN;
	}

	public void setCOLSPAN(long value) {
		this.COLSPAN = value;
		AddUpdateAttribute("COLSPAN");
	}

	/** SQL内容 */
	public String getSQL_CONTENT() {
		return SQL_CONTENT;
	}

	public void setSQL_CONTENT(String value) {
		this.SQL_CONTENT = value;
		AddUpdateAttribute("SQL_CONTENT");
	}

	/** SQL修改状态 */
	public long getSQL_MODIFY_STATE() {
		return SQL_MODIFY_STATE;
	}

	public void setSQL_MODIFY_STATE(long value) {
		this.SQL_MODIFY_STATE = value;
		AddUpdateAttribute("SQL_MODIFY_STATE");
	}

	/** 系统版本 */
	public String getSYSTEM_VERSION() {
		return SYSTEM_VERSION;
	}

	public void setSYSTEM_VERSION(String value) {
		this.SYSTEM_VERSION = value;
		AddUpdateAttribute("SYSTEM_VERSION");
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

	/** 创建时间 */
	public Date getCREATE_TIME() {
		return CREATE_TIME;
	}

	public void setCREATE_TIME(Date value) {
		this.CREATE_TIME = value;
		AddUpdateAttribute("CREATE_TIME");
	}

	/** 修改人 */
	public String getUPDATER() {
		return UPDATER;
	}

	public void setUPDATER(String value) {
		this.UPDATER = value;
		AddUpdateAttribute("UPDATER");
	}

	/** 修改人姓名 */
	public String getUPDATER_NAME() {
		return UPDATER_NAME;
	}

	public void setUPDATER_NAME(String value) {
		this.UPDATER_NAME = value;
		AddUpdateAttribute("UPDATER_NAME");
	}

	/** 修改时间 */
	public Date getUPDATE_TIME() {
		return UPDATE_TIME;
	}

	public void setUPDATE_TIME(Date value) {
		this.UPDATE_TIME = value;
		AddUpdateAttribute("UPDATE_TIME");
	}

	@Override
	public String GetPrimaryKeyName() {
		return "SYS_PARA_ID";
	}
}
