/*
 * Describes one attachment storage configuration: a share path and directory, the user name,
 * password and server IP used for it, a RESERVE_SPACE number, an owning ORG_ID, and creator and
 * updater audit columns with a memo. Every setter stores its value and then passes the column name
 * to the inherited AddUpdateAttribute. The id, RESERVE_SPACE and ORG_ID setters also come in
 * BigDecimal overloads. GetPrimaryKeyName reports ATTACH_CONFIG_ID as the key.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

public class SYS_ATTACHMENT_CONFIG   extends BaseEntity {
	
  private Long ATTACH_CONFIG_ID; 
  
  private String SHARE_PATH;   
  
  private String SHARE_DIR;  
  
  private String USER_NAME; 
  
  private String USER_PASS; 
  
  private String SERVER_IP; 
  
  /**
   * Boxed Long. It is null until set, or after the BigDecimal overload receives null.
   */
  private Long RESERVE_SPACE; 
  
  private String CREATOR;
  
  private String CREATOR_NAME;
  
  private Date CREATE_TIME;
  
  private String UPDATER;
  
  private String UPDATER_NAME;
  
  private Date UPDATE_TIME;
  
  private String MEMO;
  
  private Long ORG_ID; 
  

    public void setATTACH_CONFIG_ID(Long value)
    {
        this.ATTACH_CONFIG_ID = value;
        AddUpdateAttribute("ATTACH_CONFIG_ID");
    }
    
    public Long getATTACH_CONFIG_ID()
    {
        return this.ATTACH_CONFIG_ID;
    }
    
    /**
     * A null clears the id; otherwise longValue truncates, so 3.5 becomes 3.
     */
    public void setATTACH_CONFIG_ID(BigDecimal value)
    {
        if (value==null) {
            this.ATTACH_CONFIG_ID=null;
        } else {
            this.ATTACH_CONFIG_ID=value.longValue();
        }
        AddUpdateAttribute("ATTACH_CONFIG_ID");
    }     
    
    public void setSHARE_PATH(String value)
    {
        this.SHARE_PATH = value;
        AddUpdateAttribute("SHARE_PATH");
    }
    
    public String getSHARE_PATH()
    {
        return this.SHARE_PATH;
    }
    
    public void setSHARE_DIR(String value)
    {
        this.SHARE_DIR = value;
        AddUpdateAttribute("SHARE_DIR");
    }
    
    public String getSHARE_DIR()
    {
        return this.SHARE_DIR;
    }


    public void setUSER_NAME(String value)
    {
        this.USER_NAME = value;
        AddUpdateAttribute("USER_NAME");
    }
    
    public String getUSER_NAME()
    {
        return this.USER_NAME;
    }
    
    public void setUSER_PASS(String value)
    {
        this.USER_PASS = value;
        AddUpdateAttribute("USER_PASS");
    }
    
    public String getUSER_PASS()
    {
        return this.USER_PASS;
    }       
    
    public void setSERVER_IP(String value)
    {
        this.SERVER_IP = value;
        AddUpdateAttribute("SERVER_IP");
    }
    
    public String getSERVER_IP()
    {
        return this.SERVER_IP;
    }

    /**
     * Takes a primitive long that is autoboxed into the Long field, so this path can never store
     * null.
     */
    public void setRESERVE_SPACE(long value){
    	this.RESERVE_SPACE=value;
    	AddUpdateAttribute("RESERVE_SPACE");    	
    }
    
    /**
     * A null BigDecimal clears the value, and a non-null one goes through longValue, so 1024.75 is
     * stored as 1024. A call with a bare null picks this overload, since the other takes a
     * primitive.
     */
    public void setRESERVE_SPACE(BigDecimal value)
    {
        if (value==null) {
            this.RESERVE_SPACE=null;
        } else {
            this.RESERVE_SPACE=value.longValue();
        }
        AddUpdateAttribute("RESERVE_SPACE");
    }     
    
    /**
     * Returns the boxed field, so callers that unbox it into a long get a NullPointerException
     * while it is null.
     */
    public Long getRESERVE_SPACE(){
    	return this.RESERVE_SPACE;
    }   
    
    public void setMEMO(String value)
    {
        this.MEMO = value;
        AddUpdateAttribute("MEMO");
    }
    
    public String getMEMO()
    {
        return this.MEMO;
    }


  public void setCREATOR(String value) 
  {
    this.CREATOR = value;
    AddUpdateAttribute("CREATOR");
  }  
  
  public String getCREATOR()
  {
  	return this.CREATOR;
  }
  
  
  public void setCREATOR_NAME(String value){
    this.CREATOR_NAME=value;  
    AddUpdateAttribute("CREATOR_NAME");
  }   
  
  public String getCREATOR_NAME(){
    return this.CREATOR_NAME;
  }

 
  /**
   * CREATE_TIME and UPDATE_TIME are stored as given; no setter here fills in the current time.
   */
  public void setCREATE_TIME(Date value){
    this.CREATE_TIME=value;  
    AddUpdateAttribute("CREATE_TIME");
  }
  
  public Date getCREATE_TIME(){
    return this.CREATE_TIME;
  }

  
  public void setUPDATER(String value){
    this.UPDATER=value; 
    AddUpdateAttribute("UPDATER");
  }
  
  public String getUPDATER(){
    return this.UPDATER;
  }

  
  public void setUPDATER_NAME(String value){
    this.UPDATER_NAME=value;    
    AddUpdateAttribute("UPDATER_NAME");
  }
  
  public String getUPDATER_NAME(){
    return this.UPDATER_NAME;
  }
    
  public void setUPDATE_TIME(Date value){
    this.UPDATE_TIME=value;  
    AddUpdateAttribute("UPDATE_TIME");
  }
  
  public Date getUPDATE_TIME(){
    return this.UPDATE_TIME;
  }
  
  public void setORG_ID(Long value){
  	this.ORG_ID=value;
    AddUpdateAttribute("ORG_ID");
  }
  
  public Long getORG_ID()  {
  	return this.ORG_ID;
  }

  
  /**
   * Mirrors the other BigDecimal overloads: null clears ORG_ID, otherwise the value is truncated
   * by longValue.
   */
  public void setORG_ID(BigDecimal value){
  	
    if (value==null) {
      this.ORG_ID=null;
    } else {
      this.ORG_ID=value.longValue();
    } 
    AddUpdateAttribute("ORG_ID");
  }

  
    @Override
    public String GetPrimaryKeyName()
    {
        return "ATTACH_CONFIG_ID";
    }   
}
