package HRP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import HRP.Comm.SystemResource;
import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.DBUtil;
import HRP.Comm.DataBase.Helper.MysqlHelper.MysqlHelper;
import HRP.Comm.DataBase.Helper.SqlFileHelper.ExecSqlFile;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.DataBase.DotNet.DataTable;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBFactory;
import HRP.Comm.DotNet.HttpContext;
import HRP.Comm.Util.EntityUtil;
import HRP.Comm.Util.XMLUtil;
import HRP.Model.BaseEntity;
import HRP.Model.Base.Ext.SYS_SQL_RECORD_EXT;
import HRP.RightsSystem.BLL.LoginBll;
import HRP.RightsSystem.BLL.HrpDBInitSet.HrpDBInitSetBll;
import HRP.RightsSystem.BLL.SystemUISeting.SystemUISetingBll;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

/** DbEngineChecks with database=MYSQL (MariaDB as it is), plus the checks whose path is the same in both modes. */
public class DbEngineMysqlTest extends DbEngineChecks {
	/**
	 * The mode is fixed once for the whole class; the tests below do not switch it.
	 */
	@BeforeClass
	public static void startMysql() throws Exception {
		startServer("MYSQL");
	}

	/** DoChangeUse writes (clears the current flag) and then throws on a missing id: the write is rolled back */
	@Test
	public void rollbackWhenBllThrows() throws Exception {
		// The element number is unique to this user, so the final query sees only the row added
		// here.
		String no = USER + "_RB";
		// DoAdd leaves the new row as the current one (CURRENT_USE_FLAG 1). The rollback check at
		// the end depends on that.
		run(bll(new SystemUISetingBll(), "SUB_SYSTEM", "T1", "PAGE_ELEMENT_TYPE", "IMAGE", "PAGE_ELEMENT_NO", no, "imgName", "rb.jpg"), "DoAdd");
		try {
			// No row has PAGE_CONFIG_ID 987654321. The flag is cleared first, then the update by
			// this id matches nothing and the BLL throws.
			run(new SystemUISetingBll(), "DoChangeUse", "obj", "{\"PAGE_CONFIG_ID\":987654321,\"PAGE_ELEMENT_NO\":\"" + no + "\"}");
			// Getting here means DoChangeUse returned normally, so the rollback path never ran.
			fail("no exception");
		} catch (BaseBllException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("本次未更新成功"));
		}
		// A "1" shows the clearing write was undone along with the failed step. A "0" would mean
		// the clear was committed on its own.
		assertEquals("1", q("SELECT CURRENT_USE_FLAG FROM SYS_PAGE_CONFIG WHERE PAGE_ELEMENT_NO = '" + no + "'"));
	}

	/** :USER_ID appears twice (after :OPERATION_ID, bound in the list's other order): each place gets its value */
	@Test
	public void repeatedNameBinding() throws Exception {
		// The result is compared as text, so any numeric return type passes. ADMIN and USER01 may
		// enter system 1001; USER01 may not enter system 1.
		assertEquals("1", run(bll(new LoginBll(), "USER_ID", "ADMIN"), "CheckUserAccessSysPerm", "sysId", "1001") + "");
		assertEquals("1", run(bll(new LoginBll(), "USER_ID", "USER01"), "CheckUserAccessSysPerm", "sysId", "1001") + "");
		assertEquals("0", run(bll(new LoginBll(), "USER_ID", "USER01"), "CheckUserAccessSysPerm", "sysId", "1") + "");
	}

	/** HrpDBInitSetBll.UpdateDrDsConfigCharset changes the CHARSET of an existing DR_DS_CONFIG row only */
	@Test
	public void hrpDBInitSetBllUpdateCharset() throws Exception {
		HrpTestServer.exec("INSERT INTO DR_DS_CONFIG (SYSTEM_CODE, SYSTEM_NAME, CHARSET) VALUES ('" + USER + "', 'T1', 'UTF-8')");
		// One row is updated for an existing SYSTEM_CODE.
		assertEquals(1, run(bll(new HrpDBInitSetBll(), "system_code", USER, "charset", "GBK"), "UpdateDrDsConfigCharset"));
		// An unknown code updates nothing and adds no row, so the count is 0.
		assertEquals(0, run(bll(new HrpDBInitSetBll(), "system_code", USER + "X", "charset", "GBK"), "UpdateDrDsConfigCharset"));
		assertEquals("GBK", q("SELECT CHARSET FROM DR_DS_CONFIG WHERE SYSTEM_CODE = '" + USER + "'"));
	}

	/** StringToDateTime reads hours, minutes and seconds separated by colons */
	@Test
	public void stringToDateTime() throws Exception {
		// The helper's SQL expression is selected on its own. All three time parts must come back
		// as given.
		assertEquals("2024-01-02 03:04:05.0", q("SELECT " + new MysqlHelper().StringToDateTime("2024-01-02 03:04:05")));
	}

	/** a pool opened for a login leaves the default c3p0 settings as they were */
	@Test
	public void openDatasourceKeepsDefaults() throws Exception {
		// This opens a pool for the login, then removes and closes it so it does not outlive the
		// test.
		DBUtil.getInstance().openDatasource(USER, "x");
		DBUtil.getDsMap().remove(USER).close();
		// The shared defaults still carry user "hrp", so the login's user was not written into
		// them.
		assertEquals("hrp", DBUtil.getDefaultC3p0().getProperty("user"));
	}

	/** ExecSqlFile keeps a semicolon inside a string of a line that ends a statement */
	@Test
	public void execSqlFileSemicolonInString() throws Exception {
		final Connection c = HrpTestServer.db();
		// The statement's closing ';' is on the same line as the 'a;b' literal. Splitting at the
		// first ';' would cut the string.
		Files.write(Paths.get("target/t17.sql"), ("INSERT INTO SYS_DB_LOG (USER_ID, LOG_TYPE, LOG_CONTENT) VALUES ('" + USER + "', 'X', 'a;b');\n").getBytes("GBK"));
		try {
			// The instance initializer sets the inherited connection field, so executeSql runs on
			// this connection.
			new ExecSqlFile() { { connection = c; } }.executeSql("target/t17.sql");
		} finally {
			// Closed in finally even when executeSql throws.
			c.close();
		}
		assertEquals("a;b", q("SELECT LOG_CONTENT FROM SYS_DB_LOG WHERE USER_ID = '" + USER + "' AND LOG_TYPE = 'X'"));
	}

	/** XMLUtil: an exported entity imports again with its decimal fraction and date, and its null text stays NULL */
	@Test
	public void xmlExportImport() throws Exception {
		SYS_SQL_RECORD_EXT r = new SYS_SQL_RECORD_EXT();
		// A fixed id lets the finally block delete exactly this row.
		r.setRECORD_ID(99151L);
		// The column's scale returns 1.25 as 1.250, as the check below expects.
		r.setSPEND_TOTAL_TIME(new BigDecimal("1.25"));
		r.setSTART_TIME(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 03:04:05"));
		r.setSQL_CONTENT(null);
		String file = XMLUtil.GetXMLFile(Arrays.<BaseEntity>asList(r), USER);
		AbstractDataBase db = (AbstractDataBase) DBFactory.CreateHrpDB();
		db.Open();
		try {
			XMLUtil.XMLImport(file, db, false, "SYS_SQL_RECORD", new HrpUser());
			// The import is committed before the check reads the row back.
			db.commit();
			assertEquals("1.250|2024-01-02 03:04:05|NULL", q("SELECT CONCAT(SPEND_TOTAL_TIME, '|', START_TIME, '|', IFNULL(SQL_CONTENT, 'NULL'))"
					+ " FROM SYS_SQL_RECORD WHERE RECORD_ID = 99151"));
		} finally {
			db.Close();
			// Deleting in finally keeps a rerun from meeting a duplicate RECORD_ID.
			HrpTestServer.exec("DELETE FROM SYS_SQL_RECORD WHERE RECORD_ID = 99151");
		}
	}

	/** EntityUtil: a date column that arrives as text fills a Date setter */
	@Test
	public void entityDateFromText() throws Exception {
		DataTable dt = new DataTable();
		dt.Columns.add("START_TIME");
		dt.addRow(dt.NewRow());
		// The date is given as text, not as a Date, to exercise the conversion.
		dt.getRows().get(0).setColumn("START_TIME", "2024-01-02 03:04:05");
		SYS_SQL_RECORD_EXT r = (SYS_SQL_RECORD_EXT) EntityUtil.CreateEntityList(new HrpUser(), dt, SYS_SQL_RECORD_EXT.class, true).get(0);
		assertEquals("2024-01-02 03:04:05", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(r.getSTART_TIME()));
	}

	/** SystemResource's static helpers, called from a servlet of the running app, go through LoginHandler */
	@Test
	public void systemResourceHelpers() throws Exception {
		// The servlet is added to the already running context, so its static calls share the app's
		// state.
		HrpTestServer.context.addServlet(ResourceServlet.class, "/t1/resource");
		assertEquals("HRP医院资源规划系统|系统设置|SYS|Resources/Images/Default/DefaultBackground.jpg|Resources/Images/Default/sys-bg.jpg"
				+ "|DEFAULT|HRP医院资源规划系统|login.jsp|系统设置", HrpTestServer.get("/t1/resource"));
	}

	/** the subsystem GetSysInfo finds is the one its session's GetSysPageElement uses, whatever another session found */
	@Test
	public void sysInfoStaysWithItsSession() throws Exception {
		HrpTestServer.context.addServlet(SysInfoServlet.class, "/t1/sysinfo");
		// The first session picks subsystem 0 (HRP). A second, fresh session then picks 10 (SYS).
		CookieManager first = SignInTest.newSession();
		assertEquals("HRP", HrpTestServer.get("/t1/sysinfo?sysId=0"));
		SignInTest.newSession();
		assertEquals("SYS", HrpTestServer.get("/t1/sysinfo?sysId=10"));
		// This swaps the JVM-wide cookie store back, so the next request carries the first
		// session's cookie.
		CookieHandler.setDefault(first);
		// There is no sysId here, so the answer is the subsystem this session recorded, whatever
		// the other session chose.
		assertEquals("HRP", HrpTestServer.get("/t1/sysinfo"));
	}

	public static class SysInfoServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			HttpContext c = new HttpContext(req, resp);
			try {
				// With sysId the servlet reports GetSysInfo. Without it, it reports the
				// curSub_system attribute that GetSysPageElement leaves on the request.
				if (req.getParameter("sysId") != null) {
					resp.getWriter().write(SystemResource.GetSysInfo(c));
				} else {
					SystemResource.GetSysPageElement(c, SystemResource.MAIN_BACKGROUND_IMAGE);
					// The + "" turns a missing attribute into "null" instead of throwing.
					resp.getWriter().write(req.getAttribute("curSub_system") + "");
				}
			} catch (BaseBllException e) {
				// BLL errors go into the body so the assertion shows the message.
				resp.getWriter().write(e.getMessage());
			}
		}
	}

	public static class ResourceServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			HttpContext c = new HttpContext(req, resp);
			// This must come before getWriter, or the writer keeps its earlier encoding. The
			// client decodes UTF-8 and the text is not ASCII.
			resp.setCharacterEncoding("UTF-8");
			try {
				// The '|'-joined order must match the expected string in systemResourceHelpers.
				resp.getWriter().write(SystemResource.GetSysTitle(c) + "|" + SystemResource.GetSystemTitle(c, "10") + "|"
						+ SystemResource.GetSysInfo(c) + "|" + SystemResource.GetSysPageElement(c, SystemResource.LOGIN_BACKGROUND_IMAGE)
						+ "|" + SystemResource.GetSysPageElement(c, SystemResource.MAIN_BACKGROUND_IMAGE) + "|"
						+ SystemResource.GetSysLayoutStyle(c) + "|" + SystemResource.GetSysLayoutStyle(c, "SYS_TITLE") + "|"
						+ SystemResource.GetDefaultLoginUri(c) + "|" + SystemResource.GetSubSysTitle(c, "SYS"));
			} catch (BaseBllException e) {
				resp.getWriter().write(e.getMessage());
			}
		}
	}
}
