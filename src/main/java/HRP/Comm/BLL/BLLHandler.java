/*
 * Hands a BLL object everything it needs for one call: the current user, the HRP, HIS, finance and
 * other database objects from one BLLContainer, the posted request parameters and attributes, and
 * grid paging settings. SetParamsToBLL creates the container only on its first call, so later
 * calls on the same handler reuse the same database objects. HrpUser must therefore be set before
 * that first call if the HRP database is to be chosen per user. When the container has no
 * HttpContext or request, the BLL gets an empty parameter map and default grid settings.
 */
package HRP.Comm.BLL;

import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBFactory;
import HRP.Comm.DataBase.Helper.IDataBase;
import HRP.Comm.DataBase.Helper.OracleHelper.OracleDbHelper;
import HRP.Comm.DotNet.HttpContext;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.View.GridRequestParameters;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * BLL调用处理器：持有当前用户与BLL容器，把用户、请求参数、数据库对象和上下文交给BLL。
 * 无请求时（如会话结束）也可使用，首次SetParamsToBLL时创建数据库对象。
 */
public class BLLHandler {
	/**
	 * Current user. When it is null at container creation, the HRP database comes from the default
	 * configuration rather than from the user.
	 */
	public HrpUser HrpUser;
	public BLLContainer BLLContainer;

	public HrpUser getHrpUser() {
		return HrpUser;
	}

	/** 创建HRP、HIS、财务数据库对象及BLL容器；未配置的HIS/财务库用一个不打开的对象代替 */
	protected void CreateBLLContainer() throws BaseBllException {
		IDataBase hrpDB = HrpUser == null ? DBFactory.CreateHrpDB() : DBFactory.CreateHrpDbByUser(HrpUser);
		IDataBase hisDB = DBFactory.CreateHisDB();
		IDataBase financeDB = DBFactory.CreateFinanceDB();
		// When DBFactory returns null for HIS or finance, an OracleDbHelper named after that
		// system is passed instead, so a BLL never receives a null HIS or finance database.
		BLLContainer = new BLLContainer(hrpDB, hisDB != null ? hisDB : new OracleDbHelper("HIS"),
				financeDB != null ? financeDB : new OracleDbHelper("FINANCE"));
	}

	public void SetParamsToBLL(BaseBLL bll) throws BaseBllException {
		if (BLLContainer == null) {
			CreateBLLContainer();
		}
		// The cast requires the HRP database to be an AbstractDataBase. User and logger are
		// reassigned on every call, so a change to HrpUser between calls reaches the shared
		// database object.
		AbstractDataBase hrpDB = (AbstractDataBase) BLLContainer.HrpDB;
		hrpDB.hrpUser = HrpUser;
		hrpDB.initHLogger(HrpUser);

		HttpContext context = BLLContainer.getHttpContext();
		HttpServletRequest request = context == null ? null : context.getRequest();
		GridRequestParameters grid = new GridRequestParameters();
		Map<Object, Object> attrParams = bll.getAttrParams(); // 保留已设置的传入参数
		if (request == null) {
			bll.setPostParams(new HashMap<String, String[]>());
		} else {
			bll.setPostParams(request.getParameterMap());
			// A missing or empty page or rows value leaves the GridRequestParameters default. A
			// non-numeric value makes Integer.parseInt throw NumberFormatException.
			if (!DotNetToJavaStringHelper.isNullOrEmpty(request.getParameter("page"))) {
				grid.setPage(Integer.parseInt(request.getParameter("page")));
			}
			if (!DotNetToJavaStringHelper.isNullOrEmpty(request.getParameter("rows"))) {
				grid.setRows(Integer.parseInt(request.getParameter("rows")));
			}
			grid.setSort(request.getParameter("sort"));
			grid.setOrder(request.getParameter("order"));
			// Request attributes are merged into the BLL's existing attribute map, and an
			// attribute with the same name replaces the earlier value.
			Enumeration<String> names = request.getAttributeNames();
			while (names.hasMoreElements()) {
				String name = names.nextElement();
				attrParams.put(name, request.getAttribute(name));
			}
		}
		bll.setHrpUser(HrpUser);
		bll.setGridRequestParameters(grid);
		bll.setHrpDB(BLLContainer.HrpDB);
		bll.setHisDB(BLLContainer.HisDB);
		bll.setFinanceDB(BLLContainer.FinanceDB);
		bll.setOtherDBs(BLLContainer.OtherDB);
		bll.setContext(context);
	}
}
