/*
 * Maps BaseEntity objects to SQL and back by reflection on public get and set methods, keyed by
 * the upper-case property name. The three Create...Sql methods build INSERT, UPDATE and SELECT
 * text with :name placeholders and matching HrpDbParameter lists, taking values through
 * GetColumnValue. CreateEntityList works the other way: it instantiates one entity per DataTable
 * row and passes each column value through ConvertValue to the setter's parameter type. Reflection
 * failures are rethrown as BaseBllException.
 */
package HRP.Comm.Util;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.DataBase.DotNet.DataColumn;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.DotNet.DataTable;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Model.BaseEntity;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 实体与SQL、DataTable之间的转换
 */
@SuppressWarnings("rawtypes")
public class EntityUtil {

	/** INSERT：表 GetTableName()，列为实体已赋值的列 */
	public static EntitySql CreateSaveEntitySql(BaseEntity entity) throws BaseBllException {
		StringBuilder cols = new StringBuilder();
		StringBuilder values = new StringBuilder();
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		// Columns follow getUpdateAttributes order. For example, [CODE, NAME] on table T gives
		// INSERT INTO T (CODE,NAME) VALUES (:CODE,:NAME), with the two parameters in the same
		// order; no attributes gives empty parentheses.
		for (String col : entity.getUpdateAttributes()) {
			cols.append(cols.length() > 0 ? "," : "").append(col);
			values.append(values.length() > 0 ? "," : "").append(":").append(col);
			pars.add(new HrpDbParameter(col, GetColumnValue(entity, col)));
		}
		String sql = "INSERT INTO " + entity.GetTableName() + " (" + cols + ") VALUES (" + values + ")";
		return new EntitySql(sql, pars);
	}

	/** UPDATE：实体已赋值的列（主键除外），按主键 GetId() 更新 */
	public static EntitySql CreateUpdateEntitySql(BaseEntity entity) throws BaseBllException {
		String pk = entity.GetPrimaryKeyName();
		StringBuilder sets = new StringBuilder();
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		for (String col : entity.getUpdateAttributes()) {
			// The primary key is matched without regard to case and kept out of SET; it is bound
			// once, last, for the WHERE clause.
			if (col.equalsIgnoreCase(pk)) {
				continue;
			}
			sets.append(sets.length() > 0 ? "," : "").append(col).append("=:").append(col);
			pars.add(new HrpDbParameter(col, GetColumnValue(entity, col)));
		}
		pars.add(new HrpDbParameter(pk, entity.GetId()));
		String sql = "UPDATE " + entity.GetTableName() + " SET " + sets + " WHERE " + pk + "=:" + pk;
		return new EntitySql(sql, pars);
	}

	/** SELECT：按主键 GetId() 查询 */
	public static EntitySql CreateSelectEntitySql(BaseEntity entity) {
		String pk = entity.GetPrimaryKeyName();
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		pars.add(new HrpDbParameter(pk, entity.GetId()));
		return new EntitySql("SELECT * FROM " + entity.GetTableName() + " WHERE " + pk + "=:" + pk, pars);
	}

	/**
	 * 由DataTable的行创建实体：按列名（不区分大小写）调用setter，没有setter的列和NULL值忽略；
	 * readOnly时清除已赋值列标记，否则保留（可直接保存）
	 */
	public static List<BaseEntity> CreateEntityList(HrpUser hrpUser, DataTable dt, Class type, boolean readOnly)
			throws BaseBllException {
		List<BaseEntity> result = new ArrayList<BaseEntity>();
		// The setter map is built once per call and shared by all rows.
		HashMap<String, Method> setters = getMethods(type, "set", 1);
		try {
			for (DataRow row : dt.getRows()) {
				// newInstance needs a public no-argument constructor; its failure, like a failing
				// setter, is rethrown as BaseBllException below.
				BaseEntity entity = (BaseEntity) type.newInstance();
				for (DataColumn col : row.getCol()) {
					// Column names are upper-cased to match the keys, so column dept_code finds
					// setDept_Code through the key DEPT_CODE.
					Method setter = setters.get(col.getName().toUpperCase());
					if (setter == null) {
						continue;
					}
					Class target = setter.getParameterTypes()[0];
					Object value = ConvertValue(col.getValue(), target);
					// A null after conversion skips the setter, so the field keeps its constructor
					// default.
					if (value != null) {
						setter.invoke(entity, value);
					}
				}
				if (readOnly) {
					// Clearing the marks left by the setters above makes a read-only entity look
					// unchanged.
					entity.ClearUpdateAttribute();
				}
				result.add(entity);
			}
		} catch (Exception e) {
			throw new BaseBllException(e);
		}
		return result;
	}

	/** JDBC/XML取得的值转换为setter参数类型 */
	private static Object ConvertValue(Object value, Class target) {
		if (value == null) {
			return null;
		}
		if (target == String.class) {
			// toPlainString avoids exponent form, so a BigDecimal of 1E+3 becomes "1000", not
			// "1E+3".
			return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
		}
		if (target == Date.class) {
			// Any Date subtype, such as java.sql.Date or Timestamp, becomes a plain
			// java.util.Date; text is parsed by CommonUtil.parse2SqlDate.
			return new Date((value instanceof Date ? (Date) value : CommonUtil.parse2SqlDate(value.toString())).getTime());
		}
		if (value instanceof Boolean) {
			// true and false become 1 and 0, so boolean values can fill numeric setters.
			value = ((Boolean) value) ? 1 : 0;
		}
		if (!(value instanceof Number)) {
			String s = value.toString().trim();
			// Blank text counts as no value; other non-numeric text makes new BigDecimal throw
			// NumberFormatException.
			if (s.length() == 0) {
				return null;
			}
			value = new BigDecimal(s);
		}
		Number n = (Number) value;
		if (target == BigDecimal.class) {
			return n instanceof BigDecimal ? n : new BigDecimal(n.toString());
		}
		// Narrowing truncates: 3.7 becomes 3 for long or int targets.
		if (target == long.class || target == Long.class) {
			return n.longValue();
		}
		if (target == int.class || target == Integer.class) {
			return n.intValue();
		}
		if (target == double.class || target == Double.class) {
			return n.doubleValue();
		}
		// Any other target receives the Number as it is, so its setter must accept that type.
		return value;
	}

	/** 公共getter，键为去掉get后的大写名称（即列名） */
	public static HashMap<String, Method> getGetMethods(Class type) {
		return getMethods(type, "get", 0);
	}

	/**
	 * Both prefixes are three letters, hence substring(3). The length check requires a name after
	 * the prefix, and getClass is excluded so no CLASS key appears. Overloads with the same name
	 * overwrite each other, and which one is kept depends on the order getMethods returns.
	 */
	private static HashMap<String, Method> getMethods(Class type, String prefix, int paramCount) {
		HashMap<String, Method> result = new HashMap<String, Method>();
		for (Method m : type.getMethods()) {
			String name = m.getName();
			if (name.startsWith(prefix) && name.length() > 3 && m.getParameterTypes().length == paramCount
					&& !"getClass".equals(name)) {
				result.put(name.substring(3).toUpperCase(), m);
			}
		}
		return result;
	}

	/** 实体某列的值 */
	public static Object GetColumnValue(BaseEntity entity, String columnName) throws BaseBllException {
		// A fresh getter map is built on every call; a column with no getter raises
		// BaseBllException naming the class.
		Method getter = getGetMethods(entity.getClass()).get(columnName.toUpperCase());
		if (getter == null) {
			throw new BaseBllException(entity.getClass().getName() + "中没有列" + columnName);
		}
		try {
			return getter.invoke(entity);
		} catch (Exception e) {
			throw new BaseBllException(e);
		}
	}
}
