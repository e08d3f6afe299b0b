/*
 * Holds the settings a producer publishes with: exchange name, routing key, the class name of the
 * message body, the mandatory and immediate flags, the basic properties and the reliability mode.
 * The defaults are false for both flags, persistent text/plain properties, and NONE for
 * reliability.
 */
package com.rabbitmq.client.producer;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.MessageProperties;

/**
 * 生产者配置属性：交换器、路由键、消息体类及发布方式
 */
public class ProducerProperty {

	/** 发布可靠性：NONE 直接发布，CONFIRMED 发布确认，TRANSACTION 事务发布 */
	public enum PublisherReliability {NONE, CONFIRMED, TRANSACTION}

	private String ExchangeName;
	private String RoutingKey;
	private String ClsName;
	private boolean mandatory = false;
	private boolean immediate = false;
	/**
	 * MessageProperties.PERSISTENT_TEXT_PLAIN sets delivery mode 2 (persistent) and content type
	 * text/plain.
	 */
	private AMQP.BasicProperties basicProperties = MessageProperties.PERSISTENT_TEXT_PLAIN;
	private PublisherReliability reliability = PublisherReliability.NONE;

	public String getExchangeName() {
		return ExchangeName;
	}

	public void setExchangeName(String exchangeName) {
		this.ExchangeName = exchangeName;
	}

	public String getRoutingKey() {
		return RoutingKey;
	}

	public void setRoutingKey(String routingKey) {
		this.RoutingKey = routingKey;
	}

	public String getClsName() {
		return ClsName;
	}

	public void setClsName(String clsName) {
		this.ClsName = clsName;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public boolean isImmediate() {
		return immediate;
	}

	public AMQP.BasicProperties getBasicProperties() {
		return basicProperties;
	}

	public PublisherReliability getReliability() {
		return reliability;
	}
}
