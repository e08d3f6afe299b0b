/*
 * Holds one record's values as typed fields on a BaseEntity subclass, with a getter and a setter
 * per field, and reports OP_NO as the primary key name. Each setter first stores its value and
 * then passes that field's own name as a string literal to the inherited AddUpdateAttribute. Field
 * initializers assign the starting values directly rather than through setters, so a new instance
 * has passed no names until some setter runs. Getters hand back the stored reference unchanged.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

public class SYS_OP_CONTROL extends BaseEntity
{
    /**
     * Numeric fields start at BigDecimal zero and text fields at an empty string, so getters on a
     * new instance return these values rather than null. SUB_SYSTEM is the one exception.
     */
    private BigDecimal OP_NO = new BigDecimal(0);
    private BigDecimal OPERATION_ID = new BigDecimal(0);
    private String OP = "";
    private String START_TIME_PARA = "";
    private String END_TIME_PARA = "";
    private BigDecimal TIME_PARA_STATE = new BigDecimal(0);
    private String OP_NAME = "";
    private String OP_COMMENT = "";
    /**
     * Has no initializer, so unlike the other BigDecimal fields it reads as null until
     * setSUB_SYSTEM is called.
     */
    private BigDecimal SUB_SYSTEM;
    private BigDecimal RECORD_STATE = new BigDecimal(0);
    private BigDecimal SQL_EFFI_STATE = new BigDecimal(0);
    private String CREATOR = "";
    private String CREATOR_NAME = "";
    /**
     * new Date(0) is the epoch instant, zero milliseconds; it is also the starting value of
     * UPDATE_TIME.
     */
    private Date CREATE_TIME = new Date(0);
    private String UPDATER = "";
    private String UPDATER_NAME = "";
    private Date UPDATE_TIME = new Date(0);


    /**
     * The literal given to AddUpdateAttribute has to match the field name by hand, because Java
     * does not tie the string to the field. Renaming a field means editing its literal too.
     */
    public void setOP_NO(BigDecimal value) {
        this.OP_NO = value;
        this.AddUpdateAttribute("OP_NO");
    }

    public BigDecimal getOP_NO() {
        return this.OP_NO;
    }


    public void setOPERATION_ID(BigDecimal value) {
        this.OPERATION_ID = value;
        this.AddUpdateAttribute("OPERATION_ID");
    }

    public BigDecimal getOPERATION_ID() {
        return this.OPERATION_ID;
    }

    public void setOP(String value) {
        this.OP = value;
        this.AddUpdateAttribute("OP");
    }

    public String getOP() {
        return this.OP;
    }
    public void setSTART_TIME_PARA(String value) {
        this.START_TIME_PARA = value;
        this.AddUpdateAttribute("START_TIME_PARA");
    }

    public String getSTART_TIME_PARA() {
        return this.START_TIME_PARA;
    }
    public void setEND_TIME_PARA(String value) {
        this.END_TIME_PARA = value;
        this.AddUpdateAttribute("END_TIME_PARA");
    }

    public String getEND_TIME_PARA() {
        return this.END_TIME_PARA;
    }
    public void setTIME_PARA_STATE(BigDecimal value) {
        this.TIME_PARA_STATE = value;
        this.AddUpdateAttribute("TIME_PARA_STATE");
    }

    public BigDecimal getTIME_PARA_STATE() {
        return this.TIME_PARA_STATE;
    }

    public void setOP_NAME(String value) {
        this.OP_NAME = value;
        this.AddUpdateAttribute("OP_NAME");
    }

    public String getOP_NAME() {
        return this.OP_NAME;
    }

    public void setOP_COMMENT(String value) {
        this.OP_COMMENT = value;
        this.AddUpdateAttribute("OP_COMMENT");
    }

    public String getOP_COMMENT() {
        return this.OP_COMMENT;
    }



    /**
     * Accepts null, which is also this field's starting value; the name is passed to
     * AddUpdateAttribute either way.
     */
    public void setSUB_SYSTEM(BigDecimal value) {
        this.SUB_SYSTEM = value;
        this.AddUpdateAttribute("SUB_SYSTEM");
    }

    public BigDecimal getSUB_SYSTEM() {
        return this.SUB_SYSTEM;
    }



    public void setRECORD_STATE(BigDecimal value) {
        this.RECORD_STATE = value;
        this.AddUpdateAttribute("RECORD_STATE");
    }

    public BigDecimal getRECORD_STATE() {
        return this.RECORD_STATE;
    }



    public void setSQL_EFFI_STATE(BigDecimal value) {
        this.SQL_EFFI_STATE = value;
        this.AddUpdateAttribute("SQL_EFFI_STATE");
    }

    public BigDecimal getSQL_EFFI_STATE() {
        return this.SQL_EFFI_STATE;
    }



    public void setCREATOR(String value) {
        this.CREATOR = value;
        this.AddUpdateAttribute("CREATOR");
    }

    public String getCREATOR() {
        return this.CREATOR;
    }

    public void setCREATOR_NAME(String value) {
        this.CREATOR_NAME = value;
        this.AddUpdateAttribute("CREATOR_NAME");
    }

    public String getCREATOR_NAME() {
        return this.CREATOR_NAME;
    }

    /**
     * Stores the caller's Date reference itself, so later changes to that Date object through
     * another reference show up in getCREATE_TIME.
     */
    public void setCREATE_TIME(Date value) {
        this.CREATE_TIME = value;
        this.AddUpdateAttribute("CREATE_TIME");
    }

    public Date getCREATE_TIME() {
        return this.CREATE_TIME;
    }

    public void setUPDATER(String value) {
        this.UPDATER = value;
        this.AddUpdateAttribute("UPDATER");
    }

    public String getUPDATER() {
        return this.UPDATER;
    }

    public void setUPDATER_NAME(String value) {
        this.UPDATER_NAME = value;
        this.AddUpdateAttribute("UPDATER_NAME");
    }

    public String getUPDATER_NAME() {
        return this.UPDATER_NAME;
    }

    public void setUPDATE_TIME(Date value) {
        this.UPDATE_TIME = value;
        this.AddUpdateAttribute("UPDATE_TIME");
    }

    public Date getUPDATE_TIME() {
        return this.UPDATE_TIME;
    }

    /**
     * Returns the literal text of the OP_NO field name, so the key name and the field stay linked
     * only by matching spelling.
     */
    @Override
    public String GetPrimaryKeyName() {
        return "OP_NO";
    }
}
