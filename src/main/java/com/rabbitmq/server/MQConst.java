/*
 * Default queue and exchange names for RabbitMQ clients.
 */
package com.rabbitmq.server;

public interface MQConst {
	/**默认队列*/
	public final String DEFAULT_QUEUE = "kyee.hrp.queue.default";
	/**默认交换器*/
	public final String DEFAULT_EXCHANGE = "kyee.hrp.exchange.default";
}
