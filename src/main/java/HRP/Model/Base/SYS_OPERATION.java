/*
 * Holds one menu operation row as an entity, with a link to its parent in P_OPERATION_ID. Setters
 * record each assigned column in the inherited update list, and OPERATION_ID is reported as the
 * primary key name.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

/**
 * On the SYS_OPERATION_EXT subclass, GetTableName still yields SYS_OPERATION because it drops the
 * _EXT suffix.
 */
public class SYS_OPERATION extends BaseEntity  //系统操作（菜单）表
{
    /**
     * 操作ID
     */
    private long OPERATION_ID;
    /**
     * 上级操作ID
     */
    private long P_OPERATION_ID;
    /**
     * 操作名称
     */
    private String OPERATION_NAME;
    /**
     * 所属子系统
     */
    private String SUB_SYSTEM;
    /**
     * 链接地址
     */
    private String HREFLINK;
    /**
     * 设计文档地址
     */
    private String DESIGN_DOC_URL;


    public void setOPERATION_ID(long value) {
        this.OPERATION_ID = value;
        this.AddUpdateAttribute("OPERATION_ID");
    }

    public long getOPERATION_ID() {
        return this.OPERATION_ID;
    }

    /**
     * LoginBll treats a row with P_OPERATION_ID = 0 as the root operation of a sub-system.
     */
    public void setP_OPERATION_ID(long value) {
        this.P_OPERATION_ID = value;
        this.AddUpdateAttribute("P_OPERATION_ID");
    }

    public long getP_OPERATION_ID() {
        return this.P_OPERATION_ID;
    }

    public void setOPERATION_NAME(String value) {
        this.OPERATION_NAME = value;
        this.AddUpdateAttribute("OPERATION_NAME");
    }

    public String getOPERATION_NAME() {
        return this.OPERATION_NAME;
    }

    public void setSUB_SYSTEM(String value) {
        this.SUB_SYSTEM = value;
        this.AddUpdateAttribute("SUB_SYSTEM");
    }

    public String getSUB_SYSTEM() {
        return this.SUB_SYSTEM;
    }

    public void setHREFLINK(String value) {
        this.HREFLINK = value;
        this.AddUpdateAttribute("HREFLINK");
    }

    public String getHREFLINK() {
        return this.HREFLINK;
    }

    public void setDESIGN_DOC_URL(String value) {
        this.DESIGN_DOC_URL = value;
        this.AddUpdateAttribute("DESIGN_DOC_URL");
    }

    public String getDESIGN_DOC_URL() {
        return this.DESIGN_DOC_URL;
    }

    /**
     * Reflective GetId uses this name to call getOPERATION_ID.
     */
    @Override
    public String GetPrimaryKeyName() {
        return "OPERATION_ID";
    }
}
