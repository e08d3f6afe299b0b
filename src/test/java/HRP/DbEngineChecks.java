/*
 * Runs the project's BLL methods the way a handler does and checks both their results and the rows
 * they write. A subclass calls startServer with a database mode, and startServer also inserts this
 * run's user row and parameter 99101. runAs builds a BLLHandler for a given user, turns name/value
 * pairs into request parameters and grid paging, and calls BLLContainer.DoProcess with the HRP
 * database opened in a transaction. stopServer stops the server, then deletes every row the run
 * left behind, matching on USER or on the fixed parameter ids.
 */
package HRP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import HRP.Comm.BLL.BLLHandler;
import HRP.Comm.BLL.BaseBLL;
import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DataBase.Helper.HrpEntitys;
import HRP.Config.BLL.BaseParam.SysParameterBll;
import HRP.Model.Base.Ext.SYS_PAGE_CONFIG_EXT;
import HRP.RightsSystem.BLL.HrpDBInitSet.HrpDBInitSetBll;
import HRP.RightsSystem.BLL.SystemUISeting.SystemUISetingBll;
import HRP.RightsSystem.BLL.UserLogHis.UserLogHisBll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The DB engine through BLLContainer.DoProcess on the project's BLLs, run in each mode by a subclass
 * (DbEngineMysqlTest, DbEngineOracleTest). Rows are marked with this run's user USER.
 */
public abstract class DbEngineChecks {
	/**
	 * The run marker is "T1" plus the current milliseconds in base 36, upper-cased. For example,
	 * 1000 ms gives "RS", so the marker would be "T1RS". Cleanup matches rows by this value,
	 * either exactly or as a prefix.
	 */
	static final String USER = "T1" + Long.toString(System.currentTimeMillis(), 36).toUpperCase();
	static String mode;

	static void startServer(String databaseMode) throws Exception {
		mode = databaseMode;
		HrpTestServer.start(mode);
		HrpTestServer.exec("INSERT INTO SYS_USER_EXT (USER_ID, USER_NAME) VALUES ('" + USER + "', 'T1测试')");
		HrpTestServer.exec("INSERT INTO SYS_PARAMETER (SYS_PARA_ID, PARA_CODE, PARA_NAME, PARA_VALUE, SUB_SYSTEM, BUSINESS_CODE, IS_DISPLAY, SYSTEM_VERSION)"
				+ " VALUES (99101, '" + USER + "', 'T1参数', 'v1', 'SYS', 'T1BIZ', 1, '1')");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		HrpTestServer.stop();
		for (String table : new String[] { "SYS_DB_LOG", "SYS_USER_LOGIN_HIS", "SYS_USER_EXT" }) {
			HrpTestServer.exec("DELETE FROM " + table + " WHERE USER_ID LIKE '" + USER + "%'");
		}
		HrpTestServer.exec("DELETE FROM SYS_PAGE_CONFIG WHERE CREATOR = '" + USER + "'");
		HrpTestServer.exec("DELETE FROM SYS_MODULE_USE_HIS WHERE CREATOR LIKE '" + USER + "%'");
		HrpTestServer.exec("DELETE FROM SYS_PARAMETER WHERE SYS_PARA_ID IN (99101, 99102)");
		HrpTestServer.exec("DELETE FROM DR_DS_CONFIG WHERE SYSTEM_CODE = '" + USER + "'");
	}

	/**
	 * The arguments are taken as name/value pairs in the BLL's attribute map. For example, bll(x,
	 * "no", "A") puts no → A. An odd number of arguments throws ArrayIndexOutOfBoundsException.
	 */
	static <T extends BaseBLL> T bll(T bll, Object... attrs) {
		for (int i = 0; i < attrs.length; i += 2) {
			bll.getAttrParams().put(attrs[i], attrs[i + 1]);
		}
		return bll;
	}

	static Object run(BaseBLL bll, String method, String... post) throws BaseBllException {
		return runAs(USER, bll, method, post);
	}

	/**
	 * a BLL method as UserLoginOutRecordHandler runs one: BLLHandler.SetParamsToBLL, the HRP DB opened with a
	 * transaction, BLLContainer.DoProcess; post holds request parameters (name, value, ...), page/rows/sort/order
	 * as SetParamsToBLL takes them from a request
	 */
	static Object runAs(String user, BaseBLL bll, String method, String... post) throws BaseBllException {
		BLLHandler handler = new BLLHandler();
		// The login name and user name set here are written into log rows: dbLogRowsAfterChange
		// checks CREATOR_NAME 'T1测试', and the module name set below appears as MODULE_NAME.
		handler.HrpUser = new HrpUser();
		handler.HrpUser.setLoginName(user);
		handler.HrpUser.setUserName("T1测试");
		handler.SetParamsToBLL(bll);
		handler.BLLContainer.moduleName = "T1模块";
		Map<String, String[]> params = new HashMap<String, String[]>();
		// Each pair becomes a single-value array, the form a request's parameter map has.
		for (int i = 0; i < post.length; i += 2) {
			params.put(post[i], new String[] { post[i + 1] });
		}
		bll.setPostParams(params);
		// Grid paging is set only when "page" is given. "rows" must then be given as well, or
		// parseInt(null) throws NumberFormatException.
		if (params.containsKey("page")) {
			bll.getGridRequestParameters().setPage(Integer.parseInt(post(params, "page")));
			bll.getGridRequestParameters().setRows(Integer.parseInt(post(params, "rows")));
			bll.getGridRequestParameters().setSort(post(params, "sort"));
			bll.getGridRequestParameters().setOrder(post(params, "order"));
		}
		bll.getHrpDB().NeedOpen(true);
		// Unlike the read-only lookups in LoginHandler, every call made here opens a transaction.
		bll.getHrpDB().NeedTransaction(true);
		return handler.BLLContainer.DoProcess(bll, method);
	}

	private static String post(Map<String, String[]> params, String name) {
		// A missing parameter yields null, which leaves sort or order unset.
		return params.containsKey(name) ? params.get(name)[0] : null;
	}

	static String q(String sql) throws Exception {
		return HrpTestServer.scalar(sql);
	}

	/** the public BLL methods no handler reaches read and write rows */
	@Test
	public void realBllsReadAndWriteRows() throws Exception {
		assertEquals("1", run(new SysParameterBll(), "GetSysParaValue"));
		// getOraError returns a map from database error codes to messages, and the entry for
		// ORA-00001 is checked.
		assertEquals("违反唯一约束条件", ((Map<?, ?>) run(new HrpDBInitSetBll(), "getOraError")).get("ORA-00001"));
		assertEquals("Resources/Images/Default/DefaultBackground.jpg",
				run(bll(new SystemUISetingBll(), "no", "LOGIN_BACKGROUND_IMAGE"), "DoQueryUrlByNo"));
	}

	/** an exception outside the BLL's own (export parameters without the grid's values) comes out as a BaseBllException */
	@Test(expected = BaseBllException.class)
	public void nonBllExceptionIsBllException() throws Exception {
		run(new SysParameterBll(), "GetReportUrl", "expType", "1", "Other", "x");
	}

	/** after a change, DBLog.SaveLog writes a SYS_DB_LOG row per write with the SQL and its values */
	@Test
	public void dbLogRowsAfterChange() throws Exception {
		String no = USER + "_LOG";
		run(bll(new SystemUISetingBll(), "SUB_SYSTEM", "T1", "PAGE_ELEMENT_TYPE", "IMAGE", "PAGE_ELEMENT_NO", no, "imgName", "log.jpg"), "DoAdd");
		run(bll(new SystemUISetingBll(), "SUB_SYSTEM", "T1", "PAGE_ELEMENT_TYPE", "IMAGE", "PAGE_ELEMENT_NO", no, "imgName", "log2.jpg"), "DoAdd");
		String where = " FROM SYS_DB_LOG WHERE USER_ID = '" + USER + "' AND LOG_CONTENT LIKE '%" + no + "%'";
		// Log rows are grouped by type into "type:count" strings and joined in type order. The
		// extra conditions check that the module, system and creator name were recorded.
		assertEquals("I:2,U:1", q("SELECT GROUP_CONCAT(T SEPARATOR ',') FROM (SELECT CONCAT(LOG_TYPE, ':', COUNT(1)) T" + where
				+ " AND MODULE_NAME = 'T1模块' AND SYSTEM_NAME = 'HRP' AND CREATOR_NAME = 'T1测试' GROUP BY LOG_TYPE ORDER BY LOG_TYPE) X"));
		// The inserted value appears quoted in the logged content, so the log records the SQL
		// together with its values.
		assertEquals("1", q("SELECT COUNT(1)" + where + " AND LOG_TYPE = 'I' AND LOG_CONTENT LIKE '%''log2.jpg''%'"));
	}

	/** UserLogHisBll: SaveUserExt writes login rows; DoQuery pages them (QueryByPage: page, rows, sort, total) */
	@Test
	public void userLogHisBllPaging() throws Exception {
		for (int i = 1; i <= 3; i++) {
			assertEquals("保存成功！", run(bll(new UserLogHisBll(), "User_id", USER, "ip", "10.0.0." + i, "isLogin", "1"), "SaveUserExt"));
		}
		// The filter uses USER in lower case.
		String obj = "{\"USER_ID\":\"" + USER.toLowerCase() + "\"}";
		HrpDataTable page1 = (HrpDataTable) run(new UserLogHisBll(), "DoQuery", "obj", obj, "page", "1", "rows", "2", "sort", "LOGIN_IP", "order", "desc");
		HrpDataTable page2 = (HrpDataTable) run(new UserLogHisBll(), "DoQuery", "obj", obj, "page", "2", "rows", "2", "sort", "LOGIN_IP", "order", "desc");
		// getCount is the total of matching rows, 3, on every page, not the size of the page.
		assertEquals(3, page1.getCount());
		assertEquals(3, page2.getCount());
		// In descending order of IP, with two rows per page, page 1 holds .3 and .2 and page 2
		// holds .1.
		assertEquals("[10.0.0.3, 10.0.0.2]", ips(page1));
		assertEquals("[10.0.0.1]", ips(page2));
		try {
			// An order value with extra text after the direction must be refused.
			run(new UserLogHisBll(), "DoQuery", "obj", obj, "page", "1", "rows", "2", "sort", "LOGIN_IP", "order", "desc, LOGIN_IP");
			fail("order not checked");
		} catch (BaseBllException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("排序方向不正确"));
		}
		// DoWirteLog answers with the string "null".
		assertEquals("null", run(new UserLogHisBll(), "DoWirteLog"));
	}

	private static String ips(HrpDataTable table) {
		List<String> ips = new ArrayList<String>();
		for (DataRow row : table.DataTable.getRows()) {
			ips.add(row.getStringColumn("login_ip"));
		}
		return ips.toString();
	}

	/** SysParameterBll's methods whose SQL runs in both modes */
	@Test
	public void sysParameterBll() throws Exception {
		assertEquals("/ReportServer", run(new SysParameterBll(), "GetReportUrl"));
		assertEquals(USER, run(new SysParameterBll(), "GetCurrentUserId"));
		// Four parameter values are joined with "|" so that a single assertion covers all four.
		assertEquals("0|1|1|0", run(new SysParameterBll(), "GetPickUpValue") + "|" + run(new SysParameterBll(), "getConnectHisPara") + "|"
				+ run(new SysParameterBll(), "GetSourcePara") + "|" + run(new SysParameterBll(), "GetSysParaValueBySysParaId"));
		assertEquals("v1", run(new SysParameterBll(), "getParaValueBySysParaId", "SYS_PARA_ID", "99101"));
		// UpdateParam answers with the number of rows changed, 1 for parameter 99101.
		assertEquals(1, run(new SysParameterBll(), "UpdateParam", "obj", "{\"SYS_PARA_ID\":99101,\"PARA_VALUE\":\"v2\"}"));
		assertEquals("v2", run(new SysParameterBll(), "DoGetSysParaValueBySysParaId", "SYS_PARA_ID", "99101"));
		HrpDataTable params = (HrpDataTable) run(new SysParameterBll(), "GetSysParam", "BUSINESS_CODE", "T1BIZ");
		assertEquals(USER, params.DataTable.getRows().get(0).getStringColumn("PARA_CODE"));
		HrpDataTable radio = (HrpDataTable) run(new SysParameterBll(), "GetRadioTableValue", "obj", "{\"VALUE_COLUMN\":\"PARA_CODE\","
				+ "\"DISPLAY_COLUMN\":\"PARA_NAME\",\"SOURCE_TABLE\":\"SYS_PARAMETER\",\"FILTER\":\" AND SYS_PARA_ID = 99101\"}");
		assertEquals("T1参数", radio.DataTable.getRows().get(0).getStringColumn("TEXTFIELD"));
		assertTrue(((List<?>) run(new SysParameterBll(), "DoGetTreeData")).isEmpty()); // parameter 513 is not 1
	}

	/** SystemUISetingBll: DoAdd keeps one current setting per element, DoQuery lists history, DoChangeUse and DoDelete switch */
	@Test
	public void systemUISetingBll() throws Exception {
		String no = USER + "_UI";
		for (String img : new String[] { "a.jpg", "b.jpg" }) {
			// Image b is added after a, so b becomes the current setting and a moves to the
			// history.
			run(bll(new SystemUISetingBll(), "SUB_SYSTEM", "T1", "PAGE_ELEMENT_TYPE", "IMAGE", "PAGE_ELEMENT_NO", no, "COMMENTS", "t1", "imgName", img), "DoAdd");
		}
		// CURRENT_USE_FLAG 0 selects the history, which holds only a.
		HrpEntitys history = (HrpEntitys) run(new SystemUISetingBll(), "DoQuery", "obj", "{\"CURRENT_USE_FLAG\":0,\"PAGE_ELEMENT_NO\":\"" + no + "\"}");
		SYS_PAGE_CONFIG_EXT a = (SYS_PAGE_CONFIG_EXT) history.getEntityList().get(0);
		assertEquals(1, history.size());
		assertEquals("a.jpg", a.getENABLE_RESOURCE_URL());
		assertEquals(3, run(new SystemUISetingBll(), "DoChangeUse", "obj", "{\"PAGE_CONFIG_ID\":" + a.getPAGE_CONFIG_ID() + ",\"PAGE_ELEMENT_NO\":\"" + no + "\"}"));
		// After DoChangeUse, a is again the element's current URL.
		assertEquals("a.jpg", run(bll(new SystemUISetingBll(), "no", no), "DoQueryUrlByNo"));
		// Deleting a while it is current makes b current again and leaves one row for the element.
		run(new SystemUISetingBll(), "DoDelete", "CURRENT_USE_FLAG", "1", "PAGE_CONFIG_ID", a.getPAGE_CONFIG_ID() + "", "PAGE_ELEMENT_NO", no);
		assertEquals("b.jpg", run(bll(new SystemUISetingBll(), "no", no), "DoQueryUrlByNo"));
		assertEquals("1", q("SELECT COUNT(1) FROM SYS_PAGE_CONFIG WHERE PAGE_ELEMENT_NO = '" + no + "'"));
	}
}
