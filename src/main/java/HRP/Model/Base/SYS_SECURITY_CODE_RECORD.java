/*
 * Holds one security-code record as a mutable entity. Each setter stores its value and then passes
 * the field's column name to AddUpdateAttribute, which is inherited from BaseEntity. Getters
 * return the stored value unchanged, and GetPrimaryKeyName names RECORD_ID as the key.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

public class SYS_SECURITY_CODE_RECORD extends BaseEntity
{
    /**
     * Boxed Long so the key can be null, whereas VERIFY_TIMES, IS_VALID and CODE_TYPE are
     * primitive ints that start at 0 and can never be null.
     */
    private Long RECORD_ID;
    private String SECURITY_CODE;
    private String PHONE_NUMBER;
    private Date CREATE_TIME;
    private int VERIFY_TIMES;
    private String LAST_INPUT;
    private int IS_VALID;
    private int CODE_TYPE;

    public void setRECORD_ID(Long value)
    {
        this.RECORD_ID = value;
        AddUpdateAttribute("RECORD_ID");
    }

    public Long getRECORD_ID()
    {
        return this.RECORD_ID;
    }

    /**
     * Overload for BigDecimal input: null clears the key, and otherwise longValue drops any
     * fraction, so 12.9 becomes 12, while a value beyond the long range keeps only its low-order
     * 64 bits.
     */
    public void setRECORD_ID(BigDecimal value)
    {
        if (value == null)
            this.RECORD_ID = null;
        else
            this.RECORD_ID = value.longValue();
        // Runs after both branches, so clearing the key to null is passed to AddUpdateAttribute
        // just like setting a number.
        AddUpdateAttribute("RECORD_ID");
    }

    public void setSECURITY_CODE(String value)
    {
        this.SECURITY_CODE = value;
        AddUpdateAttribute("SECURITY_CODE");
    }

    public String getSECURITY_CODE()
    {
        return this.SECURITY_CODE;
    }

    public void setPHONE_NUMBER(String value)
    {
        this.PHONE_NUMBER = value;
        AddUpdateAttribute("PHONE_NUMBER");
    }

    public String getPHONE_NUMBER()
    {
        return this.PHONE_NUMBER;
    }

    public void setCREATE_TIME(Date value)
    {
        this.CREATE_TIME = value;
        AddUpdateAttribute("CREATE_TIME");
    }

    public Date getCREATE_TIME()
    {
        return this.CREATE_TIME;
    }

    public void setVERIFY_TIMES(int value)
    {
        this.VERIFY_TIMES = value;
        AddUpdateAttribute("VERIFY_TIMES");
    }

    public int getVERIFY_TIMES()
    {
        return this.VERIFY_TIMES;
    }

    public void setLAST_INPUT(String value)
    {
        this.LAST_INPUT = value;
        AddUpdateAttribute("LAST_INPUT");
    }

    public String getLAST_INPUT()
    {
        return this.LAST_INPUT;
    }

    public void setIS_VALID(int value)
    {
        this.IS_VALID = value;
        AddUpdateAttribute("IS_VALID");
    }

    public int getIS_VALID()
    {
        return this.IS_VALID;
    }

    public void setCODE_TYPE(int value)
    {
        this.CODE_TYPE = value;
        AddUpdateAttribute("CODE_TYPE");
    }

    public int getCODE_TYPE()
    {
        return this.CODE_TYPE;
    }

    /**
     * Returns the same string that both RECORD_ID setters pass to AddUpdateAttribute.
     */
    @Override
    public String GetPrimaryKeyName()
    {
        return "RECORD_ID";
    }
}
