package HRP.Comm.Util;

import java.util.HashMap;

/**
 * 可序列化的 HashMap（存放在 Application / session 中）。
 */
public class HrpHashMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
