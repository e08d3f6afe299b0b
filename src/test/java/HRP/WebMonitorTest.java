package HRP;

import static HRP.HrpTestServer.exec;
import static HRP.HrpTestServer.get;
import static HRP.HrpTestServer.scalar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** ACCESS_MONITOR_SWITCH=Y (AccessRecordThread) and SQL_MONITOR_SWITCH=Y with SQL_MONITOR_OPEN=Y (SQLMonitorThread) */
public class WebMonitorTest {
	private static final String MARK = "t3mark" + System.nanoTime();

	@BeforeClass
	public static void start() throws Exception {
		HrpTestServer.start("MYSQL", "ACCESS_MONITOR_SWITCH=Y", "SQL_MONITOR_SWITCH=Y", "SQL_MONITOR_OPEN=Y");
		get("/Comm/CommUtilHandler.jspx?op=GetCurrentUserId&token=" + HrpTestServer.token("ADMIN", "admin123", System.currentTimeMillis() + 60000));
	}

	@AfterClass
	public static void stop() throws Exception {
		exec("DELETE FROM SYS_ACCESS_RECORD WHERE ACCESS_PARAM LIKE '%" + MARK + "%'");
		exec("DELETE FROM SYS_SQL_RECORD WHERE SQL_FULL LIKE '%" + MARK + "%'");
		HrpTestServer.stop();
	}

	/** the query's answer once it is not null (the threads write every 2 s) */
	static String poll(String sql) throws Exception {
		for (int i = 0; i < 50; i++) {
			String value = scalar(sql);
			if (value != null) {
				return value;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("no row: " + sql);
	}

	private static String access(String mark, String column) throws Exception {
		return poll("SELECT " + column + " FROM SYS_ACCESS_RECORD R JOIN SYS_ACCESS_CONFIG C ON C.CONFIG_ID = R.CONFIG_ID"
				+ " WHERE R.ACCESS_PARAM LIKE '%" + mark + "%'");
	}

	@Test
	public void requestsBecomeAccessRecords() throws Exception {
		assertTrue(get("/Comm/ComboGridHandler.jspx?op=GetDrDept&m=" + MARK + "a").contains("信息科"));
		assertEquals("ADMIN|1001|GetDrDept|0|ComboGridView|GetDrDept|1", access(MARK + "a",
				"CONCAT_WS('|', R.USER_ID, R.ORG_ID, R.ACCESS_OP, R.EXCEPTION_FLAG, C.ACCESS_URL, C.OP, C.SUB_SYSTEM)"));
		assertTrue(access(MARK + "a", "R.ACCESS_URL").endsWith("/Comm/ComboGridHandler.jspx"));
		assertEquals("1", access(MARK + "a", "R.START_TIME <= R.END_TIME"));

		// a request whose BLL call fails is recorded with its exception
		assertTrue(get("/Comm/ComboGridHandler.jspx?op=CommComboGrid&table=T3_NO_TABLE&id=A&text=B&m=" + MARK + "b").contains("\"success\":false"));
		assertEquals("1|B", access(MARK + "b", "CONCAT_WS('|', R.EXCEPTION_FLAG, R.EXCEPTION_TYPE)"));
		assertTrue(access(MARK + "b", "R.EXCEPTION_MSG").contains("t3_no_table' doesn't exist"));
	}

	@Test
	public void executedSqlBecomesSqlRecords() throws Exception {
		String request = "/Comm/ComboGridHandler.jspx?op=CommComboGrid&table=DR_DEPT&id=DEPT_CODE&text=DEPT_NAME&where="
				+ URLEncoder.encode("DEPT_NAME <> '" + MARK + "'", "UTF-8");
		String record = "SELECT CONCAT_WS('|', S.RECORD_COUNT, S.SQL_VERSION, C.ACCESS_URL, C.OP) FROM SYS_SQL_RECORD S"
				+ " JOIN SYS_ACCESS_CONFIG C ON C.CONFIG_ID = S.CONFIG_ID WHERE S.SQL_FULL LIKE '%" + MARK + "%'";
		assertTrue(get(request).contains("信息科"));
		assertEquals("1|1.0.0|ComboGridView|CommComboGrid", poll(record));
		assertTrue(scalar("SELECT SQL_FULL FROM SYS_SQL_RECORD WHERE SQL_FULL LIKE '%" + MARK + "%'").contains("DR_DEPT"));
		// the same statement again counts on the same record
		get(request);
		poll("SELECT 1 FROM SYS_SQL_RECORD WHERE SQL_FULL LIKE '%" + MARK + "%' AND RECORD_COUNT = 2");
	}
}
