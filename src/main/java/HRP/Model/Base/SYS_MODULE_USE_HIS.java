/*
 * Holds one module-usage history row as an entity. Each setter stores a value and adds the column
 * name to the inherited update list, which ignores repeats. MODULE_USE_HIS_ID is the key reported
 * to BaseEntity, whose GetId reads it through getMODULE_USE_HIS_ID.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.util.Date;

public class SYS_MODULE_USE_HIS extends BaseEntity  //系统模块使用记录
{
    /**
     * 记录ID
     */
    private long MODULE_USE_HIS_ID;
    /**
     * 操作ID
     */
    private long OPERATION_ID;
    /**
     * 模块名称
     */
    private String MODULE_NAME;
    /**
     * 创建时间
     */
    private Date CREATE_TIME;
    /**
     * 创建人
     */
    private String CREATOR;
    /**
     * 创建人姓名
     */
    private String CREATOR_NAME;


    /**
     * The key is a primitive long, so an entity built without calling this setter has key 0 and
     * GetId returns "0".
     */
    public void setMODULE_USE_HIS_ID(long value) {
        this.MODULE_USE_HIS_ID = value;
        this.AddUpdateAttribute("MODULE_USE_HIS_ID");
    }

    public long getMODULE_USE_HIS_ID() {
        return this.MODULE_USE_HIS_ID;
    }

    /**
     * OPERATION_ID is a long here, while SYS_DB_LOG holds the column of the same name as a
     * BigDecimal.
     */
    public void setOPERATION_ID(long value) {
        this.OPERATION_ID = value;
        this.AddUpdateAttribute("OPERATION_ID");
    }

    public long getOPERATION_ID() {
        return this.OPERATION_ID;
    }

    public void setMODULE_NAME(String value) {
        this.MODULE_NAME = value;
        this.AddUpdateAttribute("MODULE_NAME");
    }

    public String getMODULE_NAME() {
        return this.MODULE_NAME;
    }

    public void setCREATE_TIME(Date value) {
        this.CREATE_TIME = value;
        this.AddUpdateAttribute("CREATE_TIME");
    }

    public Date getCREATE_TIME() {
        return this.CREATE_TIME;
    }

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

    @Override
    public String GetPrimaryKeyName() {
        return "MODULE_USE_HIS_ID";
    }
}
