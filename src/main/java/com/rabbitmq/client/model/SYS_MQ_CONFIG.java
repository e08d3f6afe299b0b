/*
 * Holds one message-queue configuration row: exchange, routing key, queue, message class name,
 * consumer and producer sizing, an on/off value and audit fields. Every setter stores its value
 * and then passes the field's own upper-case name to the inherited AddUpdateAttribute, so the
 * entity keeps a record of which attributes were assigned. BaseProducer reads the exchange,
 * routing key and message class name from the extended subclass to build its default publish
 * settings.
 */
package com.rabbitmq.client.model;

import HRP.Model.BaseEntity;

import java.util.Date;

/**
 * Field names are upper-case and match the strings handed to AddUpdateAttribute and
 * GetPrimaryKeyName exactly; renaming a field without changing those strings makes the two
 * disagree.
 */
public class SYS_MQ_CONFIG extends BaseEntity  {
	
	/**
	 * A fixed serial version, so adding or removing fields does not by itself change the version
	 * that deserialization checks.
	 */
	private static final long serialVersionUID = 1L;

	//ID
	private long ID;
	//MQ名称
	private String NAME;
	//MQ编码
	private String MQ_CODE;
	//交换机
	private String MQ_EXCHANGE;
	//路由
	private String MQ_ROUTINGKEY;
	//队列
	private String MQ_QUEUE;
	//value对象类路径
	private String MQ_MSG_CLASS;
	//消费者
	private String CONSUMER;
	//消费者初始化大小
	private int CONSUMER_INITIAL_SIZE;
	//生产者线程数
	private int PRODUCER_THREAD_SIZE;
	//MQ开关
	private int MQ_SWITCH;
	//备注
	private String COMMENTS;
	//创建人
	private String CREATOR;
	//创建人姓名
	private String CREATE_NAME;
	//创建时间
	private Date CREATE_TIME;
	//修改人
	private String UPDATOR;
	//修改人姓名
	private String UPDATE_NAME;
	//修改时间
	private Date UPDATE_TIME;
	
	public long getID() {
		return ID;
	}
	/**
	 * Every setter below follows this order: assign the field, then record its name spelled
	 * exactly as the field; a new column needs both steps.
	 */
	public void setID(long iD) {
		this.ID = iD;
		AddUpdateAttribute("ID");
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		this.NAME = nAME;
		AddUpdateAttribute("NAME");
	}
	public String getMQ_CODE() {
		return MQ_CODE;
	}
	public void setMQ_CODE(String mQ_CODE) {
		this.MQ_CODE = mQ_CODE;
		AddUpdateAttribute("MQ_CODE");
	}
	public String getMQ_EXCHANGE() {
		return MQ_EXCHANGE;
	}
	public void setMQ_EXCHANGE(String mQ_EXCHANGE) {
		this.MQ_EXCHANGE = mQ_EXCHANGE;
		AddUpdateAttribute("MQ_EXCHANGE");
	}
	public String getMQ_ROUTINGKEY() {
		return MQ_ROUTINGKEY;
	}
	public void setMQ_ROUTINGKEY(String mQ_ROUTINGKEY) {
		this.MQ_ROUTINGKEY = mQ_ROUTINGKEY;
		AddUpdateAttribute("MQ_ROUTINGKEY");
	}
	public String getMQ_QUEUE() {
		return MQ_QUEUE;
	}
	public void setMQ_QUEUE(String mQ_QUEUE) {
		this.MQ_QUEUE = mQ_QUEUE;
		AddUpdateAttribute("MQ_QUEUE");
	}
	public String getMQ_MSG_CLASS() {
		return MQ_MSG_CLASS;
	}
	/**
	 * Holds a fully qualified class name; BaseProducer passes it to Class.forName when publishing,
	 * so a name that cannot be loaded makes that publish fail.
	 */
	public void setMQ_MSG_CLASS(String mQ_MSG_CLASS) {
		this.MQ_MSG_CLASS = mQ_MSG_CLASS;
		AddUpdateAttribute("MQ_MSG_CLASS");
	}
	public String getCONSUMER() {
		return CONSUMER;
	}
	public void setCONSUMER(String cONSUMER) {
		this.CONSUMER = cONSUMER;
		AddUpdateAttribute("CONSUMER");
	}
	public int getCONSUMER_INITIAL_SIZE() {
		return CONSUMER_INITIAL_SIZE;
	}
	public void setCONSUMER_INITIAL_SIZE(int cONSUMER_INITIAL_SIZE) {
		this.CONSUMER_INITIAL_SIZE = cONSUMER_INITIAL_SIZE;
		AddUpdateAttribute("CONSUMER_INITIAL_SIZE");
	}
	public int getPRODUCER_THREAD_SIZE() {
		return PRODUCER_THREAD_SIZE;
	}
	public void setPRODUCER_THREAD_SIZE(int pRODUCER_THREAD_SIZE) {
		this.PRODUCER_THREAD_SIZE = pRODUCER_THREAD_SIZE;
		AddUpdateAttribute("PRODUCER_THREAD_SIZE");
	}
	public int getMQ_SWITCH() {
		return MQ_SWITCH;
	}
	public void setMQ_SWITCH(int mQ_SWITCH) {
		this.MQ_SWITCH = mQ_SWITCH;
		AddUpdateAttribute("MQ_SWITCH");
	}
	public String getCOMMENTS() {
		return COMMENTS;
	}
	public void setCOMMENTS(String cOMMENTS) {
		this.COMMENTS = cOMMENTS;
		AddUpdateAttribute("COMMENTS");
	}
	public String getCREATOR() {
		return CREATOR;
	}
	public void setCREATOR(String cREATOR) {
		this.CREATOR = cREATOR;
		AddUpdateAttribute("CREATOR");
	}
	public String getCREATE_NAME() {
		return CREATE_NAME;
	}
	public void setCREATE_NAME(String cREATE_NAME) {
		this.CREATE_NAME = cREATE_NAME;
		AddUpdateAttribute("CREATE_NAME");
	}
	public Date getCREATE_TIME() {
		return CREATE_TIME;
	}
	public void setCREATE_TIME(Date cREATE_TIME) {
		this.CREATE_TIME = cREATE_TIME;
		AddUpdateAttribute("CREATE_TIME");
	}
	public String getUPDATOR() {
		return UPDATOR;
	}
	public void setUPDATOR(String uPDATOR) {
		this.UPDATOR = uPDATOR;
		AddUpdateAttribute("UPDATOR");
	}
	public String getUPDATE_NAME() {
		return UPDATE_NAME;
	}
	public void setUPDATE_NAME(String uPDATE_NAME) {
		this.UPDATE_NAME = uPDATE_NAME;
		AddUpdateAttribute("UPDATE_NAME");
	}
	public Date getUPDATE_TIME() {
		return UPDATE_TIME;
	}
	public void setUPDATE_TIME(Date uPDATE_TIME) {
		this.UPDATE_TIME = uPDATE_TIME;
		AddUpdateAttribute("UPDATE_TIME");
	}
	/**
	 * Returns the literal "ID", the same string setID records, marking ID as the key column.
	 */
	@Override
	public String GetPrimaryKeyName() {
		return "ID";
	}

}
