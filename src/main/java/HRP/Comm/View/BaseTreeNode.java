/*
 * Holds one tree node, filled through lower-case setters; only id has a getter. JsonUtil's Gson
 * reads the fields directly, so the field names become the JSON keys and unset fields such as
 * children print as null.
 */
package HRP.Comm.View;

/**
 * EasyUI 树节点：id、text、state（open/closed）、attributes、children。
 */
public class BaseTreeNode {
	private String id;
	private String text;
	private String state;
	private String attributes;
	private BaseTreeNode[] children;

	public String getid() {
		return id;
	}

	public void setid(String id) {
		this.id = id;
	}

	public void settext(String text) {
		this.text = text;
	}

	public void setstate(String state) {
		this.state = state;
	}

	public void setattributes(String attributes) {
		this.attributes = attributes;
	}

	public void setchildren(BaseTreeNode[] children) {
		this.children = children;
	}
}
