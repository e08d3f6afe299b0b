/*
 * Calls a public no-argument method by name and turns every failure into BaseBllException.
 */
package HRP.Comm.Util;

import HRP.Comm.BLL.BaseBllException;

import java.lang.reflect.InvocationTargetException;

/**
 * 反射调用对象的方法
 */
public class ObjectFactory {

	/** 调用target的无参公共方法methodName，方法内的异常以BaseBllException抛出 */
	public static Object execMethod(Object target, String methodName) throws BaseBllException {
		Throwable cause;
		try {
			return target.getClass().getMethod(methodName).invoke(target);
		} catch (InvocationTargetException e) {
			// The method's own exception is unwrapped from the reflection wrapper.
			cause = e.getTargetException();
		} catch (Exception e) {
			// Lookup or access failures, such as a missing method, are reported the same way.
			cause = e;
		}
		// A BaseBllException from the method is rethrown unchanged, keeping its message.
		if (cause instanceof BaseBllException) {
			throw (BaseBllException) cause;
		}
		// A null message falls back to toString, for example "java.lang.NullPointerException".
		throw new BaseBllException(cause.getMessage() == null ? cause.toString() : cause.getMessage(), cause);
	}
}
