/*
 * Holds one external data-source configuration row as an entity. Each setter stores its value and
 * then records the column name through BaseEntity.AddUpdateAttribute, so the inherited list shows
 * which columns were assigned. Reporting DS_CONFIG_ID as the primary key name lets the inherited
 * GetId reach getDS_CONFIG_ID by reflection.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

public class DR_DS_CONFIG extends BaseEntity  //外部数据源配置表
{
    /**
     * 数据源配置ID
     */
    private long DS_CONFIG_ID;
    /**
     * 系统编码
     */
    private String SYSTEM_CODE;
    /**
     * 系统名称
     */
    private String SYSTEM_NAME;
    /**
     * 连接串
     */
    private String CONNECCT_STRING;
    /**
     * 连接用户
     */
    private String CONNECT_USER;
    /**
     * 连接密码（编码形式）
     */
    private String COMMECT_PASSWORD;
    /**
     * 数据库类型
     */
    private String DATABASE_TYPE;
    /**
     * 服务器IP
     */
    private String SERVER_IP;
    /**
     * 端口
     */
    private String PORT;
    /**
     * 数据库名
     */
    private String DATABASE_NAME;
    /**
     * 是否自定义连接串
     */
    private long IS_CUSTOM;
    /**
     * 字符集
     */
    private String CharSet;


    /**
     * Assigning the key also marks DS_CONFIG_ID as assigned; the name is listed only once even if
     * the setter runs again, because AddUpdateAttribute skips names it already holds.
     */
    public void setDS_CONFIG_ID(long value) {
        this.DS_CONFIG_ID = value;
        this.AddUpdateAttribute("DS_CONFIG_ID");
    }

    public long getDS_CONFIG_ID() {
        return this.DS_CONFIG_ID;
    }

    public void setSYSTEM_CODE(String value) {
        this.SYSTEM_CODE = value;
        this.AddUpdateAttribute("SYSTEM_CODE");
    }

    public String getSYSTEM_CODE() {
        return this.SYSTEM_CODE;
    }

    public void setSYSTEM_NAME(String value) {
        this.SYSTEM_NAME = value;
        this.AddUpdateAttribute("SYSTEM_NAME");
    }

    public String getSYSTEM_NAME() {
        return this.SYSTEM_NAME;
    }

    public void setCONNECCT_STRING(String value) {
        this.CONNECCT_STRING = value;
        this.AddUpdateAttribute("CONNECCT_STRING");
    }

    public String getCONNECCT_STRING() {
        return this.CONNECCT_STRING;
    }

    public void setCONNECT_USER(String value) {
        this.CONNECT_USER = value;
        this.AddUpdateAttribute("CONNECT_USER");
    }

    public String getCONNECT_USER() {
        return this.CONNECT_USER;
    }

    /**
     * The value is stored exactly as given; this class does no encoding or decoding.
     */
    public void setCOMMECT_PASSWORD(String value) {
        this.COMMECT_PASSWORD = value;
        this.AddUpdateAttribute("COMMECT_PASSWORD");
    }

    public String getCOMMECT_PASSWORD() {
        return this.COMMECT_PASSWORD;
    }

    public void setDATABASE_TYPE(String value) {
        this.DATABASE_TYPE = value;
        this.AddUpdateAttribute("DATABASE_TYPE");
    }

    public String getDATABASE_TYPE() {
        return this.DATABASE_TYPE;
    }

    public void setSERVER_IP(String value) {
        this.SERVER_IP = value;
        this.AddUpdateAttribute("SERVER_IP");
    }

    public String getSERVER_IP() {
        return this.SERVER_IP;
    }

    public void setPORT(String value) {
        this.PORT = value;
        this.AddUpdateAttribute("PORT");
    }

    public String getPORT() {
        return this.PORT;
    }

    public void setDATABASE_NAME(String value) {
        this.DATABASE_NAME = value;
        this.AddUpdateAttribute("DATABASE_NAME");
    }

    public String getDATABASE_NAME() {
        return this.DATABASE_NAME;
    }

    /**
     * IS_CUSTOM is a primitive long, so on an entity whose setter was never called it reads as 0
     * and the column is absent from the update list.
     */
    public void setIS_CUSTOM(long value) {
        this.IS_CUSTOM = value;
        this.AddUpdateAttribute("IS_CUSTOM");
    }

    public long getIS_CUSTOM() {
        return this.IS_CUSTOM;
    }

    /**
     * The recorded column name is CHARSET in upper case, which differs in case from the field and
     * accessor name CharSet.
     */
    public void setCharSet(String value) {
        this.CharSet = value;
        this.AddUpdateAttribute("CHARSET");
    }

    public String getCharSet() {
        return this.CharSet;
    }

    /**
     * GetId builds "get" + DS_CONFIG_ID and calls getDS_CONFIG_ID, so a key of 42 comes back as
     * "42".
     */
    @Override
    public String GetPrimaryKeyName() {
        return "DS_CONFIG_ID";
    }
}
