/*
 * Runs the shared checks of DbEngineChecks with the server started in ORACLE mode, then tests two
 * business classes whose SQL is run only in this mode. Each test builds a BLL with the inherited
 * bll, run and runAs helpers, checks what the method returns, and reads the written rows back with
 * q.
 */
package HRP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import HRP.Comm.BLL.SysModuleUseHisBll;
import HRP.Comm.DataBase.Helper.HrpEntitys;
import HRP.Comm.Util.JsonUtil;
import HRP.Config.BLL.BaseParam.SysParameterBll;
import HRP.Model.Base.Ext.SYS_PARAMETER_EXT;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DbEngineChecks with database=ORACLE (the hrp_ora stand-in), plus the BLL methods whose SQL is Oracle's
 * (|| concatenation, unaliased subqueries), which run in this mode only.
 */
public class DbEngineOracleTest extends DbEngineChecks {
	@BeforeClass
	public static void startOracle() throws Exception {
		// Runs once before any test of the class, so every test here talks to a server already
		// started in ORACLE mode.
		startServer("ORACLE");
	}

	/** GetAllSysParam* (repeated :SUB_SYSTEM and :PARA_NAME), GetSysOpWithSubSystem, and DoExportParam then DoImportParam */
	@Test
	public void sysParameterBllOracleSql() throws Exception {
		// The name search returns a map whose 系统设置 entry lists the matches, and only
		// PRODUCT_VERSION may be among them.
		Map<?, ?> bySearch = (Map<?, ?>) run(bll(new SysParameterBll(), "SUB_SYSTEM", "SYS", "CUR_SYS", "10"), "GetAllSysParam", "SYS_PARAMETER", "产品版本");
		List<?> found = (List<?>) bySearch.get("系统设置");
		assertEquals(1, found.size());
		assertEquals("PRODUCT_VERSION", ((SYS_PARAMETER_EXT) found.get(0)).getPARA_CODE());
		Map<?, ?> bySys = (Map<?, ?>) run(new SysParameterBll(), "GetAllSysParamOrderBySys", "SUB_SYSTEM", "SYS");
		assertTrue(JsonUtil.objectToJsonString(bySys.get("系统设置")).contains("\"PARA_CODE\":\"PRODUCT_VERSION\""));
		// Run as YXTADMIN, the tree must start with the root node id 0 (HRP), and subsystem 10
		// (系统设置) must be among its children.
		Object tree = runAs("YXTADMIN", bll(new SysParameterBll(), "SYS_PARAMETER", ""), "GetSysOpWithSubSystem");
		String json = JsonUtil.objectToJsonString(tree);
		assertTrue(json, json.startsWith("[{\"id\":\"0\",\"text\":\"HRP\"") && json.contains("\"children\":[{\"id\":\"10\",\"text\":\"系统设置\""));

		// Business code T1EXP is given to DoExportParam below as curBusiness_Code, and the export
		// must then hold exactly this one row.
		HrpTestServer.exec("INSERT INTO SYS_PARAMETER (SYS_PARA_ID, PARA_CODE, PARA_NAME, PARA_VALUE, SUB_SYSTEM, BUSINESS_CODE, SYSTEM_VERSION)"
				+ " VALUES (99102, '" + USER + "E', 'T1导出', 'x', 'SYS', 'T1EXP', '1')");
		String file = new File("target/t1-sys-parameter.xml").getAbsolutePath();
		HrpEntitys exported = (HrpEntitys) run(bll(new SysParameterBll(), "SUB_SYSTEM", "SYS", "fileName", file), "DoExportParam",
				"curSysId", "10", "systemType", "SYS", "curBusiness_Code", "T1EXP");
		assertEquals(1, exported.size());
		// The row is deleted before the import, so the final query finds id 99102 only if
		// DoImportParam recreated it from the XML file with the same code, name, value and
		// business code.
		HrpTestServer.exec("DELETE FROM SYS_PARAMETER WHERE SYS_PARA_ID = 99102");
		assertEquals(true, run(bll(new SysParameterBll(), "filepath", file, "sub_system", "SYS"), "DoImportParam"));
		assertEquals(USER + "E|T1导出|x|T1EXP", q("SELECT CONCAT(PARA_CODE, '|', PARA_NAME, '|', PARA_VALUE, '|', BUSINESS_CODE) FROM SYS_PARAMETER WHERE SYS_PARA_ID = 99102"));
	}

	/** Doquery records the first use of a module (SYS_MODULE_USE_HIS), and not the same module twice in a row for a user */
	@Test
	public void sysModuleUseHisBll() throws Exception {
		// The first visit of the URL by USER records a row and returns 1, a repeat by the same
		// user returns 0, and a different user (USER + "B") is recorded again.
		assertEquals(1, run(bll(new SysModuleUseHisBll(), "URL", "Config/BaseParam/SysParameterView"), "Doquery"));
		assertEquals(0, run(bll(new SysModuleUseHisBll(), "URL", "Config/BaseParam/SysParameterView"), "Doquery"));
		assertEquals(1, runAs(USER + "B", bll(new SysModuleUseHisBll(), "URL", "Config/BaseParam/SysParameterView"), "Doquery"));
		// Only USER's rows are read, so the result must be exactly one row, with operation 1001
		// and creator name T1测试.
		assertEquals("1001|T1测试", q("SELECT CONCAT(OPERATION_ID, '|', CREATOR_NAME) FROM SYS_MODULE_USE_HIS WHERE CREATOR = '" + USER + "'"));
	}
}
