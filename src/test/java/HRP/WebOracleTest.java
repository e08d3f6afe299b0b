/*
 * Tests ORACLE mode against the hrp_ora database. It covers what start loads (UI texts from
 * SYS_PAGE_CONFIG and SYS_PARAMETER, the ORA error map and the per-hospital pools), the monitor
 * rows written in this mode, and the RECORD_NO that session end takes from the GET_LOG_ID
 * sequence. T3USER is inserted at start and removed by cleanUp before the insert and at stop. It
 * reuses WebMonitorTest.poll to wait for monitor rows and WebMysqlTest.invalidateSession to end a
 * session.
 */
package HRP;

import static HRP.HrpTestServer.exec;
import static HRP.HrpTestServer.get;
import static HRP.HrpTestServer.scalar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import HRP.Comm.BLL.BLLContainer;
import HRP.Comm.DataBase.Helper.DBUtil;
import HRP.Comm.DataBase.Helper.HrpDBManage;
import HRP.Comm.DotNet.Application;
import HRP.Comm.Util.HrpHashMap;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** ORACLE mode on the MariaDB stand-in (database hrp_ora): the start's extra caches, and the ORACLE branches of
 * the monitors and of session end */
public class WebOracleTest {
	/**
	 * The mark is unique per run, so stop deletes only this run's monitor rows.
	 */
	private static final String MARK = "t3mark" + System.nanoTime();

	@BeforeClass
	public static void start() throws Exception {
		// The monitor switches are turned on so the second test has records to check.
		HrpTestServer.start("ORACLE", "ACCESS_MONITOR_SWITCH=Y", "SQL_MONITOR_SWITCH=Y", "SQL_MONITOR_OPEN=Y");
		cleanUp();
		// IS_LOGIN starts at 1, so its value of 0 after session end shows the sign-out happened.
		exec("INSERT INTO SYS_USER_EXT (USER_ID, USER_IDENTITY, VALIDATE_FLAG, USER_PASS, USER_NAME, DEPT_CODE, IS_LOGIN,"
				+ " LOCKED_FLAG, ORG_ID) VALUES ('T3USER', 'ADMIN', 1, 't3pass', '测试三', '02', 1, 0, 1001)");
	}

	@AfterClass
	public static void stop() throws Exception {
		cleanUp();
		exec("DELETE FROM SYS_ACCESS_RECORD WHERE ACCESS_PARAM LIKE '%" + MARK + "%'");
		exec("DELETE FROM SYS_SQL_RECORD WHERE SQL_FULL LIKE '%" + MARK + "%'");
		HrpTestServer.stop();
	}

	private static void cleanUp() throws Exception {
		for (String table : new String[] { "SYS_USER_EXT", "SYS_LOGININOUT_RECORD", "SYS_DB_LOG" }) {
			exec("DELETE FROM " + table + " WHERE USER_ID = 'T3USER'");
		}
	}

	@Test
	public void startInOracleModeLoadsTheCaches() throws Exception {
		assertEquals("ORACLE", Application.get("database"));
		assertNull(Application.get("HrpIsConnected"));
		assertTrue(Application.get("onLineUser") instanceof HrpHashMap);
		assertTrue(Application.get("LOCKS") instanceof Map);
		// UI images and texts
		assertEquals(scalar("SELECT ENABLE_RESOURCE_URL FROM SYS_PAGE_CONFIG WHERE CURRENT_USE_FLAG = 1"
				+ " AND PAGE_ELEMENT_NO = 'LOGIN_BACKGROUND_IMAGE'"), Application.get("LOGIN_BACKGROUND_IMAGE"));
		for (String code : new String[] { "SYS_LAYOUT_STYLE", "SYS_MAIN_COMMENTS", "SYS_COPYRIGHT_COMMENTS" }) {
			assertEquals(scalar("SELECT PARA_VALUE FROM SYS_PARAMETER WHERE PARA_CODE = '" + code + "'"), Application.get(code));
		}
		// ORA error map
		Map<String, String> oraErrMap = new BLLContainer(null, null, null).getOraErrMap();
		assertEquals(Integer.parseInt(scalar("SELECT COUNT(*) FROM SYS_ORA_ERROR")), oraErrMap.size());
		assertEquals(scalar("SELECT ORA_ERROR_MSG FROM SYS_ORA_ERROR WHERE ORA_CODE = 'ORA-00942'"), oraErrMap.get("ORA-00942"));
		// hospital pools: one per SYS_HOSPITAL account, named by ORG_ID, opening the hospital's schema
		assertEquals("UTF-8", HrpDBManage.getInstance().getHrpDbInfoMap().get("1001"));
		Field f = DBUtil.class.getDeclaredField("dsMap");
		f.setAccessible(true);
		// SELECT DATABASE() on a connection from pool 1001 shows which schema that pool opens.
		try (Connection c = ((DataSource) ((Map<?, ?>) f.get(null)).get("1001")).getConnection();
				ResultSet rs = c.createStatement().executeQuery("SELECT DATABASE() FROM DUAL")) {
			assertTrue(rs.next());
			assertEquals("hrp_ora", rs.getString(1));
		}
	}

	@Test
	public void monitorsWriteThroughTheSequenceAndToDate() throws Exception {
		String token = HrpTestServer.token("T3USER", "t3pass", System.currentTimeMillis() + 60000);
		get("/Comm/CommUtilHandler.jspx?op=GetCurrentUserId&token=" + token);
		assertTrue(get("/Comm/ComboGridHandler.jspx?op=CommComboGrid&table=DR_DEPT&id=DEPT_CODE&text=DEPT_NAME&where="
				+ URLEncoder.encode("DEPT_NAME <> '" + MARK + "'", "UTF-8")).contains("信息科"));
		// The TIMESTAMPDIFF check reads "1" when the time written lies within five minutes of the
		// database's now.
		assertEquals("T3USER|CommComboGrid|1", WebMonitorTest.poll("SELECT CONCAT_WS('|', USER_ID, ACCESS_OP,"
				+ " ABS(TIMESTAMPDIFF(MINUTE, START_TIME, NOW())) < 5) FROM SYS_ACCESS_RECORD WHERE ACCESS_PARAM LIKE '%" + MARK + "%'"));
		assertEquals("1|1.0.0|1", WebMonitorTest.poll("SELECT CONCAT_WS('|', RECORD_COUNT, SQL_VERSION,"
				+ " ABS(TIMESTAMPDIFF(MINUTE, END_TIME, NOW())) < 5) FROM SYS_SQL_RECORD WHERE SQL_FULL LIKE '%" + MARK + "%'"));
	}

	@Test
	public void sessionEndTakesTheRecordNoFromTheSequence() throws Exception {
		// NEXTVAL takes a value from the sequence, so any RECORD_NO taken from it afterwards
		// should be larger.
		long before = Long.parseLong(scalar("SELECT NEXTVAL(GET_LOG_ID)"));
		String token = HrpTestServer.token("T3USER", "t3pass", System.currentTimeMillis() + 60000);
		assertTrue(get("/Comm/CommUtilHandler.jspx?op=GetCurrentUserId&token=" + token).contains("\"message\":\"T3USER\""));
		WebMysqlTest.invalidateSession();
		assertEquals("0", scalar("SELECT IS_LOGIN FROM SYS_USER_EXT WHERE USER_ID = 'T3USER'"));
		// RECORD_NO above before shows that the sign-out record's number came from the sequence
		// after it was read.
		assertTrue(Long.parseLong(scalar("SELECT RECORD_NO FROM SYS_LOGININOUT_RECORD WHERE USER_ID = 'T3USER'"
				+ " AND RECORD_MESSAGE = '用户正常下线'")) > before);
	}
}
