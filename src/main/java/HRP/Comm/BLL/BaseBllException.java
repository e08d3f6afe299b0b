/*
 * Single checked exception for business, data-access and database errors; a custom message, once
 * set, replaces the constructor message in getMessage.
 */
package HRP.Comm.BLL;

/**
 * 业务层异常：所有 BLL/DAL/DB 错误都以它抛出；setCustomMessage 可替换对用户显示的消息。
 */
public class BaseBllException extends Exception {
	private static final long serialVersionUID = 1L;

	private String customMessage;

	public BaseBllException(String message) {
		super(message);
	}

	public BaseBllException(Throwable cause) {
		super(cause);
	}

	public BaseBllException(String message, Throwable cause) {
		super(message, cause);
	}

	public void setCustomMessage(String customMessage) {
		this.customMessage = customMessage;
	}

	@Override
	public String getMessage() {
		return customMessage != null ? customMessage : super.getMessage();
	}

	/** 异常链最底层的原因（无原因时为异常本身） */
	public static Throwable getFinalException(BaseBllException e) {
		Throwable t = e;
		// The loop stops at a throwable whose cause is itself, so a self-referencing cause cannot
		// loop forever.
		while (t.getCause() != null && t.getCause() != t) {
			t = t.getCause();
		}
		return t;
	}
}
