/*
 * Holds one row of user, department, flag and role fields on top of BaseEntity, and each setter
 * stores its value and passes the field's name to AddUpdateAttribute. Unlike the other BaseEntity
 * classes here, it declares no GetPrimaryKeyName override.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

@SuppressWarnings("serial")
public class V_DR_USERS extends BaseEntity {
    private String LOGIN_NAME;
    private String USER_NAME;
    private String DEPT_CODE;
    private String DEPT_NAME;
    /**
     * VALIDATE_FLAG is a nullable Long here, whereas SYS_USER_EXT keeps the same-named flag as an
     * int. Copying a null value into that int setter would throw a NullPointerException on
     * unboxing, so check for null first.
     */
    private Long VALIDATE_FLAG;
    private String ROLE_ID;

    public V_DR_USERS(){}

    public void setLOGIN_NAME(String value) {
        this.LOGIN_NAME =  value;
        AddUpdateAttribute("LOGIN_NAME");
    }
    public String getLOGIN_NAME() {
        return this.LOGIN_NAME ;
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
    public void setDEPT_NAME(String value) {
        this.DEPT_NAME =  value;
        AddUpdateAttribute("DEPT_NAME");
    }
    public String getDEPT_NAME() {
        return this.DEPT_NAME ;
    }
    public void setVALIDATE_FLAG(Long value) {
        this.VALIDATE_FLAG =  value;
        AddUpdateAttribute("VALIDATE_FLAG");
    }
    public Long getVALIDATE_FLAG() {
        return this.VALIDATE_FLAG ;
    }
    public void setROLE_ID(String value) {
        this.ROLE_ID =  value;
        AddUpdateAttribute("ROLE_ID");
    }
    public String getROLE_ID() {
        return this.ROLE_ID ;
    }

}
