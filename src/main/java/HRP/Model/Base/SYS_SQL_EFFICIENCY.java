/*
 * Carries SQL timing statistics as a mutable entity in which each field has a final getter and
 * setter. Every setter stores the value and then passes the field's name to AddUpdateAttribute,
 * which is inherited from BaseEntity. Several fields start with a default rather than null. Field
 * initializers never call AddUpdateAttribute, so a default is not passed to it unless the matching
 * setter runs. Because the accessors are final, a subclass cannot change how any field is stored
 * or registered.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

public class SYS_SQL_EFFICIENCY extends BaseEntity
{
	/**
	 * Starts at zero rather than null, so getCHECK_ID returns a BigDecimal even before any value
	 * is set.
	 */
	private BigDecimal CHECK_ID = new BigDecimal(0); //序号
	private String CLASS_NAME;							//类名
	private String METHOD_NAME;							//方法名
	private String SQL_STR;								//Sql语句
	private String SUB_SYSTEM;							//所属子系统
	/**
	 * Held as a String while SPEND_TOTAL_TIME is a BigDecimal, so comparing or summing the two
	 * needs parsing first.
	 */
	private String SPEND_TIME;							//使用数据库的耗时
	/**
	 * START_TIME and END_TIME both default to the moment of construction, so they are equal or
	 * nearly so until set, and their difference is about zero.
	 */
	private java.util.Date START_TIME = new java.util.Date();				//SQL开始时间
	private java.util.Date END_TIME = new java.util.Date();								//SQL结束时间
	/**
	 * SPEND_TOTAL_TIME, TOTAL_NUMBER and LARGE_SQL all default to zero, so a caller can accumulate
	 * into them with BigDecimal.add without a null check.
	 */
	private BigDecimal SPEND_TOTAL_TIME = new BigDecimal(0);				//总耗时
	private BigDecimal TOTAL_NUMBER = new BigDecimal(0);					//调用总次数
	private String MODULE_NAME;							//模块名
	private BigDecimal LARGE_SQL = new BigDecimal(0);							//大SQL语句
	private String OP;

	public final BigDecimal getCHECK_ID() {
		return this.CHECK_ID;
	}
	public final void setCHECK_ID(BigDecimal value) {
		this.CHECK_ID = value;
		AddUpdateAttribute("CHECK_ID");
	}
	public final String getCLASS_NAME() {
		return this.CLASS_NAME;
	}
	public final void setCLASS_NAME(String value) {
		this.CLASS_NAME = value;
		AddUpdateAttribute("CLASS_NAME");
	}
	public final String getMETHOD_NAME() {
		return this.METHOD_NAME;
	}
	public final void setMETHOD_NAME(String value) {
		this.METHOD_NAME = value;
		AddUpdateAttribute("METHOD_NAME");
	}
	public final String getSQL_STR() {
		return this.SQL_STR;
	}
	public final void setSQL_STR(String value) {
		this.SQL_STR = value;
		AddUpdateAttribute("SQL_STR");
	}
	public final String getSUB_SYSTEM() {
		return this.SUB_SYSTEM;
	}
	public final void setSUB_SYSTEM(String value) {
		this.SUB_SYSTEM = value;
		AddUpdateAttribute("SUB_SYSTEM");
	}
	public final String getSPEND_TIME() {
		return this.SPEND_TIME;
	}
	public final void setSPEND_TIME(String value) {
		this.SPEND_TIME = value;
		AddUpdateAttribute("SPEND_TIME");
	}
	public final java.util.Date getSTART_TIME() {
		return this.START_TIME;
	}
	/**
	 * Stores the given Date reference without copying it, and getSTART_TIME returns that same
	 * object, so changing it later changes this field too; END_TIME behaves the same way.
	 */
	public final void setSTART_TIME(java.util.Date value) {
		this.START_TIME = value;
		AddUpdateAttribute("START_TIME");
	}
	public final java.util.Date getEND_TIME() {
		return this.END_TIME;
	}
	public final void setEND_TIME(java.util.Date value) {
		this.END_TIME = value;
		AddUpdateAttribute("END_TIME");
	}
	public final BigDecimal getSPEND_TOTAL_TIME() {
		return this.SPEND_TOTAL_TIME;
	}
	public final void setSPEND_TOTAL_TIME(BigDecimal value) {
		this.SPEND_TOTAL_TIME = value;
		AddUpdateAttribute("SPEND_TOTAL_TIME");
	}
	public final BigDecimal getTOTAL_NUMBER() {
		return this.TOTAL_NUMBER;
	}
	public final void setTOTAL_NUMBER(BigDecimal value) {
		this.TOTAL_NUMBER = value;
		AddUpdateAttribute("TOTAL_NUMBER");
	}
	public final String getMODULE_NAME() {
		return this.MODULE_NAME;
	}
	public final void setMODULE_NAME(String value) {
		this.MODULE_NAME = value;
		AddUpdateAttribute("MODULE_NAME");
	}
	public final BigDecimal getLARGE_SQL() {
		return this.LARGE_SQL;
	}
	public final void setLARGE_SQL(BigDecimal value) {
		this.LARGE_SQL = value;
		AddUpdateAttribute("LARGE_SQL");
	}
	public final String getOP() {
		return this.OP;
	}
	/**
	 * Like every setter here, it accepts null and still passes the name to AddUpdateAttribute.
	 */
	public final void setOP(String value) {
		this.OP = value;
		AddUpdateAttribute("OP");
	}
}
