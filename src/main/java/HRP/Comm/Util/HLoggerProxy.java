/*
 * Per-user logger object: each level method forwards to the HLogger overload that takes an
 * application id, using this object's userId, so all of its output goes to that user's log file;
 * the capitalized methods are aliases.
 */
package HRP.Comm.Util;

public class HLoggerProxy {

	private String userId = null;

	public void debug(Object in) {
		HLogger.debug(this.getUserId(), in);
	}

	public void info(Object in) {
		HLogger.info(this.getUserId(), in);
	}

	public void warn(Object in) {
		HLogger.warn(this.getUserId(), in);
	}

	public void error(Object in) {
		HLogger.error(this.getUserId(), in);
	}

	public void Debug(Object in) {
		this.debug(in);
	}

	public void Info(Object in) {
		this.info(in);
	}

	public void Warn(Object in) {
		this.warn(in);
	}

	public void Error(Object in) {
		this.error(in);
	}

    /**
     * @return the userId, "R" when none is set
     */
    public String getUserId() {
    	// A null or blank id is replaced by R and stored, so output goes to the default file until
    	// setUserId changes it.
    	if (this.userId == null || this.userId.trim().length()==0) this.userId = "R";
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
