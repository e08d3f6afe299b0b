/*
 * Serves generic and fixed dropdown queries for a request, reading parameters through
 * getParameterValue and running SQL on getHrpDB(). Generic queries build SELECT id AS ID, text AS
 * TEXT FROM table WHERE 1=1, plus optional where and q clauses. Every table, column and sort name
 * must pass the NAME pattern, and every literal from where or q is bound as an HrpDbParameter.
 * Results are read back from the ID and TEXT columns into ComboGrid items, or returned with a
 * total for paged calls. The fixed queries for system codes, departments and accounting units bind
 * any request value as a parameter.
 */
package HRP.Comm.View;

import HRP.Comm.BLL.BaseBLL;
import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.Util.DotNetToJavaStringHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用下拉框数据：按请求参数 table（表）、id/text（值列/显示列）、where（附加条件：列 比较符 值，以 AND/OR 连接，
 * 值为 '文字' 或数字）、q（录入的查询文字，匹配 ajaxColName 列，未给出时匹配 id、text 列）、sort/order、page/rows 查询；
 * 表名、列名只可为名称，条件中的值作为SQL参数；以及系统代码、科室、核算单元下拉
 */
public class ComboGridRequest extends BaseBLL {

	/** 表名、列名：可带一级前缀（如 R.DEPT_CODE）的名称 */
	private static final String NAME = "[A-Za-z_][A-Za-z0-9_$#]*(?:\\.[A-Za-z_][A-Za-z0-9_$#]*)?";

	/** where 的一项：列 比较符 值，其后为 AND/OR 或结束 */
	private static final Pattern WHERE_ITEM = Pattern.compile("\\s*(" + NAME + ")\\s*(<>|!=|<=|>=|=|<|>|NOT\\s+LIKE|LIKE)\\s*"
			+ "('(?:[^']|'')*'|-?\\d+(?:\\.\\d+)?)\\s*(AND\\s|OR\\s|$)", Pattern.CASE_INSENSITIVE);

	/** 请求中的表名、列名须为名称，不可带其它SQL */
	private static String Name(String name) throws BaseBllException {
		// String.matches needs the whole text to match, so any trailing SQL fails.
		if (name == null || !name.matches(NAME)) {
			throw new BaseBllException("参数不是表名或列名：" + name);
		}
		return name;
	}

	/** 排序列须为列名，排序方向须为 ASC、DESC（无排序列时不排序） */
	private static void CheckSort(String sort, String order) throws BaseBllException {
		if (!DotNetToJavaStringHelper.isNullOrEmpty(sort)) {
			Name(sort);
			// order is checked only when sort is given.
			if (!DotNetToJavaStringHelper.isNullOrEmpty(order) && !order.matches("(?i)ASC|DESC")) {
				throw new BaseBllException("order参数错误：" + order);
			}
		}
	}

	/** where 附加条件转为SQL：列名原样，值作为参数 W0、W1…… */
	private static String Where(String where, List<HrpDbParameter> pars) throws BaseBllException {
		StringBuilder sql = new StringBuilder();
		Matcher m = WHERE_ITEM.matcher(where);
		int start = 0;
		do {
			// region plus lookingAt forces each item to start exactly where the previous one
			// ended, so no text can sit between items.
			if (!m.region(start, where.length()).lookingAt()) {
				throw new BaseBllException("where参数错误：" + where);
			}
			// Numbering from pars.size() keeps names unique even when parameters were added before
			// this call.
			String value = m.group(3), name = "W" + pars.size();
			pars.add(new HrpDbParameter(name, value.startsWith("'")
					? value.substring(1, value.length() - 1).replace("''", "'") : new BigDecimal(value)));
			sql.append(m.group(1)).append(' ').append(m.group(2)).append(" :").append(name).append(' ').append(m.group(4));
			start = m.end();
		} while (!m.group(4).isEmpty());
		return sql.toString();
	}

	/** 值列、显示列的查询列表 */
	private String ComboColumns() throws BaseBllException {
		// The aliases ID and TEXT are the columns that ToComboGrids reads.
		return Name(getParameterValue("id")) + " AS ID, " + Name(getParameterValue("text")) + " AS TEXT";
	}

	/** FROM table WHERE 附加条件及查询文字 */
	private String FromWhere(List<HrpDbParameter> pars) throws BaseBllException {
		// WHERE 1=1 lets each optional clause start with AND.
		StringBuilder sql = new StringBuilder(" FROM ").append(Name(getParameterValue("table"))).append(" WHERE 1=1");
		String where = getParameterValue("where");
		if (!DotNetToJavaStringHelper.isNullOrEmpty(where)) {
			sql.append(" AND (").append(Where(where, pars)).append(")");
		}
		String q = getParameterValue("q");
		if (!DotNetToJavaStringHelper.isNullOrEmpty(q)) {
			String ajaxColName = getParameterValue("ajaxColName");
			// Without ajaxColName, the one :Q parameter is compared against both the id and the
			// text columns.
			sql.append(DotNetToJavaStringHelper.isNullOrEmpty(ajaxColName)
					? " AND (" + Name(getParameterValue("id")) + " LIKE :Q OR " + Name(getParameterValue("text")) + " LIKE :Q)"
					: " AND " + Name(ajaxColName) + " LIKE :Q");
			// q sits between % signs, so any % or _ it contains also acts as a LIKE wildcard.
			pars.add(new HrpDbParameter("Q", "%" + q + "%"));
		}
		return sql.toString();
	}

	/** 结果行（ID、TEXT 列）转为下拉项 */
	private List<ComboGrid> ToComboGrids(HrpDataTable table) {
		List<ComboGrid> list = new ArrayList<ComboGrid>();
		for (DataRow row : table.DataTable.getRows()) {
			ComboGrid item = new ComboGrid();
			item.setId(row.getStringColumn("ID"));
			item.setText(row.getStringColumn("TEXT"));
			list.add(item);
		}
		return list;
	}

	private List<ComboGrid> Query(String sql, List<HrpDbParameter> pars) throws BaseBllException {
		return ToComboGrids(getHrpDB().Query(sql, pars));
	}

	public List<ComboGrid> CommComboGrid() throws BaseBllException {
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		String sql = "SELECT " + ComboColumns() + FromWhere(pars);
		String sort = getParameterValue("sort");
		if (!DotNetToJavaStringHelper.isNullOrEmpty(sort)) {
			String order = getParameterValue("order");
			CheckSort(sort, order);
			// sort is validated before it is joined to the SQL; order is added only when given.
			sql += " ORDER BY " + sort + (DotNetToJavaStringHelper.isNullOrEmpty(order) ? "" : " " + order);
		}
		return Query(sql, pars);
	}

	/** 分页查询（排序、分页由 page/rows/sort/order 给出）：{"total": 总数, "combogrid": 结果} */
	private HashMap<String, Object> QueryByPage(String columns, String primaryKey, boolean toComboGrids)
			throws BaseBllException {
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		// Paging uses getGridRequestParameters, with primaryKey as the key column.
		HrpDataTable table = getHrpDB().QueryByPage("SELECT " + columns + FromWhere(pars), primaryKey, pars,
				getGridRequestParameters());
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("total", table.getCount());
		// combogrid holds ComboGrid items or, for the all-columns query, the table itself.
		result.put("combogrid", toComboGrids ? ToComboGrids(table) : table);
		return result;
	}

	public HashMap<String, Object> CommComboGridByPage() throws BaseBllException {
		return QueryByPage(ComboColumns(), "ID", true);
	}

	/** 表的全部列，分页 */
	public HashMap<String, Object> CommComboGridDTByPage() throws BaseBllException {
		// The id parameter is passed as the paging key column.
		return QueryByPage("*", getParameterValue("id"), false);
	}

	/** 系统代码：参数 type 为代码字典号 */
	public List<ComboGrid> GetSysCode() throws BaseBllException {
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		pars.add(new HrpDbParameter("DICT_ID", getParameterValue("type")));
		// Only rows with VALIDATE_FLAG = 1 are returned, in ITEM_ORDER.
		return Query("SELECT ITEM_CODE AS ID, ITEM_NAME AS TEXT FROM V_SYS_CODE_ITEM"
				+ " WHERE DICT_ID = :DICT_ID AND VALIDATE_FLAG = 1 ORDER BY ITEM_ORDER", pars);
	}

	public List<ComboGrid> GetDrDept() throws BaseBllException {
		return Query("SELECT DEPT_CODE AS ID, DEPT_NAME AS TEXT FROM DR_DEPT ORDER BY DEPT_CODE",
				new ArrayList<HrpDbParameter>());
	}

	/** 当前用户有权限的核算单元 */
	public List<ComboGrid> GetReckonUnit() throws BaseBllException {
		// The text from GetDataAccessReckonUnit is placed right after WHERE 1=1 and before ORDER
		// BY.
		return Query("SELECT R.RECKON_UNIT_ID AS ID, R.RECKON_UNIT_NAME AS TEXT FROM DR_RECKON_UNIT R WHERE 1=1"
				+ ((AbstractDataBase) getHrpDB()).GetDataAccessReckonUnit("R.RECKON_UNIT_ID")
				+ " ORDER BY R.RECKON_UNIT_ID", new ArrayList<HrpDbParameter>());
	}

	/** 科室（参数 deptCode）下当前用户有权限的核算单元 */
	public List<ComboGrid> GetDeptReckonUnit() throws BaseBllException {
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		pars.add(new HrpDbParameter("DEPT_CODE", getParameterValue("deptCode")));
		return Query("SELECT R.RECKON_UNIT_ID AS ID, R.RECKON_UNIT_NAME AS TEXT FROM DR_RECKON_UNIT R"
				+ " WHERE R.DEPT_CODE = :DEPT_CODE"
				+ ((AbstractDataBase) getHrpDB()).GetDataAccessReckonUnit("R.RECKON_UNIT_ID")
				+ " ORDER BY R.RECKON_UNIT_ID", pars);
	}
}
