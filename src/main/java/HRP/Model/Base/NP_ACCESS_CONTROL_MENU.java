/*
 * Maps one system menu row onto a BaseEntity subclass, with one private field per column and a
 * getter and setter for each. Every setter stores the value and then passes that column's exact
 * name to the inherited AddUpdateAttribute, so the string must stay in step with the field name.
 * GetPrimaryKeyName reports MENU_ID as the key column. Menus form a tree through MENU_PID pointing
 * at another row's MENU_ID.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.util.Date;

/**
 * 系统菜单实体
 */
public class NP_ACCESS_CONTROL_MENU extends BaseEntity {
	/**
	 * Fixed serial version, so serialized instances stay compatible only while the field layout is
	 * kept compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so a menu whose ID was never set reads as 0.
	 */
	private int MENU_ID;
    private String MENU_TEXT;
    private String MENU_TYPE;
    /**
     * Holds the MENU_ID of the parent menu; as an int it reads 0 when unset, and nothing here
     * stops it from naming the menu itself.
     */
    private int MENU_PID;
    private String MENU_OWNER;
    /**
     * The enabled state is held as text, not a boolean, so its allowed values are whatever the
     * stored data uses.
     */
    private String ENABLED;
    private String MENU_URL;
    /**
     * The ordering number is kept as a String, so it is not limited to int range and is not
     * checked for being numeric.
     */
    private String MENU_ORDER;
    private String COMMENTS;
    private String MENU_ICON;
    private String MENU_CODE;
    private String CREATOR;
    private Date CREATE_TIME;
    private String UPDATER;
    private Date UPDATE_TIME;

    /**
     * 系统菜单ID
     */
    public int getMENU_ID() {
        return this.MENU_ID;
    } 
    /**
     * Passes the literal "MENU_ID" after assigning; if the field is renamed, this string and the
     * one in GetPrimaryKeyName must change together.
     */
    public void setMENU_ID(int mENU_ID) {
        this.MENU_ID=mENU_ID;
        AddUpdateAttribute("MENU_ID");
    } 

    /**
     * 显示名称
     */
    public String getMENU_TEXT() {
        return this.MENU_TEXT;
    } 

    public void setMENU_TEXT(String mENU_TEXT) {
        this.MENU_TEXT=mENU_TEXT;
        AddUpdateAttribute("MENU_TEXT");
    } 

    /**
     * 菜单类型
     */
    public String getMENU_TYPE() {
        return this.MENU_TYPE;
    } 

    public void setMENU_TYPE(String mENU_TYPE) {
        this.MENU_TYPE=mENU_TYPE;
        AddUpdateAttribute("MENU_TYPE");
    } 

    /**
     * 所属父节点
     */
    public int getMENU_PID() {
        return this.MENU_PID;
    } 

    public void setMENU_PID(int mENU_PID) {
        this.MENU_PID=mENU_PID;
        AddUpdateAttribute("MENU_PID");
    } 

    /**
     * 所属系统
     */
    public String getMENU_OWNER() {
        return this.MENU_OWNER;
    } 

    public void setMENU_OWNER(String mENU_OWNER) {
        this.MENU_OWNER=mENU_OWNER;
        AddUpdateAttribute("MENU_OWNER");
    } 

    /**
     * 是否启用
     */
    public String getENABLED() {
        return this.ENABLED;
    } 

    public void setENABLED(String eNABLED) {
        this.ENABLED=eNABLED;
        AddUpdateAttribute("ENABLED");
    } 

    /**
     * 链接地址
     */
    public String getMENU_URL() {
        return this.MENU_URL;
    } 

    public void setMENU_URL(String mENU_URL) {
        this.MENU_URL=mENU_URL;
        AddUpdateAttribute("MENU_URL");
    } 

    /**
     * 顺序号
     */
    public String getMENU_ORDER() {
        return this.MENU_ORDER;
    } 

    public void setMENU_ORDER(String mENU_ORDER) {
        this.MENU_ORDER=mENU_ORDER;
        AddUpdateAttribute("MENU_ORDER");
    } 

    /**
     * 备注
     */
    public String getCOMMENTS() {
        return this.COMMENTS;
    } 

    public void setCOMMENTS(String cOMMENTS) {
        this.COMMENTS=cOMMENTS;
        AddUpdateAttribute("COMMENTS");
    } 

    /**
     * 图标
     */
    public String getMENU_ICON() {
        return this.MENU_ICON;
    } 

    public void setMENU_ICON(String mENU_ICON) {
        this.MENU_ICON=mENU_ICON;
        AddUpdateAttribute("MENU_ICON");
    } 

    /**
     * 菜单编码
     */
    public String getMENU_CODE() {
        return this.MENU_CODE;
    } 

    public void setMENU_CODE(String mENU_CODE) {
        this.MENU_CODE=mENU_CODE;
        AddUpdateAttribute("MENU_CODE");
    } 

    /**
     * 创建人
     */
    public String getCREATOR() {
        return this.CREATOR;
    } 

    public void setCREATOR(String cREATOR) {
        this.CREATOR=cREATOR;
        AddUpdateAttribute("CREATOR");
    } 

    /**
     * 创建日期
     */
    public Date getCREATE_TIME() {
        return this.CREATE_TIME;
    } 

    public void setCREATE_TIME(Date cREATE_TIME) {
        this.CREATE_TIME=cREATE_TIME;
        AddUpdateAttribute("CREATE_TIME");
    } 

    /**
     * 修改人
     */
    public String getUPDATER() {
        return this.UPDATER;
    } 

    public void setUPDATER(String uPDATER) {
        this.UPDATER=uPDATER;
        AddUpdateAttribute("UPDATER");
    } 

    /**
     * 修改日期
     */
    public Date getUPDATE_TIME() {
        return this.UPDATE_TIME;
    } 

    public void setUPDATE_TIME(Date uPDATE_TIME) {
        this.UPDATE_TIME=uPDATE_TIME;
        AddUpdateAttribute("UPDATE_TIME");
    } 


    /**
     * Returns the column name as a plain string, and it must match both the field name and the
     * name passed by setMENU_ID.
     */
    @Override
    public String GetPrimaryKeyName() {
        return "MENU_ID";
    } 
}
