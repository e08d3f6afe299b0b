/*
 * Sends access-monitor records to the message queue without blocking the caller. getInstance
 * lazily creates one shared producer, and setDetailConfig loads the "ACCESS_MONITOR" queue
 * settings and the producer thread count. doAccessMonitorIn then hands each record to a named
 * thread pool, whose task calls the inherited publish.
 */
package HRP.Comm.Monitor.mqProducer;

import HRP.Comm.Util.HLogger;

import com.rabbitmq.client.model.ext.SYS_MQ_CONFIG_EXT;
import com.rabbitmq.client.producer.BaseProducer;
import com.rabbitmq.client.util.MQUtil;
import com.rabbitmq.client.util.ThreadUtil.ThreadPoolUtil;

/**
 * 功能描述：系统访问监控内部
 *
 */
public class AccessMonitorProducer extends BaseProducer
{ 
	private static final long serialVersionUID = 1L;
	/**
	 * volatile so that the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile AccessMonitorProducer _accessProducer = null;
	/**
	 * Pool size for doAccessMonitorIn; it stays at its last value when no ACCESS_MONITOR config is
	 * found.
	 */
	private static int threadSize = 1;
	private AccessMonitorProducer(){}
	public static AccessMonitorProducer getInstance(){
		if (_accessProducer == null) {
			synchronized (AccessMonitorProducer.class) {
				if (_accessProducer == null) {
					_accessProducer = new AccessMonitorProducer();
				}
			}
		}
		return _accessProducer;
	}
	@Override
	public void setDetailConfig() {
		SYS_MQ_CONFIG_EXT conf = MQUtil.getMQConfig("ACCESS_MONITOR");
		if (conf != null) {
			threadSize =conf.getPRODUCER_THREAD_SIZE();
		}
		setDetailConfig(conf);
	}
	
	public void doAccessMonitorIn(final Object model){
		final String threadName = this.getClass().getName();
		// The pool name is this class's name, so every call asks for the same named pool, sized by
		// whatever threadSize holds at that moment.
		ThreadPoolUtil.getInstance().addThreadPool(threadName, threadSize);
		ThreadPoolUtil.getInstance().exec(threadName, new Runnable(){
			@Override
			public void run() {
				try {
					publish(model);					
				} catch(Throwable e){
					// Any Throwable from publishing is logged and dropped, so the failed record is
					// not retried.
					HLogger.error("访问记录监控，生产者发布消息异常！" + e);
				}
			}
		});		
	}
	

}
