/*
 * Carries one access event: who made it (USER_ID, ORG_ID), what was hit (CONFIG_ID, ACCESS_URL,
 * ACCESS_OP, ACCESS_PARAM), when (START_TIME, END_TIME), exception details, and client details
 * such as OS, browser, IP and request source and version. Setters store the value and pass the
 * matching column name to the inherited AddUpdateAttribute. DATABASE and SUB_SYSTEM are the
 * exceptions and never make that call. GetPrimaryKeyName names ACCESS_ID as the key column.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

public class SYS_ACCESS_RECORD extends BaseEntity {

    /**
     * Fixes the serialization version id of the class at 1L.
     */
    private static final long serialVersionUID = 1L;

    private Long ACCESS_ID;

    private Long CONFIG_ID;

    private String USER_ID;

    private Long ORG_ID;

    private String ACCESS_URL;

    private String ACCESS_OP;

    private String ACCESS_PARAM;

    /**
     * Primitive int that defaults to 0 when never set. EXCEPTION_TYPE and EXCEPTION_MSG are
     * separate nullable strings.
     */
    private int EXCEPTION_FLAG;

    private String EXCEPTION_TYPE;

    private String EXCEPTION_MSG;

    /**
     * START_TIME and END_TIME are stored exactly as given; the class computes no duration and
     * checks no order between them.
     */
    private Date START_TIME;

    private Date END_TIME;

    private String OS;

    private String BROWSER;

    private String IP;

    private String REQUEST_SOURCE;

    private String REQUEST_VERSION;

    private String DATABASE;

    private String SUB_SYSTEM;

    public void setACCESS_ID(Long value) {
        this.ACCESS_ID = value;
        AddUpdateAttribute("ACCESS_ID");
    }

    public Long getACCESS_ID() {
        return this.ACCESS_ID;
    }

    public void setCONFIG_ID(Long value) {
        this.CONFIG_ID = value;
        AddUpdateAttribute("CONFIG_ID");
    }

    public Long getCONFIG_ID() {
        return this.CONFIG_ID;
    }

    /**
     * BigDecimal overload: null clears ACCESS_ID, otherwise longValue truncates toward zero, so
     * 7.99 gives 7 and -7.99 gives -7. CONFIG_ID has only the Long setter.
     */
    public void setACCESS_ID(BigDecimal value) {
        if (value == null) {
            this.ACCESS_ID = null;
        } else {
            this.ACCESS_ID = value.longValue();
        }
        AddUpdateAttribute("ACCESS_ID");
    }

    public void setUSER_ID(String value) {
        this.USER_ID = value;
        AddUpdateAttribute("USER_ID");
    }

    public String getUSER_ID() {
        return this.USER_ID;
    }

    public void setORG_ID(Long value) {
        this.ORG_ID = value;
        AddUpdateAttribute("ORG_ID");
    }

    public Long getORG_ID() {
        return this.ORG_ID;
    }

    /**
     * Same conversion as the ACCESS_ID overload. A value beyond the long range keeps only its
     * low-order 64 bits under longValue rather than failing.
     */
    public void setORG_ID(BigDecimal value) {
        if (value == null) {
            this.ORG_ID = null;
        } else {
            this.ORG_ID = value.longValue();
        }
        AddUpdateAttribute("ORG_ID");
    }

    public void setACCESS_URL(String value) {
        this.ACCESS_URL = value;
        AddUpdateAttribute("ACCESS_URL");
    }

    public String getACCESS_URL() {
        return this.ACCESS_URL;
    }

    public void setACCESS_OP(String value) {
        this.ACCESS_OP = value;
        AddUpdateAttribute("ACCESS_OP");
    }

    public String getACCESS_OP() {
        return this.ACCESS_OP;
    }

    public void setACCESS_PARAM(String value) {
        this.ACCESS_PARAM = value;
        AddUpdateAttribute("ACCESS_PARAM");
    }

    public String getACCESS_PARAM() {
        return this.ACCESS_PARAM;
    }

    public void setEXCEPTION_FLAG(int value) {
        this.EXCEPTION_FLAG = value;
        AddUpdateAttribute("EXCEPTION_FLAG");
    }

    public int getEXCEPTION_FLAG() {
        return this.EXCEPTION_FLAG;
    }

    public void setEXCEPTION_TYPE(String value) {
        this.EXCEPTION_TYPE = value;
        AddUpdateAttribute("EXCEPTION_TYPE");
    }

    public String getEXCEPTION_TYPE() {
        return this.EXCEPTION_TYPE;
    }

    public void setEXCEPTION_MSG(String value) {
        this.EXCEPTION_MSG = value;
        AddUpdateAttribute("EXCEPTION_MSG");
    }

    public String getEXCEPTION_MSG() {
        return this.EXCEPTION_MSG;
    }

    public void setSTART_TIME(Date value) {
        this.START_TIME = value;
        AddUpdateAttribute("START_TIME");
    }

    public Date getSTART_TIME() {
        return this.START_TIME;
    }

    public void setEND_TIME(Date value) {
        this.END_TIME = value;
        AddUpdateAttribute("END_TIME");
    }

    public Date getEND_TIME() {
        return this.END_TIME;
    }

    public void setOS(String value) {
        this.OS = value;
        AddUpdateAttribute("OS");
    }

    public String getOS() {
        return this.OS;
    }

    public void setBROWSER(String value) {
        this.BROWSER = value;
        AddUpdateAttribute("BROWSER");
    }

    public String getBROWSER() {
        return this.BROWSER;
    }

    public void setIP(String value) {
        this.IP = value;
        AddUpdateAttribute("IP");
    }

    public String getIP() {
        return this.IP;
    }

    public void setREQUEST_SOURCE(String value) {
        this.REQUEST_SOURCE = value;
        AddUpdateAttribute("REQUEST_SOURCE");
    }

    public String getREQUEST_SOURCE() {
        return this.REQUEST_SOURCE;
    }

    public void setREQUEST_VERSION(String value) {
        this.REQUEST_VERSION = value;
        AddUpdateAttribute("REQUEST_VERSION");
    }

    public String getREQUEST_VERSION() {
        return this.REQUEST_VERSION;
    }

    /**
     * Unlike the other setters, this one only assigns the field and does not call
     * AddUpdateAttribute with DATABASE.
     */
    public void setDATABASE(String value) {
        this.DATABASE = value;
    }

    public String getDATABASE() {
        return this.DATABASE;
    }

    /**
     * Like setDATABASE, this assigns SUB_SYSTEM without calling AddUpdateAttribute, so the name is
     * never passed there.
     */
    public void setSUB_SYSTEM(String value) {
        this.SUB_SYSTEM = value;
    }

    public String getSUB_SYSTEM() {
        return this.SUB_SYSTEM;
    }

    /**
     * Returns the same name that both setACCESS_ID overloads pass to AddUpdateAttribute.
     */
    @Override
    public String GetPrimaryKeyName() {
        return "ACCESS_ID";
    }
}
