/*
 * Maps one platform user row onto a BaseEntity subclass, with one field per column and a getter
 * and setter for each. Every setter stores the value and then passes the exact column name to the
 * inherited AddUpdateAttribute. The three numeric IDs each have a second setter taking BigDecimal,
 * which turns a decimal value into the Long field. GetPrimaryKeyName names NP_USER_ID as the key
 * column.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 平台用户
 */
public class NP_USER_INFO extends BaseEntity {
	
	/**
	 * 平台用户ID
	 */
	private Long NP_USER_ID; 
	public void setNP_USER_ID(Long value){
		this.NP_USER_ID=value;
		AddUpdateAttribute("NP_USER_ID");
	}
	public Long getNP_USER_ID(){
		return this.NP_USER_ID;
	}
	/**
	 * Null stays null; any other value goes through BigDecimal.longValue, which drops the fraction
	 * (12.9 becomes 12) and keeps only the low 64 bits of a value too large for a long. A bare
	 * null argument matches both overloads, so the caller must cast it to Long or BigDecimal.
	 */
	public void setNP_USER_ID(BigDecimal value){
		if(value==null){
		this.NP_USER_ID=null;
		}else{
		this.NP_USER_ID=value.longValue();
		}
		AddUpdateAttribute("NP_USER_ID");
	}
	/**
	 * A text user identifier, separate from the numeric NP_USER_ID that serves as the primary key.
	 */
	private String USER_ID; 
	public void setUSER_ID(String value){
		this.USER_ID=value;
		AddUpdateAttribute("USER_ID");
	}
	public String getUSER_ID(){
		return this.USER_ID;
	}
	/**
	 * 医院ID
	 */
	private Long HOSPITAL_ID; 
	public void setHOSPITAL_ID(Long value){
		this.HOSPITAL_ID=value;
		AddUpdateAttribute("HOSPITAL_ID");
	}
	public Long getHOSPITAL_ID(){
		return this.HOSPITAL_ID;
	}
	/**
	 * Same conversion as the BigDecimal setter for NP_USER_ID: null stays null, and the fraction
	 * is dropped.
	 */
	public void setHOSPITAL_ID(BigDecimal value){
		if(value==null){
		this.HOSPITAL_ID=null;
		}else{
		this.HOSPITAL_ID=value.longValue();
		}
		AddUpdateAttribute("HOSPITAL_ID");
	}
	/**
	 * 供应商ID
	 */
	private Long SUPPLIER_ID; 
	public void setSUPPLIER_ID(Long value){
		this.SUPPLIER_ID=value;
		AddUpdateAttribute("SUPPLIER_ID");
	}
	public Long getSUPPLIER_ID(){
		return this.SUPPLIER_ID;
	}
	/**
	 * Same BigDecimal-to-Long conversion, marked changed under SUPPLIER_ID even when the value is
	 * null.
	 */
	public void setSUPPLIER_ID(BigDecimal value){
		if(value==null){
		this.SUPPLIER_ID=null;
		}else{
		this.SUPPLIER_ID=value.longValue();
		}
		AddUpdateAttribute("SUPPLIER_ID");
	}
	/**
	 * 用户类型
	 */
	private String USER_TYPE; 
	public void setUSER_TYPE(String value){
		this.USER_TYPE=value;
		AddUpdateAttribute("USER_TYPE");
	}
	public String getUSER_TYPE(){
		return this.USER_TYPE;
	}
	/**
	 * 用户级别
	 */
	private String USER_LEVEL; 
	public void setUSER_LEVEL(String value){
		this.USER_LEVEL=value;
		AddUpdateAttribute("USER_LEVEL");
	}
	public String getUSER_LEVEL(){
		return this.USER_LEVEL;
	}
	/**
	 * 用户邮箱
	 */
	private String E_MAIL; 
	public void setE_MAIL(String value){
		this.E_MAIL=value;
		AddUpdateAttribute("E_MAIL");
	}
	public String getE_MAIL(){
		return this.E_MAIL;
	}
	/**
	 * 审核标识
	 */
	private String AUDIT_FLAG; 
	public void setAUDIT_FLAG(String value){
		this.AUDIT_FLAG=value;
		AddUpdateAttribute("AUDIT_FLAG");
	}
	public String getAUDIT_FLAG(){
		return this.AUDIT_FLAG;
	}
	/**
	 * 审核人
	 */
	private String AUDIT_USER; 
	public void setAUDIT_USER(String value){
		this.AUDIT_USER=value;
		AddUpdateAttribute("AUDIT_USER");
	}
	public String getAUDIT_USER(){
		return this.AUDIT_USER;
	}
	/**
	 * 审核人姓名
	 */
	private String AUDIT_USER_NAME; 
	public void setAUDIT_USER_NAME(String value){
		this.AUDIT_USER_NAME=value;
		AddUpdateAttribute("AUDIT_USER_NAME");
	}
	public String getAUDIT_USER_NAME(){
		return this.AUDIT_USER_NAME;
	}
	/**
	 * 审核时间
	 */
	private Date AUDIT_DATE; 
	public void setAUDIT_DATE(Date value){
		this.AUDIT_DATE=value;
		AddUpdateAttribute("AUDIT_DATE");
	}
	public Date getAUDIT_DATE(){
		return this.AUDIT_DATE;
	}
	
	private String USER_QQ; 
	public void setUSER_QQ(String value){
		this.USER_QQ=value;
		AddUpdateAttribute("USER_QQ");
	}
	public String getUSER_QQ(){
		return this.USER_QQ;
	}
	/**
	 * Names the numeric NP_USER_ID, not the text USER_ID, as the key column.
	 */
	@Override
	public String GetPrimaryKeyName() {
		return "NP_USER_ID";
	}
}
