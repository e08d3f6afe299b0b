/*
 * Before the tests, the class starts MYSQL mode, registers the module handler, deletes and
 * reinserts its T2 fixture rows, and signs in as ADMIN. The fixture is two departments, reckon
 * units 9201 and 9202, and three T2DICT code items, of which C is marked invalid. After the tests
 * the rows are deleted again and the server stops. Assertions compare whole replies, built with
 * SignInTest's ok and error and with item for combo entries. Any test that signs in as someone
 * else signs ADMIN back in within a finally block.
 */
package HRP;

import static HRP.SignInTest.error;
import static HRP.SignInTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The common handlers, signed in as ADMIN by token: /Comm/CommUtilHandler.jspx (nine ops), /Comm/ComboGridHandler.jspx
 * (six ops through ComboGridRequest) on rows this class adds, and /Comm/MessageHandler.jspx.
 */
public class CommHandlersTest {
	static final String CU = "/Comm/CommUtilHandler.jspx?op=", CG = "/Comm/ComboGridHandler.jspx?op=";

	@BeforeClass
	public static void start() throws Exception {
		HrpTestServer.start("MYSQL");
		TestModuleHandler.register();
		// Cleaning before inserting removes rows left by an earlier run that stopped early, so the
		// inserts do not collide with them.
		clean();
		HrpTestServer.exec("INSERT INTO DR_DEPT (DEPT_CODE, DEPT_NAME) VALUES ('T2D1', 'T2甲科'), ('T2D2', 'T2乙科')");
		HrpTestServer.exec("INSERT INTO DR_RECKON_UNIT (RECKON_UNIT_ID, RECKON_UNIT_NAME, DEPT_CODE) VALUES (9201, 'T2甲单元', 'T2D1'), (9202, 'T2乙单元', 'T2D2')");
		HrpTestServer.exec("INSERT INTO SYS_CODE_ITEM (DICT_ID, ITEM_CODE, ITEM_NAME, ITEM_ORDER, VALIDATE_FLAG)"
				+ " VALUES ('T2DICT', 'B', '乙', 2, 1), ('T2DICT', 'A', '甲', 1, 1), ('T2DICT', 'C', '丙', 3, 0)");
		signIn("ADMIN", "admin123");
	}

	@AfterClass
	public static void stop() throws Exception {
		clean();
		HrpTestServer.stop();
	}

	static void clean() throws Exception {
		HrpTestServer.exec("DELETE FROM DR_DEPT WHERE DEPT_CODE LIKE 'T2D%'");
		HrpTestServer.exec("DELETE FROM DR_RECKON_UNIT WHERE RECKON_UNIT_ID IN (9201, 9202)");
		HrpTestServer.exec("DELETE FROM SYS_CODE_ITEM WHERE DICT_ID = 'T2DICT'");
	}

	static void signIn(String user, String pass) throws Exception {
		SignInTest.newSession();
		// This sign-in token is valid for 600000 ms from now.
		HrpTestServer.get(CU + "GetCurrentUserId&token=" + HrpTestServer.token(user, pass, System.currentTimeMillis() + 600000));
	}

	static String get(String path) throws Exception {
		// Only space, quote and ">" are escaped. Anything else must come already encoded, such as
		// the "%25" in the where clauses or the URLEncoder-encoded search text.
		return HrpTestServer.get(path.replace(" ", "%20").replace("'", "%27").replace(">", "%3E"));
	}

	static String para(int id) throws Exception {
		// Expected values are read from SYS_PARAMETER, so the assertions follow whatever the
		// database holds.
		return HrpTestServer.scalar("SELECT PARA_VALUE FROM SYS_PARAMETER WHERE SYS_PARA_ID = " + id);
	}

	static String item(String id, String text) {
		return "{\"id\":\"" + id + "\",\"text\":\"" + text + "\"}";
	}

	@Test
	public void commUtilOps() throws Exception {
		assertEquals("{\"success\":true,\"message\":\"\",\"data\":\"/ReportServer\"}", get(CU + "getReportPath"));
		assertEquals(ok(HrpTestServer.scalar("SELECT PARA_VALUE FROM SYS_PARAMETER WHERE PARA_CODE = 'REPORT_URL'")), get(CU + "GetReportUrl"));
		assertEquals(ok("ADMIN"), get(CU + "GetCurrentUserId"));
		assertEquals(ok(para(7017)), get(CU + "CheckProductVersion"));
		assertEquals(ok(para(521)), get(CU + "CheckPickUpVersion"));
		assertEquals(ok(para(543)), get(CU + "checkIsConnectHis"));
		assertEquals(ok(para(538)), get(CU + "GetSourcePara"));
		assertEquals(ok("success"), get(CU + "setOrgSession&orgId=1001"));
		// The org id stored by setOrgSession is read back through the module handler's session op
		// and through getCurrentOrgId.
		assertEquals("{\"success\":true,\"message\":\"\",\"data\":\"1001\"}", get(TestModuleHandler.PATH + "?op=session&key=orgId"));
		assertEquals(ok("1001"), get(CU + "getCurrentOrgId"));
	}

	@Test
	public void commUtilBranchesAndErrors() throws Exception {
		assertEquals(error("op参数错误！"), get(CU + "NoSuchOp"));
		assertEquals(error("op参数错误！"), get("/Comm/CommUtilHandler.jspx"));
		// With org id 987654, setOrgSession answers with this error reply instead of "success".
		assertEquals(error("连接数据库出现异常"), get(CU + "setOrgSession&orgId=987654"));
		// a report server set in the application replaces the parameter's address
		HrpTestServer.context.getServletContext().setAttribute("customReportServer", "http://report:8075/");
		try {
			assertEquals(ok("http://report:8075/"), get(CU + "GetReportUrl"));
		} finally {
			HrpTestServer.context.getServletContext().removeAttribute("customReportServer");
		}
	}

	@Test
	public void comboGridOps() throws Exception {
		// "%25" decodes to "%", so the filter is DEPT_CODE LIKE 'T2%' and matches only the two
		// fixture departments.
		String dept = "&table=DR_DEPT&id=DEPT_CODE&text=DEPT_NAME&where=DEPT_CODE LIKE 'T2%25'";
		// A descending sort on DEPT_CODE puts T2D2 before T2D1.
		assertEquals("[" + item("T2D2", "T2乙科") + "," + item("T2D1", "T2甲科") + "]",
				get(CG + "CommComboGrid" + dept + "&sort=DEPT_CODE&order=desc"));
		// The search text narrows the list to the department whose name contains it, and without
		// ajaxColName the reply is a bare array.
		assertEquals("[" + item("T2D2", "T2乙科") + "]", get(CG + "CommComboGrid" + dept + "&q=" + URLEncoder.encode("乙", "UTF-8")));
		// with ajaxColName: q matches that column, and the answer is a page
		assertEquals("{\"total\":1,\"rows\":[" + item("T2D1", "T2甲科") + "]}",
				get(CG + "CommComboGrid" + dept + "&ajaxColName=DEPT_NAME&q=" + URLEncoder.encode("甲", "UTF-8") + "&page=1&rows=10"));
		// With rows=1, page 2 in ascending order by id is the second row, T2D2, and total still
		// counts both matches.
		assertEquals("{\"total\":2,\"rows\":[" + item("T2D2", "T2乙科") + "]}",
				get(CG + "CommComboGrid" + dept + "&ajaxColName=DEPT_NAME&page=2&rows=1&sort=id&order=asc"));
		// CommComboGridCols returns every column of the row rather than id/text pairs. Both units
		// match "> 9200", so total is 2, and in descending order the first page holds 9202.
		assertEquals("{\"total\":2,\"rows\":[{\"RECKON_UNIT_ID\":9202,\"RECKON_UNIT_NAME\":\"T2乙单元\",\"DEPT_CODE\":\"T2D2\"}]}",
				get(CG + "CommComboGridCols&table=DR_RECKON_UNIT&id=RECKON_UNIT_ID&text=RECKON_UNIT_NAME&where=RECKON_UNIT_ID > 9200"
						+ "&page=1&rows=1&sort=RECKON_UNIT_ID&order=desc"));
		// Item C is excluded because its VALIDATE_FLAG is 0. A comes before B because of
		// ITEM_ORDER, even though B was inserted first.
		assertEquals("[" + item("A", "甲") + "," + item("B", "乙") + "]", get(CG + "GetSysCode&type=T2DICT"));
		String depts = get(CG + "GetDrDept"), units = get(CG + "GetReckonUnit");
		// contains is used because these tables also hold rows that this class did not add.
		assertTrue(depts, depts.contains(item("T2D1", "T2甲科") + "," + item("T2D2", "T2乙科")));
		assertTrue(units, units.contains(item("9201", "T2甲单元") + "," + item("9202", "T2乙单元")));
		assertEquals("[" + item("9202", "T2乙单元") + "]", get(CG + "GetDeptReckonUnit&deptCode=T2D2"));
	}

	@Test
	public void comboGridTakesNamesAndValuesOnly() throws Exception {
		String dept = "&table=DR_DEPT&id=DEPT_CODE&text=DEPT_NAME";
		// A where clause that compares columns with quoted values, including a doubled quote
		// inside 'O''Brien', is accepted and filters normally.
		assertEquals("[" + item("T2D1", "T2甲科") + "]", get(CG + "CommComboGrid" + dept + "&where=DEPT_CODE LIKE 'T2%25' AND DEPT_NAME != 'O''Brien' AND DEPT_CODE != 'T2D2'"));
		// table, columns, sort and order are names only; where compares a column with a value
		for (String more : new String[] { "&table=DR_DEPT,SYS_CODE_ITEM", "&id=CONCAT(DEPT_CODE,DEPT_NAME)", "&ajaxColName=CONCAT(DEPT_CODE,DEPT_NAME)&q=T2",
				"&sort=DEPT_CODE,DEPT_NAME", "&where=DEPT_CODE = DEPT_NAME" }) {
			// Each variant must give a failure reply: two tables, an expression as a column or as
			// the search column, two sort columns, or a column compared with another column.
			assertTrue(more, get(CG + "CommComboGrid" + more + dept).contains("\"success\":false"));
		}
	}

	@Test
	public void comboGridUnknownOpAndUserDataAccess() throws Exception {
		assertEquals(error("op参数错误！"), get(CG + "NoSuchOp"));
		// USER01 may see reckon unit 2 only (SYS_ROLE_DATA_PERM of role R01)
		signIn("USER01", "user123");
		try {
			String units = get(CG + "GetReckonUnit");
			// USER01 sees unit 2, but not unit 1 or the fixture unit 9202.
			assertTrue(units, units.contains(item("2", "财务科核算单元")) && !units.contains("\"id\":\"1\"") && !units.contains("9202"));
			// T2D2's only unit is outside USER01's data, so the list is empty.
			assertEquals("[]", get(CG + "GetDeptReckonUnit&deptCode=T2D2"));
		} finally {
			signIn("ADMIN", "admin123");
		}
	}

	@Test
	public void messageHandlerAnswersTheSessionMessage() throws Exception {
		get(TestModuleHandler.PATH + "?op=message&key=T2MSG&date=2024-05-06 07:08:09");
		assertEquals("{\"collectStartDate\":null,\"currentDate\":\"2024-05-06 07:08:09\"}", get("/Comm/MessageHandler.jspx?op=T2MSG"));
		assertEquals("{}", get("/Comm/MessageHandler.jspx?op=T2NONE"));
		assertEquals("{}", get("/Comm/MessageHandler.jspx"));
	}
}
