/*
 * Single lazily created producer: setDetailConfig reads the DEMOMODEL settings, including the
 * thread count, and doMessageProducer publishes each DemosModel on a pool keyed by class name.
 */
package com.rabbitmq.demo.producer;

import com.rabbitmq.client.model.ext.SYS_MQ_CONFIG_EXT;
import com.rabbitmq.client.producer.BaseProducer;
import com.rabbitmq.client.util.MQUtil;
import com.rabbitmq.client.util.ThreadUtil.ThreadPoolUtil;
import com.rabbitmq.demo.model.DemosModel;

public class DemoProducer extends BaseProducer{

	private static final long serialVersionUID = 1L;
	private static DemoProducer demoProducer;

	/**
	 * Holds the pool size from the DEMOMODEL config; it stays 0 when no config is found or
	 * setDetailConfig has not run.
	 */
	private static int threadSize=0;

	public static DemoProducer getInstance(){
		if (demoProducer == null) {
			demoProducer = new DemoProducer();
		}
		return demoProducer;
	}

	@Override
	public void setDetailConfig() {
		SYS_MQ_CONFIG_EXT sysmqconfig =MQUtil.getMQConfig("DEMOMODEL") ;
		if (sysmqconfig != null) {
			threadSize=sysmqconfig.getPRODUCER_THREAD_SIZE();
		}
		super.setDetailConfig(sysmqconfig);
	}

	/**发消息*/
	public void doMessageProducer(final DemosModel model){
		String threadKey = this.getClass().getName();
		ThreadPoolUtil.getInstance().addThreadPool(threadKey, threadSize);
		ThreadPoolUtil.getInstance().exec(threadKey, 
				new Runnable() {
					@Override
					public void run() {
						try {
							// This runs on a pool thread, so any failure is only printed and never
							// reaches the caller.
							DemoProducer.super.publish(model);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
				);
	}
}
