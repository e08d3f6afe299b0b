/*
 * Buffers captured SQL records between the code that produces them and the saving thread.
 * setObject offers records to an internal concurrent queue. getAllObject drains that queue into a
 * second, outward collection, which keeps its contents until clearCollection empties it.
 */
package HRP.Comm.Monitor.sql;

import HRP.Model.Base.Ext.SYS_SQL_RECORD_EXT;

import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SQLMonitorQueue {
	// 单例模式
	private static volatile SQLMonitorQueue sqlMonitorQueue = null;
	// 内部操作队列
	private Queue<SYS_SQL_RECORD_EXT> _sqlMonitorQueue = null;
	// 对外可读取集合
	private Collection<SYS_SQL_RECORD_EXT> _out = null;

	private SQLMonitorQueue() {
		_sqlMonitorQueue = new ConcurrentLinkedQueue<SYS_SQL_RECORD_EXT>();
		_out = new ConcurrentLinkedQueue<SYS_SQL_RECORD_EXT>();
	}

	public static SQLMonitorQueue getInstance() {
		if (sqlMonitorQueue == null) {
			synchronized (SQLMonitorQueue.class) {
				if (sqlMonitorQueue == null) {
					sqlMonitorQueue = new SQLMonitorQueue();
				}
			}
		}
		return sqlMonitorQueue;
	}

	/**
	 * Always returns the same _out collection, so records that a caller has not cleared are handed
	 * back again together with the newly drained ones.
	 */
	public Collection<SYS_SQL_RECORD_EXT> getAllObject() {
		// 逐个从队列取出移入对外集合（不整体清空队列，以免丢掉其间新加入的记录）
		SYS_SQL_RECORD_EXT value = null;
		while ((value = _sqlMonitorQueue.poll()) != null) {
			_out.add(value);
		}
		return _out;
	}

	// 清理对外可读集合的内容
	public void clearCollection() {
		if(_out != null) {
			_out.clear();
		}
	}
	public SYS_SQL_RECORD_EXT getObject() {
		return _sqlMonitorQueue.poll();
	}
	public boolean setObject(SYS_SQL_RECORD_EXT value) {
		return _sqlMonitorQueue.offer(value);
	}
}
