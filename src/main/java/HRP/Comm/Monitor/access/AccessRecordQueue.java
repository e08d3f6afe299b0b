/*
 * Holds access records in a lazily created singleton with two concurrent collections: a FIFO queue
 * that getObject drains one record at a time, and a cache that keeps every record passed to
 * setObject. clearCollection empties both.
 */
package HRP.Comm.Monitor.access;

import HRP.Model.Base.Ext.SYS_ACCESS_RECORD_EXT;

import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 
 *         说明：存放访问信息List
 */
public class AccessRecordQueue {
	private static AccessRecordQueue accessRecordQueue = null;

	private Queue<SYS_ACCESS_RECORD_EXT> _accessQueue = null;

	// 缓存List
	private Collection<SYS_ACCESS_RECORD_EXT> _out = null;

	private AccessRecordQueue() {
		_accessQueue = new ConcurrentLinkedQueue<SYS_ACCESS_RECORD_EXT>();
		_out = new ConcurrentLinkedQueue<SYS_ACCESS_RECORD_EXT>();
	}

	/**
	 * The method is synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AccessRecordQueue getInstance() {
		if (accessRecordQueue == null) {
			accessRecordQueue = new AccessRecordQueue();
		}
		return accessRecordQueue;
	}

	/**
	 * Appends every cached record back onto the access queue and returns the cache collection
	 * itself rather than a copy.
	 */
	public Collection<SYS_ACCESS_RECORD_EXT> getAllObject() {
		_accessQueue.addAll(_out);
		return _out;
	}

	/**
	 * @return void
	 * @Description: 清空缓存List和访问队列
	 */
	public void clearCollection() {
		if (_out != null) {

			_out.clear();
		}
		_accessQueue.clear();
	}

	public SYS_ACCESS_RECORD_EXT getObject() {
		return _accessQueue.poll();
	}

	/**
	 * Each record goes into both the cache and the queue. The result reflects only the queue
	 * offer, which is always true for an unbounded ConcurrentLinkedQueue.
	 */
	public boolean setObject(SYS_ACCESS_RECORD_EXT value) {
		_out.add(value);
		return _accessQueue.offer(value);
	}

}
