package HRP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import HRP.Comm.Config.Parser.ProjectConfigParse;
import HRP.Comm.DataBase.DotNet.DataColumn;
import HRP.Comm.DataBase.DotNet.DataRow;
import HRP.Comm.DataBase.DotNet.DataTable;
import HRP.Comm.Util.JsonUtil;
import HRP.Comm.Util.OutJsonType;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** Foundation rules the start and the handlers rest on; no server needed. */
public class FoundationTest {

	/** the project config on the classpath (src/test/resources/hrp-project.xml for tests) names PROJECTHOME */
	@Test
	public void projectConfigParseReturnsProjectHome() {
		assertEquals("target/test-home", new ProjectConfigParse().parse().get("PROJECTHOME"));
	}

	/** the JSON the handlers write: messages, a DataTable as Grid {"total","rows"} and as a bare Combox array */
	@Test
	public void jsonShapesOfHandlers() {
		DataTable table = new DataTable();
		table.Columns.add("ID");
		table.Columns.add("TEXT");
		for (int i = 1; i <= 2; i++) {
			DataRow row = table.NewRow();
			row.setColumn("id", i);
			row.setColumn("Text", "科室" + i);
			table.addRow(row);
		}
		String rows = "[{\"ID\":1,\"TEXT\":\"科室1\"},{\"ID\":2,\"TEXT\":\"科室2\"}]";
		assertEquals("{\"total\":7,\"rows\":" + rows + "}", JsonUtil.dataTableToJsonString(7, true, "", table, OutJsonType.Grid));
		assertEquals(rows, JsonUtil.dataTableToJsonString(2, true, "", table, OutJsonType.Combox));
		assertEquals("{\"success\":true,\"message\":\"ok\",\"data\":[1,2]}", JsonUtil.outJson(true, "ok", Arrays.asList(1, 2)));
		assertEquals("{\"success\":false,\"message\":\"op参数错误\",\"data\":null}", JsonUtil.errorMessageJsonString("op参数错误"));
		assertEquals("{\"success\":true,\"message\":\"保存成功\",\"data\":null}", JsonUtil.successMessageJsonString("保存成功"));
	}

	/** a NULL column reads as a real null (not "null"); names match in either case */
	@Test
	public void dataRowNullAndNameCase() {
		DataRow row = new DataRow(new ArrayList<DataColumn>(Arrays.asList(new DataColumn("PARA_VALUE", null), new DataColumn("Para_Code", 7017))));
		assertNull(row.getStringColumn("PARA_VALUE"));
		assertNull(row.getColumn("para_value"));
		assertEquals("7017", row.getStringColumn("PARA_CODE"));
		assertEquals(7017, row.getColumn("para_code"));
	}
}
