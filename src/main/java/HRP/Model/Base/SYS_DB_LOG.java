/*
 * Holds one backend log row as an entity. Each setter stores its value and records the column name
 * in the inherited update list, which lets callers tell assigned columns from untouched ones. The
 * numeric columns are BigDecimal rather than primitives, so an unassigned value stays null instead
 * of reading as zero.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

public class SYS_DB_LOG extends BaseEntity  //后台日志记录表
{
    /**
     * 日志ID
     */
    private BigDecimal LOG_ID;
    /**
     * 用户ID
     */
    private String USER_ID;
    /**
     * 日志类型 I/U/D/S/P
     */
    private String LOG_TYPE;
    /**
     * 日志内容
     */
    private String LOG_CONTENT;
    /**
     * 创建人姓名
     */
    private String CREATOR_NAME;
    /**
     * 创建时间
     */
    private Date CREATE_TIME;
    /**
     * 部门名称
     */
    private String DEPT_NAME;
    /**
     * 系统名称
     */
    private String SYSTEM_NAME;
    /**
     * 模块名称
     */
    private String MODULE_NAME;
    /**
     * 执行状态 1执行中 0完成 2异常
     */
    private BigDecimal SQL_STATE;
    /**
     * 操作ID
     */
    private BigDecimal OPERATION_ID;


    /**
     * LOG_ID is the primary key. When it is null, the inherited GetId returns the text "null",
     * because String.valueOf receives a null Object and does not throw.
     */
    public void setLOG_ID(BigDecimal value) {
        this.LOG_ID = value;
        this.AddUpdateAttribute("LOG_ID");
    }

    public BigDecimal getLOG_ID() {
        return this.LOG_ID;
    }

    public void setUSER_ID(String value) {
        this.USER_ID = value;
        this.AddUpdateAttribute("USER_ID");
    }

    public String getUSER_ID() {
        return this.USER_ID;
    }

    /**
     * Any string is accepted; the type letters in the field comment are not checked here.
     */
    public void setLOG_TYPE(String value) {
        this.LOG_TYPE = value;
        this.AddUpdateAttribute("LOG_TYPE");
    }

    public String getLOG_TYPE() {
        return this.LOG_TYPE;
    }

    public void setLOG_CONTENT(String value) {
        this.LOG_CONTENT = value;
        this.AddUpdateAttribute("LOG_CONTENT");
    }

    public String getLOG_CONTENT() {
        return this.LOG_CONTENT;
    }

    public void setCREATOR_NAME(String value) {
        this.CREATOR_NAME = value;
        this.AddUpdateAttribute("CREATOR_NAME");
    }

    public String getCREATOR_NAME() {
        return this.CREATOR_NAME;
    }

    /**
     * A null Date is accepted and still marks CREATE_TIME as assigned.
     */
    public void setCREATE_TIME(Date value) {
        this.CREATE_TIME = value;
        this.AddUpdateAttribute("CREATE_TIME");
    }

    public Date getCREATE_TIME() {
        return this.CREATE_TIME;
    }

    public void setDEPT_NAME(String value) {
        this.DEPT_NAME = value;
        this.AddUpdateAttribute("DEPT_NAME");
    }

    public String getDEPT_NAME() {
        return this.DEPT_NAME;
    }

    public void setSYSTEM_NAME(String value) {
        this.SYSTEM_NAME = value;
        this.AddUpdateAttribute("SYSTEM_NAME");
    }

    public String getSYSTEM_NAME() {
        return this.SYSTEM_NAME;
    }

    public void setMODULE_NAME(String value) {
        this.MODULE_NAME = value;
        this.AddUpdateAttribute("MODULE_NAME");
    }

    public String getMODULE_NAME() {
        return this.MODULE_NAME;
    }

    /**
     * No range check is made, so values other than the states listed on the field are stored as
     * given.
     */
    public void setSQL_STATE(BigDecimal value) {
        this.SQL_STATE = value;
        this.AddUpdateAttribute("SQL_STATE");
    }

    public BigDecimal getSQL_STATE() {
        return this.SQL_STATE;
    }

    public void setOPERATION_ID(BigDecimal value) {
        this.OPERATION_ID = value;
        this.AddUpdateAttribute("OPERATION_ID");
    }

    public BigDecimal getOPERATION_ID() {
        return this.OPERATION_ID;
    }

    /**
     * Naming LOG_ID lets the inherited GetId call getLOG_ID by reflection; a BigDecimal of 15
     * yields "15".
     */
    @Override
    public String GetPrimaryKeyName() {
        return "LOG_ID";
    }
}
