/*
 * Declares four publish overloads that differ in whether an exchange and a body class are given;
 * it extends Serializable, so every implementation is Serializable.
 */
package com.rabbitmq.client.producer;

import com.rabbitmq.client.util.MQException;

import java.io.Serializable;

public interface MessageProducer extends Serializable {

	public void publish(Object msgBody, String routingKey) throws MQException;

	public void publish(Object msgBody, String exchangeName, String routingKey) throws MQException ;

	public void publish(Object msgBody, String routingKey, Class<?> clsName) throws MQException ;

	public void publish(Object msgBody, String exchangeName, String routingKey,
			Class<?> clsName) throws MQException ;

}
