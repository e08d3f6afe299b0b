/*
 * Holds license data as plain get/set properties with no logic of its own. It has descriptive
 * fields for the licensed product and holder, a stored MachineCode kept apart from
 * currentMachineCode, the license text, and a Checked flag with a Message. Nothing here compares
 * the two machine codes or sets Checked, so whatever fills this object supplies those results.
 * Unlike the menu and user entities, its setters never call AddUpdateAttribute.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.util.Date;

public class LicenseConfig extends BaseEntity
{
    
    private String ProductName;
    
    private Date UseTime;
    
    private String HosName;
    
    /**
     * A primitive long, so an unset user count reads as 0 rather than null.
     */
    private long UserNum;
    
    private String Version;
    
    private String MachineCode;
    
    private String MenuList;
    
    private String Type;
    
    /**
     * A primitive boolean that starts false until setChecked is called.
     */
    private boolean Checked;
    
    private String Message;
    
    /**
     * Kept separate from MachineCode so a stored code and the running machine's code can be held
     * side by side; it is null until set.
     */
    private String currentMachineCode=null;
    
    /**
     * The license text itself, null until setLicense is called.
     */
    private String license=null;
    
    public String getProductName()
    {
        return ProductName;
    }
    
    public void setProductName(String productName)
    {
        this.ProductName=productName;
    }
    
    public Date getUseTime()
    {
        return UseTime;
    }
    
    public void setUseTime(Date useTime)
    {
        this.UseTime=useTime;
    }
    
    public String getHosName()
    {
        return HosName;
    }
    
    public void setHosName(String hosName)
    {
        this.HosName=hosName;
    }
    
    public long getUserNum()
    {
        return UserNum;
    }
    
    public void setUserNum(long userNum)
    {
        this.UserNum=userNum;
    }
    
    public String getVersion()
    {
        return Version;
    }
    
    public void setVersion(String version)
    {
        this.Version=version;
    }
    
    public String getMachineCode()
    {
        return MachineCode;
    }
    
    public void setMachineCode(String machineCode)
    {
        this.MachineCode=machineCode;
    }
    
    public String getMenuList()
    {
        return MenuList;
    }
    
    public void setMenuList(String menuList)
    {
        this.MenuList=menuList;
    }
    
    public String getType()
    {
        return Type;
    }
    
    public void setType(String type)
    {
        this.Type=type;
    }
    
    /**
     * Uses a get prefix rather than is for the boolean, so bean tools that expect isChecked will
     * not find this accessor.
     */
    public boolean getChecked()
    {
        return Checked;
    }
    
    public void setChecked(boolean checked)
    {
        this.Checked=checked;
    }
    
    public String getMessage()
    {
        return Message;
    }
    
    public void setMessage(String message)
    {
        this.Message=message;
    }
    
    public String getCurrentMachineCode()
    {
        return currentMachineCode;
    }
    
    public void setCurrentMachineCode(String currentMachineCode) {this.currentMachineCode=currentMachineCode;}
    
    public String getLicense(){return license;}
    
    public void setLicense(String license)
    {
        this.license=license;
    }
}
