/*
 * Runs every registered consumer on one broker connection. Consumers must be registered before
 * execConsumers. That method opens the connection from the factory, gives each consumer its own
 * channel, applies the consumer's prefetch count with basicQos, and starts basicConsume on its
 * queue with its ack mode. stopConsumers closes the channels that are still open and then the
 * connection. Both methods are synchronized on the container.
 */
package com.rabbitmq.client.consumer;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.util.MQException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消费者容器：每个注册的消费者一个通道，按预取数 basicQos 后在其队列上 basicConsume；停止时关闭通道和连接。
 */
public class ConsumerContainer {

	private ConnectionFactory factory;
	private Connection connection;
	private List<BaseConsumer> consumers = new ArrayList<BaseConsumer>();
	private List<Channel> channels = new ArrayList<Channel>();

	public ConsumerContainer(ConnectionFactory factory) {
		this.factory = factory;
	}

	public void registerConsumer(BaseConsumer consumer) {
		consumers.add(consumer);
	}

	public synchronized void execConsumers() throws MQException {
		try {
			connection = factory.newConnection();
			for (final BaseConsumer consumer : consumers) {
				Channel channel = connection.createChannel();
				channels.add(channel);
				channel.basicQos(consumer.property.getPrefetchCount());
				// Each delivery is forwarded to consume with getChannel(), so the ack or reject
				// goes back on the channel that delivered the message. Delivery tags are only
				// valid on that channel.
				channel.basicConsume(consumer.property.getQueueName(), consumer.property.isAutoAck(), new DefaultConsumer(channel) {
					@Override
					public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
						consumer.consume(getChannel(), envelope.getDeliveryTag(), body);
					}
				});
			}
		} catch (Exception e) {
			// Channels opened before a failure remain in channels, so a later stopConsumers can
			// still close them.
			throw new MQException("启动消费者失败！", e);
		}
	}

	public synchronized void stopConsumers() throws MQException {
		try {
			for (Channel channel : channels) {
				if (channel.isOpen()) {
					channel.close();
				}
			}
			// The list is cleared so that a later stop does not visit closed channels. The
			// registered consumers are kept.
			channels.clear();
			if (connection != null && connection.isOpen()) {
				connection.close();
			}
		} catch (Exception e) {
			throw new MQException("停止消费者失败！", e);
		}
	}
}
