/*
 * A plain bean with three string properties, the shape a consumer decodes its JSON message body
 * into when MQ_MSG_CLASS names this class.
 */
package com.rabbitmq.demo.model;

/**
 * 消息队列示例的消息体（DemoProducer 发布，DemoConsumer 处理）
 */
public class DemosModel {

	private String ID;
	private String Name;
	private String Creator;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getCreator() {
		return Creator;
	}

	public void setCreator(String creator) {
		this.Creator = creator;
	}
}
