/*
 * Holds one recorded SQL execution as a mutable entity. The setters for RECORD_ID through SQL_FULL
 * store the value and then pass the field name to AddUpdateAttribute, which is inherited from
 * BaseEntity. The setters for SUB_SYSTEM, URL, OP and DATABASE only store the value. The ID and
 * count fields also accept BigDecimal and convert it to Long, and GetPrimaryKeyName names
 * RECORD_ID as the key.
 */
package HRP.Model.Base;

import HRP.Model.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

// SYS_SQL_RECORD
// 记录SQL语句

public class SYS_SQL_RECORD extends BaseEntity {
	/**
	 * Fixes the serialization version identifier, so Java serialization keeps treating saved
	 * instances as compatible while this value stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private Long RECORD_ID;							//序号
	private Long CONFIG_ID;							//配置ID
	/**
	 * Primitive int, so an unset order number reads as 0 rather than null.
	 */
	private int SQL_NO;									//SQL次序
	private String SQL_CONTENT;									//SQL语句
	private BigDecimal SPEND_TOTAL_TIME;					//总耗时
	private Long RECORD_COUNT;							//记录行数
	private Date START_TIME;					//SQL开始时间
	private Date END_TIME;						//SQL结束时间
	private String SQL_MD5;								//SQL语句的MD5签名
	private String SQL_VERSION;							//SQL版本
	private String SQL_FULL;							//完整SQL语句
	private String SUB_SYSTEM;                          //所属子系统
	private String URL;                                  //URL
	private String OP;                                     //操作员
	private String DATABASE;                          //数据库

	public void setRECORD_ID(Long value) { RECORD_ID = value; AddUpdateAttribute("RECORD_ID"); }
	public Long getRECORD_ID() { return RECORD_ID; }
	/**
	 * Same conversion as the CONFIG_ID and RECORD_COUNT overloads: null stays null, and otherwise
	 * longValue truncates, so 42.7 becomes 42. AddUpdateAttribute runs in both cases.
	 */
	public void setRECORD_ID(BigDecimal value) { if (value == null) RECORD_ID = null; else RECORD_ID = value.longValue(); AddUpdateAttribute("RECORD_ID"); }
	
	public void setCONFIG_ID(Long value) { CONFIG_ID = value; AddUpdateAttribute("CONFIG_ID"); }
	public Long getCONFIG_ID() { return CONFIG_ID; }
	public void setCONFIG_ID(BigDecimal value) { if (value == null) CONFIG_ID = null; else CONFIG_ID = value.longValue(); AddUpdateAttribute("CONFIG_ID"); }
	
	public void setSQL_NO(int value) { SQL_NO = value; AddUpdateAttribute("SQL_NO"); }
	public int getSQL_NO() { return SQL_NO; }
	
	public void setSQL_CONTENT(String value) { SQL_CONTENT = value; AddUpdateAttribute("SQL_CONTENT"); }
	public String getSQL_CONTENT() { return SQL_CONTENT; }
	
	/**
	 * Kept as BigDecimal with no Long overload, so fractional totals such as 0.35 survive, unlike
	 * the ID and count fields.
	 */
	public void setSPEND_TOTAL_TIME(BigDecimal value) { SPEND_TOTAL_TIME = value; AddUpdateAttribute("SPEND_TOTAL_TIME"); }
	public BigDecimal getSPEND_TOTAL_TIME() { return SPEND_TOTAL_TIME; }
	
	public void setRECORD_COUNT(Long value) { RECORD_COUNT = value; AddUpdateAttribute("RECORD_COUNT"); }
	public Long getRECORD_COUNT() { return RECORD_COUNT; }
	/**
	 * A fractional count is truncated, so 1.5 is stored as 1, and a value past the long range
	 * keeps only its low-order 64 bits.
	 */
	public void setRECORD_COUNT(BigDecimal value) { if (value == null) RECORD_COUNT = null; else RECORD_COUNT = value.longValue(); AddUpdateAttribute("RECORD_COUNT"); }
	
	/**
	 * Both Date setters store the caller's reference without copying, so later changes to that
	 * object are visible through the getters.
	 */
	public void setSTART_TIME(Date value) { START_TIME = value; AddUpdateAttribute("START_TIME"); }
	public Date getSTART_TIME() { return START_TIME; }
	public void setEND_TIME(Date value) { END_TIME = value; AddUpdateAttribute("END_TIME"); }
	public Date getEND_TIME() { return END_TIME; }
	
	public void setSQL_MD5(String value) { SQL_MD5 = value; AddUpdateAttribute("SQL_MD5"); }
	public String getSQL_MD5() { return SQL_MD5; }
	
	public void setSQL_VERSION(String value) { SQL_VERSION = value; AddUpdateAttribute("SQL_VERSION"); }
	public String getSQL_VERSION() { return SQL_VERSION; }
	
	public void setSQL_FULL(String value) { SQL_FULL = value; AddUpdateAttribute("SQL_FULL"); }
	public String getSQL_FULL() { return SQL_FULL; }
	
	/**
	 * Unlike every setter above it, these four setters only assign the field and never call
	 * AddUpdateAttribute.
	 */
	public void setSUB_SYSTEM(String value) { SUB_SYSTEM = value; }
	public String getSUB_SYSTEM() { return SUB_SYSTEM; }
	
	public void setURL(String value) { URL = value; }
	public String getURL() { return URL; }
	
	public void setOP(String value) { OP = value; }
	public String getOP() { return OP; }
	
	public void setDATABASE(String value) { DATABASE = value; }
	public String getDATABASE() { return DATABASE; }
	
	/**
	 * Returns the same name that both RECORD_ID setters pass to AddUpdateAttribute.
	 */
	@Override
	public String GetPrimaryKeyName() {
		return "RECORD_ID";
	}
}
