/*
 * Holds one login history entry (user, time, action code, IP and user name) as fields with getters
 * and setters on top of BaseEntity. Each setter stores its value and passes the field's name to
 * AddUpdateAttribute, and GetPrimaryKeyName names USER_LOGIN_HIS_ID as the key.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.util.Date;

@SuppressWarnings("serial")
public class SYS_USER_LOGIN_HIS extends BaseEntity {
    /**
     * This key is a primitive long, so it reads 0 until set and cannot be null, unlike the Long
     * key of SYS_USER_EXT.
     */
    private long USER_LOGIN_HIS_ID;
    private String USER_ID;
    private Date LOG_TIME;
    /**
     * LOG_ACTION is a bare long code; no values are defined or checked in this class.
     */
    private long LOG_ACTION;
    private String LOGIN_IP;
    private String USER_NAME;
    public SYS_USER_LOGIN_HIS(){}

    /** 用户登录历史记录编码 */
    public void setUSER_LOGIN_HIS_ID(long value) {
        this.USER_LOGIN_HIS_ID =  value;
        AddUpdateAttribute("USER_LOGIN_HIS_ID");
    }
    /** 用户登录历史记录编码 */
    public long getUSER_LOGIN_HIS_ID() {
        return this.USER_LOGIN_HIS_ID ;
    }
    /** 用户编码 */
    public void setUSER_ID(String value) {
        this.USER_ID =  value;
        AddUpdateAttribute("USER_ID");
    }
    /** 用户编码 */
    public String getUSER_ID() {
        return this.USER_ID ;
    }
    /** 登录时间 */
    public void setLOG_TIME(Date value) {
        this.LOG_TIME =  value;
        AddUpdateAttribute("LOG_TIME");
    }
    /** 登录时间 */
    public Date getLOG_TIME() {
        return this.LOG_TIME ;
    }
    /** 登录动作 */
    public void setLOG_ACTION(long value) {
        this.LOG_ACTION =  value;
        AddUpdateAttribute("LOG_ACTION");
    }
    /** 登录动作 */
    public long getLOG_ACTION() {
        return this.LOG_ACTION ;
    }
    /** 登录IP */
    public void setLOGIN_IP(String value) {
        this.LOGIN_IP =  value;
        AddUpdateAttribute("LOGIN_IP");
    }
    /** 登录IP */
    public String getLOGIN_IP() {
        return this.LOGIN_IP ;
    }

    public String getUSER_NAME() {      /*用户名称*/
        return USER_NAME;
    }
    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * USER_NAME on the next line is the field.
     */
    public void setUSER_NAME(String uSER_NAME) {
        USER_NAME = uSER_NAME;
        AddUpdateAttribute("USER_NAME");
    }

    @Override
    public String GetPrimaryKeyName(){return "USER_LOGIN_HIS_ID";}

}
