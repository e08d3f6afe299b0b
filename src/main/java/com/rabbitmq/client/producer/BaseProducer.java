/*
 * Serializes a message body to JSON and publishes it to RabbitMQ over a channel opened for that
 * one call and closed afterwards. The overloads with an exchange or class fill a fresh
 * ProducerProperty, while publish(Object) reuses the stored property that the constructor creates
 * through setDetailConfig. The reliability mode decides whether the channel enters confirm or
 * transaction mode before publishing and how the publish is finished.
 */
package com.rabbitmq.client.producer;

import HRP.Comm.Util.HLogger;
import HRP.Comm.Util.JsonUtil;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.model.ext.SYS_MQ_CONFIG_EXT;
import com.rabbitmq.client.util.MQException;
import com.rabbitmq.client.util.MQUtil;
import com.rabbitmq.server.MQConst;

import java.io.IOException;

public class BaseProducer implements MessageProducer, MQConst {

	private static final long serialVersionUID = 1L;
	protected  ProducerProperty property;//生产者配置属性
	
	public BaseProducer() {
		setDetailConfig();
	}

	/**
	 * 使用指定的所有参数进行发布
	 * @param msgBody 要发布的消息体（目前为JSON格式）
	 */
	@Override
	public void publish(Object msgBody , String exchangeName, String routingKey) throws MQException {
		// msgBody.getClass() runs before any try block, so a null body throws NullPointerException
		// rather than MQException; the next overload behaves the same.
		publish(msgBody, exchangeName, routingKey, msgBody.getClass()) ;
	}

	/**
	 * 使用默认交换器进行发布
	 * @param msgBody 要发布的消息体（目前为JSON格式）
	 * @param routingKey 消息队列的键
	 */
	@Override
	public void publish(Object msgBody, String routingKey) throws MQException {
		publish(msgBody,DEFAULT_EXCHANGE,routingKey, msgBody.getClass()) ;
	}
	
	/**
	 * 使用默认交换器进行发布
	 * @param msgBody 要发布的消息体（目前为JSON格式）
	 * @param routingKey 消息队列的键
	 * @param clsName 消息体的类
	 */
	@Override
	public void publish(Object msgBody, String routingKey , Class<?> clsName) throws MQException {
		publish(msgBody, DEFAULT_EXCHANGE, routingKey, clsName);
	}
	
	/**
	 * 使用指定的参数进行发布
	 * @param msgBody 要发布的消息体（目前为JSON格式）
	 * @param exchangeName 消息交换器
	 * @param routingKey 消息队列的键
	 * @param clsName 消息体的类
	 */
	@Override
	public void publish(Object msgBody, String exchangeName, String routingKey, Class<?> clsName) throws MQException {
		// 用本次发布自己的属性，不改生产者的默认设置
		ProducerProperty publishProperty = new ProducerProperty();
		// Only exchange, routing key and class name are set here; mandatory, immediate, basic
		// properties and reliability keep whatever a new ProducerProperty holds, not the values in
		// property.
		publishProperty.setExchangeName(exchangeName);
		publishProperty.setRoutingKey(routingKey);
		publishProperty.setClsName(clsName.getName());
		publish(msgBody, publishProperty);
	}

	/**
	 * 使用生产者默认设置参数进行发布
	 * @param msgBody 要发布的消息体（目前为JSON格式）
	 */
	public void publish(Object msgBody) throws MQException{
		publish(msgBody, property) ;
	}
	
	/**
	 * 统一的发布实现
	 * @param msgBody 消息体
	 * @param property 生产者属性配置信息
	 * @throws MQException
	 */
	@SuppressWarnings("deprecation")
	private void publish(Object msgBody, ProducerProperty property) throws MQException{
		boolean mandatory = property.isMandatory();
		boolean immediate = property.isImmediate();
		String exchangeName = property.getExchangeName();
		String routingKey = property.getRoutingKey();
		AMQP.BasicProperties basicProperties = property.getBasicProperties() ;
		ProducerProperty.PublisherReliability reliability = property.getReliability() ;
		String className = property.getClsName() ;
		
		Channel channel = null ;
		try {
			channel = createChannel() ;
			// A null channel means no connection; the MQException thrown here is caught below and
			// rewrapped as a general publish failure.
			if(channel == null)
				throw new MQException("通道链接失败！", null) ;
			// Confirm or transaction mode has to be set on the channel before basicPublish for the
			// later wait or commit to cover this message.
			if(reliability.equals(ProducerProperty.PublisherReliability.CONFIRMED)){
		        channel.confirmSelect();
			}
			if(reliability.equals(ProducerProperty.PublisherReliability.TRANSACTION)){
				channel.txSelect() ;
			}
			HLogger.info("RabbitMQ", "开始发布消息") ;
			Class<?> cls = Class.forName(className) ;
			String bodyMsg = convertMsgFromObjectToString(msgBody , cls) ;
			// A null body converts to null, so getBytes throws and the catch below wraps it.
			channel.basicPublish(exchangeName, routingKey, mandatory, 
					immediate, basicProperties, bodyMsg.getBytes("UTF-8"));
			if(reliability.equals(ProducerProperty.PublisherReliability.CONFIRMED)){
				try {
					// Blocks until the broker acknowledges and throws if the message is nacked;
					// the outer catch wraps that.
					channel.waitForConfirmsOrDie();
				} catch (InterruptedException e) {
					throw new MQException("生产者等待消息确认中断!", e) ;
				}
			}
			if(reliability.equals(ProducerProperty.PublisherReliability.TRANSACTION)){
				channel.txCommit() ;
			}
		} catch (Exception e) {
			// Rolls back only in transaction mode with an open channel; a rollback IOException is
			// attached as suppressed to the original failure instead of replacing it.
			if(reliability.equals(ProducerProperty.PublisherReliability.TRANSACTION) && channel != null){
				try {
					channel.txRollback() ;
				} catch (IOException e1) {
					e.addSuppressed(e1);
				}
			}
			throw new MQException("发布消息异常！", e) ;
		}finally{
			// Runs on success and failure; if closing throws, its MQException replaces any
			// exception already in flight.
			closeChannel(channel) ;
		}
		HLogger.info("RabbitMQ", "消息发布结束") ;
	}
	
	/**
	 * 将传入的Object使用JSON工具转换为JSON格式的字符串
	 * @param msgBody
	 * @param type
	 * @return
	 */
	public String convertMsgFromObjectToString(Object msgBody , Class<?> type){
		// A null body gives null; a null type falls back to toString, so a String body with no
		// type is sent unchanged.
		String resBody = null ;
		if(msgBody != null)
			if(type != null)
				resBody = JsonUtil.objectToJsonString(msgBody, type , "yyyy-MM-dd HH:mm:ss") ;
			else
				resBody = msgBody.toString() ;
		return resBody ;
	}
	
	/**
	 * 创建消息通道
	 * @return 消息队列通道
	 */
	public Channel createChannel() throws MQException{
		try{
			Connection con = MQUtil.getInstance().getConnection();
			if(con == null){
				return null ;
			} else{
				return con.createChannel();
			}
		}catch(Exception e){
			throw new MQException("创建消息链接通道失败！", e) ;
		}
	}
	
	
	/**
	 * 关闭消息信道
	 * @param channel
	 */
	public void closeChannel(Channel channel) throws MQException{
		if(channel != null){
			try {
				channel.close() ;
			} catch (IOException e) {
				throw new MQException("生产者消息处理时,通道关闭失败!", e) ;
			}
		}
	}
	
	/**
	 * 设置生产者具体配置信息
	 */
	public void setDetailConfig(){
		setDetailConfig(null) ;
	}
	
	/**
	 * 设置生产者具体配置信息
	 * @param mqConfig
	 */
	public void setDetailConfig(SYS_MQ_CONFIG_EXT mqConfig){
		// The property is created only once, so later calls update the same instance; a null
		// config leaves its values, a non-null one overwrites all three, nulls included.
		if(property == null ) 
			property = new ProducerProperty() ;
		if(mqConfig != null){
			String exchangeName = mqConfig.getMQ_EXCHANGE() ;
			String routingKey = mqConfig.getMQ_ROUTINGKEY() ;
			String className = mqConfig.getMQ_MSG_CLASS() ;
			property.setExchangeName(exchangeName);
			property.setRoutingKey(routingKey);
			property.setClsName(className);
		}
	}
}
