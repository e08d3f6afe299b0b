/*
 * Holds the id and text of one dropdown item; the values are set through setters and read by Gson
 * from the fields.
 */
package HRP.Comm.View;

/**
 * 下拉框（combobox/combogrid）的一项：id、text。
 */
public class ComboGrid {
	private String id;
	private String text;

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}
}
