/*
 * Holds the paging and sorting values bound from a grid request; the class only stores them and
 * never checks page or rows against a range or validates sort and order.
 */
package HRP.Comm.View;

/**
 * EasyUI 表格的分页、排序请求参数：page（页号，从 1 起）、rows（每页行数）、sort（排序列）、order（asc/desc）。
 */
public class GridRequestParameters {
	private int page;
	private int rows;
	private String sort;
	private String order;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
