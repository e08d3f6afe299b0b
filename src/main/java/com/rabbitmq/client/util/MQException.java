/*
 * Exception carrying a cause, its own message text, an error code defaulting to "00000500" and an
 * alert type defaulting to ALTER; each constructor overrides only what it receives.
 */
package com.rabbitmq.client.util;

public class MQException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public static enum MESSAGE_ALERT_TYPE {NO , ALTER, CONFIRMED};
	
	/**
	 * Holds the same Throwable passed to super, so getE and getCause agree unless setE is called.
	 */
	Throwable e=null;
	String message = null;
	String errorCode = "00000500";
	MESSAGE_ALERT_TYPE message_alert_type = MESSAGE_ALERT_TYPE.ALTER;
	public MQException(Throwable e) {
		super(e);
		this.e = e;
	}
	
	public MQException(Throwable e,MESSAGE_ALERT_TYPE message_alert_type) {
		super(e);
		this.e = e;
		this.message_alert_type = message_alert_type;
	}
	
	public MQException(String errorMsg, Throwable e) {
		super(e);
		this.setMessage(errorMsg);
		this.e = e;
	}
	
	public MQException(String errorMsg, Throwable e , String errorCode) {
		super(e);
		this.setMessage(errorMsg);
		this.e = e;
		this.errorCode = errorCode;
	}
	
	public MQException(String errorMsg, Throwable e , String errorCode , MESSAGE_ALERT_TYPE message_alert_type) {
		super(e);
		this.setMessage(errorMsg);
		this.e = e;
		this.errorCode = errorCode;
		this.message_alert_type = message_alert_type;
	}

	public Throwable getE() {
		return e;
	}

	public void setE(Throwable e) {
		this.e = e;
	}

	/**
	 * Overrides Throwable.getMessage to return only this field, so an exception built from just a
	 * Throwable reports null instead of the cause's text.
	 */
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public MESSAGE_ALERT_TYPE getMessage_alert_type() {
		return message_alert_type;
	}

	public void setMessage_alert_type(MESSAGE_ALERT_TYPE message_alert_type) {
		this.message_alert_type = message_alert_type;
	}	
	

}
