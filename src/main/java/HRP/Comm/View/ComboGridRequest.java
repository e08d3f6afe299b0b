package HRP.Comm.View;

import HRP.Comm.BLL.BaseBLL;
import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.Util.DotNetToJavaStringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通用下拉框数据：按请求参数 table（表）、id/text（值列/显示列）、where（附加条件）、
 * q（录入的查询文字，匹配 ajaxColName 列，未给出时匹配 id、text 列）、sort/order、page/rows 查询；
 * 以及系统代码、科室、核算单元下拉
 */
public class ComboGridRequest extends BaseBLL {

	/** 值列、显示列的查询列表 */
	private String ComboColumns() {
		return getParameterValue("id") + " AS ID, " + getParameterValue("text") + " AS TEXT";
	}

	/** FROM table WHERE 附加条件及查询文字 */
	private String FromWhere(List<HrpDbParameter> pars) {
		StringBuilder sql = new StringBuilder(" FROM ").append(getParameterValue("table")).append(" WHERE 1=1");
		String where = getParameterValue("where");
		if (!DotNetToJavaStringHelper.isNullOrEmpty(where)) {
			sql.append(" AND (").append(where).append(")");
		}
		String q = getParameterValue("q");
		if (!DotNetToJavaStringHelper.isNullOrEmpty(q)) {
			String ajaxColName = getParameterValue("ajaxColName");
			sql.append(DotNetToJavaStringHelper.isNullOrEmpty(ajaxColName)
					? " AND (" + getParameterValue("id") + " LIKE :Q OR " + getParameterValue("text") + " LIKE :Q)"
					: " AND " + ajaxColName + " LIKE :Q");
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
			sql += " ORDER BY " + sort + (DotNetToJavaStringHelper.isNullOrEmpty(order) ? "" : " " + order);
		}
		return Query(sql, pars);
	}

	/** 分页查询（排序、分页由 page/rows/sort/order 给出）：{"total": 总数, "combogrid": 结果} */
	private HashMap<String, Object> QueryByPage(String columns, String primaryKey, boolean toComboGrids)
			throws BaseBllException {
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		HrpDataTable table = getHrpDB().QueryByPage("SELECT " + columns + FromWhere(pars), primaryKey, pars,
				getGridRequestParameters());
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("total", table.getCount());
		result.put("combogrid", toComboGrids ? ToComboGrids(table) : table);
		return result;
	}

	public HashMap<String, Object> CommComboGridByPage() throws BaseBllException {
		return QueryByPage(ComboColumns(), "ID", true);
	}

	/** 表的全部列，分页 */
	public HashMap<String, Object> CommComboGridDTByPage() throws BaseBllException {
		return QueryByPage("*", getParameterValue("id"), false);
	}

	/** 系统代码：参数 type 为代码字典号 */
	public List<ComboGrid> GetSysCode() throws BaseBllException {
		List<HrpDbParameter> pars = new ArrayList<HrpDbParameter>();
		pars.add(new HrpDbParameter("DICT_ID", getParameterValue("type")));
		return Query("SELECT ITEM_CODE AS ID, ITEM_NAME AS TEXT FROM V_SYS_CODE_ITEM"
				+ " WHERE DICT_ID = :DICT_ID AND VALIDATE_FLAG = 1 ORDER BY ITEM_ORDER", pars);
	}

	public List<ComboGrid> GetDrDept() throws BaseBllException {
		return Query("SELECT DEPT_CODE AS ID, DEPT_NAME AS TEXT FROM DR_DEPT ORDER BY DEPT_CODE",
				new ArrayList<HrpDbParameter>());
	}

	/** 当前用户有权限的核算单元 */
	public List<ComboGrid> GetReckonUnit() throws BaseBllException {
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
