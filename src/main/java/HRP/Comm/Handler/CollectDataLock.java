package HRP.Comm.Handler;

/**
 * 资源锁（Application 的 LOCKS 中 lockKey -> 锁）：持有锁的会话。
 */
public class CollectDataLock {
	private final String sessionId;

	/**
	 * The owner is compared by equals on this id, so it must not be null.
	 */
	public CollectDataLock(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
