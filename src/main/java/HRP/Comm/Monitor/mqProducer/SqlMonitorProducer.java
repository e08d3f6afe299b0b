/*
 * Sends captured SQL records to the message queue off the calling thread. setDetailConfig reads
 * the "SQL_MONITOR" queue settings and the producer thread count. doSqlMonitorIn submits a publish
 * task to a thread pool named after this class, and addSqlInfo2Monitor is the typed entry point
 * for SYS_SQL_RECORD_EXT records.
 */
package HRP.Comm.Monitor.mqProducer;

import HRP.Comm.Util.HLogger;
import HRP.Model.Base.Ext.SYS_SQL_RECORD_EXT;

import com.rabbitmq.client.model.ext.SYS_MQ_CONFIG_EXT;
import com.rabbitmq.client.producer.BaseProducer;
import com.rabbitmq.client.util.MQUtil;
import com.rabbitmq.client.util.ThreadUtil.ThreadPoolUtil;

/**
 * 功能描述：SQL监控内部
 *
 */
public class SqlMonitorProducer extends BaseProducer
{ 
	private static final long serialVersionUID = 1L;
    private static SqlMonitorProducer sqlMonitorProducer = null;
	private static int threadSize = 1;
	/**
	 * Creates the shared instance on the first call, with no locking.
	 */
	public static SqlMonitorProducer getInstance(){
		if (sqlMonitorProducer == null) {
			sqlMonitorProducer = new SqlMonitorProducer();
		}
		return sqlMonitorProducer;
	}
	@Override
	public void setDetailConfig() {
		SYS_MQ_CONFIG_EXT conf = MQUtil.getMQConfig("SQL_MONITOR");
		if (conf != null) {
			threadSize =conf.getPRODUCER_THREAD_SIZE();
		}
		setDetailConfig(conf);
	}
	
	public void doSqlMonitorIn(final Object model){
		final String threadName = this.getClass().getName();
		// The pool size comes from threadSize, which setDetailConfig sets from config and which is
		// otherwise 1.
		ThreadPoolUtil.getInstance().addThreadPool(threadName, threadSize);
		ThreadPoolUtil.getInstance().exec(threadName, new Runnable(){
			@Override
			public void run() {
				try {
					publish(model);					
				} catch(Throwable e){
					// A failed publish is only logged; the record is not queued again.
					HLogger.error("SQL监控，生产者发布消息异常！" + e);
				}
			}
		});		
	}
	
	public void addSqlInfo2Monitor(SYS_SQL_RECORD_EXT sqlEntity){
		doSqlMonitorIn(sqlEntity);
	}
	

}
