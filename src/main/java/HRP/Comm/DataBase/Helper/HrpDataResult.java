/*
 * Carries a total count that the query sets; paged queries store the full total.
 */
package HRP.Comm.DataBase.Helper;

/**
 * 查询结果基类：记录总数
 */
public class HrpDataResult {
	private long count;

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
