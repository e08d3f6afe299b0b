/*
 * Tests that, with the monitor switches on, handled requests and executed SQL end up as rows in
 * SYS_ACCESS_RECORD and SYS_SQL_RECORD, each joined to a SYS_ACCESS_CONFIG row. Background threads
 * write these rows, so the tests wait for them with poll. Each test finds its own rows by a unique
 * mark: MARK for requests sent through the server, and QUEUED for records the tests put straight
 * on the queues. start signs in as ADMIN once so the recorded requests carry that user. stop
 * deletes the marked rows and the SHORT_URL config row.
 */
package HRP;

import static HRP.HrpTestServer.exec;
import static HRP.HrpTestServer.get;
import static HRP.HrpTestServer.scalar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import HRP.Comm.Monitor.access.AccessRecordQueue;
import HRP.Comm.Monitor.sql.SQLMonitorQueue;
import HRP.Model.Base.Ext.SYS_ACCESS_RECORD_EXT;
import HRP.Model.Base.Ext.SYS_EFFICIENCY_CHECK_EXT;
import HRP.Model.Base.Ext.SYS_SQL_RECORD_EXT;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** ACCESS_MONITOR_SWITCH=Y (AccessRecordThread) and SQL_MONITOR_SWITCH=Y with SQL_MONITOR_OPEN=Y (SQLMonitorThread) */
public class WebMonitorTest {
	/**
	 * nanoTime makes the mark unique per run; tests append a letter such as "a" or "b" so each
	 * request's rows can be found apart.
	 */
	private static final String MARK = "t3mark" + System.nanoTime();
	/** marks the records the tests queue themselves, apart from MARK's */
	private static final String QUEUED = "t18mark" + System.nanoTime();
	/**
	 * A URL made only of a host and a handler file; the test checks that it is stored unchanged in
	 * its config row.
	 */
	private static final String SHORT_URL = "http://localhost/T18Handler.jspx";

	@BeforeClass
	public static void start() throws Exception {
		HrpTestServer.start("MYSQL", "ACCESS_MONITOR_SWITCH=Y", "SQL_MONITOR_SWITCH=Y", "SQL_MONITOR_OPEN=Y");
		get("/Comm/CommUtilHandler.jspx?op=GetCurrentUserId&token=" + HrpTestServer.token("ADMIN", "admin123", System.currentTimeMillis() + 60000));
	}

	@AfterClass
	public static void stop() throws Exception {
		exec("DELETE FROM SYS_ACCESS_RECORD WHERE ACCESS_PARAM LIKE '%" + MARK + "%' OR ACCESS_PARAM LIKE '%" + QUEUED + "%'");
		exec("DELETE FROM SYS_SQL_RECORD WHERE SQL_FULL LIKE '%" + MARK + "%' OR SQL_CONTENT LIKE '%" + QUEUED + "%'");
		exec("DELETE FROM SYS_ACCESS_CONFIG WHERE ACCESS_URL = '" + SHORT_URL + "'");
		HrpTestServer.stop();
	}

	/** the query's answer once it is not null (the threads write every 2 s) */
	static String poll(String sql) throws Exception {
		// Up to 50 tries 200 ms apart gives about 10 s, which covers several 2-second write
		// cycles.
		for (int i = 0; i < 50; i++) {
			String value = scalar(sql);
			if (value != null) {
				return value;
			}
			Thread.sleep(200);
		}
		// Throwing makes a missing row fail the test instead of handing back null.
		throw new AssertionError("no row: " + sql);
	}

	/**
	 * The join lets the caller read columns of either table through the aliases R and C; the mark
	 * may appear anywhere in ACCESS_PARAM.
	 */
	private static String access(String mark, String column) throws Exception {
		return poll("SELECT " + column + " FROM SYS_ACCESS_RECORD R JOIN SYS_ACCESS_CONFIG C ON C.CONFIG_ID = R.CONFIG_ID"
				+ " WHERE R.ACCESS_PARAM LIKE '%" + mark + "%'");
	}

	@Test
	public void requestsBecomeAccessRecords() throws Exception {
		// The extra m parameter carries the mark into ACCESS_PARAM.
		assertTrue(get("/Comm/ComboGridHandler.jspx?op=GetDrDept&m=" + MARK + "a").contains("信息科"));
		// CONCAT_WS joins, in order: user, org, op, exception flag 0, config URL, config op and
		// sub-system.
		assertEquals("ADMIN|1001|GetDrDept|0|ComboGridView|GetDrDept|1", access(MARK + "a",
				"CONCAT_WS('|', R.USER_ID, R.ORG_ID, R.ACCESS_OP, R.EXCEPTION_FLAG, C.ACCESS_URL, C.OP, C.SUB_SYSTEM)"));
		assertTrue(access(MARK + "a", "R.ACCESS_URL").endsWith("/Comm/ComboGridHandler.jspx"));
		// A true comparison reads back as "1".
		assertEquals("1", access(MARK + "a", "R.START_TIME <= R.END_TIME"));

		// a request whose BLL call fails is recorded with its exception
		assertTrue(get("/Comm/ComboGridHandler.jspx?op=CommComboGrid&table=T3_NO_TABLE&id=A&text=B&m=" + MARK + "b").contains("\"success\":false"));
		// The missing table makes the BLL call fail, so EXCEPTION_FLAG is 1.
		assertEquals("1|B", access(MARK + "b", "CONCAT_WS('|', R.EXCEPTION_FLAG, R.EXCEPTION_TYPE)"));
		assertTrue(access(MARK + "b", "R.EXCEPTION_MSG").contains("t3_no_table' doesn't exist"));
	}

	@Test
	public void executedSqlBecomesSqlRecords() throws Exception {
		// The condition puts the mark into the statement's text without filtering out the 信息科 row.
		String request = "/Comm/ComboGridHandler.jspx?op=CommComboGrid&table=DR_DEPT&id=DEPT_CODE&text=DEPT_NAME&where="
				+ URLEncoder.encode("DEPT_NAME <> '" + MARK + "'", "UTF-8");
		String record = "SELECT CONCAT_WS('|', S.RECORD_COUNT, S.SQL_VERSION, C.ACCESS_URL, C.OP) FROM SYS_SQL_RECORD S"
				+ " JOIN SYS_ACCESS_CONFIG C ON C.CONFIG_ID = S.CONFIG_ID WHERE S.SQL_FULL LIKE '%" + MARK + "%'";
		assertTrue(get(request).contains("信息科"));
		assertEquals("1|1.0.0|ComboGridView|CommComboGrid", poll(record));
		assertTrue(scalar("SELECT SQL_FULL FROM SYS_SQL_RECORD WHERE SQL_FULL LIKE '%" + MARK + "%'").contains("DR_DEPT"));
		// the same statement again counts on the same record
		get(request);
		// Waiting for RECORD_COUNT 2 shows the repeat raised the count on the same row.
		poll("SELECT 1 FROM SYS_SQL_RECORD WHERE SQL_FULL LIKE '%" + MARK + "%' AND RECORD_COUNT = 2");
	}

	/** a SQL record as the DB helper queues it */
	private static SYS_SQL_RECORD_EXT sqlRecord(String mark, String url, String op) {
		// SQL_CONTENT and SQL_FULL get the same text, with the mark as a literal, so either column
		// can be searched.
		SYS_SQL_RECORD_EXT record = new SYS_SQL_RECORD_EXT();
		record.setSQL_CONTENT("SELECT '" + mark + "'");
		record.setSQL_FULL(record.getSQL_CONTENT());
		record.setSTART_TIME(new Date());
		record.setEND_TIME(new Date());
		record.setSPEND_TOTAL_TIME(BigDecimal.ONE);
		record.setURL(url);
		record.setOP(op);
		record.setSUB_SYSTEM("1");
		return record;
	}

	@Test
	public void shortUrlsAreRecordedAsTheyAre() throws Exception {
		SYS_ACCESS_RECORD_EXT access = new SYS_ACCESS_RECORD_EXT();
		access.setACCESS_URL(SHORT_URL);
		access.setACCESS_PARAM(QUEUED + "c");
		access.setSTART_TIME(new Date());
		access.setEND_TIME(new Date());
		// Both records go on the queues directly, with no request made.
		AccessRecordQueue.getInstance().setObject(access);
		SQLMonitorQueue.getInstance().setObject(sqlRecord(QUEUED + "c", SHORT_URL, null));
		assertEquals(SHORT_URL, access(QUEUED + "c", "C.ACCESS_URL"));
		assertEquals(SHORT_URL, poll("SELECT C.ACCESS_URL FROM SYS_SQL_RECORD S JOIN SYS_ACCESS_CONFIG C ON C.CONFIG_ID = S.CONFIG_ID"
				+ " WHERE S.SQL_CONTENT LIKE '%" + QUEUED + "c%'"));
	}

	/** a record that cannot be saved (an op longer than its column) does not make its batch be saved again */
	@Test
	public void failedBatchIsNotSavedAgain() throws Exception {
		// Record "f" is valid. The op of record "g" is 201 characters long, zero-padded by %0201d.
		SQLMonitorQueue.getInstance().setObject(sqlRecord(QUEUED + "f", "http://localhost/Comm/ComboGridHandler.jspx", "GetDrDept"));
		SQLMonitorQueue.getInstance().setObject(sqlRecord(QUEUED + "g", "http://localhost/Comm/ComboGridHandler.jspx", String.format("%0201d", 0)));
		String count = "SELECT RECORD_COUNT FROM SYS_SQL_RECORD WHERE SQL_CONTENT LIKE '%" + QUEUED + "f%'";
		// Once row "f" shows up with count 1, the batch has been written.
		assertEquals("1", poll(count));
		// 4.5 s spans more than two write cycles; if the batch were saved again, the count would
		// rise above 1.
		Thread.sleep(4500);
		assertEquals("1", scalar(count));
	}

	@Test
	public void oldSqlQueueHandsOverItsRecords() {
		// The queue in the older HRP.Comm.Monitor package should hold exactly the one object added
		// here.
		HRP.Comm.Monitor.SQLMonitorQueue queue = HRP.Comm.Monitor.SQLMonitorQueue.getInstance();
		queue.setAObject(new SYS_EFFICIENCY_CHECK_EXT());
		assertEquals(1, queue.getAllObject().size());
	}
}
