/*
 * Holds one system parameter row as an entity. Its columns cover the value itself, form display
 * (control type, display order, column span, visibility) and an optional lookup source made of a
 * table, value column, display column and filter. Every setter stores its value and then records
 * the column name through AddUpdateAttribute, so the inherited list names exactly the columns
 * assigned since creation or since the last ClearUpdateAttribute. Flags and counters are primitive
 * longs that read as 0 until set, while strings and dates stay null.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.util.Date;

public class SYS_PARAMETER extends BaseEntity  //系统参数表
{
    /**
     * 参数ID
     */
    private long SYS_PARA_ID;
    /**
     * 参数类型
     */
    private String PARA_TYPE;
    /**
     * 是否全局
     */
    private long IS_GLOBAL;
    /**
     * 参数编码
     */
    private String PARA_CODE;
    /**
     * 参数名称
     */
    private String PARA_NAME;
    /**
     * 参数值
     */
    private String PARA_VALUE;
    /**
     * 参数说明
     */
    private String PARA_DESC;
    /**
     * 是否初始化参数
     */
    private long IS_INIT_PARA;
    /**
     * 备注
     */
    private String COMMENTS;
    /**
     * 所属子系统
     */
    private String SUB_SYSTEM;
    /**
     * 其他所属子系统
     */
    private String OTHER_SUB_SYSTEM;
    /**
     * 业务分类
     */
    private String BUSINESS_CODE;
    /**
     * 控件类型
     */
    private String CONTROL_TYPE;
    /**
     * 是否显示
     */
    private long IS_DISPLAY;
    /**
     * 可选值
     */
    private String PARA_VALUES;
    /**
     * 是否有数据源
     */
    private long IF_HAVE_SOURCE;
    /**
     * 数据源表
     */
    private String SOURCE_TABLE;
    /**
     * 值列
     */
    private String VALUE_COLUMN;
    /**
     * 显示列
     */
    private String DISPLAY_COLUMN;
    /**
     * 是否多选
     */
    private long IF_MULTI_CHECK;
    /**
     * 过滤条件
     */
    private String FILTER;
    /**
     * 显示顺序
     */
    private long DISPLAY_ORDER;
    /**
     * 内容链接
     */
    private String CONTENT_HREF_LINK;
    /**
     * 跨列数
     */
    private long COLSPAN;
    /**
     * SQL内容
     */
    private String SQL_CONTENT;
    /**
     * SQL修改状态
     */
    private long SQL_MODIFY_STATE;
    /**
     * 系统版本
     */
    private String SYSTEM_VERSION;
    /**
     * 创建人
     */
    private String CREATOR;
    /**
     * 创建人姓名
     */
    private String CREATOR_NAME;
    /**
     * 创建时间
     */
    private Date CREATE_TIME;
    /**
     * 修改人
     */
    private String UPDATER;
    /**
     * 修改人姓名
     */
    private String UPDATER_NAME;
    /**
     * 修改时间
     */
    private Date UPDATE_TIME;


    /**
     * SYS_PARA_ID is the primary key; with a value of 3 the inherited GetId calls getSYS_PARA_ID
     * and returns "3".
     */
    public void setSYS_PARA_ID(long value) {
        this.SYS_PARA_ID = value;
        this.AddUpdateAttribute("SYS_PARA_ID");
    }

    public long getSYS_PARA_ID() {
        return this.SYS_PARA_ID;
    }

    public void setPARA_TYPE(String value) {
        this.PARA_TYPE = value;
        this.AddUpdateAttribute("PARA_TYPE");
    }

    public String getPARA_TYPE() {
        return this.PARA_TYPE;
    }

    /**
     * IS_GLOBAL is a long flag with no range check, so any value, not only 0 or 1, is stored and
     * marked.
     */
    public void setIS_GLOBAL(long value) {
        this.IS_GLOBAL = value;
        this.AddUpdateAttribute("IS_GLOBAL");
    }

    public long getIS_GLOBAL() {
        return this.IS_GLOBAL;
    }

    /**
     * PARA_CODE is an ordinary column here; this class does not enforce that codes are unique.
     */
    public void setPARA_CODE(String value) {
        this.PARA_CODE = value;
        this.AddUpdateAttribute("PARA_CODE");
    }

    public String getPARA_CODE() {
        return this.PARA_CODE;
    }

    public void setPARA_NAME(String value) {
        this.PARA_NAME = value;
        this.AddUpdateAttribute("PARA_NAME");
    }

    public String getPARA_NAME() {
        return this.PARA_NAME;
    }

    /**
     * Setting the value already held still records PARA_VALUE, because the setter does not compare
     * the old and new values.
     */
    public void setPARA_VALUE(String value) {
        this.PARA_VALUE = value;
        this.AddUpdateAttribute("PARA_VALUE");
    }

    public String getPARA_VALUE() {
        return this.PARA_VALUE;
    }

    public void setPARA_DESC(String value) {
        this.PARA_DESC = value;
        this.AddUpdateAttribute("PARA_DESC");
    }

    public String getPARA_DESC() {
        return this.PARA_DESC;
    }

    /**
     * Setting IS_INIT_PARA to 0 still marks the column. That differs from never calling the
     * setter, even though both cases read back as 0.
     */
    public void setIS_INIT_PARA(long value) {
        this.IS_INIT_PARA = value;
        this.AddUpdateAttribute("IS_INIT_PARA");
    }

    public long getIS_INIT_PARA() {
        return this.IS_INIT_PARA;
    }

    public void setCOMMENTS(String value) {
        this.COMMENTS = value;
        this.AddUpdateAttribute("COMMENTS");
    }

    public String getCOMMENTS() {
        return this.COMMENTS;
    }

    /**
     * SUB_SYSTEM and OTHER_SUB_SYSTEM are separate columns; this class does not combine or split
     * them.
     */
    public void setSUB_SYSTEM(String value) {
        this.SUB_SYSTEM = value;
        this.AddUpdateAttribute("SUB_SYSTEM");
    }

    public String getSUB_SYSTEM() {
        return this.SUB_SYSTEM;
    }

    public void setOTHER_SUB_SYSTEM(String value) {
        this.OTHER_SUB_SYSTEM = value;
        this.AddUpdateAttribute("OTHER_SUB_SYSTEM");
    }

    public String getOTHER_SUB_SYSTEM() {
        return this.OTHER_SUB_SYSTEM;
    }

    public void setBUSINESS_CODE(String value) {
        this.BUSINESS_CODE = value;
        this.AddUpdateAttribute("BUSINESS_CODE");
    }

    public String getBUSINESS_CODE() {
        return this.BUSINESS_CODE;
    }

    public void setCONTROL_TYPE(String value) {
        this.CONTROL_TYPE = value;
        this.AddUpdateAttribute("CONTROL_TYPE");
    }

    public String getCONTROL_TYPE() {
        return this.CONTROL_TYPE;
    }

    public void setIS_DISPLAY(long value) {
        this.IS_DISPLAY = value;
        this.AddUpdateAttribute("IS_DISPLAY");
    }

    public long getIS_DISPLAY() {
        return this.IS_DISPLAY;
    }

    /**
     * PARA_VALUES is a single string, and any list format inside it is not parsed here.
     */
    public void setPARA_VALUES(String value) {
        this.PARA_VALUES = value;
        this.AddUpdateAttribute("PARA_VALUES");
    }

    public String getPARA_VALUES() {
        return this.PARA_VALUES;
    }

    /**
     * IF_HAVE_SOURCE is stored on its own; setting it does not require SOURCE_TABLE, VALUE_COLUMN
     * or DISPLAY_COLUMN to be set.
     */
    public void setIF_HAVE_SOURCE(long value) {
        this.IF_HAVE_SOURCE = value;
        this.AddUpdateAttribute("IF_HAVE_SOURCE");
    }

    public long getIF_HAVE_SOURCE() {
        return this.IF_HAVE_SOURCE;
    }

    public void setSOURCE_TABLE(String value) {
        this.SOURCE_TABLE = value;
        this.AddUpdateAttribute("SOURCE_TABLE");
    }

    public String getSOURCE_TABLE() {
        return this.SOURCE_TABLE;
    }

    public void setVALUE_COLUMN(String value) {
        this.VALUE_COLUMN = value;
        this.AddUpdateAttribute("VALUE_COLUMN");
    }

    public String getVALUE_COLUMN() {
        return this.VALUE_COLUMN;
    }

    public void setDISPLAY_COLUMN(String value) {
        this.DISPLAY_COLUMN = value;
        this.AddUpdateAttribute("DISPLAY_COLUMN");
    }

    public String getDISPLAY_COLUMN() {
        return this.DISPLAY_COLUMN;
    }

    public void setIF_MULTI_CHECK(long value) {
        this.IF_MULTI_CHECK = value;
        this.AddUpdateAttribute("IF_MULTI_CHECK");
    }

    public long getIF_MULTI_CHECK() {
        return this.IF_MULTI_CHECK;
    }

    /**
     * FILTER is kept as raw text; this class does not check it.
     */
    public void setFILTER(String value) {
        this.FILTER = value;
        this.AddUpdateAttribute("FILTER");
    }

    public String getFILTER() {
        return this.FILTER;
    }

    /**
     * DISPLAY_ORDER accepts any long, including negative values and values that repeat across
     * parameters.
     */
    public void setDISPLAY_ORDER(long value) {
        this.DISPLAY_ORDER = value;
        this.AddUpdateAttribute("DISPLAY_ORDER");
    }

    public long getDISPLAY_ORDER() {
        return this.DISPLAY_ORDER;
    }

    public void setCONTENT_HREF_LINK(String value) {
        this.CONTENT_HREF_LINK = value;
        this.AddUpdateAttribute("CONTENT_HREF_LINK");
    }

    public String getCONTENT_HREF_LINK() {
        return this.CONTENT_HREF_LINK;
    }

    /**
     * COLSPAN is stored as given. A 0 left by an unset field can be told apart from an explicit 0
     * only through the update list.
     */
    public void setCOLSPAN(long value) {
        this.COLSPAN = value;
        this.AddUpdateAttribute("COLSPAN");
    }

    public long getCOLSPAN() {
        return this.COLSPAN;
    }

    /**
     * SQL_CONTENT is a plain string; assigning null still adds the column to the update list.
     */
    public void setSQL_CONTENT(String value) {
        this.SQL_CONTENT = value;
        this.AddUpdateAttribute("SQL_CONTENT");
    }

    public String getSQL_CONTENT() {
        return this.SQL_CONTENT;
    }

    /**
     * SQL_MODIFY_STATE is a separate long; setting SQL_CONTENT does not change it.
     */
    public void setSQL_MODIFY_STATE(long value) {
        this.SQL_MODIFY_STATE = value;
        this.AddUpdateAttribute("SQL_MODIFY_STATE");
    }

    public long getSQL_MODIFY_STATE() {
        return this.SQL_MODIFY_STATE;
    }

    public void setSYSTEM_VERSION(String value) {
        this.SYSTEM_VERSION = value;
        this.AddUpdateAttribute("SYSTEM_VERSION");
    }

    public String getSYSTEM_VERSION() {
        return this.SYSTEM_VERSION;
    }

    /**
     * Creator and updater columns are set only by callers; no setter here fills CREATOR_NAME,
     * CREATE_TIME or the update fields automatically.
     */
    public void setCREATOR(String value) {
        this.CREATOR = value;
        this.AddUpdateAttribute("CREATOR");
    }

    public String getCREATOR() {
        return this.CREATOR;
    }

    public void setCREATOR_NAME(String value) {
        this.CREATOR_NAME = value;
        this.AddUpdateAttribute("CREATOR_NAME");
    }

    public String getCREATOR_NAME() {
        return this.CREATOR_NAME;
    }

    public void setCREATE_TIME(Date value) {
        this.CREATE_TIME = value;
        this.AddUpdateAttribute("CREATE_TIME");
    }

    public Date getCREATE_TIME() {
        return this.CREATE_TIME;
    }

    public void setUPDATER(String value) {
        this.UPDATER = value;
        this.AddUpdateAttribute("UPDATER");
    }

    public String getUPDATER() {
        return this.UPDATER;
    }

    public void setUPDATER_NAME(String value) {
        this.UPDATER_NAME = value;
        this.AddUpdateAttribute("UPDATER_NAME");
    }

    public String getUPDATER_NAME() {
        return this.UPDATER_NAME;
    }

    /**
     * UPDATE_TIME is independent of CREATE_TIME, and no order between the two dates is enforced.
     */
    public void setUPDATE_TIME(Date value) {
        this.UPDATE_TIME = value;
        this.AddUpdateAttribute("UPDATE_TIME");
    }

    public Date getUPDATE_TIME() {
        return this.UPDATE_TIME;
    }

    /**
     * Returning SYS_PARA_ID replaces the base default ID. Without it, GetId would look for a getID
     * method this class lacks and would return null.
     */
    @Override
    public String GetPrimaryKeyName() {
        return "SYS_PARA_ID";
    }
}
