/*
 * Holds one login record: a record number, user id, IP, time, an in/out value, a checking user id,
 * a message and a login type. Each setter stores its value and passes the column name to the
 * inherited AddUpdateAttribute. GetPrimaryKeyName names RECORD_NO as the key.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.util.Date;

public class SYS_LOGININOUT_RECORD extends BaseEntity {
	/**
	 * The primitive longs default to 0 and can never be null. The strings default to empty, and
	 * RECORD_TIME defaults to the moment the object is constructed.
	 */
	private long RECORD_NO;
	private String USER_ID="";
	private String RECORD_IP="";
	private Date RECORD_TIME=new Date();
	private long LOGIN_IN_OUT;
	private long CHECK_USER_ID;
	private String RECORD_MESSAGE="";
	private long LOGIN_TYPE=0;
	
	public long getLOGIN_TYPE() {
		return LOGIN_TYPE;
	}

	/**
	 * The parameter name differs from the field only in case, so the unqualified assignment still
	 * targets the field.
	 */
	public void setLOGIN_TYPE(long lOGIN_TYPE) {
		LOGIN_TYPE = lOGIN_TYPE;
		AddUpdateAttribute("LOGIN_TYPE");
	}

	public void setRECORD_NO(long value)
    {
        this.RECORD_NO = value;
        AddUpdateAttribute("RECORD_NO");
    }
    
    public long getRECORD_NO()
    {
        return this.RECORD_NO;
    }
    
    
    public void setUSER_ID(String value)
    {
        this.USER_ID = value;
        AddUpdateAttribute("USER_ID");
    }
    
    public String getUSER_ID()
    {
        return this.USER_ID;
    }
    
    
    public void setRECORD_IP(String value)
    {
        this.RECORD_IP = value;
        AddUpdateAttribute("RECORD_IP");
    }
    
    public String getRECORD_IP()
    {
        return this.RECORD_IP;
    }

    
    public void setRECORD_TIME(Date value)
    {
        this.RECORD_TIME = value;
        AddUpdateAttribute("RECORD_TIME");
    }
    
    public Date getRECORD_TIME()
    {
        return this.RECORD_TIME;
    }
    
    
    public void setLOGIN_IN_OUT(long value)
    {
        this.LOGIN_IN_OUT = value;
        AddUpdateAttribute("LOGIN_IN_OUT");
    }
    
    public long getLOGIN_IN_OUT()
    {
        return this.LOGIN_IN_OUT;
    }
    
    
    public void setCHECK_USER_ID(long value)
    {
        this.CHECK_USER_ID = value;
        AddUpdateAttribute("CHECK_USER_ID");
    }
    
    public long getCHECK_USER_ID()
    {
        return this.CHECK_USER_ID;
    } 
    
 
    public void setRECORD_MESSAGE(String value)
    {
        this.RECORD_MESSAGE = value;
        AddUpdateAttribute("RECORD_MESSAGE");
    }
    
    public String getRECORD_MESSAGE()
    {
        return this.RECORD_MESSAGE;
    }
    
    /**
     * Returns the same name that setRECORD_NO passes to AddUpdateAttribute.
     */
    @Override
    public String GetPrimaryKeyName()
    {
        return "RECORD_NO";
    }
}
