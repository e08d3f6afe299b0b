package HRP.Comm.Handler;

import java.util.Date;

/**
 * 资源锁（Application 的 LOCKS 中 lockKey -> 锁）：锁定的资源、持有的会话与用户、锁定时间。
 */
public class CollectDataLock {
	private final String lockKey;
	private final String sessionId;
	private final String userId;
	private final Date lockTime = new Date();

	public CollectDataLock(String lockKey, String sessionId, String userId) {
		this.lockKey = lockKey;
		this.sessionId = sessionId;
		this.userId = userId;
	}

	public String getLockKey() {
		return lockKey;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public Date getLockTime() {
		return lockTime;
	}
}
