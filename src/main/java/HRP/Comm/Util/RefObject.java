package HRP.Comm.Util;

/**
 * 对应 C# 的 ref/out 参数：调用方通过 argvalue 取回结果。
 */
public final class RefObject<T> {
	/**
	 * The callee assigns argvalue, and the caller reads it after the call returns.
	 */
	public T argvalue;

	public RefObject(T refarg) {
		argvalue = refarg;
	}
}
