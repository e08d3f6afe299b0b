/*
 * Process-wide holder for performance-check records. Producers offer entries to a concurrent
 * queue, and a consumer drains them with getAllObject and then empties the result with
 * clearCollection.
 */
package HRP.Comm.Monitor;

import HRP.Comm.Util.HLogger;
import HRP.Model.Base.Ext.SYS_EFFICIENCY_CHECK_EXT;

import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SQLMonitorQueue {
	
	private static SQLMonitorQueue sqlMonitorQueue=null;
	private Queue<SYS_EFFICIENCY_CHECK_EXT> _sqlMonitorQueue=null;
	
	private Collection<SYS_EFFICIENCY_CHECK_EXT> _out=null;
	
	
	private SQLMonitorQueue()
	{
		_sqlMonitorQueue=new ConcurrentLinkedQueue<SYS_EFFICIENCY_CHECK_EXT>();
		_out=new ConcurrentLinkedQueue<SYS_EFFICIENCY_CHECK_EXT>();
	} 
	
	public static SQLMonitorQueue getInstance()
	{
		// The instance is created on the first call, and later calls return that same instance.
		if(sqlMonitorQueue==null){
			sqlMonitorQueue=new SQLMonitorQueue();
		}
		return sqlMonitorQueue;
	}
	
	/**
	 * Moves every queued entry into _out and returns _out itself, not a copy. Entries therefore
	 * stay there, and accumulate across calls, until clearCollection runs.
	 */
	public Collection<SYS_EFFICIENCY_CHECK_EXT> getAllObject() {
		SYS_EFFICIENCY_CHECK_EXT value = null;
		while ((value = _sqlMonitorQueue.poll()) != null) {
			_out.add(value);
		}
		return _out;
	}

	public void clearCollection() {
		if (_out != null) {
			_out.clear();
		}
	}
	
	public SYS_EFFICIENCY_CHECK_EXT getAObject() {
		HLogger.info("说明：系统性能检测，获取一个队头的实体对象！");
		return _sqlMonitorQueue.poll();
	}

	public boolean setAObject(SYS_EFFICIENCY_CHECK_EXT value) {
		HLogger.info("说明：添加一个系统性能检测对象到队列！");
		return _sqlMonitorQueue.offer(value);
	}

}
