/*
 * Base for entities. It tracks which columns were assigned, in first-assignment order and without
 * repeats, and derives the table name and key value from the subclass.
 */
package HRP.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体基类：记录被赋值的列（setter调用AddUpdateAttribute），提供表名、主键
 */
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 已赋值的列名；不进入JSON，反序列化后为null时重建 */
	private transient List<String> updateAttributes;

	public void AddUpdateAttribute(String attributeName) {
		if (!getUpdateAttributes().contains(attributeName)) {
			// The field is used directly because getUpdateAttributes, called on the line above,
			// has already created the list.
			updateAttributes.add(attributeName);
		}
	}

	public List<String> getUpdateAttributes() {
		if (updateAttributes == null) {
			updateAttributes = new ArrayList<String>();
		}
		return updateAttributes;
	}

	public void ClearUpdateAttribute() {
		getUpdateAttributes().clear();
	}

	/** 表名：类名去掉末尾的_EXT */
	public String GetTableName() {
		String name = getClass().getSimpleName();
		// For example, SYS_USER_EXT_EXT becomes SYS_USER_EXT; only one suffix is removed.
		return name.endsWith("_EXT") ? name.substring(0, name.length() - 4) : name;
	}

	public String GetPrimaryKeyName() {
		return "ID";
	}

	/** 主键值：主键列getter的值 */
	public String GetId() {
		try {
			return String.valueOf(getClass().getMethod("get" + GetPrimaryKeyName()).invoke(this));
		} catch (Exception e) {
			return null;
		}
	}
}
