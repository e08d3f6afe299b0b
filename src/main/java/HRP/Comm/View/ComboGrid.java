package HRP.Comm.View;

/**
 * 下拉框（combobox/combogrid）的一项：id、text 及大小写输入码。
 */
public class ComboGrid {
	private String id;
	private String text;
	private String inputCodeUpper;
	private String inputCodeLower;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getInputCodeUpper() {
		return inputCodeUpper;
	}

	public void setInputCodeUpper(String inputCodeUpper) {
		this.inputCodeUpper = inputCodeUpper;
	}

	public String getInputCodeLower() {
		return inputCodeLower;
	}

	public void setInputCodeLower(String inputCodeLower) {
		this.inputCodeLower = inputCodeLower;
	}
}
