/*
 * Entity list plus a count; size() counts the entities held, while the inherited count is whatever
 * the query set.
 */
package HRP.Comm.DataBase.Helper;

import HRP.Model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体查询结果：实体列表与总数
 */
public class HrpEntitys extends HrpDataResult {
	/**
	 * Starts empty so size() works before setEntityList is called; setting null would make size()
	 * throw.
	 */
	private List<BaseEntity> entityList = new ArrayList<BaseEntity>();

	public List<BaseEntity> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<BaseEntity> entityList) {
		this.entityList = entityList;
	}

	/** 实体个数 */
	public int size() {
		return entityList.size();
	}
}
