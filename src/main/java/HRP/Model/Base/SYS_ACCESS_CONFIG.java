/*
 * Holds one row of access configuration keyed by CONFIG_ID: a URL, an OP string, a sub-system name
 * and two int flags. Each setter stores its value and then passes the column name to the inherited
 * AddUpdateAttribute. GetPrimaryKeyName reports CONFIG_ID as the key column.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.math.BigDecimal;

public class SYS_ACCESS_CONFIG extends BaseEntity
{

    private Long CONFIG_ID;
    
    private String ACCESS_URL;
    
    private String OP;
    
    private String SUB_SYSTEM;
    
    /**
     * Primitive int, so an unset flag reads as 0, never null; SQL_FLAG behaves the same way.
     */
    private int ACCESS_FLAG;
    
    private int SQL_FLAG;

    public void setCONFIG_ID(Long value)
    {
        this.CONFIG_ID = value;
        AddUpdateAttribute("CONFIG_ID");
    }
    
    public Long getCONFIG_ID()
    {
        return this.CONFIG_ID;
    }
    
    /**
     * This overload takes BigDecimal input. A null clears the id; otherwise longValue drops any
     * fraction, so 12.9 becomes 12. A bare null argument to setCONFIG_ID will not compile, because
     * both overloads accept it.
     */
    public void setCONFIG_ID(BigDecimal value)
    {
        if (value==null) {
            this.CONFIG_ID=null;
        } else {
            this.CONFIG_ID=value.longValue();
        }
        AddUpdateAttribute("CONFIG_ID");
    }    
    
    public void setACCESS_URL(String value)
    {
        this.ACCESS_URL = value;
        AddUpdateAttribute("ACCESS_URL");
    }
    
    public String getACCESS_URL()
    {
        return this.ACCESS_URL;
    }

    public void setOP(String value)
    {
        this.OP = value;
        AddUpdateAttribute("OP");
    }
    
    public String getOP()
    {
        return this.OP;
    }
    
    public void setSUB_SYSTEM(String value)
    {
        this.SUB_SYSTEM = value;
        AddUpdateAttribute("SUB_SYSTEM");
    }
    
    public String getSUB_SYSTEM()
    {
        return this.SUB_SYSTEM;
    }

    public void setACCESS_FLAG(int value)
    {
        this.ACCESS_FLAG = value;
        AddUpdateAttribute("ACCESS_FLAG");
    }
    
    public int getACCESS_FLAG()
    {
        return this.ACCESS_FLAG;
    }

    public void setSQL_FLAG(int value)
    {
        this.SQL_FLAG = value;
        AddUpdateAttribute("SQL_FLAG");
    }
    
    public int getSQL_FLAG()
    {
        return this.SQL_FLAG;
    }

    @Override
    public String GetPrimaryKeyName()
    {
        return "CONFIG_ID";
    }
}
