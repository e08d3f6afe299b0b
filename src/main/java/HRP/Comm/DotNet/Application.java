/*
 * Stores application-wide attributes by name. When the static servletContext is set, reads and
 * writes go to its attributes; otherwise they go to a synchronized map held in this process.
 */
package HRP.Comm.DotNet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * 对应 .NET 的 Application：读写 ServletContext 的属性（HrpSystemInit 设置 servletContext）；
 * 不在容器中运行时（servletContext 为空）使用进程内的一个 Map。
 */
public class Application {
	public static ServletContext servletContext;

	private static final Map<String, Object> attributes = Collections.synchronizedMap(new HashMap<String, Object>());

	public static void add(String name, Object value) {
		// The target is chosen on every call, so a value added before servletContext is set stays
		// in the map and is not returned by get afterwards.
		if (servletContext != null) {
			servletContext.setAttribute(name, value);
		} else {
			attributes.put(name, value);
		}
	}

	public static Object get(String name) {
		return servletContext != null ? servletContext.getAttribute(name) : attributes.get(name);
	}
}
