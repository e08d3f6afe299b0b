/*
 * Wraps a StringBuilder for SQL text; append returns this, so calls can be chained.
 */
package HRP.Comm.DotNet;

/**
 * 拼接 SQL 文本用的 StringBuilder。
 */
public class HrpStringBuilder {
	private final StringBuilder sb = new StringBuilder();

	public HrpStringBuilder append(String str) {
		sb.append(str);
		return this;
	}

	@Override
	public String toString() {
		return sb.toString();
	}
}
