/*
 * Holds one SQL efficiency entry: an id, OP_NO and SQL_NO numbers, the SQL text with its MD5
 * string and version, totals for time spent and count, a validity flag, and start and end times.
 * Each setter stores its value and passes the column name to the inherited AddUpdateAttribute. The
 * time setters take a Date but keep a formatted string, so the getters return text rather than a
 * Date.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SYS_EFFICIENCY_CHECK  extends BaseEntity {
	
	/**
	 * The BigDecimal fields start at zero, so an unset id or total reads as 0 rather than null.
	 * IS_VALID, an Integer, starts as null.
	 */
	private BigDecimal EFFICIENCY_ID = new BigDecimal(0);
	
	private BigDecimal OP_NO = new BigDecimal(0);
	
	private BigDecimal SQL_NO = new BigDecimal(0);
	
	private String SQL_STR;
	
	private BigDecimal SPEND_TOTAL_TIME = new BigDecimal(0);
	
	private BigDecimal SPEND_TOTAL_NUMBER = new BigDecimal(0);
	
	private String START_TIME;
	
	private String END_TIME;
	
	
	private Integer IS_VALID;
	
	private String SQL_VERSION;
	
    private String SQL_MD5;
	
	public String getSQL_MD5() {
		return SQL_MD5;
	}

	public void setSQL_MD5(String value) {
		this.SQL_MD5 = value;
		AddUpdateAttribute("SQL_MD5");
	}

	public Integer getIS_VALID() {
		return IS_VALID;
	}

	public void setIS_VALID(Integer value) {
		this.IS_VALID = value;
		AddUpdateAttribute("IS_VALID");
	}

	public String getSQL_VERSION() {
		return SQL_VERSION;
	}

	public void setSQL_VERSION(String value) {
		this.SQL_VERSION = value;
		AddUpdateAttribute("SQL_VERSION");
	}



	public void setEFFICIENCY_ID(BigDecimal value)
    {
        this.EFFICIENCY_ID = value;
        AddUpdateAttribute("EFFICIENCY_ID");
    }
    
    public BigDecimal getEFFICIENCY_ID()
    {
        return this.EFFICIENCY_ID;
    }
    
    public void setOP_NO(BigDecimal value){
    	 this.OP_NO = value;
         AddUpdateAttribute("OP_NO");
    }
    
    public BigDecimal getOP_NO(){
    	return this.OP_NO;
    }
    
    
    public void setSQL_NO(BigDecimal value){
    	this.SQL_NO=value;
    	AddUpdateAttribute("SQL_NO");
    }
    
    public BigDecimal getSQL_NO(){
    	return this.SQL_NO;
    }
    
    
    public void setSQL_STR(String value){
    	this.SQL_STR=value;
    	AddUpdateAttribute("SQL_STR");
    }
    
    public String getSQL_STR(){
    	return this.SQL_STR;
    }
    
    public void setSPEND_TOTAL_TIME(BigDecimal value){
    	this.SPEND_TOTAL_TIME=value;
    	AddUpdateAttribute("SPEND_TOTAL_TIME");
    }
    
    public BigDecimal getSPEND_TOTAL_TIME(){
    	return this.SPEND_TOTAL_TIME;
    }

    
    
    public void setSPEND_TOTAL_NUMBER(BigDecimal value){
    	this.SPEND_TOTAL_NUMBER=value;
    	AddUpdateAttribute("SPEND_TOTAL_NUMBER");
    }
    
    
    public BigDecimal getSPEND_TOTAL_NUMBER(){
    	return this.SPEND_TOTAL_NUMBER;
    }
    
    
    /**
     * Builds a new SimpleDateFormat on each call because that class is not thread-safe. The
     * pattern yields slash-separated date and time parts with a 24-hour hour. A null Date makes
     * format throw a NullPointerException.
     */
    public void setSTART_TIME(Date value){
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH/mm/ss");
    	this.START_TIME=simpleDateFormat.format(value);
    	AddUpdateAttribute("START_TIME");
    }
    
    
    public String getSTART_TIME(){
    	return this.START_TIME;
    }
    
    
    
    
    /**
     * Uses the same pattern as setSTART_TIME. With four-digit years and fixed-width fields, the
     * two strings sort in time order as plain text.
     */
    public void setEND_TIME(Date value){
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH/mm/ss");
    	this.END_TIME=simpleDateFormat.format(value);
    	AddUpdateAttribute("END_TIME");
    }
    
    
    public String getEND_TIME(){
    	return this.END_TIME;
    }
    
    

	@Override
	public String GetPrimaryKeyName()
    {
        return "EFFICIENCY_ID";
    }
    

}
