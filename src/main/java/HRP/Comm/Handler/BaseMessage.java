package HRP.Comm.Handler;

import java.io.Serializable;

/**
 * 保存在 session 中、由 MessageHandler 以 JSON 返回的消息对象的基类（如 CollectDataMessage）。
 */
public class BaseMessage implements Serializable {
	/**
	 * Instances live in the session, so a fixed serialVersionUID keeps serialized copies readable
	 * after recompiling.
	 */
	private static final long serialVersionUID = 1L;
}
