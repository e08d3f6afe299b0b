package HRP.Comm.Util;

/**
 * JsonUtil 输出格式：Grid = {"total":n,"rows":[...]}，Combox = 数组。
 */
public enum OutJsonType {
	/**
	 * Any value other than Grid produces a plain array.
	 */
	Grid, Combox
}
