/*
 * Checked exception that carries a message together with the exception that caused it.
 */
package HRP.Comm.BLL;

public class LogException extends Exception {

	/************************************************
	 * 构造函数，输出异常消息
	 * 
	 * @param message
	 *            消息
	 *************************************************/
	public LogException(String message, Exception e) {
		super(message, e);
	}

}
