/*
 * Holds one user record as plain fields on top of BaseEntity, each with a getter and a setter.
 * Every setter stores its value and then passes the field's exact name as a string to
 * AddUpdateAttribute. The set of names handed to BaseEntity therefore grows only through setters,
 * never through the constructor or the getters. The two numeric identifiers, USER_EXT_ID and
 * ORG_ID, each have a Long setter and a BigDecimal setter, and both end in the same stored Long.
 * GetPrimaryKeyName names USER_EXT_ID as the key, spelled the same as the field and as the string
 * its setters record.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The class declares no serialVersionUID. If it is serialized, the default computed identifier
 * changes whenever fields are added or removed, so stored or transmitted copies made before such a
 * change may no longer load.
 */
@SuppressWarnings("serial")
public class SYS_USER_EXT extends BaseEntity {
    /**
     * This is the key field whose name GetPrimaryKeyName returns. Being a Long, it stays null
     * until one of its two setters runs.
     */
    private Long USER_EXT_ID;
    private String USER_ID;
    private String USER_IDENTITY;
    /**
     * VALIDATE_FLAG, IS_LOGIN, USER_LOGIN_COUNT, LOCKED_FLAG and LOCKED_COUNT are primitive ints.
     * A getter returns 0 both when 0 was set and when the setter was never called, and the getter
     * alone cannot tell these apart. The names recorded through AddUpdateAttribute are what differ
     * between the two cases.
     */
    private int VALIDATE_FLAG;
    private String COMMENTS;
    private String CREATOR;
    /**
     * Date fields keep the reference the setter received, and the getter hands that same object
     * back. Mutating a returned Date therefore changes this record without any AddUpdateAttribute
     * call.
     */
    private Date CREATE_TIME;
    private String CREATOR_NAME;
    private String UPDATER;
    private Date UPDATE_TIME;
    private String UPDATER_NAME;
    private Date RECENT_LOGIN_TIME;
    private String RECENT_LOGIN_IP;
    private int IS_LOGIN;
    /**
     * USER_PASS, USER_PASS_REC, SAFEGUARD_PASS and AUTH_KEY are plain strings. This class stores
     * and returns exactly what it is given and does no encoding or checking of its own.
     */
    private String USER_PASS;
    private String USER_PASS_REC;
    private String USER_NAME;
    private String DEPT_CODE;
    /**
     * IS_QUOTE is a String, unlike the int flags, so it is compared as text and can be null.
     */
    private String IS_QUOTE;
    private String DEPT_NAME;
    private String ID_CARD;
    private String SEX;
    private Date BDAY;
    private String HOME_TOWN;
    private String NATION;
    private Date ARMY_DATE;
    private Date WORK_DATE;
    private String CARD_NO;
    private String FACTION;
    private String PAPERS_NO;
    private String PAPERS_TYPE;
    private String TELEPHONE;
    private String WORK_STATUS;
    private String SAFEGUARD_NO;
    private String SAFEGUARD_PASS;
    private String USER_LEVEL;
    private String USER_CODE;
    private String AUTH_KEY;
    private int USER_LOGIN_COUNT;
    private int LOCKED_FLAG;
    private Date LOCKED_TIME;
    private int LOCKED_COUNT;
    private Date USEFUL_LIFE_END_DATE;
    private String FINGER_ID; //对应指纹UIID
    private String FINGER_TEMPLATE; //指纹数据
    private String USER_SHORT_NAME; /*用户简称*/
    private String MAIL_ADDRESS;
    /**
     * Nullable Long, set through either the Long or the BigDecimal overload further down.
     */
    private Long ORG_ID;

    public String getMAIL_ADDRESS() {
        return MAIL_ADDRESS;
    }
    /**
     * The parameter differs from the field only in the case of its first letter, which is why the
     * bare MAIL_ADDRESS on the next line refers to the field. The other setters with a
     * lowercase-initial parameter rely on the same difference, so renaming such a parameter to the
     * field's exact spelling would turn the line into a self-assignment.
     */
    public void setMAIL_ADDRESS(String mAIL_ADDRESS) {
        MAIL_ADDRESS = mAIL_ADDRESS;
        AddUpdateAttribute("MAIL_ADDRESS");
    }
    public String getUSER_SHORT_NAME() {   /*用户简称*/
        return USER_SHORT_NAME;
    }
    public void setUSER_SHORT_NAME(String uSER_SHORT_NAME) {
        USER_SHORT_NAME = uSER_SHORT_NAME;
        AddUpdateAttribute("USER_SHORT_NAME");
    }

    public String getFINGER_ID() {
        return FINGER_ID;
    }
    public void setFINGER_ID(String fINGER_ID) {
        FINGER_ID = fINGER_ID;
        AddUpdateAttribute("FINGER_ID");
    }
    public String getFINGER_TEMPLATE() {
        return FINGER_TEMPLATE;
    }
    public void setFINGER_TEMPLATE(String fINGER_TEMPLATE) {
        FINGER_TEMPLATE = fINGER_TEMPLATE;
        AddUpdateAttribute("FINGER_TEMPLATE");
    }

    /**
     * Leaves references null and ints 0, and records no attribute names, since no setter runs.
     */
    public SYS_USER_EXT(){}


    /**
     * The Long overload stores the value as is, null included. A call with a bare null literal
     * does not compile, because both this overload and the BigDecimal one accept it and neither is
     * more specific; cast the null to choose one.
     */
    public void setUSER_EXT_ID(Long value) {
        this.USER_EXT_ID =  value;
        AddUpdateAttribute("USER_EXT_ID");
    }
    public Long getUSER_EXT_ID() {
        return this.USER_EXT_ID ;
    }
    /**
     * longValue() drops any fraction and, beyond the long range, keeps only the low 64 bits, so
     * 12.9 becomes 12. Null is checked first because calling longValue() on null would throw a
     * NullPointerException. Either overload records the same name, USER_EXT_ID.
     */
    public void setUSER_EXT_ID(BigDecimal value) {
        if(value==null) this.USER_EXT_ID =null;
        else this.USER_EXT_ID =  value.longValue();
        AddUpdateAttribute("USER_EXT_ID");
    }
    public void setUSER_ID(String value) {
        this.USER_ID =  value;
        AddUpdateAttribute("USER_ID");
    }
    public String getUSER_ID() {
        return this.USER_ID ;
    }
    public void setUSER_IDENTITY(String value) {
        this.USER_IDENTITY =  value;
        AddUpdateAttribute("USER_IDENTITY");
    }
    public String getUSER_IDENTITY() {
        return this.USER_IDENTITY ;
    }
    /**
     * Accepts any int; no range check is made here.
     */
    public void setVALIDATE_FLAG(int value) {
        this.VALIDATE_FLAG =  value;
        AddUpdateAttribute("VALIDATE_FLAG");
    }
    public int getVALIDATE_FLAG() {
        return this.VALIDATE_FLAG ;
    }
    public String getUSER_PASS_REC() {
        return USER_PASS_REC;
    }
    public void setUSER_PASS_REC(String uSER_PASS_REC) {
        USER_PASS_REC = uSER_PASS_REC;
        AddUpdateAttribute("USER_PASS_REC");
    }
    public void setCOMMENTS(String value) {
        this.COMMENTS =  value;
        AddUpdateAttribute("COMMENTS");
    }
    public String getCOMMENTS() {
        return this.COMMENTS ;
    }
    public void setCREATOR(String value) {
        this.CREATOR =  value;
        AddUpdateAttribute("CREATOR");
    }
    public String getCREATOR() {
        return this.CREATOR ;
    }
    public void setCREATE_TIME(Date value) {
        this.CREATE_TIME =  value;
        AddUpdateAttribute("CREATE_TIME");
    }
    public Date getCREATE_TIME() {
        return this.CREATE_TIME ;
    }
    public void setCREATOR_NAME(String value) {
        this.CREATOR_NAME =  value;
        AddUpdateAttribute("CREATOR_NAME");
    }
    public String getCREATOR_NAME() {
        return this.CREATOR_NAME ;
    }
    public void setUPDATER(String value) {
        this.UPDATER =  value;
        AddUpdateAttribute("UPDATER");
    }
    public String getUPDATER() {
        return this.UPDATER ;
    }
    public void setUPDATE_TIME(Date value) {
        this.UPDATE_TIME =  value;
        AddUpdateAttribute("UPDATE_TIME");
    }
    public Date getUPDATE_TIME() {
        return this.UPDATE_TIME ;
    }
    public void setUPDATER_NAME(String value) {
        this.UPDATER_NAME =  value;
        AddUpdateAttribute("UPDATER_NAME");
    }
    public String getUPDATER_NAME() {
        return this.UPDATER_NAME ;
    }
    public void setRECENT_LOGIN_TIME(Date value) {
        this.RECENT_LOGIN_TIME =  value;
        AddUpdateAttribute("RECENT_LOGIN_TIME");
    }
    public Date getRECENT_LOGIN_TIME() {
        return this.RECENT_LOGIN_TIME ;
    }
    public void setRECENT_LOGIN_IP(String value) {
        this.RECENT_LOGIN_IP =  value;
        AddUpdateAttribute("RECENT_LOGIN_IP");
    }
    public String getRECENT_LOGIN_IP() {
        return this.RECENT_LOGIN_IP ;
    }
    public void setIS_LOGIN(int value) {
        this.IS_LOGIN =  value;
        AddUpdateAttribute("IS_LOGIN");
    }
    public int getIS_LOGIN() {
        return this.IS_LOGIN ;
    }
    public void setUSER_PASS(String value) {
        this.USER_PASS =  value;
        AddUpdateAttribute("USER_PASS");
    }
    public String getUSER_PASS() {
        return this.USER_PASS ;
    }
    public void setUSER_NAME(String value) {
        this.USER_NAME =  value;
        AddUpdateAttribute("USER_NAME");
    }
    public String getUSER_NAME() {
        return this.USER_NAME ;
    }
    public void setDEPT_CODE(String value) {
        this.DEPT_CODE =  value;
        AddUpdateAttribute("DEPT_CODE");
    }
    public String getDEPT_CODE() {
        return this.DEPT_CODE ;
    }
    public void setIS_QUOTE(String value) {
        this.IS_QUOTE =  value;
        AddUpdateAttribute("IS_QUOTE");
    }
    public String getIS_QUOTE() {
        return this.IS_QUOTE ;
    }
    public void setDEPT_NAME(String value) {
        this.DEPT_NAME =  value;
        AddUpdateAttribute("DEPT_NAME");
    }
    public String getDEPT_NAME() {
        return this.DEPT_NAME ;
    }
    public void setID_CARD(String value) {
        this.ID_CARD =  value;
        AddUpdateAttribute("ID_CARD");
    }
    public String getID_CARD() {
        return this.ID_CARD ;
    }
    public void setSEX(String value) {
        this.SEX =  value;
        AddUpdateAttribute("SEX");
    }
    public String getSEX() {
        return this.SEX ;
    }
    public void setBDAY(Date value) {
        this.BDAY =  value;
        AddUpdateAttribute("BDAY");
    }
    public Date getBDAY() {
        return this.BDAY ;
    }
    public void setHOME_TOWN(String value) {
        this.HOME_TOWN =  value;
        AddUpdateAttribute("HOME_TOWN");
    }
    public String getHOME_TOWN() {
        return this.HOME_TOWN ;
    }
    public void setNATION(String value) {
        this.NATION =  value;
        AddUpdateAttribute("NATION");
    }
    public String getNATION() {
        return this.NATION ;
    }
    public void setARMY_DATE(Date value) {
        this.ARMY_DATE =  value;
        AddUpdateAttribute("ARMY_DATE");
    }
    public Date getARMY_DATE() {
        return this.ARMY_DATE ;
    }
    public void setWORK_DATE(Date value) {
        this.WORK_DATE =  value;
        AddUpdateAttribute("WORK_DATE");
    }
    public Date getWORK_DATE() {
        return this.WORK_DATE ;
    }
    public void setCARD_NO(String value) {
        this.CARD_NO =  value;
        AddUpdateAttribute("CARD_NO");
    }
    public String getCARD_NO() {
        return this.CARD_NO ;
    }
    public void setFACTION(String value) {
        this.FACTION =  value;
        AddUpdateAttribute("FACTION");
    }
    public String getFACTION() {
        return this.FACTION ;
    }
    public void setPAPERS_NO(String value) {
        this.PAPERS_NO =  value;
        AddUpdateAttribute("PAPERS_NO");
    }
    public String getPAPERS_NO() {
        return this.PAPERS_NO ;
    }
    public void setPAPERS_TYPE(String value) {
        this.PAPERS_TYPE =  value;
        AddUpdateAttribute("PAPERS_TYPE");
    }
    public String getPAPERS_TYPE() {
        return this.PAPERS_TYPE ;
    }
    public void setTELEPHONE(String value) {
        this.TELEPHONE =  value;
        AddUpdateAttribute("TELEPHONE");
    }
    public String getTELEPHONE() {
        return this.TELEPHONE ;
    }
    public void setWORK_STATUS(String value) {
        this.WORK_STATUS =  value;
        AddUpdateAttribute("WORK_STATUS");
    }
    public String getWORK_STATUS() {
        return this.WORK_STATUS ;
    }
    public void setSAFEGUARD_NO(String value) {
        this.SAFEGUARD_NO =  value;
        AddUpdateAttribute("SAFEGUARD_NO");
    }
    public String getSAFEGUARD_NO() {
        return this.SAFEGUARD_NO ;
    }
    public void setSAFEGUARD_PASS(String value) {
        this.SAFEGUARD_PASS =  value;
        AddUpdateAttribute("SAFEGUARD_PASS");
    }
    public String getSAFEGUARD_PASS() {
        return this.SAFEGUARD_PASS ;
    }
    public void setUSER_LEVEL(String value) {
        this.USER_LEVEL =  value;
        AddUpdateAttribute("USER_LEVEL");
    }
    public String getUSER_LEVEL() {
        return this.USER_LEVEL ;
    }
    //用户编码
    public void setUSER_CODE(final String USER_CODE) {
        // Here the parameter has the field's exact name, so this. is what selects the field.
        // Because the parameter is final, dropping this. would be a compile error rather than a
        // silent self-assignment.
        this.USER_CODE =  USER_CODE;
        AddUpdateAttribute("USER_CODE");
    }
    //用户编码
    public String getUSER_CODE() {
        return this.USER_CODE ;
    }
    //授权码
    public void setAUTH_KEY(String value) {
        this.AUTH_KEY =  value;
        AddUpdateAttribute("AUTH_KEY");
    }
    //授权码
    public String getAUTH_KEY() {
        return this.AUTH_KEY ;
    }

    //登录次数
    public void setUSER_LOGIN_COUNT(int value) {
        // Stores the count as given and nothing here increments it, so a caller that counts logins
        // must read the value, add to it and set it back.
        this.USER_LOGIN_COUNT =  value;
        AddUpdateAttribute("USER_LOGIN_COUNT");
    }
    //登录次数
    public int getUSER_LOGIN_COUNT() {
        return this.USER_LOGIN_COUNT ;
    }
    //是否锁定
    public void setLOCKED_FLAG(int value) {
        // Each lock setter changes only its own field. A caller that locks or unlocks a user must
        // set the flag, time and count separately to keep them consistent.
        this.LOCKED_FLAG =  value;
        AddUpdateAttribute("LOCKED_FLAG");
    }
    //是否锁定
    public int getLOCKED_FLAG() {
        return this.LOCKED_FLAG ;
    }
    //锁定时间
    public void setLOCKED_TIME(Date value) {
        this.LOCKED_TIME =  value;
        AddUpdateAttribute("LOCKED_TIME");
    }
    //锁定时间
    public Date getLOCKED_TIME() {
        return this.LOCKED_TIME ;
    }
    //锁定数
    public void setLOCKED_COUNT(int value) {
        this.LOCKED_COUNT =  value;
        AddUpdateAttribute("LOCKED_COUNT");
    }
    //锁定数
    public int getLOCKED_COUNT() {
        return this.LOCKED_COUNT ;
    }
    //有效使用期限
    public void setUSEFUL_LIFE_END_DATE(Date value) {
        // Only stores the date; no comparison with the current time happens in this class.
        this.USEFUL_LIFE_END_DATE =  value;
        AddUpdateAttribute("USEFUL_LIFE_END_DATE");
    }
    //有效使用期限
    public Date getUSEFUL_LIFE_END_DATE() {
        return this.USEFUL_LIFE_END_DATE ;
    }

    public void setORG_ID(Long value) {
        this.ORG_ID =  value;
        AddUpdateAttribute("ORG_ID");
    }
    public Long getORG_ID() {
        return this.ORG_ID ;
    }
    /**
     * Uses the same conversion as the BigDecimal USER_EXT_ID setter: null stays null, otherwise
     * longValue() truncates, so 3.7 gives 3.
     */
    public void setORG_ID(BigDecimal value) {
        if(value==null) this.ORG_ID =null;
        else this.ORG_ID =  value.longValue();
        AddUpdateAttribute("ORG_ID");
    }

    /**
     * Returns the key's name spelled exactly like the field and like the string its setters pass
     * to AddUpdateAttribute.
     */
    @Override
    public String GetPrimaryKeyName(){return "USER_EXT_ID";}

}
