package HRP.Comm.Util;

/**
 * .NET 字符串方法的 Java 对应。
 */
public final class DotNetToJavaStringHelper {

	/** null、"" 以及 "null"（调用方常以 x + "" 传入）都视为空 */
	public static boolean isNullOrEmpty(String string) {
		// The literal text null also counts as empty; whitespace-only strings do not.
		return string == null || string.length() == 0 || "null".equals(string);
	}
}
