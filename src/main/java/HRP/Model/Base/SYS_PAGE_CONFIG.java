/*
 * Holds one page-configuration record as typed fields on a BaseEntity subclass, each with a getter
 * and a setter, and reports PAGE_CONFIG_ID as the primary key name. Every setter stores its value
 * and then passes the matching field name as a string literal to the inherited AddUpdateAttribute.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.util.Date;

/**
 * No field has an initializer, so the long fields read 0 and the String and Date fields read null
 * until they are set. SYS_OP_CONTROL differs here, starting from zero, empty and epoch values.
 */
public class SYS_PAGE_CONFIG extends BaseEntity  //页面标签、按钮或动态控件显示控制和页面标签名称配置
{
    /**
     * 主键ID
     */
    private long PAGE_CONFIG_ID;
    /**
     * 子系统名称
     */
    private String SUB_SYSTEM;
    /**
     * 元素类型
     */
    private String PAGE_ELEMENT_TYPE;
    /**
     * 元素编号
     */
    private String PAGE_ELEMENT_NO;
    /**
     * 启用资源URL
     */
    private String ENABLE_RESOURCE_URL;
    /**
     * 是否启用
     */
    private long CURRENT_USE_FLAG;
    /**
     * 说明
     */
    private String COMMENTS;
    /**
     * 录入人
     */
    private String CREATOR;
    /**
     * 录入人名
     */
    private String CREATOR_NAME;
    /**
     * 录入时间
     */
    private Date CREATE_TIME;


    /**
     * Records PAGE_CONFIG_ID through AddUpdateAttribute just as the other setters record their
     * fields, with no separate handling for the key.
     */
    public void setPAGE_CONFIG_ID(long value) {
        this.PAGE_CONFIG_ID = value;
        this.AddUpdateAttribute("PAGE_CONFIG_ID");
    }

    public long getPAGE_CONFIG_ID() {
        return this.PAGE_CONFIG_ID;
    }

    public void setSUB_SYSTEM(String value) {
        this.SUB_SYSTEM = value;
        this.AddUpdateAttribute("SUB_SYSTEM");
    }

    public String getSUB_SYSTEM() {
        return this.SUB_SYSTEM;
    }

    public void setPAGE_ELEMENT_TYPE(String value) {
        this.PAGE_ELEMENT_TYPE = value;
        this.AddUpdateAttribute("PAGE_ELEMENT_TYPE");
    }

    public String getPAGE_ELEMENT_TYPE() {
        return this.PAGE_ELEMENT_TYPE;
    }

    public void setPAGE_ELEMENT_NO(String value) {
        this.PAGE_ELEMENT_NO = value;
        this.AddUpdateAttribute("PAGE_ELEMENT_NO");
    }

    public String getPAGE_ELEMENT_NO() {
        return this.PAGE_ELEMENT_NO;
    }

    public void setENABLE_RESOURCE_URL(String value) {
        this.ENABLE_RESOURCE_URL = value;
        this.AddUpdateAttribute("ENABLE_RESOURCE_URL");
    }

    public String getENABLE_RESOURCE_URL() {
        return this.ENABLE_RESOURCE_URL;
    }

    /**
     * CURRENT_USE_FLAG is a long rather than a boolean, so any value is accepted, and this class
     * does not restrict it to particular values.
     */
    public void setCURRENT_USE_FLAG(long value) {
        this.CURRENT_USE_FLAG = value;
        this.AddUpdateAttribute("CURRENT_USE_FLAG");
    }

    public long getCURRENT_USE_FLAG() {
        return this.CURRENT_USE_FLAG;
    }

    public void setCOMMENTS(String value) {
        this.COMMENTS = value;
        this.AddUpdateAttribute("COMMENTS");
    }

    public String getCOMMENTS() {
        return this.COMMENTS;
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

    /**
     * Keeps the caller's Date object itself, so changing that object elsewhere changes what
     * getCREATE_TIME returns.
     */
    public void setCREATE_TIME(Date value) {
        this.CREATE_TIME = value;
        this.AddUpdateAttribute("CREATE_TIME");
    }

    public Date getCREATE_TIME() {
        return this.CREATE_TIME;
    }

    /**
     * The returned text has to equal the key field's name exactly, the same literal that
     * setPAGE_CONFIG_ID passes to AddUpdateAttribute.
     */
    @Override
    public String GetPrimaryKeyName() {
        return "PAGE_CONFIG_ID";
    }
}
