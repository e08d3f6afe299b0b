/*
 * Holds one queue consumer's settings in property. The queue and message class come from a
 * SYS_MQ_CONFIG row, and the ack mode and prefetch count are set by subclasses. For each delivery
 * the container calls consume, which decodes the UTF-8 JSON body into the class named by msgClass
 * and passes it to process. process runs handleMessage, wrapping it in a database open, commit or
 * rollback, and close when mqMessageDBUtil supplies a database. Unless autoAck is set, consume
 * acks a message after success and rejects it after any exception.
 */
package com.rabbitmq.client.consumer;

import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.Util.HLogger;
import HRP.Comm.Util.JsonUtil;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.model.ext.SYS_MQ_CONFIG_EXT;
import com.rabbitmq.client.util.MQException;
import com.rabbitmq.client.util.MQMessageDBUtil;

import java.io.IOException;

/**
 * 消费者基类：按 SYS_MQ_CONFIG 的配置监听队列，把JSON消息体转成 MQ_MSG_CLASS 对象交给 handleMessage；
 * 有消息处理对象(mqMessageDBUtil)及其数据库时在数据库事务中处理；非自动确认时成功ack，失败reject(不重回队列)。
 */
public abstract class BaseConsumer {

	/** 消费者配置属性 */
	public static class ConsumerProperty {
		private String queueName;
		private String msgClass;
		/**
		 * With the default of false, consume acks or rejects each message itself.
		 */
		private boolean autoAck = false;
		/**
		 * The container passes this to basicQos, where 0 means no limit on unacknowledged
		 * messages.
		 */
		private int prefetchCount = 0;

		public String getQueueName() {
			return queueName;
		}

		public boolean isAutoAck() {
			return autoAck;
		}

		public void setAutoAck(boolean autoAck) {
			this.autoAck = autoAck;
		}

		public int getPrefetchCount() {
			return prefetchCount;
		}

		public void setPrefetchCount(int prefetchCount) {
			this.prefetchCount = prefetchCount;
		}
	}

	protected ConsumerProperty property = new ConsumerProperty();

	/** 消息处理对象，带数据库及是否需要事务 */
	protected MQMessageDBUtil mqMessageDBUtil;

	/** 处理转换后的消息 */
	public abstract void handleMessage(Object msg) throws MQException;

	/** 子类设置确认模式、预取数、消息处理对象等 */
	public void setDetailMQConfig() {
	}

	/** 按配置行设置队列和消息体类 */
	public void setDetailMQConfig(SYS_MQ_CONFIG_EXT mqConfig) {
		property.queueName = mqConfig.getMQ_QUEUE();
		property.msgClass = mqConfig.getMQ_MSG_CLASS();
	}

	public void setMqMessageHandler(MQMessageDBUtil mqMessageHandler) {
		this.mqMessageDBUtil = mqMessageHandler;
	}

	/** 容器收到消息时调用 */
	void consume(Channel channel, long deliveryTag, byte[] body) throws IOException {
		try {
			// The class is resolved on every message. A null or unknown msgClass, or JSON that
			// does not fit the class, throws here; the exception is caught below and the message
			// is rejected.
			Object msg = JsonUtil.jsonStringToObject(new String(body, "UTF-8"), Class.forName(property.msgClass));
			process(msg);
			// The ack is sent only after process returns, that is, after handleMessage and any
			// commit have succeeded.
			if (!property.autoAck) {
				channel.basicAck(deliveryTag, false);
			}
		} catch (Exception e) {
			HLogger.error("RabbitMQ", "队列" + property.queueName + "处理消息失败！" + e);
			if (!property.autoAck) {
				// Because requeue is false, the broker does not redeliver a failed message to this
				// queue.
				channel.basicReject(deliveryTag, false);
			}
		}
	}

	/** 有数据库时打开连接，按需开启事务，成功提交、失败回滚，最后关闭连接 */
	private void process(Object msg) throws Exception {
		// With no handler object, or no database from it, handleMessage runs outside any
		// transaction.
		AbstractDataBase hrpDB = mqMessageDBUtil == null ? null : (AbstractDataBase) mqMessageDBUtil.getHrpDB();
		if (hrpDB == null) {
			handleMessage(msg);
			return;
		}
		hrpDB.Open();
		try {
			// Auto-commit is off only when a transaction is needed. commit is called either way.
			hrpDB.getConnection().setAutoCommit(!mqMessageDBUtil.isNeedTransaction());
			handleMessage(msg);
			hrpDB.commit();
		} catch (Exception e) {
			hrpDB.rollback();
			// The exception is rethrown after rollback so that consume logs it and rejects the
			// message.
			throw e;
		} finally {
			// The connection is closed after both commit and rollback.
			hrpDB.Close();
		}
	}
}
