/*
 * Key/value bean filled from one param element, which ProjectConfigRule and
 * SystemParams.addParamas copy into maps.
 */
package HRP.Comm.Config;

/**
 * 配置参数：key / value（hrp-project.xml 的 param 节点）。
 */
public class Param {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
