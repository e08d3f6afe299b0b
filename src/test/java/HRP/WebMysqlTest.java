/*
 * Tests MYSQL-mode behaviour: what start puts into Application and into DBUtil's pools, the
 * filters that serve files from target/HRPResources, the sign-out done when a session ends, and
 * the Excel export. start inserts the user T3USER, and cleanUp removes that user from four tables
 * both before the insert and at stop, so leftovers from an aborted run do not collide.
 * UserLogHisHandler is mounted for the export tests. invalidateSession is also used by
 * WebOracleTest.
 */
package HRP;

import static HRP.HrpTestServer.exec;
import static HRP.HrpTestServer.get;
import static HRP.HrpTestServer.scalar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import HRP.Comm.DataBase.DotNet.DataColumn;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.Helper.DBUtil;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DotNet.Application;
import HRP.Comm.DotNet.HttpContext;
import HRP.Comm.Handler.BaseServlet;
import HRP.Comm.Util.HrpHashMap;
import HRP.Comm.Util.JsonUtil;
import HRP.Comm.Util.OutJsonType;
import HRP.Comm.WebTools.ExportExcel;
import HRP.RightsSystem.BLL.UserLogHis.UserLogHisBll;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.eclipse.jetty.server.session.SessionHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** MYSQL mode: the start, SourceFilter/DocFilter, session end (UserLoginListener) and Excel export */
public class WebMysqlTest {

	/** a handler of another module: an op whose BLL method returns an HrpDataTable through DoProcess */
	public static class UserLogHisHandler extends BaseServlet {
		/**
		 * The mount path /T3/UserLogHisHandler.jspx is set in start.
		 */
		private static final long serialVersionUID = 1L;

		@Override
		public void ProcessHrpRequest(HttpContext context) throws Exception {
			UserLogHisBll bll = new UserLogHisBll();
			context.getHttpHandler().SetParamsToBLL(bll);
			// The BLL's database is set to open a connection and run without a transaction before
			// DoProcess calls DoQuery by name.
			bll.getHrpDB().NeedOpen(true);
			bll.getHrpDB().NeedTransaction(false);
			HrpDataTable dt = (HrpDataTable) context.getHttpHandler().BLLContainer.DoProcess(bll, "DoQuery");
			// The row count is cast to int for the grid JSON.
			context.write(JsonUtil.dataTableToJsonString((int) dt.getCount(), true, "", dt.DataTable, OutJsonType.Grid));
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		HrpTestServer.start("MYSQL");
		// The cleanup runs before the insert so that a row left by an earlier run does not collide
		// with it.
		cleanUp();
		// IS_LOGIN starts at 0 and LOCKED_FLAG at 0; ORG_ID 1001 decides the export folder checked
		// in sheet.
		exec("INSERT INTO SYS_USER_EXT (USER_ID, USER_IDENTITY, VALIDATE_FLAG, USER_PASS, USER_NAME, DEPT_CODE, IS_LOGIN,"
				+ " LOCKED_FLAG, ORG_ID) VALUES ('T3USER', 'USER', 1, 't3pass', '测试三', '02', 0, 0, 1001)");
		HrpTestServer.context.addServlet(UserLogHisHandler.class, "/T3/UserLogHisHandler.jspx");
	}

	@AfterClass
	public static void stop() throws Exception {
		cleanUp();
		HrpTestServer.stop();
	}

	/**
	 * Deletes by USER_ID from every table these tests write for T3USER.
	 */
	private static void cleanUp() throws Exception {
		for (String table : new String[] { "SYS_USER_EXT", "SYS_USER_LOGIN_HIS", "SYS_LOGININOUT_RECORD", "SYS_DB_LOG" }) {
			exec("DELETE FROM " + table + " WHERE USER_ID = 'T3USER'");
		}
	}

	static String signIn() throws Exception {
		// The name is lower case here, while the tests expect T3USER in answers.
		return "token=" + HrpTestServer.token("t3user", "t3pass", System.currentTimeMillis() + 60000);
	}

	static String enc(String s) throws Exception {
		// UTF-8 URL encoding keeps Chinese titles and JSON intact in the query string.
		return URLEncoder.encode(s, "UTF-8");
	}

	/** ends this JVM's cookie session on the server, as a time-out would */
	static void invalidateSession() {
		// Maps the JSESSIONID cookie's value to the handler's session id and invalidates that
		// session. This runs the server's session-end listeners; if there is no cookie, nothing
		// happens.
		SessionHandler handler = HrpTestServer.context.getSessionHandler();
		for (HttpCookie c : ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies()) {
			if ("JSESSIONID".equals(c.getName())) {
				handler.getSession(handler.getSessionIdManager().getId(c.getValue())).invalidate();
			}
		}
	}

	@Test
	public void startInMysqlMode() throws Exception {
		assertEquals("MYSQL", Application.get("database"));
		// The test expects null here, not false as in the mismatched-data-source start.
		assertNull(Application.get("HrpIsConnected"));
		assertTrue(Application.get("onLineUser") instanceof HrpHashMap);
		assertTrue(Application.get("LOCKS") instanceof Map);
		assertEquals("target/HRPResources/", ((Map<?, ?>) Application.get("HRP_PARAMS")).get("HRPResources"));
		// dsMap is a private static field, so it is read through reflection.
		Field f = DBUtil.class.getDeclaredField("dsMap");
		f.setAccessible(true);
		Map<?, ?> pools = (Map<?, ?>) f.get(null);
		assertTrue(pools.containsKey("HRP"));
		// the UI texts, ORA error map and hospital pools are ORACLE-mode only
		assertNull(Application.get("LOGIN_BACKGROUND_IMAGE"));
		// Key "1001" would be a hospital pool; none exist in this mode.
		assertFalse(pools.containsKey("1001"));
	}

	@Test
	public void filtersServeFilesFromHRPResources() throws Exception {
		Path source = Paths.get("target/HRPResources/Resources/FilesData/t3/有关事项.txt");
		Path doc = Paths.get("target/HRPResources/Docment/t3/doc.txt");
		Path other = Paths.get("target/HRPResources/Resources/Other/t3.txt");
		// Each file's content is "file " plus its name, so an answer shows which file was served.
		for (Path p : new Path[] { source, doc, other }) {
			Files.createDirectories(p.getParent());
			Files.write(p, ("file " + p.getFileName()).getBytes(StandardCharsets.UTF_8));
		}
		// The Chinese file name must be URL-encoded in the path.
		assertEquals("file 有关事项.txt", get("/Resources/FilesData/t3/" + enc("有关事项") + ".txt"));
		assertEquals("file doc.txt", get("/Docment/t3/doc.txt"));
		// a missing file, and a folder SourceFilter does not serve, pass down the chain to the container's 404
		assertTrue(get("/Resources/FilesData/t3/none.txt").contains("HTTP ERROR 404"));
		assertTrue(get("/Docment/t3/none.txt").contains("HTTP ERROR 404"));
		assertTrue(get("/Resources/Other/t3.txt").contains("HTTP ERROR 404"));
	}

	@Test
	public void sessionEndSignsTheUserOut() throws Exception {
		// IS_LOGIN 1 and a SYS_DB_LOG row with SQL_STATE 1 are set up so their reset and removal
		// at session end can be seen.
		exec("UPDATE SYS_USER_EXT SET IS_LOGIN = 1 WHERE USER_ID = 'T3USER'");
		exec("INSERT INTO SYS_DB_LOG (USER_ID, LOG_TYPE, SQL_STATE, CREATE_TIME) VALUES ('T3USER', '1', 1, NOW())");
		assertTrue(get("/Comm/CommUtilHandler.jspx?op=GetCurrentUserId&" + signIn()).contains("\"message\":\"T3USER\""));
		invalidateSession();
		assertEquals("0", scalar("SELECT IS_LOGIN FROM SYS_USER_EXT WHERE USER_ID = 'T3USER'"));
		assertEquals("1", scalar("SELECT COUNT(*) FROM SYS_LOGININOUT_RECORD WHERE USER_ID = 'T3USER' AND LOGIN_IN_OUT = 1"
				+ " AND CHECK_USER_ID = 3 AND RECORD_MESSAGE = '用户正常下线' AND RECORD_TIME IS NOT NULL"));
		assertEquals("0", scalar("SELECT COUNT(*) FROM SYS_DB_LOG WHERE USER_ID = 'T3USER' AND SQL_STATE = 1"));
		// The cookie now names a session that no longer exists.
		assertTrue(get("/Comm/CommUtilHandler.jspx?op=GetCurrentUserId").contains("您尚未登录"));
	}

	/**
	 * Builds the export request: obj filters on USER_ID, Field and Title are matching comma lists,
	 * and extra is appended as given.
	 */
	private static String export(String user, String expType, String other, String field, String title, String extra) throws Exception {
		return get("/T3/UserLogHisHandler.jspx?obj=" + enc("{\"USER_ID\":\"" + user + "\"}") + "&expType=" + expType
				+ "&Title=" + enc(title) + "&Field=" + field + "&Name=T3Export&Other=" + enc(other) + extra);
	}

	private static Sheet sheet(String json) throws Exception {
		// The regex extracts the PATH value; (?s) lets .* cross newlines. If there is no PATH, the
		// whole JSON stays and the next check fails, printing it.
		String path = json.replaceAll("(?s).*\"PATH\":\"([^\"]*)\".*", "$1");
		// The expected path has the org folder 1001, the ExcelExport folder, and the name followed
		// by 14 digits.
		assertTrue(json, path.matches("target/HRPResources/+1001/ExcelExport/T3Export\\d{14}\\.xls"));
		try (FileInputStream in = new FileInputStream(path); HSSFWorkbook wb = new HSSFWorkbook(in)) {
			return wb.getSheetAt(0);
		}
	}

	@Test
	public void excelExportWritesXlsAndAnswersItsPath() throws Exception {
		// The IPs are inserted .2 first; ascending order on LOGIN_IP puts .1 on row 1.
		exec("INSERT INTO SYS_USER_LOGIN_HIS (USER_ID, LOG_TIME, LOG_ACTION, LOGIN_IP) VALUES"
				+ " ('T3USER', NOW(), 1, '10.0.0.2'), ('T3USER', NOW(), 1, '10.0.0.1')");
		// signed in first: with expType on the request, every DoProcess of it exports, the sign-in's too
		get("/Comm/CommUtilHandler.jspx?op=GetCurrentUserId&" + signIn());
		// With expType 2 both rows are exported, even though Other asks for pages of one row.
		Sheet sheet = sheet(export("T3USER", "2", "asc,LOGIN_IP,1,1,2", "USER_ID,LOGIN_IP", "用户,IP地址", ""));
		assertEquals("IP地址", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals("T3USER", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("10.0.0.1", sheet.getRow(1).getCell(1).getStringCellValue());
		assertEquals("10.0.0.2", sheet.getRow(2).getCell(1).getStringCellValue());

		// expType=1: only the page in Other (page 2 of 1 row); excelTitle: a title row, headers on row 3;
		// addition: a date format and a value-to-text map
		sheet = sheet(export("T3USER", "1", "asc,LOGIN_IP,2,1,2", "USER_ID,LOGIN_IP,LOG_TIME,LOG_ACTION", "用户,IP地址,时间,动作",
				"&excelTitle=" + enc("登录记录") + "&addition=" + enc("LOG_TIME:ExcelDate%yyyy-MM-dd;LOG_ACTION:1,登录,0,退出")));
		assertEquals("登录记录", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("用户", sheet.getRow(2).getCell(0).getStringCellValue());
		assertEquals("10.0.0.2", sheet.getRow(3).getCell(1).getStringCellValue());
		assertTrue(sheet.getRow(3).getCell(2).getStringCellValue().matches("\\d{4}-\\d{2}-\\d{2}"));
		assertEquals("登录", sheet.getRow(3).getCell(3).getStringCellValue());
		// Only one data row follows the headers.
		assertNull(sheet.getRow(4));

		// no rows: the export is refused
		assertTrue(export("T3NOBODY", "1", "asc,LOGIN_IP,1,10,0", "USER_ID", "用户", "").contains("当前数据为空，无法导出"));
	}

	@Test
	public void excelExportCellsTakeTheirColumnsValueAndFormat() throws Exception {
		// The table is built by hand so each cell type is exercised: null, double, SQL date and
		// two money columns.
		HrpDataTable dt = new HrpDataTable();
		dt.DataTable.Columns.addAll(Arrays.asList("A", "N", "D", "M1", "M2"));
		dt.DataTable.addRow(new DataRow(Arrays.asList(new DataColumn("A", null), new DataColumn("N", 2.5),
				new DataColumn("D", java.sql.Date.valueOf("2024-05-06")), new DataColumn("M1", 1), new DataColumn("M2", 2))));
		String path = new ExportExcel().DoExportExcel(dt, "a,n,d,m1,m2", "A,N,D,M1,M2", "T3Cells",
				"A:#1;N:ExcelNum;D:ExcelDate%yyyy-MM-dd;M1:ExcelMoney%#0.00;M2:ExcelMoney%#0.000", 1, true, new HSSFWorkbook(), "", "target/t3");
		try (FileInputStream in = new FileInputStream(path); HSSFWorkbook wb = new HSSFWorkbook(in)) {
			Row row = wb.getSheetAt(0).getRow(1);
			// A null value gives an empty text cell.
			assertEquals("", row.getCell(0).getStringCellValue());
			assertEquals(2.5, row.getCell(1).getNumericCellValue(), 0);
			// The date is written as text in the given pattern.
			assertEquals("2024-05-06", row.getCell(2).getStringCellValue());
			// The money pattern becomes the cell style's data format.
			assertEquals("#0.00", row.getCell(3).getCellStyle().getDataFormatString());
		}
	}
}
